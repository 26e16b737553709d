/*
 * Mutable holder for one banner entry: its image, title, content, link, jump settings, counters,
 * top info and two file paths. Each field has a plain getter and setter with no validation or
 * conversion, so whatever a setter receives, including null, is what the getter returns.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class BannerBean {
    private String bannerImage;
    private String content;
    /**
     * Primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int id;
    private String insertTime;
    private String resource;
    private String title;
    private String bannerUrl;
    /**
     * browseCount is an int and reads 0 when unset. jumpCount, just below, is a String that stays
     * null until set and must be parsed before any arithmetic.
     */
    private int browseCount;
    private String jumpCount;
    private String jumpFlag;
    private String topInfo;
    /**
     * filePath and exFilePath are independent strings, and nothing here ties one to the other.
     */
    private String filePath;
    private String exFilePath;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setJumpFlag(String jumpFlag) {
        this.jumpFlag = jumpFlag;
    }

    public String getJumpFlag() {
        return jumpFlag;
    }

    public void setJumpCount(String jumpCount) {
        this.jumpCount = jumpCount;
    }

    public String getJumpCount() {
        return jumpCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public String getTopInfo() {
        return topInfo;
    }

    public void setTopInfo(String topInfo) {
        this.topInfo = topInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getExFilePath() {
        return exFilePath;
    }

    public void setExFilePath(String exFilePath) {
        this.exFilePath = exFilePath;
    }
}
