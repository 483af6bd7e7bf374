/*
 * Measures the display for callers that need pixel sizes or dp conversions. The Activity methods
 * ending in Real ask the Display for its full physical size through reflection. The window methods
 * and the Context methods use getMetrics, which gives the area available to the app. Errors are
 * logged, and the Activity methods then return -1.
 */
package com.zn.promag.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtil {

    /**
     * 获得屏幕宽度 总尺寸，包括华为小白条
     */
    public static float getScreenRealWidth(Activity activity) {
        DisplayMetrics dm = getDisplayMetrics(activity);
        float width = -1;
        try {
            width = dm.widthPixels;
        } catch (Exception e) {
            LogUtils.e("getFolderSize", e.getLocalizedMessage());
        }
        return width;
    }

    /**
     * Fills dm through Display.getRealMetrics, looked up by reflection. If that call fails, the
     * error is only logged and dm comes back unfilled, so callers read its default fields rather
     * than -1.
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
        } catch (Exception e) {
            LogUtils.e("getFolderSize", e.getLocalizedMessage());
        }
        return dm;
    }

    /**
     * 获得屏幕高度 总尺寸，包括华为小白条
     */
    public static float getScreenRealHeight(Activity activity) {
        DisplayMetrics dm = getDisplayMetrics(activity);
        float height = -1;
        try {
            height = dm.heightPixels;
        } catch (Exception e) {
            LogUtils.e("getScreenRealHeight", e.getLocalizedMessage());
        }
        return height;
    }

    /**
     * 获取小白条高度
     */
    public static float getVirtualKeyBoardHeight(Activity activity) {
        float virtualHeight = -1;
        try {
            Resources resources = activity.getResources();
            // The size comes from the system dimen resource, not from whether a bar is actually
            // shown. If the lookup returns id 0, getDimensionPixelSize throws and the method
            // returns -1.
            int resourceId = resources.
                    getIdentifier("navigation_bar_height", "dimen", "android");
            virtualHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            LogUtils.e("getScreenRealHeight", e.getLocalizedMessage());
        }
        return virtualHeight;
    }


    /**
     * 获得展示窗口的高度
     */
    public static float getWindowHeight(Activity activity) {
        float height = -1;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // getMetrics reports the app's usable area, which can be smaller than
            // getScreenRealHeight, for example by the navigation bar.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            LogUtils.e("getWindowHeight", e.getLocalizedMessage());
        }
        return height;
    }

    /**
     * 获得展示窗口的宽度
     */
    public static float getWindowWidth(Activity activity) {
        float width = -1;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            LogUtils.e("getWindowWidth", e.getLocalizedMessage());
        }
        return width;
    }

    public static int pix2dip(Context context, float pix) {
        if (context == null)
            return 0;
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest integer: 300 px at density 2.75 gives
        // 109.09, plus 0.5, so 109.
        return (int) (pix / scale + 0.5f);
    }

    public static int dip2pix(Context context, float dip) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 10 dp at density 2.75 is 27.5, plus 0.5 gives
        // 28.
        return (int) (dip * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Resolves to the Context overload even when an Activity is passed, because Java picks
        // overloads by static type. It therefore returns the usable size, not the real one.
        final DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        final DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

}
