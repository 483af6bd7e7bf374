/*
 * Form for submitting one mobile patrol record. It reads a time and a path array from the intent,
 * shows index 2 of the array as the address and sends index 1 on submit. A normal/abnormal status
 * is picked from an action sheet and kept as tvStatus's tag ("0" or "1"). Remark text and picture
 * URLs are returned through getRemark and getImages, and pictures enter the adapter either through
 * PictureHelper or through the presenter's upload callback. selectPic takes a separate route: it
 * gets camera and storage permissions one at a time, then opens a single-image picker whose
 * SELECT_IMAGE result goes to the presenter's compressImage.
 */
package com.zn.promag.ui.mine.mobile_patrolling;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zn.promag.R;
import com.zn.promag.adapters.PictureListAdapter;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.PatrolContract;
import com.zn.promag.dialog.ActionSheetDialog;
import com.zn.promag.entitys.StatusBean;
import com.zn.promag.presenters.PatrolPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.FileUtils;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.PictureHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnPictureClick lets the picture adapter call addNewPicture when the user asks to
 * add a photo.
 */
public class PatrolActivity extends BaseActivity<PatrolPresenter> implements PatrolContract.View, PictureListAdapter.OnPictureClick {

    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private PictureListAdapter adapter;
    /**
     * Request code checked in onActivityResult. It is also used when opening the system settings
     * page after a permanent permission denial.
     */
    private static final int SELECT_IMAGE = 1001;
    private ActionSheetDialog sheetDialog;
    /**
     * Intent array "path". initView needs more than two entries, because index 2 is shown and
     * index 1 is sent on submit.
     */
    private String[] paths;
    private String time;
    private RxPermissions rxPermissions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol;
    }

    @Override
    protected PatrolPresenter initPresenter() {
        return new PatrolPresenter(this);
    }

    @Override
    protected void initView() {
        statusBarTitleValue.setText("移动巡检");
        time = getIntent().getStringExtra("time");
        paths = getIntent().getStringArrayExtra("path");
        // If the time or the path array is missing, the screen asks to finish and shows an error
        // toast.
        if (!TextUtils.isEmpty(time)) {
            tvTime.setText(time);
        } else {
            onFinish();
            onError("数据缺失");
        }
        if (paths != null && paths.length > 2) {
            tvAddress.setText(paths[2]);
        } else {
            onFinish();
            onError("数据缺失");
        }
        // Defaults the status code to "0", the first sheet option, so submitting works without
        // ever opening the dialog.
        tvStatus.setTag("0");
        adapter = new PictureListAdapter(this);
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview.setLayoutManager(mgr);
        recyclerview.setAdapter(adapter);

    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).
                fitsSystemWindows(true).autoStatusBarDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.text_black).init();
    }

    @Override
    public void commitResult(boolean status, String message) {
        onError(message);
        if (status) {
            onFinish();
        }
    }

    @Override
    public void uploadImageSuccess(String path) {
        adapter.addPictureUrl(path);
    }

    @Override
    public String getRemark() {
        // Trimmed, so a remark of only spaces is sent as "".
        String str = etDescribe.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return "";
    }

    @Override
    public String getImages() {
        // TextUtils.isEmpty also covers null, so the contract always gets a non-null string.
        String pictureUrls = adapter.getPictureUrls();
        if (!TextUtils.isEmpty(pictureUrls)) {
            return pictureUrls;
        }
        return "";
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
    public void showReLogin() {
        startActivityToLogin(MainActivity.class, 10003, true);
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.status_bar_title_back, R.id.tv_status, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.status_bar_title_back:
                onFinish();
                break;
            case R.id.tv_status:
                showStatusDialog();
                break;
            case R.id.bt_submit:
                // Submits only if the tag holds a code. The sheet clears the tag before setting
                // it, so a null StatusBean leaves it empty and blocks submitting. The presenter
                // receives paths[1], the time and the status code.
                String str = (String) tvStatus.getTag();
                if (!TextUtils.isEmpty(str)) {
                    mPresenter.requestCommit(this, paths[1], time, str);
                }
                break;
        }
    }

    private void showStatusDialog() {
        // Each option pairs the label shown in tvStatus with the code stored in its tag.
        List<StatusBean> list = new ArrayList<>();
        list.add(new StatusBean("正常", "0"));
        list.add(new StatusBean("异常", "1"));
        // Closes any earlier sheet first so only one status sheet is open at a time.
        dismissSheetDialog();
        sheetDialog = new ActionSheetDialog(this).builder().setCanceledOnTouchOutside(true).setCanceledOnTouchOutside(true).addSheetItemStatus(list, new ActionSheetDialog.OnCommunitySheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Clearing first means a null entry leaves no stale code behind.
                tvStatus.setTag("");
                StatusBean status = list.get(which);
                if (status != null) {
                    tvStatus.setText(status.getName());
                    tvStatus.setTag("" + status.getId());
                }

            }
        });
        sheetDialog.show();
    }

    private void dismissSheetDialog() {
        if (sheetDialog != null && sheetDialog.isShow()) {
            sheetDialog.dismiss();
        }
        // Nulled even when the sheet wasn't showing, so the next open always builds a new dialog.
        sheetDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the sheet from outliving the activity's window.
        dismissSheetDialog();
    }


    @Override
    public void addNewPicture() {
        // PictureHelper's success path adds the local path straight to the adapter, and any error
        // is shown as a toast.
        PictureHelper.choosePicture(new PictureHelper.CallBack() {
            @Override
            public void success(String org_path) {
                adapter.addPictureUrl(org_path);
            }

            @Override
            public void error(String error) {
                onError(error);
            }
        }, PatrolActivity.this);
    }

    /**
     * Entry point to the permission-gated picker. Any exception is logged and not passed to the
     * caller.
     */
    public void selectPic(Context context, int requestCode) {
        try {
            requestPermission(context, requestCode);
        } catch (Exception e) {
            LogUtils.e("selectPic", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Checks camera, write storage and read storage in that order and requests only the first one
     * missing. Each grant calls back into this method, so the checks repeat until all three pass
     * and the picker opens. For example, with camera granted and write missing, write is
     * requested; on the grant read is checked and requested, and then the picker opens.
     */
    private void requestPermission(Context context, int requestCode) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            againRequestPermission(context, Manifest.permission.CAMERA, requestCode);
        } else if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            againRequestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
        } else if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            againRequestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
        } else {
            try {
                // The cache file path from FileUtils becomes the picker's compressSavePath.
                String compressPath = FileUtils.createCacheFile();
                // Picks exactly one image with the camera offered and compresses it into the cache
                // path. The result returns to onActivityResult under requestCode.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .previewImage(true)
                        .isCamera(true)
                        .compress(true)
                        .compressSavePath(compressPath)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .forResult(requestCode);
            } catch (Exception e) {
                LogUtils.e("PatrolActivity", "" + e.getLocalizedMessage());
            }
        }
    }

    private void againRequestPermission(final Context context, final String requestPermission, final int requestCode) {
        try {
            // A fresh RxPermissions is built on each call. The cast means context must be this
            // activity.
            RxPermissions rxPermissions = new RxPermissions((PatrolActivity) context);
            rxPermissions.setLogging(true);
            rxPermissions.requestEach(requestPermission)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            // Only the result for the permission just asked for is acted on.
                            if (permission.name.equalsIgnoreCase(requestPermission)) {
                                if (permission.granted) {
                                    requestPermission(context, requestCode);
                                    LogUtils.e("PatrolActivity", requestPermission + " 申请通过");
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // 拒绝了权限申请 但未勾选「下次不再提醒」,下次申请的时候系统依然会弹出权限申请框
                                    LogUtils.e("PatrolActivity", requestPermission + " 申请被拒再提示");
                                } else {
                                    // 拒绝了权限申请 且已勾选「下次不再提醒」选项, 只能引导用户到设置页面
                                    LogUtils.e("PatrolActivity", requestPermission + " 申请被拒不再提示");
                                    // The settings page is opened for this app's package and
                                    // started under SELECT_IMAGE.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    ((PatrolActivity) context).startActivityForResult(intent, SELECT_IMAGE);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtils.e("PatrolActivity", "" + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For SELECT_IMAGE, the compressed path of the first
        // chosen item goes to the presenter's compressImage; the picker's maxSelectNum(1) limits
        // the choice to one item.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_IMAGE:
                    List<LocalMedia> picture = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = picture.get(0);
                    String path = media.getCompressPath();
                    mPresenter.compressImage(this, path);
                    break;
            }
        }
    }
}
