/*
 * Holds one result record as Strings only: remark, obtained points, category, id, user name,
 * date-time, a score with two part scores, and a use time. There are plain getters and setters and
 * nothing is parsed or checked.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class DatiResultBean {

    /**
     * The field names start with capitals, so setters whose parameters share those names must
     * write this.Remark and so on. Without the prefix, each assignment would only overwrite the
     * parameter.
     */
    private String Remark;
    private String ObtainPoint;
    private String Category;
    /**
     * A String ID, unlike the int ids in the other models, so an unset ID is null rather than 0.
     */
    private String ID;
    private String UserName;
    /**
     * DateTime and UseTime are raw strings with no format enforced.
     */
    private String DateTime;
    /**
     * Score, ScorePart1 and ScorePart2 are independent Strings. Nothing sums the two parts or
     * checks them against Score, and any numeric use has to parse them.
     */
    private String Score;
    private String ScorePart1;
    private String ScorePart2;
    private String UseTime;

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setObtainPoint(String ObtainPoint) {
        this.ObtainPoint = ObtainPoint;
    }

    public String getObtainPoint() {
        return ObtainPoint;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getCategory() {
        return Category;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public String getScore() {
        return Score;
    }

    public void setScorePart1(String ScorePart1) {
        this.ScorePart1 = ScorePart1;
    }

    public String getScorePart1() {
        return ScorePart1;
    }

    public void setScorePart2(String ScorePart2) {
        this.ScorePart2 = ScorePart2;
    }

    public String getScorePart2() {
        return ScorePart2;
    }

    public void setUseTime(String UseTime) {
        this.UseTime = UseTime;
    }

    public String getUseTime() {
        return UseTime;
    }


}
