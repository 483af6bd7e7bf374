/*
 * Keeps a static handle to the running application, starts the push service at startup, and stores
 * the logged-in account as JSON in shared preferences. getUserAccEntity and setUserAccEntity form
 * a round trip through the same key and preference file, so whatever one saves the other reads
 * back on the next launch.
 */
package com.zn.promag;

import android.app.Application;
import android.text.TextUtils;

import com.zn.promag.constant.Constants;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.utils.Json;
import com.zn.promag.utils.SharePreUtils;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so it is null for any code that runs before the application object has been
     * created.
     */
    private static MyApplication application;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the push service starts, so anything reached from that call can already
        // use getApplication().
        application = this;
        //启动推送服务
        JPushInterface.init(this);
    }

    /**
     * 读取保存的账号; 未登录过时返回没有 token 的空账号, 不返回 null。
     */
    public UserAccEntity getUserAccEntity() {
        String json = (String) SharePreUtils.get(this, Constants.USER_ACC, String.class, Constants.SHARE_NAME);
        // A missing or empty stored string, or a parse that yields null, leaves this null, and the
        // caller gets a blank account with userId 0 and a null token.
        UserAccEntity entity = null;
        if (!TextUtils.isEmpty(json)) {
            entity = Json.get().toObject(json, UserAccEntity.class);
        }
        return entity == null ? new UserAccEntity() : entity;
    }

    /**
     * 以 JSON 保存账号, 下次启动时自动登录。
     */
    public void setUserAccEntity(UserAccEntity userAccEntity) {
        // Overwrites the previous account under the same key.
        SharePreUtils.put(this, Constants.USER_ACC, Json.get().toJson(userAccEntity), Constants.SHARE_NAME);
    }
}
