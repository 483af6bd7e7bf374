/*
 * Connects LoginActivity to its layout. The constructor finds each required view by id, stores it
 * in the activity's fields, and wires the login and register views to onViewClicked through
 * debouncing listeners. unbind undoes all of this in one pass and may run only once.
 */
package com.zn.promag.ui.start;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind is detected.
   */
  private LoginActivity target;

  private View view2131231021;

  private View view2131231161;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is used as the lookup root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginAccTitle = Utils.findRequiredViewAsType(source, R.id.login_acc_title, "field 'loginAccTitle'", TextView.class);
    target.loginAccValue = Utils.findRequiredViewAsType(source, R.id.login_acc_value, "field 'loginAccValue'", EditText.class);
    target.loginPassTitle = Utils.findRequiredViewAsType(source, R.id.login_pass_title, "field 'loginPassTitle'", TextView.class);
    target.loginPassValue = Utils.findRequiredViewAsType(source, R.id.login_pass_value, "field 'loginPassValue'", EditText.class);
    // login_btn is both a field and a click target, so it is found once as a View, cast for
    // loginBtn, and kept in view2131231021 for unbind.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    view2131231021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // register is only a click target; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.register, "method 'onViewClicked'");
    view2131231161 = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated call throws instead of running
    // again.
    this.target = null;

    target.loginAccTitle = null;
    target.loginAccValue = null;
    target.loginPassTitle = null;
    target.loginPassValue = null;
    target.loginBtn = null;

    // Detaching the listeners releases the anonymous handlers, which captured the activity.
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
    view2131231161.setOnClickListener(null);
    view2131231161 = null;
  }
}
