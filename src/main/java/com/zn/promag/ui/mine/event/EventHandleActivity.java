/*
 * Lets the user process one event: it loads the event by the "msgId" extra, takes an optional
 * single photo and a remark, then submits them through the presenter. The chosen photo's path
 * lives in ivImgDel's tag rather than in a field. selectPicture sets the tag, the delete button
 * clears it to "", the add-image tap picks a photo or previews it depending on the tag, and commit
 * sends it. After a successful submit, commitSuccess posts EventRefresh(279) on the default
 * EventBus and closes the screen.
 */
package com.zn.promag.ui.mine.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.EventDetailContract;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.event.EventRefresh;
import com.zn.promag.presenters.EventDetailPresenter;
import com.zn.promag.ui.ImageShowAct;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.GlideUtils;
import com.zn.promag.utils.GoActivityUtils;
import com.zn.promag.utils.PictureHelper;

import org.greenrobot.eventbus.EventBus;

public class EventHandleActivity extends BaseActivity<EventDetailPresenter> implements EventDetailContract.View {

    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.iv_capture_picture)
    ImageView ivCapturePicture;
    @BindView(R.id.tv_report_address_value)
    TextView tvReportAddressValue;
    @BindView(R.id.tv_report_time_value)
    TextView tvReportTimeValue;
    @BindView(R.id.et_remark_content)
    EditText etRemarkContent;
    @BindView(R.id.iv_add_img)
    ImageView ivAddImg;
    @BindView(R.id.iv_img_del)
    ImageView ivImgDel;
    @BindView(R.id.ll_eventPicture)
    LinearLayout llEventPicture;

    /**
     * Stays null until showEventDetailInfo receives a non-null result; the submit branch checks
     * this before reading it.
     */
    private EventEntity eventBean;

    @Override
    protected EventDetailPresenter initPresenter() {
        return new EventDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_handle;
    }

    @Override
    protected void initView() {
        statusBarTitleValue.setText("事件详情");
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
    public void showReLogin() {
        startActivityToLogin(MainActivity.class, 10003, true);
    }

    @Override
    public void commitSuccess() {
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        // Posted before finish so that subscribers elsewhere can reload once this event has been
        // handled.
        EventBus.getDefault().post(new EventRefresh<>(279));
        finish();
    }

    @Override
    public void showEventDetailInfo(EventEntity eventBean) {
        // Unlike the read-only screen, only the report fields are filled here; the remark and the
        // photo come from the user.
        if (eventBean != null) {
            this.eventBean = eventBean;
            // Only event type "1" reveals the picture section.
            if (this.eventBean.getEventType().equals("1")) {
                llEventPicture.setVisibility(View.VISIBLE);
            }
            GlideUtils.show(this, this.eventBean.getPhotographUrl(), ivCapturePicture);
            tvReportAddressValue.setText(this.eventBean.getAddress());
            tvReportTimeValue.setText(this.eventBean.getCreateDate());
        } else {
            // Leaves a non-null empty entity behind before closing, so a later submit tap would
            // pass the null check.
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

    @OnClick({R.id.status_bar_title_back, R.id.iv_add_img, R.id.iv_img_del, R.id.tv_confirm_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.status_bar_title_back:
                finish();
                break;
            case R.id.iv_add_img:
                // TextUtils.isEmpty covers both null and "". Either means no photo is attached, so
                // a tap opens the picker; otherwise it previews the attached file.
                String path = (String) ivImgDel.getTag();
                if(TextUtils.isEmpty(path)){
                    selectPicture();
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putStringArray("paths",new String[]{path});
                    GoActivityUtils.startActivity(this,ImageShowAct.class,bundle);
                }
                break;
            case R.id.iv_img_del:
                // Reset to "" rather than null, so the next add-image tap opens the picker again
                // and a later submit sends "".
                ivImgDel.setTag("");
                ivAddImg.setImageResource(R.drawable.ic_add_img);
                ivImgDel.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm_commit:
                // Until the event has loaded there is nothing to submit.
                if (eventBean == null) {
                    onError("事件查询错误");
                    break;
                }
                // An empty remark is not rejected and is submitted as it stands.
                String remark = etRemarkContent.getText().toString();
                // This is "" (the layout's tag) if no photo was picked, or one was picked and then
                // deleted.
                String imagePath = (String) ivImgDel.getTag();
                // The arguments are the business id, message id and event type from the loaded
                // event, the constant "2", the remark and the photo path.
                mPresenter.commit(eventBean.getBusinessId(), eventBean.getMsgId(), eventBean.getEventType(), "2", remark,imagePath);
                break;
        }
    }

    /**
     * On success, Glide shows the picked file with default_image as both placeholder and error
     * image. The path then goes into the tag and the delete button appears. A second pick replaces
     * the tag, so at most one photo is kept. Picker errors go to the toast.
     */
    private void selectPicture() {
        PictureHelper.choosePicture(new PictureHelper.CallBack() {
            @Override
            public void success(String path) {
                Glide.with(EventHandleActivity.this).load(path)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image))
                        .into(ivAddImg);
                ivImgDel.setTag(path);
                ivImgDel.setVisibility(View.VISIBLE);
            }

            @Override
            public void error(String error) {
                EventHandleActivity.this.onError(error);
            }
        }, this);
    }
}
