/*
 * Holds one question-and-answer row: an int id, title, content, author, view count, province, and
 * optional image and video paths. It is Serializable, so a row can be passed whole to another
 * component.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 智能问答 / 微课问答列表项。
 */
public class QABean implements Serializable {

    /**
     * Primitive int, so an unset id reads as 0.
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

    private String author;

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * The count is kept as text, so comparing "100" with "99" as strings puts "100" first; parse
     * before comparing.
     */
    private String browse; // 浏览数

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public String getBrowse() {
        return browse;
    }

    private String province;

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    /**
     * The image and video paths are independent and either may be null, so a row can carry an
     * image, a video, both or neither.
     */
    private String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    private String videoPath;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
