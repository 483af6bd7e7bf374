/*
 * Connects EventHandleActivity's annotated fields to views found under a source view, and routes
 * clicks from four views (add image, delete image, back and confirm) to the activity's single
 * onViewClicked. Each lookup is required and throws on a missing id or wrong view type, naming the
 * field or method involved. The debouncing listeners drop a rapid second tap, which keeps a double
 * tap on confirm from submitting twice. unbind nulls every field and listener and throws if called
 * again.
 */
package com.zn.promag.ui.mine.event;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zn.promag.R;

public class EventHandleActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used there to detect a second call.
     */
    private EventHandleActivity target;

    /**
     * These four views are kept only so unbind can detach their listeners.
     */
    private View ivAddImgView;
    private View ivImgDelView;
    private View statusBarTitleBackView;
    private View tvConfirmCommitView;

    @UiThread
    public EventHandleActivity_ViewBinding(EventHandleActivity target) {
        // Searches the whole window by using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventHandleActivity_ViewBinding(final EventHandleActivity target, View source) {
        this.target = target;

        target.statusBarTitleValue = Utils.findRequiredViewAsType(source, R.id.status_bar_title_value, "field 'statusBarTitleValue'", TextView.class);
        target.ivCapturePicture = Utils.findRequiredViewAsType(source, R.id.iv_capture_picture, "field 'ivCapturePicture'", ImageView.class);
        target.tvReportAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_report_address_value, "field 'tvReportAddressValue'", TextView.class);
        target.tvReportTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_report_time_value, "field 'tvReportTimeValue'", TextView.class);
        // The remark is bound as an EditText here because this screen takes user input.
        target.etRemarkContent = Utils.findRequiredViewAsType(source, R.id.et_remark_content, "field 'etRemarkContent'", EditText.class);
        View view;
        // The add-image and delete views are each looked up once and then cast, because each
        // serves both as a field and as a click source.
        view = Utils.findRequiredView(source, R.id.iv_add_img, "field 'ivAddImg' and method 'onViewClicked'");
        target.ivAddImg = Utils.castView(view, R.id.iv_add_img, "field 'ivAddImg'", ImageView.class);
        ivAddImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img_del, "field 'ivImgDel' and method 'onViewClicked'");
        target.ivImgDel = Utils.castView(view, R.id.iv_img_del, "field 'ivImgDel'", ImageView.class);
        ivImgDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llEventPicture = Utils.findRequiredViewAsType(source, R.id.ll_eventPicture, "field 'llEventPicture'", LinearLayout.class);
        // The back and confirm buttons get listeners but no fields in the activity.
        view = Utils.findRequiredView(source, R.id.status_bar_title_back, "method 'onViewClicked'");
        statusBarTitleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm_commit, "method 'onViewClicked'");
        tvConfirmCommitView = view;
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
        EventHandleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step so a repeated unbind fails at the check above.
        this.target = null;

        target.statusBarTitleValue = null;
        target.ivCapturePicture = null;
        target.tvReportAddressValue = null;
        target.tvReportTimeValue = null;
        target.etRemarkContent = null;
        target.ivAddImg = null;
        target.ivImgDel = null;
        target.llEventPicture = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        ivAddImgView.setOnClickListener(null);
        ivAddImgView = null;
        ivImgDelView.setOnClickListener(null);
        ivImgDelView = null;
        statusBarTitleBackView.setOnClickListener(null);
        statusBarTitleBackView = null;
        tvConfirmCommitView.setOnClickListener(null);
        tvConfirmCommitView = null;
    }
}
