/*
 * Work news detail: id, title, body, unit, author, time, view count, picture, attachment paths and
 * an extra file path, all strings with plain accessors.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 工作动态详情；file 为以分隔符连接的附件路径。
 */
public class GzdtDetailBean {

    /**
     * id is a String here, while InfoOfResultBean uses an int id.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    private String unit;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    private String realName;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    private String insertTime;

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    /**
     * View count arrives as text; convert it before any arithmetic.
     */
    private String browseCount;

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    private String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Attachments are packed into one string, so callers must split it to get each path.
     */
    private String file;

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    /**
     * Kept apart from file; this class does not relate the two.
     */
    private String exFilePath;

    public void setExFilePath(String exFilePath) {
        this.exFilePath = exFilePath;
    }

    public String getExFilePath() {
        return exFilePath;
    }
}
