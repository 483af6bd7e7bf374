/*
 * Reads the status bar height from the platform's status_bar_height dimension.
 */
package com.zn.promag.utils;

import android.content.Context;

/**
 * 屏幕工具
 */
public class ScreenUtils {

    /**
     * 状态栏高度(px), 取不到时为 0
     */
    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such resource.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
