/*
 * Provides the logging calls used across the app, but every method body is empty, so calls such as
 * LogUtils.e run without printing anything. IS_DEBUG is a constant that none of these methods
 * reads.
 */
package com.zn.promag.utils;

/**
 * funtion: log日志打印
 */

public class LogUtils {
    public static final boolean IS_DEBUG = false;

    public static void v(String tag, String msg) {
    }

    public static void v(String tag, String msg, Throwable e) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(String tag, String msg, Throwable e) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String tag, String msg, Throwable e) {
    }

    public static void w(String tag, String msg) {
    }

    public static void w(String tag, String msg, Throwable e) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable e) {
    }

}
