/*
 * Holds one expert-online post with its author, dates, counters, image list and collect flag, and
 * serves several personal list screens. It is Serializable, so a whole post can travel between
 * components. The counters come in mixed types: browse and reply counts are Strings, while the
 * like count is an int. The selected field starts false.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家在线的帖子（提问），也用于“我的帖子 / 我的回复 / 我的收藏”列表。
 * selected 只在本地编辑列表时使用，不来自服务器。
 */
public class Post implements Serializable {

    /**
     * The post id is an int, while replyId below is a String, so convert one of them before
     * comparing the two kinds.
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

    private String realName;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Dates are stored as text. Ordering by them is string order, which matches time order only
     * when every value shares one fixed-width format.
     */
    private String publishDate;

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    private String replyDate;

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getReplyDate() {
        return replyDate;
    }

    /**
     * The String id of a reply, separate from the post's int id; it is null until set.
     */
    private String replyId;

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyId() {
        return replyId;
    }

    /**
     * The browse count is text, so parse it before any arithmetic.
     */
    private String browseCount;

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    private String replayCount; // 回复数

    public void setReplayCount(String replayCount) {
        this.replayCount = replayCount;
    }

    public String getReplayCount() {
        return replayCount;
    }

    /**
     * An int, so an unset like count reads as 0.
     */
    private int dianZan; // 点赞数

    public void setDianZan(int dianZan) {
        this.dianZan = dianZan;
    }

    public int getDianZan() {
        return dianZan;
    }

    private int isImage; // 1 表示带图片

    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }

    public int getIsImage() {
        return isImage;
    }

    /**
     * Declared as ArrayList rather than List, so setter callers must supply that concrete type. It
     * is null until set, and nothing ties it to the isImage value.
     */
    private ArrayList<String> imgUrl;

    public void setImgUrl(ArrayList<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    /**
     * Defaults to 0, meaning not collected, until set.
     */
    private int isCollect; // 1 表示已收藏

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsCollect() {
        return isCollect;
    }

    private String questionUrl;

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    /**
     * The status code is stored as given; this class gives its values no meaning.
     */
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The getter is isSelected, not getSelected. The field is ordinary serialized state, so a post
     * that is passed along carries its selection with it.
     */
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
