/*
 * Shows the details of one face authorization record, which arrives as JSON in the intent extra
 * "FaceDet". initView parses it into a FaceEntity and fills the bound views in this order: the
 * first photo, name, community, validity range, remark and remaining days. It then sets the status
 * and authorization type from faceType and faceState. No request is made here. The contract
 * callbacks only show or hide loading, toast errors and send the user back to login.
 */
package com.zn.promag.ui.face_auth;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.FaceDetContract;
import com.zn.promag.entitys.FaceEntity;
import com.zn.promag.presenters.FaceDetPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.GsonImpl;
import com.zn.promag.utils.TimerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FaceDetActivity extends BaseActivity<FaceDetPresenter> implements FaceDetContract.View {


    /**
     * These views are bound by FaceDetActivity_ViewBinding and set to null again by its unbind, so
     * they must not be touched after unbinding.
     */
    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.face_auth_first)
    ImageView faceAuthFirst;
    @BindView(R.id.name_value)
    TextView nameValue;
    @BindView(R.id.address_value)
    TextView addressValue;
    @BindView(R.id.face_status_value)
    TextView faceStatusValue;
    @BindView(R.id.rel_face_status)
    RelativeLayout relFaceStatus;
    @BindView(R.id.auth_type_value)
    TextView authTypeValue;
    @BindView(R.id.rel_auth_type)
    RelativeLayout relAuthType;
    @BindView(R.id.valid_time_value)
    TextView validTimeValue;
    @BindView(R.id.rel_valid_time)
    RelativeLayout relValidTime;
    @BindView(R.id.residuce_time_value)
    TextView residuceTimeValue;
    @BindView(R.id.rel_residuce_time)
    RelativeLayout relResiduceTime;
    @BindView(R.id.remarks_value)
    TextView remarksValue;
    @BindView(R.id.rel_remarks)
    RelativeLayout relRemarks;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_det;
    }

    @Override
    protected void initView() {
        //设置标题
        statusBarTitleValue.setText(R.string.face_auth);
        Intent intent = getIntent();
        if (null != intent) {
            // The caller must put the entity as a JSON string under exactly this key, or nothing
            // below is filled.
            String faceStr = intent.getStringExtra("FaceDet");
            FaceEntity dataBean = GsonImpl.get().toObject(faceStr, FaceEntity.class);
            if (null != dataBean) {
                //设置数据
                String pictureUrl = dataBean.getPictureUrl();
                if (!TextUtils.isEmpty(pictureUrl)) {
                    // Picture URLs are stored comma-separated and only the first is shown, e.g.
                    // "a.jpg,b.jpg" loads a.jpg. The default image shows while loading and when
                    // loading fails.
                    String[] faceUrls = pictureUrl.split(",");
                    if (faceUrls.length > 0) {
                        Glide.with(this).load(faceUrls[0])
                                .apply(new RequestOptions().
                                        placeholder(R.drawable.default_image)
                                        .error(R.drawable.default_image))
                                .into(faceAuthFirst);
                    }
                }
                //姓名
                nameValue.setText("" + dataBean.getFaceName());
                //住址
                addressValue.setText("" + dataBean.getCommunityName());
                //有效期
                String startDate = dataBean.getStartDate();
                String endDate = dataBean.getEndDate();

                // This is set for every type; the permanent branch below overwrites it with a
                // fixed text.
                validTimeValue.setText(startDate + "至" + endDate);
                //备注
                remarksValue.setText("" + dataBean.getRemark());
                //剩余天数: 从今天到结束日期, 已过期为 0
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // The clamp keeps a passed end date from showing a negative count, e.g. a result
                // of -3 is shown as 0天.
                int differentDays = Math.max(0, TimerUtils.differentDays(today, endDate));
                residuceTimeValue.setText(differentDays + "天");
                //授权类型
                String faceType = dataBean.getFaceType();
                // Type "0" is permanent: the status is always valid, the date range text is
                // replaced and the remaining-days row is hidden. Type "1" is temporary: faceState
                // "0" means valid and "1" means invalid. Any other type leaves the status and type
                // texts as the layout has them.
                if ("0".equals(faceType)) {
                    faceStatusValue.setText(getResources().getString(R.string.face_valid));
                    authTypeValue.setText(getResources().getString(R.string.face_forever_auth));
                    validTimeValue.setText(getResources().getString(R.string.face_forever_valid));
                    relResiduceTime.setVisibility(View.GONE);
                } else if ("1".equals(faceType)) {
                    String faceState = dataBean.getFaceState();
                    if ("0".equals(faceState)) {
                        faceStatusValue.setText(getResources().getString(R.string.face_valid));
                        authTypeValue.setText(getResources().getString(R.string.face_temporary_auth));
                    } else if ("1".equals(faceState)) {
                        faceStatusValue.setText(getResources().getString(R.string.face_unvalid));
                        authTypeValue.setText(getResources().getString(R.string.face_temporary_auth));
                    }
                    // For a temporary record the remaining-days row is shown whatever faceState
                    // holds, even a value other than "0" or "1".
                    relResiduceTime.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The status bar is white with dark icons so the icons stay visible, and fitsSystemWindows
     * keeps the content below the bar.
     */
    @Override
    protected void setViewBefore() {
        //状态栏   图标和字体变成黑色
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected FaceDetPresenter initPresenter() {
        return new FaceDetPresenter(this);
    }

    @Override
    public void onDismissLoading() {
        hideLoading();
    }

    @Override
    public void onShowLoading(String message) {
        showLoading(message);
    }


    /**
     * Errors are only toasted; the fields already filled by initView stay as they are.
     */
    @Override
    public void onError(String message) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showReLogin() {
        //账号信息过期需要重新登录
        startActivityToLogin(MainActivity.class, 10003, true);
    }


    /**
     * The back arrow in the title bar closes the screen through the base class's onFinish.
     */
    @OnClick(R.id.status_bar_title_back)
    public void onViewClicked() {
        onFinish();
    }
}
