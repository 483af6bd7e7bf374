/*
 * Runs the about screen. It sets the title and a white status bar with dark text, opens web pages
 * for the service terms, privacy policy and new-feature notes, and checks for a newer version.
 * Every web page uses the same base address with a different infoType suffix, passed to
 * WebViewsActivity in a Bundle together with a title. The version check goes through
 * AboutWePresenter, which answers in successVersion, and the presenter is detached in onDestroy.
 */
package com.zn.promag.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.AboutWeContract;
import com.zn.promag.entitys.NewVersionEntity;
import com.zn.promag.presenters.AboutWePresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.WebViewsActivity;
import com.zn.promag.utils.LogUtils;

public class AboutWeActivity extends BaseActivity<AboutWePresenter> implements AboutWeContract.View {
    private static final String APP_INFO = "APP_INFO";
    private static final String INDEX_URL = "URL";
    /**
     * The address ends with infoType=, so appending one digit completes the query; each case below
     * appends its own digit.
     */
    private final static String URL = "http://web.company.example/master/property/h5Notice/information?source=3&infoType=";
    private static final String INDEX_TITLE = "TITLE";
    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.app_icon)
    ImageView appIcon;
    @BindView(R.id.app_name)
    TextView appName;

    @Override
    protected AboutWePresenter initPresenter() {
        return new AboutWePresenter(this);
    }

    @Override
    protected void initView() {
        statusBarTitleValue.setText(R.string.about_we);
    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @OnClick({R.id.status_bar_title_back, R.id.rel_check_new_version,R.id.rel_service,R.id.rel_new_fun_introduce,R.id.rel_privacy_policy})
    public void onViewClicked(View view) {
        // Stays null for the back and version-check cases, which open no page.
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.status_bar_title_back:
                onFinish();
                break;
            case R.id.rel_check_new_version:
                mPresenter.requestVersion(this);
                break;
            case R.id.rel_service:
                bundle = new Bundle();
                bundle.putString(INDEX_URL,URL+"3");
                bundle.putString(INDEX_TITLE,getString(R.string.user_proto_));
                startActivity(WebViewsActivity.class,bundle,APP_INFO,false);
                break;
            case R.id.rel_privacy_policy:
                bundle = new Bundle();
                bundle.putString(INDEX_URL,URL+"2");
                bundle.putString(INDEX_TITLE,getString(R.string.privacy_policy));
                LogUtils.e("privacy_policy",URL+"2");
                startActivity(WebViewsActivity.class,bundle,APP_INFO,false);
                break;
            case R.id.rel_new_fun_introduce:
                bundle = new Bundle();
                bundle.putString(INDEX_URL,URL+"5");
                bundle.putString(INDEX_TITLE,getString(R.string.intreduce_new_function));
                startActivity(WebViewsActivity.class,bundle,APP_INFO,false);
                break;
            // No bound view reaches this branch, because each of the five ids bound in @OnClick
            // has its own case above.
            default:
                startActivity(WebViewsActivity.class,false);
                break;
        }
    }



    @Override
    public void successVersion(NewVersionEntity entity) {
        if(entity != null){
            // The installed version code is cast to int and compared with the server's verNo. For
            // example, verNo 12 against an installed 11 opens the update dialog, while 11 or lower
            // shows the no-new-version toast.
            int versionCode = (int) getAppVersionCode(this);
            if(entity.getVerNo() > versionCode){
                mPresenter.showUpdateDialog(this,entity);
            } else {
                Toast.makeText(this,getString(R.string.no_new_version_available),Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null entity is reported the same way as an app that is already up to date.
            Toast.makeText(this,getString(R.string.no_new_version_available),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showReLogin() {
        startActivityToLogin(MainActivity.class,10003,true);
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
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no presenter was created before the activity is
        // destroyed.
        if(mPresenter != null) mPresenter.onDetch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_we;
    }
}
