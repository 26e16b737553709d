/*
 * Holds one row about a person who leads others to prosperity: an int id, title, content, author
 * name, unit and insert time. It is Serializable, so it can be passed whole.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 致富带头人列表项。
 */
public class RichRepresentative implements Serializable {

    /**
     * Primitive int, so a missing id reads as 0.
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

    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    private String unit;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * The insert time is kept as received text. Ordering by it as a String matches time order only
     * when every value has one fixed-width format.
     */
    private String insertTime;

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getInsertTime() {
        return insertTime;
    }
}
