/*
 * Holds one row of the headline "more" list: an id, a title, a date and a view count, all as
 * Strings.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 农业头条“更多”列表项。
 */
public class NyttListBean {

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

    /**
     * The date is kept as text exactly as received; nothing here parses it or checks its format.
     */
    private String dateTime;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * The view count is a String, so numeric comparison or sums need an explicit parse, and that
     * parse fails on text that is not digits.
     */
    private String browseCount;

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getBrowseCount() {
        return browseCount;
    }
}
