/*
 * Holds one question record as plain String properties, where each setter stores its argument as
 * given and each getter returns it unchanged. Every field is a String, including the ones named
 * for scores, flags, levels and times, so callers do all parsing and numeric comparison. It
 * implements Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class shape, and adding, removing or renaming a field makes earlier serialized forms fail to
 * load. DatiResultRoot carries a list of these, and ExcerciseBean has the same properties but
 * shares no supertype with this class.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class DatiResultQuesBean implements Serializable{
    /**
     * Field names start with capitals, but JavaBeans introspection names the property userName
     * from getUserName and keeps ID as-is for getID, because both of its leading letters are
     * capitals.
     */
    private String UserName;
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
    public String getUserName() {
        return UserName;
    }
    private String ApprovalUserName;
    public void setApprovalUserName(String ApprovalUserName) {
        this.ApprovalUserName = ApprovalUserName;
    }
    public String getApprovalUserName() {
        return ApprovalUserName;
    }
    private String SubmitRealName;
    public void setSubmitRealName(String SubmitRealName) {
        this.SubmitRealName = SubmitRealName;
    }
    public String getSubmitRealName() {
        return SubmitRealName;
    }
    private String ApprovalRealName;
    public void setApprovalRealName(String ApprovalRealName) {
        this.ApprovalRealName = ApprovalRealName;
    }
    public String getApprovalRealName() {
        return ApprovalRealName;
    }
    private String CodeBank;
    public void setCodeBank(String CodeBank) {
        this.CodeBank = CodeBank;
    }
    public String getCodeBank() {
        return CodeBank;
    }
    private String ID;
    public void setID(String ID) {
        this.ID = ID;
    }
    public String getID() {
        return ID;
    }
    private String Question;
    public void setQuestion(String Question) {
        this.Question = Question;
    }
    public String getQuestion() {
        return Question;
    }
    /**
     * The answer options are six fixed fields rather than a list, so there is no seventh slot. Any
     * slot left unset stays null, the default for a reference field.
     */
    private String Answer1;
    public void setAnswer1(String Answer1) {
        this.Answer1 = Answer1;
    }
    public String getAnswer1() {
        return Answer1;
    }
    private String Answer2;
    public void setAnswer2(String Answer2) {
        this.Answer2 = Answer2;
    }
    public String getAnswer2() {
        return Answer2;
    }
    private String Answer3;
    public void setAnswer3(String Answer3) {
        this.Answer3 = Answer3;
    }
    public String getAnswer3() {
        return Answer3;
    }
    private String Answer4;
    public void setAnswer4(String Answer4) {
        this.Answer4 = Answer4;
    }
    public String getAnswer4() {
        return Answer4;
    }
    private String Answer5;
    public void setAnswer5(String Answer5) {
        this.Answer5 = Answer5;
    }
    public String getAnswer5() {
        return Answer5;
    }
    private String Answer6;
    public void setAnswer6(String Answer6) {
        this.Answer6 = Answer6;
    }
    public String getAnswer6() {
        return Answer6;
    }
    /**
     * Flag-like fields such as this one, IsAdditional and IsEffective are Strings rather than
     * booleans, so callers must compare the stored text and allow for null.
     */
    private String IsSpecialTopic;
    public void setIsSpecialTopic(String IsSpecialTopic) {
        this.IsSpecialTopic = IsSpecialTopic;
    }
    public String getIsSpecialTopic() {
        return IsSpecialTopic;
    }
    private String SpecialTopicCategory;
    public void setSpecialTopicCategory(String SpecialTopicCategory) {
        this.SpecialTopicCategory = SpecialTopicCategory;
    }
    public String getSpecialTopicCategory() {
        return SpecialTopicCategory;
    }
    private String CommonTopicCategory;
    public void setCommonTopicCategory(String CommonTopicCategory) {
        this.CommonTopicCategory = CommonTopicCategory;
    }
    public String getCommonTopicCategory() {
        return CommonTopicCategory;
    }
    private String IsAdditional;
    public void setIsAdditional(String IsAdditional) {
        this.IsAdditional = IsAdditional;
    }
    public String getIsAdditional() {
        return IsAdditional;
    }
    private String DifficultyLevel;
    public void setDifficultyLevel(String DifficultyLevel) {
        this.DifficultyLevel = DifficultyLevel;
    }
    public String getDifficultyLevel() {
        return DifficultyLevel;
    }
    private String Type;
    public void setType(String Type) {
        this.Type = Type;
    }
    public String getType() {
        return Type;
    }
    private String Region;
    public void setRegion(String Region) {
        this.Region = Region;
    }
    public String getRegion() {
        return Region;
    }
    private String Kind;
    public void setKind(String Kind) {
        this.Kind = Kind;
    }
    public String getKind() {
        return Kind;
    }
    private String Industry;
    public void setIndustry(String Industry) {
        this.Industry = Industry;
    }
    public String getIndustry() {
        return Industry;
    }
    /**
     * Nothing links CorrectAnswer to the Answer1–Answer6 fields, and the setter accepts any text,
     * including null.
     */
    private String CorrectAnswer;
    public void setCorrectAnswer(String CorrectAnswer) {
        this.CorrectAnswer = CorrectAnswer;
    }
    public String getCorrectAnswer() {
        return CorrectAnswer;
    }
    /**
     * Score is text, so summing scores requires the caller to parse each value and deal with null
     * or non-numeric input.
     */
    private String Score;
    public void setScore(String Score) {
        this.Score = Score;
    }
    public String getScore() {
        return Score;
    }
    private String AnswerParsing;
    public void setAnswerParsing(String AnswerParsing) {
        this.AnswerParsing = AnswerParsing;
    }
    public String getAnswerParsing() {
        return AnswerParsing;
    }
    private String IsEffective;
    public void setIsEffective(String IsEffective) {
        this.IsEffective = IsEffective;
    }
    public String getIsEffective() {
        return IsEffective;
    }
    /**
     * Time is not parsed or checked here, and its format is whatever the caller stored.
     */
    private String Time;
    public void setTime(String Time) {
        this.Time = Time;
    }
    public String getTime() {
        return Time;
    }
}
