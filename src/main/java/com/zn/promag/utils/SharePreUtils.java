package com.zn.promag.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 */
public class SharePreUtils {

    /**
     * 按值的类型保存, 其他类型保存 toString()
     */
    public static void put(Context context, String key, Object value, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * 按 type 读取, 没有时返回该类型的默认值("", 0, false)
     */
    public static Object get(Context context, String key, Class type, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (type == Integer.class) {
            return sp.getInt(key, 0);
        } else if (type == Boolean.class) {
            return sp.getBoolean(key, false);
        } else if (type == Float.class) {
            return sp.getFloat(key, 0f);
        } else if (type == Long.class) {
            return sp.getLong(key, 0L);
        }
        return sp.getString(key, "");
    }
}
