/*
 * Holds the summary fields of one list entry, a smaller set than the detail record, with a
 * camel-case getter and setter for each. Every field is a String that is null until set, including
 * id and browseCount, so callers must parse them when they need numbers. Setters store values
 * unchanged, and they can be called in any order.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class NJListInfoBean {


    /**
     * This id is text, unlike the int _id of NJInfoDetailBean, so moving a value between the two
     * beans requires a conversion by the caller.
     */
    private String id;                                    //编号
    private String title ;                                //标题
    private String releaseTime   ;                             //发表时间
    private String firstKind      ;//一级类别
    private String secondKind ;					//二级类别
    private String thirdKind   ;					//三级类别
    private String kindCode   ;					//类别编码
    private String insertTime   ;					//入库时间
    private String author     ;					//作者
    private String resource  ;					//资源
    /**
     * Holding the browse count as a String keeps any value the source sends, including non-numeric
     * text, because nothing here parses it.
     */
    private String browseCount   ;				//浏览数



    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setFirstKind(String firstKind) {
        this.firstKind = firstKind;
    }

    public String getFirstKind() {
        return firstKind;
    }

    public void setSecondKind(String secondKind) {
        this.secondKind = secondKind;
    }

    public String getSecondKind() {
        return secondKind;
    }

    public void setThirdKind(String thirdKind) {
        this.thirdKind = thirdKind;
    }

    public String getThirdKind() {
        return thirdKind;
    }

    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }

    public String getKindCode() {
        return kindCode;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getBrowseCount() {
        return browseCount;
    }

}
