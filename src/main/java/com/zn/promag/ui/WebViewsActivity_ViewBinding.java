/*
 * Binds WebViewsActivity's title text and web view, and sends clicks on the title-bar back view to
 * its onViewClicked method; unbind releases all three.
 */
package com.zn.promag.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class WebViewsActivity_ViewBinding implements Unbinder {
  private WebViewsActivity target;

  /**
   * Kept so unbind can detach the click listener; the activity has no field for this view.
   */
  private View statusBarTitleBackView;

  @UiThread
  public WebViewsActivity_ViewBinding(WebViewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewsActivity_ViewBinding(final WebViewsActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
    statusBarTitleBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps run onViewClicked once.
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
    WebViewsActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarTitleValue = null;
    target.webView = null;

    // The listener holds the activity, so it is removed before the view reference is dropped.
    statusBarTitleBackView.setOnClickListener(null);
    statusBarTitleBackView = null;
  }
}
