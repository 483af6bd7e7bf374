/*
 * Binds RegisterActivity's two text fields and routes debounced login_btn clicks to its
 * no-argument onViewClicked. unbind clears the fields and the listener, and throws if called
 * twice.
 */
package com.zn.promag.ui.start;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131231021;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.loginAccValue = Utils.findRequiredViewAsType(source, R.id.login_acc_value, "field 'loginAccValue'", EditText.class);
    target.loginPassValue = Utils.findRequiredViewAsType(source, R.id.login_pass_value, "field 'loginPassValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
    view2131231021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped because RegisterActivity.onViewClicked takes no
        // parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind reach the exception above.
    this.target = null;

    target.loginAccValue = null;
    target.loginPassValue = null;

    // Detaching the listener releases the anonymous handler, which captured the activity.
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
  }
}
