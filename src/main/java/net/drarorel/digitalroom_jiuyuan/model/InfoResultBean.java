/*
 * Holds one published listing as plain text: title, release time, view count, publisher, unit,
 * keyword, type, introduction, contact details and a detail key. Each private field is read and
 * written only through its matching getter and setter, with no constructor, validation or
 * conversion. Every field therefore starts as null and keeps whatever string was last set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class InfoResultBean {

    private String title;	//标题
    private String releaetTime;//发布日期
    /**
     * The view count is a String, so a reader must parse it before any arithmetic or numeric
     * comparison; a null or non-numeric value would fail at that point, not here.
     */
    private String browseCount;//浏览次数
    private String persons;//发布人
    private String unitName;//发布单位
    private String keyWord;//关键字
    /**
     * Nothing in the object records which kind of listing filled it, so the caller has to track
     * that to read type and introduction correctly.
     */
    private String type;//相对于招商：参与类型；相对于生产资料：交易类型

    private String introduction;//相对于招商：内容简介；相对于生产资料：交易方式
    private String contactRealName;//联系人
    private String contactPhone;//电话
    /**
     * Only the key string is held here; the class does nothing with it beyond storing and
     * returning it.
     */
    private String checkMore;//查看详情key


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setReleaetTime(String releaetTime) {
        this.releaetTime = releaetTime;
    }

    public String getReleaetTime() {
        return releaetTime;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getPersons() {
        return persons;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setContactRealName(String contactRealName) {
        this.contactRealName = contactRealName;
    }

    public String getContactRealName() {
        return contactRealName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setCheckMore(String checkMore) {
        this.checkMore = checkMore;
    }

    public String getCheckMore() {
        return checkMore;
    }
}
