/*
 * Checks whether strings are valid Chinese resident ID numbers or mobile numbers, and returns the
 * app's package name.
 */
package com.zn.promag.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 字符串校验工具
 */
public class StringUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 应用包名(打开应用设置页用)
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 18位居民身份证号: 17位数字 + 校验码, 出生日期有效
     */
    public static boolean isIDNumber(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects birth dates such as month 13 or day 32 instead of rolling
        // them over.
        format.setLenient(false);
        try {
            format.parse(idNumber.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits modulo 11 indexes the check codes; a remainder
        // of 2 requires X, and a lowercase x is accepted too.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }

    /**
     * 11位手机号, 1[3-9]开头
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
