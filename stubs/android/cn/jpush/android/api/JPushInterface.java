// Stand-in for the JPush SDK 3.x (a remote push service): only the members this app calls.
package cn.jpush.android.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 本机的推送服务替身: 别名操作的结果和通知以显式广播交给应用在 manifest 里
 * 为 RECEIVE_MESSAGE 注册的 JPushMessageReceiver。
 */
public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_ALIAS = "alias";
    public static final String TYPE_OPENED = "opened";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_EXTRAS = "extras";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The sequence argument is ignored here and every alias call reports error code 0, whereas the
     * JPush SDK hands the sequence back with its result, and that result can fail.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        deliver(context, aliasResult(alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        deliver(context, aliasResult(null));
    }

    /**
     * 模拟用户点开一条通知 (测试和 README 用)
     */
    public static void openNotification(Context context, String extrasJson) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE)
                .putExtra(EXTRA_TYPE, TYPE_OPENED)
                .putExtra(EXTRA_EXTRAS, extrasJson);
        deliver(context, intent);
    }

    private static Intent aliasResult(String alias) {
        return new Intent(ACTION_RECEIVE_MESSAGE)
                .putExtra(EXTRA_TYPE, TYPE_ALIAS)
                .putExtra(EXTRA_ALIAS, alias)
                .putExtra(EXTRA_ERROR_CODE, 0);
    }

    /**
     * 发给本应用 manifest 里接收 RECEIVE_MESSAGE 的广播接收者
     */
    private static void deliver(Context context, Intent intent) {
        Context app = appContext != null ? appContext : context.getApplicationContext();
        String pkg = app.getPackageName();
        List<ResolveInfo> receivers = app.getPackageManager()
                .queryBroadcastReceivers(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(pkg), 0);
        for (ResolveInfo info : receivers) {
            ActivityInfo receiver = info.activityInfo;
            app.sendBroadcast(new Intent(intent).setComponent(new ComponentName(receiver.packageName, receiver.name)));
        }
    }
}
