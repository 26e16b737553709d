/*
 * Stand-in for com.huangfei.library.utils.StringUtils (huangfei utility library), rewritten from its callers.
 * 字符串工具.
 */
package com.huangfei.library.utils;

import java.util.Locale;

public class StringUtils {

    private StringUtils() {
    }

    /** null、空串或只含空白时为true */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** 文件大小的显示文字, 如 "0B", "12.34KB", "1.50MB" */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
