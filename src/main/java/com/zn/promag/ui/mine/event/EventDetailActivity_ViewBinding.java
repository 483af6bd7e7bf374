/*
 * Connects EventDetailActivity's annotated fields to views found under a source view, and routes
 * clicks on the add-image view and the back button to onViewClicked. Each lookup is required: a
 * missing id or a view of the wrong type throws, with the quoted field or method name in the
 * message. The click listeners debounce, so a rapid second tap is dropped. unbind undoes all of
 * this and may run only once.
 */
package com.zn.promag.ui.mine.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class EventDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used there to detect a second call.
     */
    private EventDetailActivity target;

    /**
     * Both clickable views are kept only so unbind can detach their listeners later.
     */
    private View ivAddImgView;
    private View statusBarTitleBackView;

    @UiThread
    public EventDetailActivity_ViewBinding(EventDetailActivity target) {
        // Searches the whole window by using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
        this.target = target;

        target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
        target.ivCapturePicture = Utils.findRequiredViewAsType(source, R.id.iv_capture_picture, "field 'ivCapturePicture'", ImageView.class);
        target.tvReportAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_report_address_value, "field 'tvReportAddressValue'", TextView.class);
        target.tvReportTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_report_time_value, "field 'tvReportTimeValue'", TextView.class);
        target.tvHandleTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_handle_time_value, "field 'tvHandleTimeValue'", TextView.class);
        target.tvRemarkContent = Utils.findRequiredViewAsType(source, R.id.et_remark_content, "field 'tvRemarkContent'", TextView.class);
        View view;
        // The add-image view is looked up once as a plain View and then cast, because it serves
        // both as a field and as a click source.
        view = Utils.findRequiredView(source, R.id.iv_add_img, "field 'ivAddImg' and method 'onViewClicked'");
        target.ivAddImg = Utils.castView(view, R.id.iv_add_img, "field 'ivAddImg'", ImageView.class);
        ivAddImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llEventPicture = Utils.findRequiredViewAsType(source, R.id.ll_eventPicture, "field 'llEventPicture'", LinearLayout.class);
        // The back button gets a listener but no field in the activity.
        view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
        statusBarTitleBackView = view;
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
        EventDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step so a repeated unbind fails at the check above instead of
        // nulling fields twice.
        this.target = null;

        target.statusBarTitleValue = null;
        target.ivCapturePicture = null;
        target.tvReportAddressValue = null;
        target.tvReportTimeValue = null;
        target.tvHandleTimeValue = null;
        target.tvRemarkContent = null;
        target.ivAddImg = null;
        target.llEventPicture = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        ivAddImgView.setOnClickListener(null);
        ivAddImgView = null;
        statusBarTitleBackView.setOnClickListener(null);
        statusBarTitleBackView = null;
    }
}
