/*
 * Shows one event read-only. initView reads the "msgId" extra and asks the presenter for that
 * event's details. The presenter returns them through showEventDetailInfo, which fills the views
 * and keeps the attached image's URL in pictureUrl. Tapping that image opens ImageShowAct on the
 * URL, and the back button closes the screen. Loading and error callbacks map onto the base
 * class's loading dialog and a short toast.
 */
package com.zn.promag.ui.mine.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.EventHandleContact;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.presenters.EventHandlePresenter;
import com.zn.promag.ui.ImageShowAct;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.GlideUtils;
import com.zn.promag.utils.GoActivityUtils;

public class EventDetailActivity extends BaseActivity<EventHandlePresenter> implements EventHandleContact.View {
    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.iv_capture_picture)
    ImageView ivCapturePicture;
    @BindView(R.id.tv_report_address_value)
    TextView tvReportAddressValue;
    @BindView(R.id.tv_report_time_value)
    TextView tvReportTimeValue;
    @BindView(R.id.tv_handle_time_value)
    TextView tvHandleTimeValue;
    @BindView(R.id.et_remark_content)
    TextView tvRemarkContent;
    @BindView(R.id.iv_add_img)
    ImageView ivAddImg;
    @BindView(R.id.ll_eventPicture)
    LinearLayout llEventPicture;

    private EventEntity eventBean;
    /**
     * Starts as "", so a tap on the image before details arrive hands the viewer a one-element
     * array holding an empty string.
     */
    private String pictureUrl = "";

    @Override
    protected EventHandlePresenter initPresenter() {
        return new EventHandlePresenter(this);
    }

    @Override
    protected void initView() {
        statusBarTitleValue.setText("事件详情");
        // The extra may be absent, and then null is passed on unchanged; the presenter decides
        // what to do with it.
        String msgId = getIntent().getStringExtra("msgId");
        mPresenter.requestEventDetailInfo(this, msgId);
    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色
                .statusBarColor(R.color.white)//状态栏颜色
                .fitsSystemWindows(true)
                .autoStatusBarDarkModeEnable(true) //获取状态栏背景色的深浅色，如果是深色，则状态栏字体设置成白色，如果是浅色，则状态栏字体设置成黑色
                .flymeOSStatusBarFontColor(R.color.text_black)//设置flyme OS状态栏字体颜色
                .init();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail;
    }

    @Override
    public void showEventDetailInfo(EventEntity eventBean) {
        // A null result means the query failed, so the screen cannot show anything.
        if (eventBean != null) {
            this.eventBean = eventBean;
            // Only event type "1" makes the picture section visible; other types keep whatever
            // visibility the layout declares.
            if (this.eventBean.getEventType().equals("1")) {
                llEventPicture.setVisibility(View.VISIBLE);
            }
            GlideUtils.show(this, this.eventBean.getPhotographUrl(), ivCapturePicture);
            // The URL is stored as well as shown because the click handler needs it later to open
            // the full-size viewer.
            pictureUrl = this.eventBean.getPictureUrl();
            GlideUtils.show(this, pictureUrl, ivAddImg);
            tvReportAddressValue.setText(this.eventBean.getAddress());
            tvReportTimeValue.setText(this.eventBean.getCreateDate());
            tvHandleTimeValue.setText(this.eventBean.getDisposeDate());
            tvRemarkContent.setText(this.eventBean.getRemark());
        } else {
            // An empty entity is put in place before closing, so eventBean is not null afterwards;
            // the toast then reports the failed event query.
            this.eventBean = new EventEntity();
            finish();
            onError("事件查询错误");
        }
    }

    @Override
    public void onDismissLoading() {
        hideLoading();
    }

    @Override
    public void onShowLoading(String msg) {
        showLoading(msg);
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showReLogin() {
        // Hands MainActivity and request code 10003 to the base class's login helper when the
        // session needs renewing.
        startActivityToLogin(MainActivity.class, 10003, true);
    }

    @OnClick({R.id.status_bar_title_back, R.id.iv_add_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.status_bar_title_back:
                finish();
                break;
            case R.id.iv_add_img:
                Bundle bundle=new Bundle();
                // The viewer reads a "paths" string array, here always holding exactly one entry,
                // the current pictureUrl.
                bundle.putStringArray("paths",new String[]{pictureUrl});
                GoActivityUtils.startActivity(this,ImageShowAct.class,bundle);
                break;
        }
    }

}
