/*
 * Drives the "mine" tab: it shows confirmation dialogs for the password, logout and cache-clearing
 * actions, measures the cache folder on a background task, and loads events from the data
 * provider. One `dialog` field and one `storageTask` field are shared by all entry points. Each
 * entry point closes or cancels the previous instance before it builds a new one, and `onDetch`
 * releases both. Network results arrive on the main thread through a `CommObserver`. They are
 * passed to the view, which is also told to show and hide its loading indicator.
 */
package com.zn.promag.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.MainTabMineContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.FileUtils;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.SharePreUtils;
import com.zn.promag.utils.StorageCleanUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MinePresenter extends MainTabMineContract.Presenter {

    /**
     * Log tag used by every catch block in this presenter and in the inner task.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * The single dialog reference shared by `updatePassword`, `exitLogin` and
     * `StorageTask.onPostExecute`. `dismissDialog` closes and clears it before any of them builds
     * another.
     */
    private AlertIOSDialog dialog;
    private MainTabMineContract.View view;
    /**
     * The pending cache-size scan. `clearCache` replaces it after `cancleTask`, and `onDetch`
     * cancels it.
     */
    private StorageTask storageTask;

    public MinePresenter(MainTabMineContract.View view) {
        this.view = view;
    }

    /**
     * Shows an informational dialog whose only button has an empty listener, so this method
     * performs no action beyond displaying the message.
     */
    @Override
    public void updatePassword(Context context) {
        try {
            dismissDialog();
            dialog = new AlertIOSDialog(context)
                    .builder()
                    .setTitle("修改密码")
                    .setMsg("请联系管理员")
                    .setPoBtn("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            // Prefixing with an empty string turns a null message into the text "null", so the
            // logger always receives a non-null String.
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void clearCache(Context context) {
        try {
            // Cancelling first keeps only one size scan in flight. A cancelled AsyncTask runs
            // `onCancelled` instead of `onPostExecute`, so an older task cannot open a stale
            // dialog.
            cancleTask();
            storageTask = new StorageTask(context);
            // `execute` runs `doInBackground` off the main thread and hands its size string to
            // `onPostExecute` on the main thread.
            storageTask.execute();
        } catch (Exception e) {
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void exitLogin(final Context context) {
        try {
            dismissDialog();
            dialog = new AlertIOSDialog(context)
                    .builder()
                    .setMsg("确定退出登录?")
                    .setPoBtn("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the push alias through JPush, passing the shared sequence
                            // constant with the request.
                            JPushInterface.deleteAlias(context.getApplicationContext(), Constants.JPUSH_SEQUENCE);
                            // Clears the session in place: the application's account object keeps
                            // existing, but its user name, login name, password and token become
                            // empty strings before it is stored back through the setter.
                            MyApplication applicationContext = (MyApplication) context.getApplicationContext();
                            UserAccEntity userAccEntity = applicationContext.getUserAccEntity();
                            userAccEntity.setUserName("");
                            userAccEntity.setLoginName("");
                            userAccEntity.setPassWord("");
                            userAccEntity.setAccessToken("");
                            applicationContext.setUserAccEntity(userAccEntity);
                            // The saved alias in shared preferences is blanked as well, matching
                            // the alias just removed from the push service.
                            SharePreUtils.put(context.getApplicationContext(), Constants.JPUSH_ALIAS, "", Constants.SHARE_NAME);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("INDEX", 10003);
                            context.startActivity(intent);
                        }
                    })
                    .setPosBtnColor("#333333")
                    .setNeBtn("取消", new View.OnClickListener() {
                        // The cancel listener is empty, so choosing it leaves the session and
                        // stored alias untouched.
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setNeBtnColor("#333333");
            dialog.show();
        } catch (Exception e) {
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    /**
     * Cancels any running scan and closes the current dialog when the view detaches, so the
     * cancelled task skips `onPostExecute` and no dialog stays open.
     */
    @Override
    public void onDetch() {
        cancleTask();
        dismissDialog();

    }

    @Override
    public void requestEventList(Context context, String messageState) {
        // The indicator shown here is hidden in both the error and the success callback. The
        // request always passes the fixed arguments "1" and "15" along with `messageState`.
        view.onShowLoading("正在加载");
        // Subscribing on the io scheduler and observing on the Android main thread makes the view
        // callbacks below run on the UI thread.
        DataManager.getDataProvider()
                .requestEventList(messageState, "1", "15")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommObserver<BaseApiEntity<List<EventEntity>>>(view) {
                    @Override
                    protected void _onError(ApiException e) {
                        super._onError(e);
                        MinePresenter.this.view.onError("" + e.getLocalizedMessage());
                        MinePresenter.this.view.onDismissLoading();
                    }

                    @Override
                    protected void _success(BaseApiEntity<List<EventEntity>> entity) {
                        super._success(entity);
                        // The code is compared as a string, so a null code becomes "null" and
                        // counts as failure. Success hands the list payload to the view, and any
                        // other code shows the server message.
                        if (Constants.SUCCESS_CODE.equals("" + entity.getCode())) {
                            MinePresenter.this.view.getEventList(entity.getObject());

                        } else {
                            MinePresenter.this.view.onError("" + entity.getMsg());
                        }
                        // Runs after either branch so the indicator never stays visible after a
                        // non-success response.
                        MinePresenter.this.view.onDismissLoading();
                    }
                });
    }


    /**
     * Inner class so it shares `dialog`, `view`, `tag` and `dismissDialog` with the presenter. It
     * measures the cache in the background, then on the main thread either asks to delete it or
     * reports there is nothing to clear.
     */
    class StorageTask extends AsyncTask<Void, Integer, String> {
        private Context context;

        public StorageTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... params) {
            // "0" is both the default and the sentinel checked in `onPostExecute`: an empty
            // folder, a zero size or any exception all return "0".
            String size = "0";
            try {
                String path = FileUtils.createCacheFile();
                File f = new File(path);
                long cacheSize = StorageCleanUtils.getFolderSize(f);
                // Only a positive byte count is formatted. A count of 0 keeps the "0" default,
                // which `onPostExecute` reports as no cache.
                if (cacheSize > 0) {
                    size = StorageCleanUtils.getFormatSize(cacheSize);
                }
            } catch (Exception e) {
                LogUtils.e(tag, "" + e.getLocalizedMessage());
            }
            return size;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any result other than the literal "0" is treated as a size to confirm, and the
            // formatted string is inserted into the confirmation message.
            if (!"0".equals(result)) {
                // Closes a dialog possibly left open by `updatePassword` or `exitLogin` before
                // this one replaces the shared reference.
                dismissDialog();
                dialog = new AlertIOSDialog(context)
                        .builder()
                        .setMsg("确定清除" + result + "缓存?")
                        .setPoBtn(context.getResources().getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion runs synchronously on the main thread inside the click
                                // handler, then the success text is shown through `view.onError`.
                                StorageCleanUtils.deleteFolderFile(FileUtils.createCacheFile(), true);
                                view.onError(context.getResources().getString(R.string.clear_chache_success));
                            }
                        })
                        .setPosBtnColor(context.getResources().getColor(R.color.color_333333))
                        .setNeBtn(context.getResources().getString(R.string.cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setNeBtnColor(context.getResources().getColor(R.color.color_333333));

                dialog.show();
            } else {
                // The no-cache message also goes through `view.onError`, the same channel used for
                // errors.
                view.onError(context.getResources().getString(R.string.cache_no));
            }
        }

    }


    /**
     * `cancel(true)` may interrupt the running background work. The field is nulled in every case,
     * so the next `clearCache` builds a new task, since an AsyncTask instance can execute only
     * once.
     */
    private void cancleTask() {
        if (storageTask != null && !storageTask.isCancelled()) {
            storageTask.cancel(true);
        }
        storageTask = null;
    }

    /**
     * `dismiss` is called only while the dialog is showing. The field is cleared in every case so
     * a dialog is never reused.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
        dialog = null;
    }

}
