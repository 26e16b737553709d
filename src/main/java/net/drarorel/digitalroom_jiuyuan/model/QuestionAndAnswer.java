/*
 * Holds one Q&A list row with display text only: a title, an author and a view count. Unlike
 * QABean, it has no id.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 问与答列表项。
 */
public class QuestionAndAnswer {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String author;

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * The view count is text, so parse it before doing arithmetic on it.
     */
    private String browseCount;

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getBrowseCount() {
        return browseCount;
    }
}
