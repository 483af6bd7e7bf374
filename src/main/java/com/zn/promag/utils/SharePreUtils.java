/*
 * Stores and reads values as strings in a named private SharedPreferences file.
 */
package com.zn.promag.utils;

import android.content.Context;

/**
 * SharedPreferences 读写工具
 */
public class SharePreUtils {

    /**
     * 保存为字符串
     */
    public static void put(Context context, String key, Object value, String fileName) {
        // String.valueOf turns any value into text, so a null value is stored as "null"; apply
        // writes it to disk asynchronously.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).apply();
    }

    /**
     * 读取字符串, 没有时返回 ""
     */
    public static Object get(Context context, String key, Class type, String fileName) {
        // Values always come back as String, whatever type is passed.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
