/*
 * Lets a screen pick one picture from the gallery and upload it, reporting through CallBack. The
 * public overloads choose whether cropping is on and the crop ratio. The private method then
 * requests storage and camera permissions; on grant it opens the picker, takes the best available
 * path for the chosen image and checks that the file decodes. compressImage compresses the file
 * with Luban, uploads it as a multipart part and passes the returned URL to success. Refused
 * permissions, unreadable picks, compression failures and failed uploads end in a dialog, a toast
 * or error instead.
 */
package com.zn.promag.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zn.promag.constant.Constants;
import com.zn.promag.data.DataManager;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.dialog.LoadingDialog;
import com.zn.promag.entitys.BaseApiEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PictureHelper {
    /**
     * success receives the URL returned by the upload. error receives a message to show, which can
     * be null when it is copied from an exception's getMessage.
     */
    public interface CallBack {
        void error(String msg);

        void success(String msg);
    }

    public static void choosePicture(CallBack callBack, Activity activity) {
        // Picks from the gallery without cropping; the 1:1 ratio and 200 by 200 size are only
        // defaults for the shared method.
        choosePicture(callBack, activity, false, 1, 1, 200, 200);
    }

    /**
     * @param c_w      裁剪截图宽比例
     * @param c_h      裁剪截图高比例
     */
    public static void choosePicture(CallBack callBack, Activity activity, int c_w, int c_h) {
        // Turns cropping on with the caller's width-to-height ratio, so passing 4 and 3 gives a
        // 4:3 crop box.
        choosePicture(callBack, activity, true, c_w, c_h, 200, 200);
    }

    /**
     * @param c_w      裁剪截图宽比例
     * @param c_h      裁剪截图高比例
     */
    public static void choosePicture(CallBack callBack, Activity activity, int c_w, int c_h, int o_w, int o_h) {
        choosePicture(callBack, activity, true, c_w, c_h, o_w, o_h);
    }

    /**
     * 跳转相册
     *
     * @param isCutImage 是否裁剪
     * @param c_w        裁剪截图宽比例
     * @param c_h        裁剪截图高比例
     */

    @SuppressLint("CheckResult")
    private static void choosePicture(CallBack callBack, Activity activity, boolean isCutImage, int c_w, int c_h, int o_w, int o_h) {
        // RxPermissions is bound to the activity and emits one Boolean that is true only when all
        // three permissions are granted. Refusing any one of them, the camera included, leads to
        // the settings dialog.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Allows a single selection with Glide as the loader. Cropping follows
                            // isCutImage at quality 90, and the picker's own compression skips
                            // files under 100 KB.
                            PictureSelector.create(activity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(1)
                                    .cutOutQuality(90) // 设置裁剪图片的压缩质量 1-100
                                    .withAspectRatio(c_w, c_h)
                                    .minimumCompressSize(100)
                                    .isEnableCrop(isCutImage)
                                    .synOrAsy(true)
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(List<LocalMedia> list) {
                                            // An empty result means nothing usable came back, so
                                            // the user is asked to pick again and no callback
                                            // fires.
                                            if (list.size() == 0) {
                                                Toast.makeText(activity, "图片丢失，请重新选择", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Takes the first non-empty path in this order:
                                            // cropped, real, getAndroidQToPath, plain path,
                                            // original. If all are empty, imagePath stays empty
                                            // and the decode below fails.
                                            String imagePath = "";
                                            if (!TextUtils.isEmpty(list.get(0).getCutPath())) { // 裁剪过
                                                imagePath = list.get(0).getCutPath();
                                            } else {
                                                if (!TextUtils.isEmpty(list.get(0).getRealPath())) {
                                                    imagePath = list.get(0).getRealPath();
                                                } else {
                                                    if (!TextUtils.isEmpty(list.get(0).getAndroidQToPath())) {
                                                        imagePath = list.get(0).getAndroidQToPath();
                                                    } else {
                                                        if (!TextUtils.isEmpty(list.get(0).getPath())) { // 图片路径
                                                            imagePath = list.get(0).getPath();
                                                        } else {
                                                            if (!TextUtils.isEmpty(list.get(0).getOriginalPath())) { // 原图
                                                                imagePath = list.get(0).getOriginalPath();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Decoding the whole file only serves as a readability
                                            // check. A null bitmap means the path is missing or
                                            // not an image, which again just shows the toast.
                                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                            if (bitmap == null) {
                                                Toast.makeText(activity, "图片丢失，请重新选择", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            compressImage(imagePath, activity, callBack);
                                        }

                                        // Closing the picker without choosing calls neither
                                        // success nor error.
                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        } else {
                            // Only the cancel button reports error. The settings button opens this
                            // app's details page in system settings and leaves the callback
                            // uncalled.
                            AlertIOSDialog alertIOSDialog = new AlertIOSDialog(activity);
                            alertIOSDialog.builder()
                                    .setTitle("权限申请")
                                    .setMsg("请在设置中打开权限").setNeBtn("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callBack.error("请允许存储权限，以便选取图片");
                                }
                            }).setPoBtn("去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                                    intent.setData(uri);
                                    activity.startActivity(intent);
                                }
                            })
                                    .setNeBtnColor("#333333")
                                    .setPosBtnColor("#333333")
                                    .setCancelable(false).show();
                        }
                    }
                });
    }

    /**
     * Luban leaves files under 100 KB uncompressed and writes its output into the directory from
     * FileUtils.createCacheFile. launch starts the work, and onSuccess or onError reports back.
     */
    private static void compressImage(String imgPath, final Context context, final CallBack callBack) {
        Luban.with(context)
                .load(imgPath)
                .ignoreBy(100)
                .setTargetDir(FileUtils.createCacheFile())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Kept non-cancelable so the user waits for the upload; the subscriber
                        // dismisses it before reporting either outcome.
                        final LoadingDialog loadingDialog = new LoadingDialog(context, null);

                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                        List<MultipartBody.Part> parts = new ArrayList<>();
                        // Sends the compressed file as form field imgFile, under its own file
                        // name, with media type image/jpg.
                        RequestBody requestFile = RequestBody.create(okhttp3.MediaType.parse("image/jpg"), file);
                        parts.add(MultipartBody.Part.createFormData("imgFile", file.getName(), requestFile));
                        // The request runs on the io scheduler and its result is delivered on the
                        // main thread, where the dialog and callback are touched.
                        DataManager.getDataProvider().requestImageUpload(parts)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Function<Throwable, BaseApiEntity>() {
                                    @Override
                                    public BaseApiEntity apply(Throwable throwable) throws Exception {
                                        BaseApiEntity baseApiEntity = new BaseApiEntity();
                                        baseApiEntity.setMsg(throwable.getMessage());
                                        return baseApiEntity;
                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        loadingDialog.dismiss();
                                        callBack.error(throwable.getMessage());
                                    }
                                })
                                .subscribe(new Consumer<BaseApiEntity>() {
                                    @Override
                                    public void accept(BaseApiEntity baseApiEntity) throws Exception {
                                        loadingDialog.dismiss();
                                        // Success needs both the success code and a non-empty URL
                                        // in object. A success code with an empty object still
                                        // ends in error with the server's message.
                                        if (Constants.SUCCESS_CODE.equals(baseApiEntity.getCode())) {
                                            String imgUrl = (String) baseApiEntity.getObject();
                                            if (!TextUtils.isEmpty(imgUrl))
                                                callBack.success(imgUrl);
                                            else callBack.error(baseApiEntity.getMsg());
                                        } else callBack.error(baseApiEntity.getMsg());
                                    }
                                });
                    }

                    // A compression failure is reported through the error callback.
                    @Override
                    public void onError(Throwable e) {
                        callBack.error(e.getMessage());
                    }
                }).launch();
    }


}
