/*
 * Presenter for the patrol check-in screen, with two independent flows. requestCommit submits a
 * patrol record with the logged-in user's id and the remark and images currently held by the view.
 * compressImage shrinks a local image with Luban, wraps the result as a multipart part and passes
 * it to requestImageUpload, which returns the uploaded image URL to the view. Each flow shows a
 * loading message first and dismisses it when it finishes.
 */
package com.zn.promag.presenters;

import android.content.Context;

import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.PatrolContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PatrolPresenter extends PatrolContract.Presenter {
    PatrolContract.View view;
    public PatrolPresenter(PatrolContract.View view) {
        this.view=view;
    }

    @Override
    public void requestCommit(Context context,String patrolPointId,String workTime,String patrolTimeStatus) {
        view.onShowLoading("");
        UserAccEntity userAccEntity = ((MyApplication) (context.getApplicationContext())).getUserAccEntity();
        // Stays 0 when the application holds no user entity, and the request is then sent with
        // user id 0.
        int userId = 0;
        if(userAccEntity!=null){
            userId=userAccEntity.getUserId();
        }
        DataManager.getDataProvider()
                .requestCommit(userId,patrolPointId,workTime,patrolTimeStatus,view.getRemark(),view.getImages())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommObserver<BaseApiEntity>(view) {
                    @Override
                    protected void _onError(ApiException e) {
                        super._onError(e);
                        view.onDismissLoading();
                        view.onError(""+e.getMessage());
                    }

                    @Override
                    protected void _success(BaseApiEntity entity) {
                        super._success(entity);
                        if(entity!=null){
                            if(Constants.SUCCESS_CODE.equals(""+entity.getCode())){
                                view.commitResult(true,entity.getMsg());
                            }else{
                                view.onError(""+entity.getMsg());
                            }
                        }else{
                            view.onError("未知错误");
                        }
                        view.onDismissLoading();
                    }
                });
    }

    @Override
    public void compressImage(final Context context, String url) {
        try {
            view.onShowLoading("正在压缩...");
            Luban.with(context)
                    .load(url)
                    .ignoreBy(100)
                    .setTargetDir(FileUtils.createCacheFile())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            List<MultipartBody.Part> parts = new ArrayList<>();
                            // Builds a single part named "imgFile" with type image/jpg. The file
                            // name always gets ".jpg" appended, so "a.png" is sent as "a.png.jpg".
                            RequestBody imgFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                            parts.add(MultipartBody.Part.createFormData("imgFile", file.getName() + ".jpg", imgFile));
                            requestImageUpload(context,parts);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onDismissLoading();
                            view.onError("" + e.getLocalizedMessage());
                        }
                    })
                    .launch();
        }catch (Exception e){
            view.onDismissLoading();
        }
    }

    private void requestImageUpload(Context context, List<MultipartBody.Part> parts) {
        // Replaces the compression message with an upload message. The same loading indicator is
        // dismissed once, after the upload finishes.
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
                            view.onError("" + e.getLocalizedMessage());
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity entity) {
                            super._success(entity);
                            if (entity != null) {
                                if (Constants.SUCCESS_CODE.equals("" + entity.getCode())) {
                                    // On a success code the response object is taken to be the
                                    // uploaded image's URL string and handed to the view.
                                    String imageUrl = (String) entity.getObject();
                                    view.uploadImageSuccess(imageUrl);
                                } else {
                                    view.onError("" + entity.getMsg());
                                }
                            } else {
                                view.onError("" + context.getResources().getString(R.string.unknow_error));
                            }
                            view.onDismissLoading();
                        }
                    });
        }catch (Exception e){
            view.onDismissLoading();
        }

    }
}
