/*
 * Connects OrderDetActivity's annotated fields and click handlers to its inflated layout: the
 * constructor looks up every id in the given root view, assigns the activity's fields and attaches
 * debounced click listeners. The two action buttons route to onViewClicked(View) and the back
 * arrow to onViewClicked(). The three clickable views are also kept here so unbind can detach
 * their listeners after it has cleared the activity's fields. unbind may be called only once; a
 * second call throws.
 */
package com.zn.promag.ui.fix_manage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class OrderDetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private OrderDetActivity target;

  /**
   * Kept apart from the activity's fields because the back arrow has no field, and because unbind
   * clears those fields before detaching listeners.
   */
  private View noHandleBtnView;
  private View startHandleBtnView;
  private View statusBarTitleBackView;

  @UiThread
  public OrderDetActivity_ViewBinding(OrderDetActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetActivity_ViewBinding(final OrderDetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description is used in that error message.
    target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
    target.repairDevicesValue = Utils.findRequiredViewAsType(source, R.id.repair_devices_value, "field 'repairDevicesValue'", TextView.class);
    target.repairNameValue = Utils.findRequiredViewAsType(source, R.id.repair_name_value, "field 'repairNameValue'", TextView.class);
    target.repairAddressValue = Utils.findRequiredViewAsType(source, R.id.repair_address_value, "field 'repairAddressValue'", TextView.class);
    target.contactPhoneValue = Utils.findRequiredViewAsType(source, R.id.contact_phone_value, "field 'contactPhoneValue'", TextView.class);
    target.repairTimeValue = Utils.findRequiredViewAsType(source, R.id.repair_time_value, "field 'repairTimeValue'", TextView.class);
    target.relRefuseHandlerTime = Utils.findRequiredViewAsType(source, R.id.rel_refuse_handler_time, "field 'relRefuseHandlerTime'", RelativeLayout.class);
    target.refuseTime = Utils.findRequiredViewAsType(source, R.id.refuse_time, "field 'refuseTime'", TextView.class);
    target.refuseTimeValue = Utils.findRequiredViewAsType(source, R.id.refuse_time_value, "field 'refuseTimeValue'", TextView.class);
    target.handledTimeValue = Utils.findRequiredViewAsType(source, R.id.handled_time_value, "field 'handledTimeValue'", TextView.class);
    target.relHandledTime = Utils.findRequiredViewAsType(source, R.id.rel_handled_time, "field 'relHandledTime'", RelativeLayout.class);
    target.handledTime = Utils.findRequiredViewAsType(source, R.id.handled_time, "field 'handledTime'", TextView.class);
    target.finishTimeValue = Utils.findRequiredViewAsType(source, R.id.finish_time_value, "field 'finishTimeValue'", TextView.class);
    target.relFinishTime = Utils.findRequiredViewAsType(source, R.id.rel_finish_time, "field 'relFinishTime'", RelativeLayout.class);
    target.repairContentValue = Utils.findRequiredViewAsType(source, R.id.repair_content_value, "field 'repairContentValue'", TextView.class);
    target.refuseCaseValue = Utils.findRequiredViewAsType(source, R.id.refuse_case_value, "field 'refuseCaseValue'", TextView.class);
    target.refuseCaseTitle = Utils.findRequiredViewAsType(source, R.id.refuse_case_title, "field 'refuseCaseTitle'", TextView.class);
    // Views that need both a field and a click handler are looked up once, then cast for the field
    // and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.no_handle_btn, "field 'noHandleBtn' and method 'onViewClicked'");
    target.noHandleBtn = Utils.castView(view, R.id.no_handle_btn, "field 'noHandleBtn'", Button.class);
    noHandleBtnView = view;
    // ButterKnife's debouncing listener ignores clicks on any such listener until a re-enable
    // runnable posted to the view has run, so a quick double tap triggers the presenter call once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_handle_btn, "field 'startHandleBtn' and method 'onViewClicked'");
    target.startHandleBtn = Utils.castView(view, R.id.start_handle_btn, "field 'startHandleBtn'", Button.class);
    startHandleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.repairImageOne = Utils.findRequiredViewAsType(source, R.id.repair_image_one, "field 'repairImageOne'", ImageView.class);
    target.repairImageTwo = Utils.findRequiredViewAsType(source, R.id.repair_image_two, "field 'repairImageTwo'", ImageView.class);
    target.repairImageThree = Utils.findRequiredViewAsType(source, R.id.repair_image_three, "field 'repairImageThree'", ImageView.class);
    // Found only for its listener; nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
    statusBarTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Calls the no-argument overload, so the back arrow never reaches the button switch.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetActivity target = this.target;
    // A second unbind fails fast instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binder counts as unbound even if a later step throws.
    this.target = null;

    target.statusBarTitleValue = null;
    target.repairDevicesValue = null;
    target.repairNameValue = null;
    target.repairAddressValue = null;
    target.contactPhoneValue = null;
    target.repairTimeValue = null;
    target.relRefuseHandlerTime = null;
    target.refuseTime = null;
    target.refuseTimeValue = null;
    target.handledTimeValue = null;
    target.relHandledTime = null;
    target.handledTime = null;
    target.finishTimeValue = null;
    target.relFinishTime = null;
    target.repairContentValue = null;
    target.refuseCaseValue = null;
    target.refuseCaseTitle = null;
    target.noHandleBtn = null;
    target.startHandleBtn = null;
    target.repairImageOne = null;
    target.repairImageTwo = null;
    target.repairImageThree = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referring to the activity after unbind.
    noHandleBtnView.setOnClickListener(null);
    noHandleBtnView = null;
    startHandleBtnView.setOnClickListener(null);
    startHandleBtnView = null;
    statusBarTitleBackView.setOnClickListener(null);
    statusBarTitleBackView = null;
  }
}
