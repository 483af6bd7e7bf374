package com.zn.promag.utils;

/**
 * 网络加载错误提示声明类
 * 无数据
 * 无网络
 * 未知错误
 */

public enum ErrorStatus {

    /**
     * NO_DATA means an empty result, NO_NET means no network, and NO_KNOW covers any other error.
     */
    NO_DATA, NO_NET, NO_KNOW
}
