/*
 * Shows one repair order passed in as a JSON string extra, parsed into an OrderEntity, and offers
 * the two action buttons only while the order is in state "2". initView fills the text fields,
 * loads up to three comma-separated image URLs with Glide, and picks a title and the visible rows
 * from handleState. The buttons go through OrderDetPresenter, which reports back through
 * noHandleSuccess or startHandleSuccess; each posts a five-entry int array on the default EventBus
 * and then closes the screen. Bad or missing input closes the screen with a parameter error toast.
 */
package com.zn.promag.ui.fix_manage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.zn.promag.contracts.OrderDetContract;
import com.zn.promag.entitys.OrderEntity;
import com.zn.promag.presenters.OrderDetPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.GsonImpl;
import com.zn.promag.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class OrderDetActivity extends BaseActivity<OrderDetPresenter> implements OrderDetContract.View {


    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.repair_devices_value)
    TextView repairDevicesValue;
    @BindView(R.id.repair_name_value)
    TextView repairNameValue;
    @BindView(R.id.repair_address_value)
    TextView repairAddressValue;
    @BindView(R.id.contact_phone_value)
    TextView contactPhoneValue;
    @BindView(R.id.repair_time_value)
    TextView repairTimeValue;
    @BindView(R.id.rel_refuse_handler_time)
    RelativeLayout relRefuseHandlerTime;
    @BindView(R.id.refuse_time)
    TextView refuseTime;
    @BindView(R.id.refuse_time_value)
    TextView refuseTimeValue;
    @BindView(R.id.handled_time_value)
    TextView handledTimeValue;
    @BindView(R.id.rel_handled_time)
    RelativeLayout relHandledTime;
    @BindView(R.id.handled_time)
    TextView handledTime;
    @BindView(R.id.finish_time_value)
    TextView finishTimeValue;
    @BindView(R.id.rel_finish_time)
    RelativeLayout relFinishTime;
    @BindView(R.id.repair_content_value)
    TextView repairContentValue;
    @BindView(R.id.refuse_case_value)
    TextView refuseCaseValue;
    @BindView(R.id.refuse_case_title)
    TextView refuseCaseTitle;
    @BindView(R.id.no_handle_btn)
    Button noHandleBtn;
    @BindView(R.id.start_handle_btn)
    Button startHandleBtn;
    @BindView(R.id.repair_image_one)
    ImageView repairImageOne;
    @BindView(R.id.repair_image_two)
    ImageView repairImageTwo;
    @BindView(R.id.repair_image_three)
    ImageView repairImageThree;
    /**
     * Set only by initView; the button handlers pass it to the presenter as it stands.
     */
    private OrderEntity entity = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_det;
    }

    @Override
    protected OrderDetPresenter initPresenter() {
        return new OrderDetPresenter(this);
    }

    @Override
    protected void initView() {
        // Everything below runs inside one try, so any exception thrown while parsing or filling
        // views is only logged and the screen stays open partly filled.
        try {
            // Each missing-input path calls finishWithParamsError() and returns before any view is
            // filled, so entity is never read while null here.
            Intent intent = getIntent();
            if (intent == null) {
                finishWithParamsError();
                return;
            }
            String json = intent.getStringExtra("Json");
            if (TextUtils.isEmpty(json)) {
                finishWithParamsError();
                return;
            }

            entity =
                    GsonImpl.get().toObject(json, OrderEntity.class);
            if (entity == null) {
                finishWithParamsError();
                return;
            }

            // Appending "" turns a null getter result into the visible text "null" instead of an
            // empty field.
            repairDevicesValue.setText(entity.getRepairDevice() + "");
            repairNameValue.setText(entity.getName() + "");
            repairAddressValue.setText(entity.getAddress() + "");
            contactPhoneValue.setText(entity.getPhone() + "");
            repairTimeValue.setText(entity.getRepairTime() + "");
            repairContentValue.setText(entity.getRepairDetail() + "");

            String imgUrl = entity.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // Index 0 goes to the first image, 1 to the second, and every later URL to the
                // third, so "a,b,c,d" shows a, b and finally d, because each new Glide load into
                // the same view replaces the previous one.
                String[] split = imgUrl.split(",");
                if (split != null && split.length > 0) {

                    for (int i = 0; i < split.length; i++) {
                        ImageView view = null;
                        if (i == 0) {
                            view = repairImageOne;
                        } else if (i == 1) {
                            view = repairImageTwo;
                        } else {
                            view = repairImageThree;
                        }
                        // The same drawable serves as placeholder and error image, so a broken URL
                        // looks like an image still loading.
                        Glide.with(this).load(split[i])
                                .apply(new
                                        RequestOptions()
                                        .placeholder(R.drawable.default_image)
                                        .error(R.drawable.default_image)).into(view);
                    }

                }
            }

            // Compared as a string; null or any value other than "1", "2" or "3" falls through to
            // the last branch.
            String handleState = entity.getHandleState();

            // State "1": the refusal reason and refusal time are shown and the handled and
            // finished rows are hidden.
            if ("1".equals(handleState)) {
                statusBarTitleValue.setText(R.string.no_hand);
                relHandledTime.setVisibility(View.GONE);
                relFinishTime.setVisibility(View.GONE);
                refuseCaseTitle.setVisibility(View.VISIBLE);
                refuseCaseValue.setVisibility(View.VISIBLE);

                refuseCaseValue.setText(entity.getRefuseDetail() + "");
                refuseTimeValue.setText(entity.getRefuseTime() + "");

            } else if ("2".equals(handleState)) {
                // State "2": every time row is hidden, and this is the only branch that makes the
                // two action buttons visible.
                statusBarTitleValue.setText(R.string.on_hand);
                relRefuseHandlerTime.setVisibility(View.GONE);
                relHandledTime.setVisibility(View.GONE);
                relFinishTime.setVisibility(View.GONE);
                noHandleBtn.setVisibility(View.VISIBLE);
                startHandleBtn.setVisibility(View.VISIBLE);


            } else if ("3".equals(handleState)) {
                // State "3": only the handled time row is kept among the time rows.
                statusBarTitleValue.setText(R.string.in_hand);
                relRefuseHandlerTime.setVisibility(View.GONE);
                relFinishTime.setVisibility(View.GONE);
                handledTimeValue.setText(entity.getHandleTime() + "");

            } else {
                // Fallback: the refusal row is hidden, yet its value text is still set along with
                // the finish and handled times.
                statusBarTitleValue.setText(R.string.handle);
                relRefuseHandlerTime.setVisibility(View.GONE);
                refuseTimeValue.setText(entity.getRefuseTime() + "");
                finishTimeValue.setText(entity.getFinishTime() + "");
                handledTimeValue.setText(entity.getHandleTime() + "");
            }

        } catch (Exception e) {
            LogUtils.e("", e.getLocalizedMessage());
        }
    }

    @Override
    protected void setViewBefore() {
        //沉浸式
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void noHandleSuccess() {
        // Subscribers for int[] receive this before the screen closes; the two success paths
        // differ only in the order of their last two entries.
        EventBus.getDefault().post(new int[]{0, 2, 3, 1, 4});
        onFinish();
    }

    @Override
    public void startHandleSuccess() {
        EventBus.getDefault().post(new int[]{0, 2, 3, 4, 1});
        onFinish();
    }

    @Override
    public void showReLogin() {
        // Passes 10003, the same value the repair tab fragment puts in its INDEX extra when it
        // relaunches MainActivity.
        startActivityToLogin(MainActivity.class, 10003, true);
    }

    @Override
    public void onDismissLoading() {
        hideLoading();
    }

    @Override
    public void onShowLoading(String desc) {
        showLoading(desc);
    }

    @Override
    public void onError(String des) {
        // Unlike the fragment's onError, the message goes straight to the toast without a string
        // conversion.
        Toast.makeText(this, des, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishing is requested first and the toast follows, using this activity as its context.
     */
    private void finishWithParamsError() {
        onFinish();
        onError(getString(R.string.params_exception));
    }

    /**
     * The back arrow has no field; this handler is wired only through the binding class.
     */
    @OnClick(R.id.status_bar_title_back)
    public void onViewClicked() {
        onFinish();
    }

    /**
     * Both buttons share one handler and are told apart by view id; entity is non-null whenever
     * they are visible, since they are shown only after a successful parse.
     */
    @OnClick({R.id.no_handle_btn, R.id.start_handle_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.no_handle_btn:
                mPresenter.noHandle(this, entity);
                break;
            case R.id.start_handle_btn:
                mPresenter.startHandle(this, entity);
                break;
        }
    }
}
