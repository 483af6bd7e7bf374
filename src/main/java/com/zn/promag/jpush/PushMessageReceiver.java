/*
 * Handles push-service callbacks. On a successful alias operation it stores the alias in
 * preferences; on failure it posts a JpushEntity so the alias can be set again. When a
 * notification is opened, it reads the "type" field of the notification extras and opens
 * MainActivity with an extra chosen by that type.
 */
package com.zn.promag.jpush;

import android.content.Context;
import android.content.Intent;

import com.zn.promag.constant.Constants;
import com.zn.promag.entitys.JpushEntity;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.SharePreUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送回调: 记录设置成功的别名, 失败时让 MainActivity 重设;
 * 点开通知时按附加字段 "type" 打开对应页面: "repair" 维修工单, "event" 事件。
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Error code 0 means the alias operation succeeded.
        if (jPushMessage.getErrorCode() == 0) {
            // 删除别名时 alias 为 null, 存空串, 下次进入主页会重新设置
            String alias = jPushMessage.getAlias();
            // The null check keeps a null value out of preferences.
            SharePreUtils.put(context, Constants.JPUSH_ALIAS, alias == null ? "" : alias, Constants.SHARE_NAME);
        } else {
            LogUtils.e(TAG, "别名设置失败: " + jPushMessage.getErrorCode());
            EventBus.getDefault().post(new JpushEntity());
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        String type = "";
        try {
            // A null or invalid extras string throws and is caught, leaving type empty; optString
            // also gives an empty string when the key is missing.
            type = new JSONObject(message.notificationExtras).optString("type");
        } catch (Exception e) {
            LogUtils.e(TAG, "" + e.getLocalizedMessage());
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Needed because the activity is started from a receiver context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any other type opens MainActivity with neither extra.
        if ("repair".equals(type)) {
            //维修工单
            intent.putExtra("INDEX", 10);
        } else if ("event".equals(type)) {
            //事件
            intent.putExtra("msgFlag", 110);
        }
        context.startActivity(intent);
    }
}
