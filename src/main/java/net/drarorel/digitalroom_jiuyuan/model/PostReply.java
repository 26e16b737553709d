/*
 * Represents one reply to a question as flat values: the question's id and title, and the reply's
 * id, author name, author title, date, text and image url. It also holds three int counters or
 * flags. The class only stores what its setters receive and returns it unchanged. It is
 * Serializable because each field is an int or a String.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class PostReply implements Serializable {
    private int questionId; //问题id
    private String questionTitle; //问题标题
    private int replyId; //回复id
    private String replyRealName; //回复人名字
    private String replyZhiCheng; //回复人职称
    /**
     * replyPublishDate is kept as text, so ordering replies by it uses string order, which matches
     * date order only when every value shares one fixed-width format.
     */
    private String replyPublishDate; //回复日期
    private String replyContent; //回复内容
    private String replyUrl; //回复图片url
    /**
     * These int fields default to 0 when never set, so a reply built without setReplyDianZan or
     * setReplyFollowCount reads 0 rather than unknown.
     */
    private int replyDianZan; //点赞数
    private int replyFollowCount; //跟帖数
    /**
     * replyIsImage is an int, not a boolean, and nothing here limits it to 0 or 1, so callers
     * decide what each value means.
     */
    private int replyIsImage; //是否可查看

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public String getReplyRealName() {
        return replyRealName;
    }

    public void setReplyRealName(String replyRealName) {
        this.replyRealName = replyRealName;
    }

    public String getReplyZhiCheng() {
        return replyZhiCheng;
    }

    public void setReplyZhiCheng(String replyZhiCheng) {
        this.replyZhiCheng = replyZhiCheng;
    }

    public String getReplyPublishDate() {
        return replyPublishDate;
    }

    public void setReplyPublishDate(String replyPublishDate) {
        this.replyPublishDate = replyPublishDate;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyUrl() {
        return replyUrl;
    }

    public void setReplyUrl(String replyUrl) {
        this.replyUrl = replyUrl;
    }

    public int getReplyDianZan() {
        return replyDianZan;
    }

    public void setReplyDianZan(int replyDianZan) {
        this.replyDianZan = replyDianZan;
    }

    public int getReplyFollowCount() {
        return replyFollowCount;
    }

    public void setReplyFollowCount(int replyFollowCount) {
        this.replyFollowCount = replyFollowCount;
    }

    public int getReplyIsImage() {
        return replyIsImage;
    }

    public void setReplyIsImage(int replyIsImage) {
        this.replyIsImage = replyIsImage;
    }
}
