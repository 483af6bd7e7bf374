/*
 * Wrapper that Gson fills for every reply of the app's own API; the payload type is fixed by the
 * generic type of the service method.
 */
package com.zn.promag.entitys;

/**
 * 服务器统一返回格式: code "00000" 为成功, "10003" 为登录失效。
 */
public class BaseApiEntity<T> {

    private String code;

    private String msg;

    /**
     * Null when the reply carries no payload.
     */
    private T object;

    /**
     * 分页信息, 只有列表接口返回。
     */
    private PageEntity page;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The only setter, so callers can replace the message text.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObject() {
        return object;
    }

    public PageEntity getPage() {
        return page;
    }
}
