/*
 * Holds one chapter of a textbook detail as a title and its content text.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 教材详情中的一个章节（TeachBookDetail.answers）。
 */
public class TeachBookDetailAnswers {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The content text is kept as received; nothing here trims or checks it.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
