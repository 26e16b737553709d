/*
 * Holds one follow-up comment as an int id that reads 0 until set, plus the commenter's name, date
 * and text as Strings. Unlike PostReply it does not implement Serializable, so it cannot travel
 * through Java serialization on its own.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class PostReplyComment {
    private int followId;
    private String followRealName;
    private String followDate;
    private String followContent;


    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public String getFollowRealName() {
        return followRealName;
    }

    public void setFollowRealName(String followRealName) {
        this.followRealName = followRealName;
    }

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public String getFollowContent() {
        return followContent;
    }

    public void setFollowContent(String followContent) {
        this.followContent = followContent;
    }

}
