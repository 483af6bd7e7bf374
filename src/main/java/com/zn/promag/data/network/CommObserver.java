/*
 * Base RxJava observer for server calls. onNext filters out the server's login-expired reply and
 * tells the page to log in again; every other value reaches _success. onError turns any failure
 * into an ApiException carrying a message for the user and passes it to _onError. Subclasses
 * override only the two hooks.
 */
package com.zn.promag.data.network;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.zn.promag.constant.Constants;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.utils.LogUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 请求回调: 登录失效交给 view.showReLogin(), 其余结果交给 _success;
 * 请求失败时转成带提示文字的 ApiException 交给 _onError。
 * 子类在 _success / _onError 中自己提示错误并关闭加载框。
 */
public abstract class CommObserver<T> implements Observer<T> {

    /**
     * The page that is told to close its loading box and log in again.
     */
    private BaseView view;

    public CommObserver(BaseView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // Only values of type BaseApiEntity are checked, so replies of other types always reach
        // _success.
        if (t instanceof BaseApiEntity
                && Constants.Status.RE_LOGIN.equals(((BaseApiEntity) t).getCode())) {
            // 不会走到 _success, 这里关闭加载框
            view.onDismissLoading();
            view.showReLogin();
            return;
        }
        _success(t);
    }

    @Override
    public void onError(Throwable e) {
        // The original exception is kept as the cause, and the default _onError logs it.
        _onError(new ApiException(errorMessage(e), e));
    }

    @Override
    public void onComplete() {

    }

    protected void _success(T t) {

    }

    /**
     * Default handling only logs; showing the message is left to the subclass.
     */
    protected void _onError(ApiException exception) {
        LogUtils.e("CommObserver", "" + exception.getCause());
    }

    /**
     * 按异常类型给出用户能看懂的提示
     */
    private static String errorMessage(Throwable e) {
        // The order matters: Gson's MalformedJsonException and SocketTimeoutException are both
        // IOExceptions, so they must be tested before the general IOException branch. For example,
        // a read timeout gives the timeout text, not the connection-failure text.
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return "数据解析错误";
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时, 请稍后重试";
        } else if (e instanceof IOException) {
            return "网络连接失败, 请检查网络";
        } else if (e instanceof HttpException) {
            // Retrofit's HttpException is not an IOException, so it is tested separately, and the
            // HTTP status code goes into the text.
            return "服务器错误(" + ((HttpException) e).code() + ")";
        }
        return "未知错误";
    }
}
