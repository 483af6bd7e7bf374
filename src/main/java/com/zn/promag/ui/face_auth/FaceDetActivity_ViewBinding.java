/*
 * Binds FaceDetActivity's view fields and its back-button click in the form ButterKnife generates.
 * The constructor finds each required view under the given root and writes it into the activity's
 * package-visible fields. It then attaches a debouncing click listener that calls onViewClicked.
 * unbind undoes this exactly once: it nulls every field, detaches the listener and rejects a
 * second call.
 */
package com.zn.promag.ui.face_auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class FaceDetActivity_ViewBinding implements Unbinder {
  /**
   * This is cleared in unbind, so a null value means the bindings are already gone.
   */
  private FaceDetActivity target;

  /**
   * The back view is kept only so that unbind can remove its click listener.
   */
  private View view7f080232;

  @UiThread
  public FaceDetActivity_ViewBinding(FaceDetActivity target) {
    // The window's decor view is used as the search root, so every id in the activity layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceDetActivity_ViewBinding(final FaceDetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field. Renaming an id in the layout therefore fails here as soon as binding runs.
    target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
    target.faceAuthFirst = Utils.findRequiredViewAsType(source, R.id.face_auth_first, "field 'faceAuthFirst'", ImageView.class);
    target.nameValue = Utils.findRequiredViewAsType(source, R.id.name_value, "field 'nameValue'", TextView.class);
    target.addressValue = Utils.findRequiredViewAsType(source, R.id.address_value, "field 'addressValue'", TextView.class);
    target.faceStatusValue = Utils.findRequiredViewAsType(source, R.id.face_status_value, "field 'faceStatusValue'", TextView.class);
    target.relFaceStatus = Utils.findRequiredViewAsType(source, R.id.rel_face_status, "field 'relFaceStatus'", RelativeLayout.class);
    target.authTypeValue = Utils.findRequiredViewAsType(source, R.id.auth_type_value, "field 'authTypeValue'", TextView.class);
    target.relAuthType = Utils.findRequiredViewAsType(source, R.id.rel_auth_type, "field 'relAuthType'", RelativeLayout.class);
    target.validTimeValue = Utils.findRequiredViewAsType(source, R.id.valid_time_value, "field 'validTimeValue'", TextView.class);
    target.relValidTime = Utils.findRequiredViewAsType(source, R.id.rel_valid_time, "field 'relValidTime'", RelativeLayout.class);
    target.residuceTimeValue = Utils.findRequiredViewAsType(source, R.id.residuce_time_value, "field 'residuceTimeValue'", TextView.class);
    target.relResiduceTime = Utils.findRequiredViewAsType(source, R.id.rel_residuce_time, "field 'relResiduceTime'", RelativeLayout.class);
    target.remarksValue = Utils.findRequiredViewAsType(source, R.id.remarks_value, "field 'remarksValue'", TextView.class);
    target.relRemarks = Utils.findRequiredViewAsType(source, R.id.rel_remarks, "field 'relRemarks'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
    view7f080232 = view;
    // DebouncingOnClickListener drops repeated clicks until the current one has been handled, so a
    // fast double tap does not close the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceDetActivity target = this.target;
    // A second call throws. target is nulled before the fields are cleared so this check catches
    // every repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarTitleValue = null;
    target.faceAuthFirst = null;
    target.nameValue = null;
    target.addressValue = null;
    target.faceStatusValue = null;
    target.relFaceStatus = null;
    target.authTypeValue = null;
    target.relAuthType = null;
    target.validTimeValue = null;
    target.relValidTime = null;
    target.residuceTimeValue = null;
    target.relResiduceTime = null;
    target.remarksValue = null;
    target.relRemarks = null;

    // Removing the listener stops the anonymous class from keeping the activity reachable through
    // the back view.
    view7f080232.setOnClickListener(null);
    view7f080232 = null;
  }
}
