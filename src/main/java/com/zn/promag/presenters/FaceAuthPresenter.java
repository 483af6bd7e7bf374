/*
 * Presenter behind the face-registration screen. It loads community, block and unit lists, fills
 * sex and validity-day choices into TextViews, and checks permissions before opening the picture
 * picker. It also compresses and uploads a chosen photo, verifies a name and ID number, and sends
 * the final face record after a confirmation dialog. Each network call follows one shape: show
 * loading, subscribe on an io thread, observe on the main thread, wrap in CommObserver, report
 * success or an error, then dismiss loading. The two dialog fields are shared: each new dialog
 * first dismisses and clears the old one, and onDetch clears both. The photo path runs selectPic,
 * then the permission checks, then the picker; compressImage then feeds requestImageUpload.
 */
package com.zn.promag.presenters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zn.promag.R;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.FaceAuthContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.dialog.ActionSheetDialog;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.entitys.AliYunBean;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.BlockListEntity;
import com.zn.promag.entitys.ComiUnitEntity;
import com.zn.promag.entitys.CommunityListEntity;
import com.zn.promag.entitys.FaceDayEntity;
import com.zn.promag.entitys.FaceSexEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.ui.face_auth.FaceAuthActivity;
import com.zn.promag.utils.FileUtils;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.widget.MyTextWatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaceAuthPresenter extends FaceAuthContract.Presenter {

    /**
     * Log tag used by the permission, dialog and upload paths; holds the runtime class's simple
     * name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Action sheet currently open for sex or day selection; dismissSheetDialog clears it before
     * each new sheet, so only one is held at a time.
     */
    private ActionSheetDialog sheetDialog;
    /**
     * Confirmation dialog built by requestFace; replaced on every call after dismissDialog.
     */
    private AlertIOSDialog dialog;
    private FaceAuthContract.View view;
    /**
     * Created lazily on the first requestPermission call and reused for later isGranted checks;
     * creation casts the Context to FaceAuthActivity, so any other Context type throws there.
     */
    private RxPermissions rxPermissions;

    /**
     * The view receives loading state, errors and every successful result from this presenter.
     */
    public FaceAuthPresenter(FaceAuthContract.View view) {
        this.view = view;
    }

    /**
     * The isFirst flag is not read here; it is handed unchanged to successHousing so the view can
     * decide how to apply the list.
     */
    @Override
    public void requestHousing(final Context context, final boolean isFirst) {
        // Loading is shown before the try, so the catch below can always dismiss it if building or
        // subscribing the chain throws.
        view.onShowLoading(context.getResources().getString(R.string.loading));
        try {

            DataManager.getDataProvider().requestHousing()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity<List<CommunityListEntity>>>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            // Appending "" makes a null message arrive at the view as the text
                            // "null" rather than as null.
                            view.onError(e.getLocalizedMessage() + "");
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity<List<CommunityListEntity>> entity) {
                            super._success(entity);
                            if (null != entity) {
                                // The code is turned into a string before comparing, whatever type
                                // getCode returns; for example a code of 500 becomes "500", fails
                                // the match with Constants.SUCCESS_CODE, and the server's msg is
                                // shown instead.
                                if (Constants.SUCCESS_CODE.equals(entity.getCode() + "")) {
                                    view.successHousing(entity.getObject(), isFirst);
                                } else {
                                    view.onError(entity.getMsg() + "");
                                }
                            } else {
                                // A null body gets the generic unknown-error text, so the view
                                // still receives an error.
                                view.onError(context.getResources().getString(R.string.unknow_error) + "");
                            }
                            // Reached on every success-callback branch, so loading is dismissed
                            // whether the code matched or not.
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e("requestHousing", e.getLocalizedMessage() + "");
        }
    }

    @Override
    public void requestBlock(Context context, String id) {
        try {
            // Here loading is shown inside the try, unlike requestHousing; the catch still
            // dismisses it.
            view.onShowLoading(context.getResources().getString(R.string.loading));
            // The id is passed to the provider unchanged, and a matching code hands the block list
            // to successBlock.
            DataManager.getDataProvider()
                    .requestBlock(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity<List<BlockListEntity>>>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError(e.getMessage() + "");
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity<List<BlockListEntity>> entity) {
                            super._success(entity);
                            if (null != entity) {
                                if (Constants.SUCCESS_CODE.equals(entity.getCode() + "")) {
                                    view.successBlock(entity.getObject());
                                } else {
                                    view.onError(entity.getMsg() + "");
                                }
                            } else {
                                view.onError(context.getResources().getString(R.string.unknow_error) + "");
                            }
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e("requestBlock", e.getLocalizedMessage() + "");
        }

    }

    /**
     * Both ids go to the provider as given. The success rule matches requestHousing.
     */
    @Override
    public void requestUnit(Context context, String communityId, String blockNum) {
        view.onShowLoading(context.getResources().getString(R.string.loading));
        try {

            // On a matching code the unit list goes to successUnit; any other code shows the
            // server msg.
            DataManager.getDataProvider()
                    .requestUnit(communityId, blockNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity<List<ComiUnitEntity>>>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError(e.getLocalizedMessage() + "");
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity<List<ComiUnitEntity>> entity) {
                            super._success(entity);
                            if (null != entity) {
                                if (Constants.SUCCESS_CODE.equals(entity.getCode() + "")) {
                                    view.successUnit(entity.getObject());
                                } else {
                                    view.onError(entity.getMsg() + "");
                                }
                            } else {
                                view.onError(context.getResources().getString(R.string.unknow_error) + "");
                            }
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e("requestUnit", e.getLocalizedMessage() + "");
        }
    }

    @Override
    public void selectPic(Context context, int requestCode) {
        try {
            requestPermission(context,requestCode);
        } catch (Exception e) {
            LogUtils.e("selectPic", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Checks CAMERA, then WRITE_EXTERNAL_STORAGE, then READ_EXTERNAL_STORAGE, and requests only
     * the first one missing. A grant re-enters this method, so the permissions are walked one at a
     * time. For example, with camera granted and write missing, write is requested; after that
     * grant read is checked, and once it is also granted the picker opens. Only when all three are
     * granted does the gallery open.
     */
    private void requestPermission(Context context, final int requestCode) {
        if (null == rxPermissions) {
            rxPermissions = new RxPermissions((FaceAuthActivity) context);
        }
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            agaiRequestPermission(context, Manifest.permission.CAMERA, requestCode);
            LogUtils.e(tag, "Manifest.permission.CAMERA");
        }else if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            agaiRequestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
            LogUtils.e(tag, "Manifest.permission.WRITE_EXTERNAL_STORAGE");
        }else if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            agaiRequestPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
            LogUtils.e(tag, "Manifest.permission.READ_EXTERNAL_STORAGE");
        }else {
            try {
                // The cache directory path becomes the picker's compression output path.
                String cacheDir = FileUtils.createCacheFile();
                // Picker is limited to exactly one image (max and min both 1), offers a camera
                // entry and compresses; its result comes back to the activity under the caller's
                // requestCode.
                PictureSelector.create((FaceAuthActivity) context)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .previewImage(true)
                        .isCamera(true)
                        .compress(true)
                        .compressSavePath(cacheDir)//设置压缩后的路径
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .forResult(requestCode);
            } catch (Exception e) {
                LogUtils.e(tag,""+e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds a fresh RxPermissions with logging and requests a single permission. requestEach
     * emits one Permission per name, and the name check ignores any other. There are three
     * outcomes: a grant loops back into requestPermission, a denial with rationale only logs, and
     * a permanent denial opens the app's system settings page.
     */
    private void agaiRequestPermission(final Context context, final String requestPermission, final int requestCode) {
        try {
            RxPermissions rxPermissions = new RxPermissions(((FaceAuthActivity) context));
            rxPermissions.setLogging(true);
            rxPermissions.requestEach(requestPermission)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.name.equalsIgnoreCase(requestPermission)) {
                                if (permission.granted) {
                                    // Re-entering the check chain moves on to the next missing
                                    // permission, or opens the picker when none remain.
                                    requestPermission(context,requestCode);
                                    LogUtils.e(tag, requestPermission + " 申请通过");
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Refused this time: not asked again until the user picks anew.
                                    LogUtils.e(tag, requestPermission + " 申请被拒再提示");
                                } else {
                                    LogUtils.e(tag, requestPermission + " 申请被拒不再提示");
                                    // The system will no longer show the request dialog, so the
                                    // user is sent to this app's details page in Settings, started
                                    // for result with request code 1001.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    ((FaceAuthActivity) context).startActivityForResult(intent, 1001);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtils.e(tag,""+e.getLocalizedMessage());
        }
    }

    @Override
    public void selectSex(Context context, final TextView sexValue) {
        try {
            final List<FaceSexEntity> faceSexEntities = new LinkedList<>();
            faceSexEntities.add(new FaceSexEntity(context.getResources().getString(R.string.man), "1"));
            faceSexEntities.add(new FaceSexEntity(context.getResources().getString(R.string.woman), "2"));
            // Closing any open sheet first keeps a single sheet on screen and in the field.
            dismissSheetDialog();
            sheetDialog = new ActionSheetDialog(context)
                    .builder()
                    .setCanceledOnTouchOutside(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle(context.getResources().getString(R.string.select_sex))
                    .addSheetItemSex(faceSexEntities, new ActionSheetDialog.OnCommunitySheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // which indexes the list in the order the entries were added, so 0
                            // maps to the first entry and 1 to the second.
                            sexValue.setText(faceSexEntities.get(which).getName());
                            sexValue.setTag("" + faceSexEntities.get(which).getId());
                        }
                    });
            sheetDialog.show();
        } catch (Exception e) {
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void selectDays(Context context, final TextView validDaysValue) {
        try {
            final List<FaceDayEntity> faceDayEntities = new LinkedList<>();
            faceDayEntities.add(new FaceDayEntity(context.getResources().getString(R.string.one_day).trim(), "1"));
            faceDayEntities.add(new FaceDayEntity(context.getResources().getString(R.string.two_day).trim(), "2"));
            faceDayEntities.add(new FaceDayEntity(context.getResources().getString(R.string.three_day).trim(), "3"));
            faceDayEntities.add(new FaceDayEntity(context.getResources().getString(R.string.four_day).trim(), "4"));
            faceDayEntities.add(new FaceDayEntity(context.getResources().getString(R.string.five_day).trim(), "5"));
            faceDayEntities.add(new FaceDayEntity(context.getResources().getString(R.string.six_day).trim(), "6"));
            faceDayEntities.add(new FaceDayEntity(context.getResources().getString(R.string.seven_day).trim(), "7"));
            // Same single-sheet rule as selectSex.
            dismissSheetDialog();
            sheetDialog = new ActionSheetDialog(context)
                    .builder()
                    .setCanceledOnTouchOutside(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle(context.getResources().getString(R.string.select_unvild_days))
                    .addSheetItemDays(faceDayEntities, new ActionSheetDialog.OnCommunitySheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            FaceDayEntity entity = faceDayEntities.get(which);
                            // Entries are never null here, so a valid index always reaches the
                            // setters.
                            if (null != entity) {
                                validDaysValue.setTag(entity.getId() + "");
                                validDaysValue.setText(entity.getName() + "");
                            }
                        }
                    });
            sheetDialog.show();
        } catch (Exception e) {
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void limitText(Context context, EditText editText, TextView limitText) {
        try {
            editText.addTextChangedListener(new MyTextWatcher(context, editText, limitText));
        } catch (Exception e) {
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void requestFace(final Context context, final Map<String, String> map) {
        try {
            dismissDialog();
            dialog = new AlertIOSDialog(context)
                    .builder()
                    .setTitle(context.getResources().getString(R.string.sure_add_face))
                    .setMsg(context.getResources().getString(R.string.sure_add_face_))
                    .setCancelable(true)
                    .setCancelable(true)
                    .setPoBtn(context.getResources().getString(R.string.sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestAddFace(context, map);
                        }
                    })
                    .setNeBtn(context.getResources().getString(R.string.cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            dialog.show();
        } catch (Exception e) {
            // Loading was not shown by this method, but the catch still dismisses it.
            view.onDismissLoading();
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    /**
     * The map goes to the provider unchanged; a matching code calls addFaceSuccess, otherwise the
     * server msg or the unknown-error text is shown.
     */
    private void requestAddFace(Context context, Map<String, String> map) {
        view.onShowLoading(context.getResources().getString(R.string.add_face_ing));

        try {
            DataManager.getDataProvider()
                    .requestFace(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError(e.getLocalizedMessage() + "");
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity entity) {
                            super._success(entity);
                            if (null != entity) {
                                if (Constants.SUCCESS_CODE.equals(entity.getCode() + "")) {
                                    view.addFaceSuccess();
                                } else {
                                    view.onError(entity.getMsg() + "");
                                }
                            } else {
                                view.onError(context.getResources().getString(R.string.unknow_error) + "");
                            }
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            dismissDialog();
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }

    }

    @Override
    public void onDetch() {
        dismissDialog();
        dismissSheetDialog();
    }

    @Override
    public void compressImage(final Context context, String pic, final ImageView imageDel, final ImageView icPhoto) {
        try {
            view.onShowLoading("正在压缩...");
            Luban.with(context)
                    .load(pic)
                    .ignoreBy(100)
                    .setTargetDir(FileUtils.createCacheFile())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The list holds just the one compressed image part.
                            List<MultipartBody.Part> parts = new ArrayList<>();
                            RequestBody requestBody =
                                    RequestBody.create(MediaType.parse("image/jpg"), file);
                            // The server receives the image under form field "imgFile"; ".jpg" is
                            // appended to the existing name, so a file named a.jpg is sent as
                            // a.jpg.jpg.
                            MultipartBody.Part part = MultipartBody.Part.createFormData("imgFile", file.getName() + ".jpg", requestBody);
                            parts.add(part);
                            // The upload call swaps the loading text for the upload message; it
                            // does not dismiss loading first.
                            requestImageUpload(context, parts, imageDel, icPhoto);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onDismissLoading();
                            view.onError("" + e.getLocalizedMessage());
                        }
                    }).

                    launch();
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void checkIdNumAndName(final Context context, String name, String idNumber, final Map<String, String> map) {
        view.onShowLoading("身份检测");
        try {
            DataManager.getDataProvider()
                    .checkIdNumAndName(name, idNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<AliYunBean>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError(e.getLocalizedMessage() + "");
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(AliYunBean entity) {
                            super._success(entity);
                            if ("0".equals(entity.getCode())) {
                                view.checkIdNumAndNameResult(entity.getResult().getRes(), map);
                            } else {
                                view.onError(entity.getMessage() + "");
                            }
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    /**
     * Uploads the parts. On a matching code the returned object, cast to String, is treated as the
     * image URL: Glide loads it into icPhoto with default_image as both placeholder and error
     * image. imageDel then stores the URL as its tag and becomes visible.
     */
    private void requestImageUpload(final Context context, List<MultipartBody.Part> parts, final ImageView imageDel, final ImageView icPhoto) {
        view.onShowLoading("图片上传中...");
        try {
            DataManager.getDataProvider()
                    .requestImageUpload(parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError(e.getLocalizedMessage() + "");
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity entity) {
                            super._success(entity);
                            if (null != entity) {
                                if (Constants.SUCCESS_CODE.equals(entity.getCode() + "")) {
                                    // The cast assumes the server's object is a String; any other
                                    // type throws ClassCastException inside the callback.
                                    String imgUrl = (String) entity.getObject();
                                    Glide.with(context)
                                            .load(imgUrl)
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.default_image)
                                                    .error(R.drawable.default_image))
                                            .into(icPhoto);
                                    // The URL kept on imageDel's tag lets later code know which
                                    // uploaded image the control refers to.
                                    imageDel.setTag(imgUrl);
                                    imageDel.setVisibility(View.VISIBLE);
                                } else {
                                    view.onError(entity.getMsg() + "");
                                }
                            } else {
                                view.onError(context.getResources().getString(R.string.unknow_error) + "");
                            }
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    /**
     * Dismisses only a dialog that is showing, then clears the field in every case so a closed
     * dialog is not reused.
     */
    private void dismissDialog() {
        if (null != dialog && dialog.isShow()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Same rule as dismissDialog, applied to the action sheet.
     */
    private void dismissSheetDialog() {
        if (null != sheetDialog && sheetDialog.isShow()) {
            sheetDialog.dismiss();
        }
        sheetDialog = null;
    }
}
