/*
 * Looks up resource ids of type id, drawable or string by name within the app's own package.
 */
package com.zn.promag.utils;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class Resourceutils {

    public static int getID(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableID(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringID(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
