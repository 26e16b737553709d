/*
 * Carries four String properties for a book entry with plain setters and getters, so a field that
 * was never set reads as null.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class DigitalBookBean   {

    private String BookName;
    public void setBookName(String BookName) {
        this.BookName = BookName;
    }
    public String getBookName() {
        return BookName;
    }
    private String Type;
    public void setType(String Type) {
        this.Type = Type;
    }
    public String getType() {
        return Type;
    }
    /**
     * Cover is stored as text only, and nothing here loads, resolves or checks it.
     */
    private String Cover;
    public void setCover(String Cover) {
        this.Cover = Cover;
    }
    public String getCover() {
        return Cover;
    }
    private String Author;
    public void setAuthor(String Author) {
        this.Author = Author;
    }
    public String getAuthor() {
        return Author;
    }
  
}
