/*
 * Paging data sent with list replies; both fields read 0 when absent.
 */
package com.zn.promag.entitys;

/**
 * 分页信息
 */
public class PageEntity {

    private int currPage;

    private int totalPage;

    public int getCurrPage() {
        return currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
