/*
 * Shows a web page under a title bar whose back arrow closes the screen; the title and URL are
 * read once in initView from the APP_INFO bundle extra, the status bar is styled in setViewBefore,
 * and the WebView is destroyed together with the activity.
 */
package com.zn.promag.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.base.BasePresenter;

/**
 * 网页页面：标题和地址来自 extra "APP_INFO" 里的 Bundle（键 "TITLE"、"URL"）。
 */
public class WebViewsActivity extends BaseActivity<BasePresenter> {
    private static final String APP_INFO = "APP_INFO";
    private static final String INDEX_URL = "URL";
    private static final String INDEX_TITLE = "TITLE";
    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected BasePresenter initPresenter() {
        // The screen does its work without a presenter.
        return null;
    }

    @Override
    protected void initView() {
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are switched on so pages that depend on JavaScript or
        // localStorage can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());

        // 不带 Bundle 启动时标题为空、不加载
        Bundle bundle = getIntent().getBundleExtra(APP_INFO);
        if (bundle != null) {
            statusBarTitleValue.setText(bundle.getString(INDEX_TITLE));
            webView.loadUrl(bundle.getString(INDEX_URL));
        }
    }

    @Override
    protected void setViewBefore() {
        // White status bar with dark icons, with the content kept below it through
        // fitsSystemWindows.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @OnClick(R.id.status_bar_title_back)
    public void onViewClicked() {
        onFinish();
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView's resources and runs before the base class tears down the
        // activity.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_views;
    }
}
