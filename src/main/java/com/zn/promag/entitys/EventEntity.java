/*
 * Event record as parsed by Gson from the event list and detail replies. It has no setters, so it
 * is read-only once parsed; absent fields stay null, and messageState stays 0.
 */
package com.zn.promag.entitys;

/**
 * 推送事件
 */
public class EventEntity {

    private String msgId;

    private String businessId;

    private String eventType;

    /**
     * 0 待处理, 2 已处理
     */
    private int messageState;

    /**
     * Two separate image addresses are kept, one for the photograph and one for the picture.
     */
    private String photographUrl;

    private String pictureUrl;

    private String address;

    private String createDate;

    /**
     * Set only once the event has been handled, so it may be null.
     */
    private String disposeDate;

    private String remark;

    public String getMsgId() {
        return msgId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getEventType() {
        return eventType;
    }

    public int getMessageState() {
        return messageState;
    }

    public String getPhotographUrl() {
        return photographUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDisposeDate() {
        return disposeDate;
    }

    public String getRemark() {
        return remark;
    }
}
