/*
 * Pairs a file's display name with its path; the two are set independently, and nothing here
 * checks that the path exists or matches the name.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 本地附件：文件名和路径，由界面选择文件时创建。
 */
public class FileModel {

    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    private String filePath;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
