/*
 * Checks the server for a newer app version, offers it in a dialog, and downloads and installs the
 * APK. The update button in showUpdateDialog calls downLoad. downLoad enqueues the file with the
 * system DownloadManager and polls its progress every 500 ms; when bytes received reach the known
 * total, installApkByGuide opens the package installer. The timer subscription, the download id
 * and manager, and the dialog are shared fields. cancelAll tears them down on detach, before each
 * new download and on any polling failure.
 */
package com.zn.promag.presenters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zn.promag.R;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.AboutWeContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.NewVersionEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.utils.FileUtils;
import com.zn.promag.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AboutWePresenter extends AboutWeContract.Presenter {
    private AboutWeContract.View view;
    /**
     * Fetched lazily in downLoad. cancelDown sets it back to null, so each later download fetches
     * the service again.
     */
    private DownloadManager downloadManager =null;
    private String tag = getClass().getSimpleName();
    /**
     * Id of the most recently enqueued download, used both by the poller's queries and by
     * cancelDown to remove it.
     */
    private long downloadId;
    /**
     * Subscription of the 500 ms polling timer, stored in onSubscribe and disposed by cancelTask.
     */
    private Disposable mDisposable;

    public AboutWePresenter(AboutWeContract.View view) {
        this.view = view;
    }

    @Override
    public void requestVersion(Context context) {
        try{
            // The request runs on an io thread and results arrive on the main thread; every
            // outcome ends by dismissing the loading indicator. The catch only sees exceptions
            // thrown while building or subscribing the chain, not errors delivered later.
            DataManager.getDataProvider().
                    requestVersion().
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new CommObserver<BaseApiEntity<NewVersionEntity>>(view) {
                        @Override
                        protected void _onError(ApiException exception) {
                            super._onError(exception);
                            view.onError(""+exception.getLocalizedMessage());
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity<NewVersionEntity> responseInfoBaseApiEntity) {
                            super._success(responseInfoBaseApiEntity);
                            if (responseInfoBaseApiEntity != null) {
                                // Appending to "" turns whatever getCode returns into text before
                                // it is compared with the success constant.
                                if (Constants.SUCCESS_CODE.equals(responseInfoBaseApiEntity.getCode()+"")) {
                                    view.successVersion(responseInfoBaseApiEntity.getObject());
                                } else {
                                    view.onError(""+responseInfoBaseApiEntity.getMsg());
                                }
                            } else {
                                // A null response is reported with the generic unknown-error
                                // string.
                                view.onError(""+context.getResources().getString(R.string.unknow_error));
                            }
                            view.onDismissLoading();
                        }

                    });
        }catch (Exception e){
            LogUtils.e("requestVersion",""+e.getLocalizedMessage());
            view.onDismissLoading();
        }
    }

    @Override
    public void onDetch() {
        // Stops the timer, removes any pending download and dismisses the dialog so none of them
        // outlive the view.
        cancelAll();
    }


    public void downLoad(Context context,NewVersionEntity newVersionEntity){
        try{
            // Clearing first keeps at most one download and one poller alive; it also dismisses
            // the update dialog that started this call.
            cancelAll();
            // The service is fetched only when the field is null, which holds after the cancelAll
            // above, since cancelDown always clears it.
            if(downloadManager==null ||downloadManager==null)
                downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //创建下载任务
             DownloadManager.Request request = new DownloadManager.Request(Uri.parse(""+newVersionEntity.getVerUrl()));
            //允许在WIFI和移动网络下执行下载操作
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            //显示下载界面
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            //设置漫游状态下是否可以下载
            request.setAllowedOverRoaming(false);
            // Each download gets a fresh name from the current time in milliseconds plus ".apk",
            // so earlier files are never overwritten.
            final File file = new File(FileUtils.createCacheFile(),System.currentTimeMillis()+".apk");
            request.setVisibleInDownloadsUi(true);
            request.setDestinationUri(Uri.fromFile(file));
            LogUtils.e(tag, file.getAbsolutePath());
            request.setTitle("应用下载");
            request.setDescription("版本升级");
            //得到downloadId
             downloadId = downloadManager.enqueue(request);
            //每隔一段时间查询一次下载进度
            Observable.interval(500, TimeUnit.MILLISECONDS)//间隔
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Keeping the disposable lets cancelTask stop the timer from any of
                            // the callbacks below.
                            mDisposable=d;
                            LogUtils.e(tag,"onSubscribe");
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            // Each tick starts a new AsyncTask so the DownloadManager query runs
                            // off the main thread while the result is handled back on it.
                            LogUtils.e(tag,"onNext:" + aLong);

                            //每次都创建新的异步任务
                            new AsyncTask<Void, Integer, Integer[]>(){

                                @Override
                                protected Integer[] doInBackground(Void... params) {
                                    // Slot 0 holds bytes downloaded so far and slot 1 the total
                                    // size; the array becomes null when the download record cannot
                                    // be read.
                                    Integer[] result = new Integer[2];
                                    try{
                                        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                                        // No download to read: reported on the main thread in onPostExecute.
                                        if(cursor==null) {
                                            result = null;
                                        }else{
                                            // No row means the id is no longer known to
                                            // DownloadManager, for example after cancelDown
                                            // removed it.
                                            if(!cursor.moveToFirst() ) {
                                                result = null;
                                            }else{
                                                int downloadSoFar  = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                                int total =cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                                result[0] = downloadSoFar;
                                                result[1] = total;
                                                LogUtils.e(tag,"当前下载进度:"+downloadSoFar);
                                                LogUtils.e(tag,"下载总量:"+total);
                                            }
                                            if(!cursor.isClosed()) cursor.close();
                                        }
                                    }catch(Exception ex){
                                        // A failed query stops the timer, removes the download and
                                        // closes the dialog.
                                        cancelAll();
                                    }
                                    return result;
                                }

                                @Override
                                protected void onPostExecute(Integer[] integers) {
                                    super.onPostExecute(integers);
                                    // A null result means the download record was missing: the
                                    // user sees the download-failed message and everything is
                                    // cancelled.
                                    if(integers!=null){
                                        try{
                                            if(integers.length==2){
                                                // Completion needs a positive total, because
                                                // DownloadManager reports -1 while the size is
                                                // unknown. For example 1048576 of 1048576 bytes
                                                // installs, while 0 of -1 keeps polling.
                                                if(integers[1]>0 && integers[0]>=integers[1]){//下载完成?
                                                    // Only the timer is stopped, not cancelDown, because
                                                    // removing the download would also delete the file
                                                    // the installer needs.
                                                    cancelTask();
                                                    installApkByGuide(context,file.getAbsolutePath());
                                                }
                                            }
                                        }catch(Exception ex){
                                            LogUtils.e(tag,ex.getLocalizedMessage());
                                            cancelAll();
                                        }
                                    }else{
                                        view.onError(""+context.getResources().getString(R.string.download_fail));
                                        cancelAll();
                                    }
                                }
                            }.execute();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogUtils.e(tag,"onError");
                            // A timer error tears down the download and dialog as well.
                            cancelAll();
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.e(tag,"onComplete");
                        }
                    });
        }catch (Exception e){
            // Any exception while building or enqueuing the request is logged and shown as a
            // download failure.
            LogUtils.e(tag,e.getLocalizedMessage());
            view.onError(""+context.getResources().getString(R.string.download_fail));
        }
    }

    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type. NEW_TASK is set because
     * the context may not be an Activity.
     */
    private void installApkByGuide(Context context,String apkPath){
        LogUtils.e(tag, ""+apkPath);
         Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //Android 7.0及以上需通过FileProvider授予读取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app whose paths cover the
            // cache file. Otherwise getUriForFile throws, and the catch in onPostExecute calls
            // cancelAll.
            Uri contentUri = FileProvider.getUriForFile(context, "com.zn.promag.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Can be called any number of times; the field is always cleared afterwards.
     */
    public void cancelTask(){
        if(mDisposable!=null){
            if(!mDisposable.isDisposed()){
                mDisposable.dispose();
                LogUtils.e(tag,"====定时器取消======");
            }
        }
        mDisposable = null;
    }

   /**
    * The currently shown update dialog, replaced by showUpdateDialog and dismissed by cacelDialog.
    */
   private AlertIOSDialog dialog;
    private void cacelDialog(){
        if(dialog!=null){
            if(dialog.isShow()){
                dialog.dismiss();
            }
        }
        dialog=null;
    }

    /**
     * Removing by downloadId cancels a running download and deletes its file; the manager
     * reference is then dropped.
     */
    private void cancelDown(){
        if(downloadManager!=null){
            downloadManager.remove(downloadId);
        }
        downloadManager=null;
    }

    /**
     * The timer is stopped first so no further poll queries a download that is being removed.
     */
    private void cancelAll(){
        cancelTask();
        cancelDown();
        cacelDialog();
    }

    @Override
    public void showUpdateDialog(final Context context,final NewVersionEntity versionEntity) {
        // Any earlier dialog is dismissed so only one is shown. The new one cannot be cancelled by
        // back or outside taps, and its message is the version name, a newline, then the
        // description.
        cacelDialog();
        dialog = new AlertIOSDialog(context).builder()
                .setTitle(context.getResources().getString(R.string.check_new_version))
                .setCancelable(false)
                .setMsg(versionEntity.getVerName()+"\n"+versionEntity.getVerDesc())
                .setPoBtn(context.getResources().getString(R.string.update), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // downLoad begins with cancelAll, which dismisses this dialog.
                        downLoad(context,versionEntity);
                    }
                })
                .setNeBtn(context.getResources().getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        dialog.show();
    }

}
