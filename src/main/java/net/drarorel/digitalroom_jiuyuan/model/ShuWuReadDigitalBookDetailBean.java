/*
 * Flat holder of eleven String fields for one readable item, each exposed through a plain setter
 * and getter that store and return the reference unchanged; nothing is derived, trimmed or
 * validated, and every field is null until set. Not Serializable, unlike
 * ShuWuDigitalBookDetailBean.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ShuWuReadDigitalBookDetailBean {

    private String Id;
    private String BookName;
    private String Title;
    /**
     * PublishTime is kept as raw text; comparing or formatting times needs the caller to parse it.
     */
    private String PublishTime;
    private String Source;
    /**
     * Content and ContentStr are separate fields with no link between them; setting one never
     * updates the other.
     */
    private String Content;
    private String ContentStr;
    /**
     * Type and Type2 are likewise independent Strings.
     */
    private String Type;
    private String Type2;
    private String Cover;
    private String Author;

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setBookName(String BookName) {
        this.BookName = BookName;
    }

    public String getBookName() {
        return BookName;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getSource() {
        return Source;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setContentStr(String ContentStr) {
        this.ContentStr = ContentStr;
    }

    public String getContentStr() {
        return ContentStr;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getType() {
        return Type;
    }

    public void setType2(String Type2) {
        this.Type2 = Type2;
    }

    public String getType2() {
        return Type2;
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
