/*
 * Holds one news item as eleven String fields, including a title, content, two kind levels, a kind
 * name, release time, author, source and cover image. Each setter stores its argument unchanged
 * and each getter returns it. No field is parsed or checked, and all of them start as null.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class SanNongSpiderDetailBean {
	/**
	 * Id : 9673310249873FCB997E49FDD4CD4525
	 * Title : 易班XXXXXXXXXXXXXXXXXXX
	 * Type : 0
	 * FirstKind : 国内资讯
	 * SecondKind : 消费趋势
	 * KindName : 涉农资讯
	 * ReleaseTime : 2017-08-28
	 * Author :
	 * Resource : 中农网
	 * CoverImage :
	 */

    private String id;
    private String title;
    private String content;
    /**
     * type is a String even when it carries a digit such as 0, so compare it with equals("0")
     * rather than against an int.
     */
    private String type;
    private String firstKind;
    private String secondKind;
    private String kindName;
    /**
     * releaseTime is text. Zero-padded year-month-day values like the sample's sort correctly as
     * Strings, but any other layout needs parsing first.
     */
    private String releaseTime;
    private String author;
    private String resource;
    /**
     * author and coverImage can arrive as empty strings rather than null, as the sample shows, so
     * check for both before using them.
     */
    private String coverImage;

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

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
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

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getKindName() {
        return kindName;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getReleaseTime() {
        return releaseTime;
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

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

}
