/*
 * Lists the names of the plain files directly inside a directory.
 */
package net.drarorel.digitalroom_jiuyuan.test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具。
 */
public class FileUtil {

    /**
     * 目录下的文件名（不含子目录）；目录不存在时为空列表。
     */
    public static List<String> getFileNameList(String dirPath) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null when the path is missing, not a directory, or unreadable; that
        // yields an empty list.
        if (files == null) {
            return names;
        }
        for (File file : files) {
            if (file.isFile()) {
                names.add(file.getName());
            }
        }
        return names;
    }
}
