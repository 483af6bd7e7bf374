/*
 * Latest-version reply; verNo is an int, so it can be compared numerically.
 */
package com.zn.promag.entitys;

/**
 * 最新版本
 */
public class NewVersionEntity {

    private int verNo;

    private String verName;

    private String verDesc;

    private String verUrl;

    /**
     * Reads 0 when the reply omits it.
     */
    public int getVerNo() {
        return verNo;
    }

    public String getVerName() {
        return verName;
    }

    public String getVerDesc() {
        return verDesc;
    }

    public String getVerUrl() {
        return verUrl;
    }
}
