/*
 * Counts whole days between two date strings from their first ten characters.
 */
package com.zn.promag.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 时间工具
 */
public class TimerUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 两个日期相差的天数(只取前10位 yyyy-MM-dd), 日期无效时为 0
     */
    public static int differentDays(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // 按 UTC 计算, 不受夏令时影响
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long startTime = format.parse(start.substring(0, 10)).getTime();
            long endTime = format.parse(end.substring(0, 10)).getTime();
            // With both values at UTC midnight the difference is an exact multiple of a day; an
            // end before the start gives a negative count.
            return (int) ((endTime - startTime) / DAY_MILLIS);
        } catch (Exception e) {
            LogUtils.e("differentDays", "" + e.getLocalizedMessage());
            return 0;
        }
    }
}
