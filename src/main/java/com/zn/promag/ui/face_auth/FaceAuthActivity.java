/*
 * Collects the details for adding a face authorization (community, block, unit, name, sex, ID
 * number, optional phone, validity and a face photo) and hands them to FaceAuthPresenter for
 * lookup, validation and submission. Each chosen value is stored in the tag of the view that shows
 * it, so later steps read their state back from view tags rather than from fields. Selections
 * build on each other: the community list loads on start, a block list needs a community tag, and
 * a unit list needs both. Submission first asks the presenter to check the ID number against the
 * name, and only a matching result triggers the add request, after which the activity finishes
 * with RESULT_OK.
 */
package com.zn.promag.ui.face_auth;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.FaceAuthContract;
import com.zn.promag.dialog.ActionSheetDialog;
import com.zn.promag.entitys.BlockListEntity;
import com.zn.promag.entitys.ComiUnitEntity;
import com.zn.promag.entitys.CommunityListEntity;
import com.zn.promag.presenters.FaceAuthPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.PictureHelper;
import com.zn.promag.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaceAuthActivity extends BaseActivity<FaceAuthPresenter> implements FaceAuthContract.View {
    /**
     * Request code checked in onActivityResult; no other request code is handled there.
     */
    private static final int FONT_IMAGE = 10022;
    private static final int BACK_IMAGE = 10023;
    /**
     * Simple class name, used as the log tag in the picker callbacks.
     */
    private String tag = this.getClass().getSimpleName();
    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.housing_value)
    TextView housingValue;
    @BindView(R.id.building_value)
    TextView buildingValue;
    @BindView(R.id.unit_value)
    TextView unitValue;
    @BindView(R.id.nick_value)
    EditText nickValue;
    @BindView(R.id.id_card_value)
    EditText idCardValue;
    @BindView(R.id.phone_value)
    EditText phoneValue;
    @BindView(R.id.sex_value)
    TextView sexValue;
    @BindView(R.id.auth_type_value)
    TextView authTypeValue;
    @BindView(R.id.valid_days_value)
    TextView validDaysValue;
    @BindView(R.id.rel_valid_days)
    RelativeLayout relValidDays;
    @BindView(R.id.face_font_image)
    ImageView faceFontImage;
    @BindView(R.id.remark_value)
    EditText remarkValue;
    @BindView(R.id.text_limits_value)
    TextView textLimitsValue;
    @BindView(R.id.face_font_del)
    ImageView faceFontDel;
    /**
     * Holds the most recent picker dialog; each successHousing, successBlock or successUnit call
     * replaces it with a new one.
     */
    private ActionSheetDialog sheetDialog;

    @Override
    protected FaceAuthPresenter initPresenter() {
        return new FaceAuthPresenter(this);
    }

    @Override
    protected void initView() {
        // Without a launching intent there is no auth type to read, so the screen closes at once.
        Intent intent = getIntent();
        if (intent == null) {
            onFinish();
            return;
        }
        // The index extra picks the auth type: 0 means permanent and hides the validity row, while
        // any other value, including the default -1 when the extra is absent, shows the row and
        // labels the entry temporary.
        int index = intent.getIntExtra("index", -1);
        String value = "永久授权";
        if (index == 0) {
            relValidDays.setVisibility(View.GONE);
        } else {
            relValidDays.setVisibility(View.VISIBLE);
            value = "临时授权";
        }
        statusBarTitleValue.setText(R.string.add_face_auth);
        authTypeValue.setText(value);
        // Stores the raw index as an Integer tag; requestFace unboxes it, and only the value 1
        // sends faceType 1 with a days count, so any other index, such as 2, submits faceType 0.
        authTypeValue.setTag(index);

        rightBtn.setText(R.string.sure_btn);
        rightBtn.setTextColor(getResources().getColor(R.color.color_2c7dff));

        // 限制文字
        mPresenter.limitText(this, remarkValue, textLimitsValue);
        // true marks the initial load, which lets successHousing preselect the first community
        // instead of opening a picker.
        mPresenter.requestHousing(this, true);
    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_auth;
    }

    @Override
    public void successHousing(final List<CommunityListEntity> communities, boolean isFirst) {
        // A null or empty list reports an error whatever isFirst is; a non-empty list opens the
        // picker when the user tapped the field (isFirst false), otherwise its first entry is
        // selected without asking.
        if (communities == null || communities.isEmpty() || !isFirst) {
            if (communities == null || communities.isEmpty()) {
                onError("无数据");
                return;
            }
            sheetDialog = new ActionSheetDialog(this)
                    .builder()
                    .setCanceledOnTouchOutside(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle(getResources().getString(R.string.small_community))
                    .addSheetItems(communities, new ActionSheetDialog.OnCommunitySheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            LogUtils.e(tag, which + " - " + communities.get(which).getCommunityName());
                            CommunityListEntity community = communities.get(which);
                            if (community != null) {
                                housingValue.setText(community.getCommunityName());
                                // Appending an empty string turns the id into a String, which
                                // requestFace and the block and unit checks cast the tag to.
                                housingValue.setTag(community.getCommunityId() + "");
                            }
                        }
                    });
            sheetDialog.show();
        } else {
            CommunityListEntity community = communities.get(0);
            if (community != null) {
                housingValue.setText(community.getCommunityName());
                housingValue.setTag(community.getCommunityId() + "");
            }
        }
    }

    /**
     * Shows the block list from the presenter; picking one stores blockNum as a String tag, which
     * checkUnitValue and requestFace read back.
     */
    @Override
    public void successBlock(final List<BlockListEntity> blocks) {
        sheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(getResources().getString(R.string.blocks))
                .addSheetItemBlock(blocks, new ActionSheetDialog.OnCommunitySheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        LogUtils.e(tag, which + " - " + blocks.get(which).getBlockName());
                        BlockListEntity blockListEntity = blocks.get(which);
                        if (blockListEntity != null) {
                            buildingValue.setText(blockListEntity.getBlockName());
                            buildingValue.setTag(blockListEntity.getBlockNum() + "");
                        }
                    }
                });
        sheetDialog.show();
    }

    /**
     * Same pattern as successBlock, storing unitNum as the unit field's String tag.
     */
    @Override
    public void successUnit(final List<ComiUnitEntity> units) {
        sheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(getResources().getString(R.string.unit))
                .addSheetItemUnit(units, new ActionSheetDialog.OnCommunitySheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        LogUtils.e(tag, which + " - " + units.get(which).getUnitName());
                        ComiUnitEntity comiUnitEntity = units.get(which);
                        if (comiUnitEntity != null) {
                            unitValue.setText(comiUnitEntity.getUnitName());
                            unitValue.setTag(comiUnitEntity.getUnitNum() + "");
                        }
                    }
                });
        sheetDialog.show();
    }

    /**
     * Called after the add request succeeds; RESULT_OK tells the launching screen that an entry
     * was added.
     */
    @Override
    public void addFaceSuccess() {
        setResult(RESULT_OK);
        onFinish();
    }

    /**
     * Second stage of submission: code 1 means the ID number matches the name, so the collected
     * map is sent as the add request; codes 2 and 3 show an error, and any other code does
     * nothing.
     */
    @Override
    public void checkIdNumAndNameResult(String code, Map<String, String> map) {
        switch (code) {
            case "1":
                mPresenter.requestFace(this, map);
                break;
            case "2":
                onError("身份证号与姓名不一致");
                break;
            case "3":
                onError("该身份证号异常");
                break;
        }
    }

    @Override
    public void showReLogin() {
        startActivityToLogin(MainActivity.class, 10003, true);
    }

    @Override
    public void onDismissLoading() {
        hideLoading();
    }

    @Override
    public void onShowLoading(String message) {
        showLoading(message);
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Single click handler for the nine views listed here, wired up by the binding class.
     */
    @OnClick({R.id.building_value, R.id.face_font_del, R.id.face_font_image, R.id.housing_value, R.id.right_btn, R.id.sex_value, R.id.status_bar_title_back, R.id.unit_value, R.id.valid_days_value})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.building_value:
                checkBuildingValue();
                break;
            case R.id.face_font_del:
                // Resetting the tag to an empty string lets checkFaceFontImage open the picker
                // again and makes requestFace refuse to submit until a new photo is chosen.
                faceFontDel.setTag("");
                faceFontImage.setImageResource(R.drawable.face_font_image);
                faceFontDel.setVisibility(View.GONE);
                break;
            case R.id.face_font_image:
                checkFaceFontImage();
                break;
            case R.id.housing_value:
                // false makes successHousing show the full community picker rather than
                // preselecting.
                mPresenter.requestHousing(this, false);
                break;
            case R.id.right_btn:
                requestFace();
                break;
            case R.id.sex_value:
                mPresenter.selectSex(this, sexValue);
                break;
            case R.id.status_bar_title_back:
                onFinish();
                break;
            case R.id.unit_value:
                checkUnitValue();
                break;
            case R.id.valid_days_value:
                mPresenter.selectDays(this, validDaysValue);
                break;
        }
    }

    /**
     * 添加面容
     */
    private void requestFace() {
        // Fields are checked in screen order; the first failing check shows its message and
        // returns, so one tap shows at most one error.
        Map<String, String> params = new LinkedHashMap<>();
        String communityId = (String) housingValue.getTag();
        if (TextUtils.isEmpty(communityId)) {
            onError(getResources().getString(R.string.please_select_community));
            return;
        }
        params.put("communityId", communityId);
        String blockNum = (String) buildingValue.getTag();
        // Block and unit are added without a check, so they go in as null when never picked.
        params.put("blockNum", blockNum);
        String unitNum = (String) unitValue.getTag();
        params.put("unitNum", unitNum);
        String faceName = nickValue.getText().toString();
        if (TextUtils.isEmpty(faceName)) {
            onError(getResources().getString(R.string.please_select_nickname));
            return;
        }
        params.put("faceName", faceName);

        String sex = (String) sexValue.getTag();
        if (TextUtils.isEmpty(sex)) {
            onError(getResources().getString(R.string.please_select_sex));
            return;
        }
        params.put("sex", sex);

        String idCardNo = idCardValue.getText().toString();
        if (!StringUtil.isIDNumber(idCardNo)) {
            onError(getResources().getString(R.string.please_id_card_correct));
            return;
        }
        params.put("idCardNo", idCardNo);

        String phone = phoneValue.getText().toString();
        // Phone is optional: an empty value passes and is sent as an empty string, while a
        // non-empty value must satisfy StringUtil.isMobile.
        if (!TextUtils.isEmpty(phone) && !StringUtil.isMobile(phone)) {
            onError(getResources().getString(R.string.please_phone_correct));
            return;
        }
        params.put("phone", phone);
        // Unboxes the Integer tag set in initView.
        int type = (int) authTypeValue.getTag();
        if (type == 1) {
            params.put("faceType", "1");
            String timeDays = (String) validDaysValue.getTag();
            // A temporary auth needs a days tag that is neither empty nor "0"; a permanent auth
            // sends no days key.
            if (TextUtils.isEmpty(timeDays) || "0".equals(timeDays)) {
                onError(getResources().getString(R.string.please_select_days));
                return;
            }
            params.put("days", timeDays);
        } else {
            params.put("faceType", "0");
        }
        // The picture path lives in the delete button's tag, set once a photo is chosen and reset
        // to "" on delete.
        String picPath = (String) faceFontDel.getTag();
        if (TextUtils.isEmpty(picPath)) {
            onError(getResources().getString(R.string.please_upload_face_font));
            return;
        }
        params.put("remark", remarkValue.getText().toString() + "");
        params.put("pictureUrl", picPath);
        // Nothing is added yet; checkIdNumAndNameResult decides whether params is sent.
        mPresenter.checkIdNumAndName(this, faceName, idCardNo, params);
    }

    /**
     * 上传人脸正面图像
     */
    private void checkFaceFontImage() {
        // The picker opens only when no photo is held; tapping a filled image does nothing until
        // the delete button clears the tag.
        String uploadUrl = faceFontDel.getTag().toString();
        if (TextUtils.isEmpty(uploadUrl)) {
            PictureHelper.choosePicture(new PictureHelper.CallBack() {
                @Override
                public void success(String path) {
                    // Shows the chosen file with the default image as placeholder and on load
                    // failure, then records the path and reveals the delete button.
                    Glide.with(FaceAuthActivity.this)
                            .load(path)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_image)
                                    .error(R.drawable.default_image))
                            .into(faceFontImage);
                    faceFontDel.setTag(path);
                    faceFontDel.setVisibility(View.VISIBLE);
                }

                @Override
                public void error(String message) {
                    onError(message);
                }
            }, FaceAuthActivity.this);
        }
    }

    private void checkUnitValue() {
        // Units depend on both the community and the block tag, so both are checked, community
        // first.
        String comTag = (String) housingValue.getTag();
        if (TextUtils.isEmpty(comTag)) {
            onError(getString(R.string.please_select_community));
            return;
        }
        String blockTag = (String) buildingValue.getTag();
        if (TextUtils.isEmpty(blockTag)) {
            onError(getString(R.string.please_select_block));
            return;
        }
        mPresenter.requestUnit(this, comTag, blockTag);
    }

    private void checkBuildingValue() {
        String comTag = (String) housingValue.getTag();
        if (TextUtils.isEmpty(comTag)) {
            onError(getString(R.string.please_select_community));
            return;
        }
        mPresenter.requestBlock(this, comTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the compressed path of the first selected item and passes it, with the delete
        // button and preview views, to the presenter's compressImage.
        if (resultCode == RESULT_OK && requestCode == FONT_IMAGE) {
            String path = PictureSelector.obtainMultipleResult(data).get(0).getCompressPath();
            mPresenter.compressImage(this, path, faceFontDel, faceFontImage);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy runs, after a null check on mPresenter.
        if (mPresenter != null)
            mPresenter.onDetch();
        super.onDestroy();
    }
}
