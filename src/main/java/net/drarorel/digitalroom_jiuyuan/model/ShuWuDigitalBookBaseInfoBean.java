/*
 * Serializable holder for a digital book's basic details: name, type, cover and author, all
 * Strings stored as given with no checks.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * Implements Serializable so it can travel inside ShuWuDigitalBookDetailBean, which is
 * Serializable too and stores this bean as a field.
 */
public class ShuWuDigitalBookBaseInfoBean implements Serializable {

    private String BookName;
    private String Type;
    private String Cover;
    private String Author;

    public void setBookName(String BookName) {
        this.BookName = BookName;
    }

    public String getBookName() {
        return BookName;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getType() {
        return Type;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthor() {
        return Author;
    }


}
