/*
 * Binds AboutWeActivity's three view fields and sends clicks on five views to its onViewClicked,
 * and unbind undoes both. The constructor looks up each view by id under the given root and throws
 * if one is missing. Each clickable view is kept in a field so unbind can clear its listener.
 * DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a quick
 * double tap reaches onViewClicked once.
 */
package com.zn.promag.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class AboutWeActivity_ViewBinding implements Unbinder {
  private AboutWeActivity target;

  private View view2131231282;

  private View view2131231165;

  private View view2131231177;

  private View view2131231184;

  private View view2131231180;

  @UiThread
  public AboutWeActivity_ViewBinding(AboutWeActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutWeActivity_ViewBinding(final AboutWeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type.
    target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
    // The view is kept so unbind can remove the listener from this same view.
    view2131231282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_check_new_version, "method 'onViewClicked'");
    view2131231165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_new_fun_introduce, "method 'onViewClicked'");
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_service, "method 'onViewClicked'");
    view2131231184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_privacy_policy, "method 'onViewClicked'");
    view2131231180 = view;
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
    AboutWeActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarTitleValue = null;
    target.appIcon = null;
    target.appName = null;

    // Clearing each listener also drops the anonymous listener, which holds the activity through
    // the captured target.
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
    view2131231165.setOnClickListener(null);
    view2131231165 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
    view2131231184.setOnClickListener(null);
    view2131231184 = null;
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
  }
}
