/*
 * Ties PatrolRecordActivity's fields to views found under a root view. Clicks on the date label
 * and the back view go to onViewClicked, which branches on the view id. Both listeners are
 * DebouncingOnClickListener instances, so rapid repeated taps are filtered. unbind nulls every
 * field and detaches both listeners, and a second call throws.
 */
package com.zn.promag.ui.mine.mobile_patrolling;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zn.promag.R;

public class PatrolRecordActivity_ViewBinding implements Unbinder {
  private PatrolRecordActivity target;

  private View view2131231375;

  private View view2131231282;

  @UiThread
  public PatrolRecordActivity_ViewBinding(PatrolRecordActivity target) {
    // Using the decor view as root requires the content view to be set already, or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolRecordActivity_ViewBinding(final PatrolRecordActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
    // tv_select_time is both a field and a click target, so it is found once, cast to TextView for
    // selectTimer, and kept in view2131231375 so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'selectTimer' and method 'onViewClicked'");
    target.selectTimer = Utils.castView(view, R.id.tv_select_time, "field 'selectTimer'", TextView.class);
    view2131231375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'noDataImage'", ImageView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The back view has no field in the activity; it is kept only so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
    view2131231282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind hits the exception above.
    this.target = null;

    target.statusBarTitleValue = null;
    target.selectTimer = null;
    target.recyclerView = null;
    target.noDataImage = null;
    target.noDataLayout = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous handlers, which captured the activity.
    view2131231375.setOnClickListener(null);
    view2131231375 = null;
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
  }
}
