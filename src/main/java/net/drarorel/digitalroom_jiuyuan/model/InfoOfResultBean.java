/*
 * One achievement entry: numeric id, title, unit, keywords and contact details, plus a like count.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 成果信息列表项。
 */
public class InfoOfResultBean {

    /**
     * An int, so it is 0 when never set.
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

    private String unitName;

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitName() {
        return unitName;
    }

    /**
     * Keywords stay as one string; no splitting happens here.
     */
    private String keyWord;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    private String contactRealName;

    public void setContactRealName(String contactRealName) {
        this.contactRealName = contactRealName;
    }

    public String getContactRealName() {
        return contactRealName;
    }

    private String contactPhone;

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * Like count is text, not a number, so it must be parsed before it is counted up.
     */
    private String good; // 点赞数

    public void setGood(String good) {
        this.good = good;
    }

    public String getGood() {
        return good;
    }
}
