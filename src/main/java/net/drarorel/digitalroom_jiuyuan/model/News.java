/*
 * Holds one news row: a String id, a title and the address the item opens. All three stay null
 * until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 新闻资讯列表项。
 */
public class News {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private String newsTitle;

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    /**
     * Kept exactly as given; nothing here checks that it is a well-formed address.
     */
    private String newsUrl;

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }
}
