/*
 * Plain holder for one book record: seven String fields, each read and written only through its
 * own getter and setter pair, with no checks, conversion or defaults beyond null.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class SannongTushuBean {

    private String BookId;
    private String Title;
    private String Author;
    /**
     * PublishDate, like every other field here, is kept as the raw String it was set to; no date
     * parsing or format check happens, so callers comparing dates must parse it themselves.
     */
    private String PublishDate;
    private String Publisher;
    private String Cover;
    private String Chapter;

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String BookId) {
        this.BookId = BookId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String Publisher) {
        this.Publisher = Publisher;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getChapter() {
        return Chapter;
    }

    public void setChapter(String Chapter) {
        this.Chapter = Chapter;
    }
}
