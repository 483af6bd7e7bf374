// Stand-in for the JPush SDK 3.x: only the members this app calls.
package cn.jpush.android.api;

/**
 * 一条通知
 */
public class NotificationMessage {
    /** 附加字段, JSON */
    public String notificationExtras;
}
