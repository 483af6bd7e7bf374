/*
 * Common base for the app's screens: onCreate registers the activity with ActivityStack, runs
 * setViewBefore, inflates getLayoutId, binds ButterKnife views, creates the presenter through
 * initPresenter and then calls initView, so subclasses fill those hooks. The class also keeps a
 * reusable loading dialog, a cached input method manager used to hide the keyboard on finish, and
 * an exit confirmation dialog. Navigation helpers start another activity, optionally finish this
 * one and apply a slide transition; the back key finishes with the reverse transition. Version
 * helpers read the package's version code and name.
 */
package com.zn.promag.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zn.promag.R;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.dialog.LoadingDialog;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.ActivityStack;
import com.zn.promag.utils.LogUtils;

public abstract  class BaseActivity<P extends  BasePresenter> extends AppCompatActivity
{
    private InputMethodManager mInputMethodManager;
    /**
     * Null until onCreate assigns it from initPresenter, which runs after the views are bound and
     * before initView.
     */
    protected P mPresenter;
    private AlertIOSDialog dialog;
    /**
     * Created lazily by showLoading and dropped by hideLoading, so each show after a hide builds a
     * dialog with the new message.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityStack.getInstance().push(this);
        setViewBefore();
        // setViewBefore runs before any view exists; work that needs the layout belongs in
        // initView.
        setContentView(getView());

        // Binding needs the content view set just above; ButterKnife fields stay null until here.
        ButterKnife.bind(this);
        mPresenter = initPresenter();

        initView();
    }

    protected abstract void initView();
    protected abstract P initPresenter();
    protected abstract int getLayoutId();
    protected abstract void setViewBefore();

    /**
     * Inflated with a null parent, so the layout root's layout params are not resolved against a
     * container.
     */
    public View getView(){
        return View.inflate(this, getLayoutId(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cached manager is dropped here; hideSoftKeyBoard fetches it again if called later.
        mInputMethodManager = null;
        ActivityStack.getInstance().finish(this);
    }


    /**
     * 是否支持沉浸式状态栏，默认是
     *
     * @return
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }




    /**
     * If a dialog already exists it is shown again as is and msg is ignored.
     */
    public void showLoading(String msg){
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(BaseActivity.this, msg);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }
    public void hideLoading(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        // Clearing the field makes the next showLoading create a fresh dialog, even if this one
        // was not showing.
        mLoadingDialog = null;
    }


    /**
     * 隐藏软键盘
     */
    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden on every finish, including those from onFinish and from the
        // navigation helpers with isFinish set.
        hideSoftKeyBoard();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard(){
        View focusedView = getCurrentFocus();
        // Fetched once and cached; the null check below also covers getSystemService returning
        // null, and with no focused view nothing is hidden.
        if(mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }

        if(focusedView != null && mInputMethodManager != null ) {
            mInputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 屏幕配置发生变化时的回调
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isImmersionBarEnabled();
    }

    /**
     * Dismisses and forgets the exit dialog, so exitApp always starts from an empty field.
     */
    private void destoryDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 退出应用
     */
    public void exitApp(){
        destoryDialog();

        if(dialog != null) {
            dialog.dismiss();
        }

        dialog = null;
        // A new dialog is built on each call; confirming starts MainActivity and cancelling only
        // closes the dialog.
        dialog = new AlertIOSDialog(BaseActivity.this)
                .builder();
        dialog.setTitle(""+getResources().getString(R.string.app_name))
                .setMsg("是否要退出?")
                .setPoBtn("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(BaseActivity.this , MainActivity.class));
                    }
                }).setNeBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    public void onFinish() {
        finish();
        // Applied after finish so the closing screen uses the push_left_in and push_right_out
        // pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the screen through onFinish, then the event still goes to super, as
            // every other key does.
            case KeyEvent.KEYCODE_BACK:
                onFinish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The bundle is stored under extraKey, so the target reads it with that same key. The
     * transition is applied after the optional finish.
     */
    public void startActivity(Class clazz , Bundle data , String extraKey , boolean isFinish){
        Intent intent = new Intent(this ,clazz);
        intent.putExtra(extraKey , data);
        startActivity(intent);

        if(isFinish){
            finish();
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void startActivityToLogin(Class clazz  , int index , boolean isFinish){
        Intent intent = new Intent(this ,clazz);

        // The index travels as an int extra named INDEX, which the target must read under that
        // key.
        intent.putExtra("INDEX" , index);
        startActivity(intent);
        if(isFinish){
            finish();
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void startActivityForResult(Class clazz , Bundle data , String extraKey , int requestCode, boolean isFinish){
        Intent intent = new Intent(this ,clazz);
        intent.putExtra(extraKey , data);
        // requestCode routes the result back to onActivityResult; the bundle is stored under
        // extraKey as in startActivity.
        startActivityForResult(intent, requestCode);
        if(isFinish){
            finish();
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void startActivity(Class clazz , boolean isFinish){
        Intent intent = new Intent(this ,clazz);
        startActivity(intent);
        if(isFinish){
            finish();
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public void startActivityForResult(Class clazz ,  int requestCode, boolean isFinish){
        Intent intent = new Intent(this ,clazz);
        startActivityForResult(intent, requestCode);
        if(isFinish){
            finish();
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Returns 0 if the package lookup fails, after logging the error. On API 28 and later the long
     * version code is read; earlier releases give the int versionCode widened to long.
     */
    public long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                appVersionCode =  packageInfo.getLongVersionCode();
            }else{
                appVersionCode =  packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("AppVersionCode", e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * 获取app当前的版本号
     * @param context
     * @return
     */
    public String getAppVersionName(Context context) {
        // Stays empty if the package lookup fails; the error is logged.
        String appVersionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("AppVersionName", e.getMessage());
        }
        return appVersionName;
    }
}
