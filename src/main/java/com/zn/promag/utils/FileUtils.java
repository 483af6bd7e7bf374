/*
 * Returns the path of an "image" folder in the app's cache, creating it when missing.
 */
package com.zn.promag.utils;

import com.zn.promag.MyApplication;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 图片缓存目录(压缩图片, 下载安装包), 不存在时创建
     */
    public static String createCacheFile() {
        File cacheDir = MyApplication.getApplication().getExternalCacheDir();
        // getExternalCacheDir gives null when shared storage is unavailable, so the internal cache
        // is used instead.
        if (cacheDir == null) {
            cacheDir = MyApplication.getApplication().getCacheDir();
        }
        File dir = new File(cacheDir, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
