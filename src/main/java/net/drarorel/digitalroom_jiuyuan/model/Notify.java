/*
 * Holds one notice as fields with a getter and setter each. It implements Serializable, so whole
 * instances can be written out with Java serialization. Each field declaration sits directly above
 * its own accessors. noticeId is an int defaulting to 0, and the rest are Strings defaulting to
 * null.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default serialization covers them without extra handling.
 */
public class Notify implements Serializable {

    private int noticeId;   //编号

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    /**
     * noticeTitle has no comment of its own and is stored and returned unchanged like the others.
     */
    private String noticeTitle;

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    private String noticeContent;  /*发布内容*/


    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    private String unit;//发布单位

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    private String insertTime; //发布时间

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    /**
     * filePath and exFilePath are two independent paths, and neither setter checks that its path
     * exists or is well formed.
     */
    private String filePath; //发布文件路径

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    private String exFilePath; //附件发布路径

    public void setExFilePath(String exFilePath) {
        this.exFilePath = exFilePath;
    }

    public String getExFilePath() {
        return exFilePath;
    }

    /**
     * For this field the getter comes before the setter, the reverse of the other pairs, with no
     * change in behaviour.
     */
    private String releaseName;  /*发布人名字*/


    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }
}
