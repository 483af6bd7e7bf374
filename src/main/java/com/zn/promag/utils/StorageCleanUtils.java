/*
 * Measures, formats and deletes the contents of cache folders by walking them recursively.
 */
package com.zn.promag.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小计算与清除
 */
public class StorageCleanUtils {

    /**
     * 文件夹大小(含子文件夹), 单位字节
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file or an unreadable path, so the file's own
            // length is counted; a missing path counts as 0.
            return file.length();
        }
        for (File f : files) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 格式化大小, 例如 1.5MB
     */
    public static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Sizes of 1024 GB or more stay in GB, since the unit index stops at the last entry.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        BigDecimal result = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
        // Example: 1536 becomes 1.5 KB, scaled to 1.50 and stripped to "1.5KB"; 1000 stays in B,
        // and toPlainString prints "1000" where stripTrailingZeros alone would give 1E+3.
        return result.stripTrailingZeros().toPlainString() + units[unit];
    }

    /**
     * 删除文件夹下的所有文件, deleteThisPath 为 true 时连同该文件夹一起删除
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first because File.delete cannot remove a folder that still holds
                // entries.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
