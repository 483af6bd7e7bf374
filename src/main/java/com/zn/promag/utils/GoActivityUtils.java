/*
 * Starts an activity of the given class from another activity, copying a bundle's entries onto the
 * intent.
 */
package com.zn.promag.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转工具
 */
public class GoActivityUtils {

    /**
     * bundle 的内容作为 extras 传给目标页面(getStringExtra 等可直接读取)
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle starts the page with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
