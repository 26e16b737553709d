/*
 * Holds one ranking row as five String properties with plain setters and getters, so ordering or
 * arithmetic on the numeric-looking fields must be done by callers.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ExerRankBean   {

    private String userName;
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }
    /**
     * Counts and ranks are Strings, so sorting them as text puts "10" before "9". Callers must
     * parse them to get numeric order and allow for null.
     */
    private String answerNum;
    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }
    public String getAnswerNum() {
        return answerNum;
    }
    private String rankNum;
    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }
    public String getRankNum() {
        return rankNum;
    }
    private String realName;
    public void setRealName(String realName) {
        this.realName = realName;
    }
    public String getRealName() {
        return realName;
    }
    /**
     * The image reference is stored as given and never loaded or validated here.
     */
    private String imageUrl;
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getImageUrl() {
        return imageUrl;
    }
}
