/*
 * Fills PatrolActivity's annotated fields from a root view and sends clicks on the status text,
 * back button and submit button to onViewClicked(View), which tells them apart by id. The
 * one-argument constructor binds against the window's decor view. unbind nulls the fields, removes
 * all three listeners and throws if called again. Every lookup is required, so a missing id or a
 * view of the wrong type fails during binding.
 */
package com.zn.promag.ui.mine.mobile_patrolling;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class PatrolActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private PatrolActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener.
   */
  private View tvStatusView;

  private View statusBarTitleBackView;

  private View btSubmitView;

  @UiThread
  public PatrolActivity_ViewBinding(PatrolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolActivity_ViewBinding(final PatrolActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // One lookup serves both the tvStatus field and the click target. castView checks that the
    // view is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'onViewClicked'");
    target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    tvStatusView = view;
    // The debouncing listener drops a rapid repeat tap, so one double tap cannot open the status
    // sheet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
    statusBarTitleBackView = view;
    // All three listeners call the same onViewClicked with the clicked view, whose id picks the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    btSubmitView = view;
    // The submit tap is also debounced, so a quick double tap does not send a second commit
    // request.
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
    PatrolActivity target = this.target;
    // target is nulled right after this check, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.statusBarTitleValue = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.etDescribe = null;
    target.recyclerview = null;

    // Removing each listener drops the reference from the view back to the activity held in the
    // anonymous listener.
    tvStatusView.setOnClickListener(null);
    tvStatusView = null;
    statusBarTitleBackView.setOnClickListener(null);
    statusBarTitleBackView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
