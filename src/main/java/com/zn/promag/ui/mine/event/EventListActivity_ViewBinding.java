/*
 * Fills EventListActivity's annotated view fields from a root view and wires the back button to
 * onViewClicked; unbind undoes both. The one-argument constructor uses the window's decor view as
 * root, so the content view must be set before binding. Every lookup is a required one, so an id
 * missing from the layout or a view of the wrong type fails at bind time rather than leaving a
 * null field.
 */
package com.zn.promag.ui.mine.event;

import android.view.View;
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
import com.zn.promag.widget.SegmentView;

public class EventListActivity_ViewBinding implements Unbinder {
  private EventListActivity target;

  /**
   * Keeps the back-button view so unbind can detach its click listener.
   */
  private View view2131231282;

  @UiThread
  public EventListActivity_ViewBinding(EventListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventListActivity_ViewBinding(final EventListActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
    target.segmentView = Utils.findRequiredViewAsType(source, R.id.segment_view, "field 'segmentView'", SegmentView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'noDataText'", TextView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", RelativeLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
    view2131231282 = view;
    // The debouncing listener drops a rapid second tap, so finish is not requested twice by one
    // double tap.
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
    EventListActivity target = this.target;
    // target is nulled right after this check, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.statusBarTitleValue = null;
    target.segmentView = null;
    target.recyclerView = null;
    target.noDataText = null;
    target.noDataLayout = null;
    target.smartRefreshLayout = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // listener.
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
  }
}
