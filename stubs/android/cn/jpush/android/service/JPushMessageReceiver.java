// Stand-in for the JPush SDK 3.x: only the members this app calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * 推送回调的基类: 应用继承它并在 manifest 里为 cn.jpush.android.intent.RECEIVE_MESSAGE 注册。
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only alias results and opened notifications reach a callback here; JPush's receiver also
        // calls back for tag operations and other push events.
        String type = intent.getStringExtra(JPushInterface.EXTRA_TYPE);
        if (JPushInterface.TYPE_ALIAS.equals(type)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                    intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0)));
        } else if (JPushInterface.TYPE_OPENED.equals(type)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
            onNotifyMessageOpened(context, message);
        }
    }

    /** 设置或删除别名的结果 */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** 用户点开了通知 */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
