/*
 * Unchecked, so it passes through Rx callbacks without throws clauses; the cause keeps the
 * original failure for logging.
 */
package com.zn.promag.exception;

/**
 * 网络请求错误, message 为可以直接提示给用户的文字。
 */
public class ApiException extends RuntimeException {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
