package com.zn.promag.data.network;

/**
 * 所有页面 View 的公共接口, CommObserver 通过它通知登录失效。
 */
public interface BaseView {

    /**
     * 登录失效(10003), 需要重新登录
     */
    void showReLogin();

    void onShowLoading(String message);

    void onDismissLoading();

    void onError(String message);
}
