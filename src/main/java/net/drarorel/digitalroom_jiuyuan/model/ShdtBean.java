/*
 * Holds one work-news row: an int id, title, unit, author name, insert time, image address and an
 * attached file path.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 工作动态列表项。
 */
public class ShdtBean {

    /**
     * An int id, so an unset value reads as 0.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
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

    /**
     * The time is kept as received text; nothing here parses it.
     */
    private String insertTime;

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    /**
     * The image and the attachment are independent and either may be null, so a row may have a
     * picture, a file, both or neither.
     */
    private String imgUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    private String exFilePath;

    public void setExFilePath(String exFilePath) {
        this.exFilePath = exFilePath;
    }

    public String getExFilePath() {
        return exFilePath;
    }
}
