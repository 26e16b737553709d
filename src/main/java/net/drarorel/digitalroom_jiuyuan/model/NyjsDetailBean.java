/*
 * Holds one record as thirteen String fields declared together, each with a setter and getter, and
 * all null until set. Setters store the given value as is and getters return it. The id, the times
 * and the status are not parsed.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class NyjsDetailBean {
    /**
     * The three shenhe fields are kept apart from status, and nothing here updates them together.
     * A caller changing status must set each related field it needs.
     */
    private String id,title,content,className,unit,insertTime,realName,filePath,exFilePath,status,shenheAdvice,shenheName,shenheDate;

    public void setId(String id){
        this.id=id;
    }

    public String getId(){
        return this.id;
    }

    public void setTitle(String title){
        this.title=title;
    }

    public String getTitle(){
        return this.title;
    }

    public void setContent(String content){
        this.content=content;
    }

    public String getContent(){
        return this.content;
    }

    public void setClassName(String className){
        this.className=className;
    }

    public String getClassName(){
        return this.className;
    }

    /**
     * unit and realName are free text with no format rule.
     */
    public void setUnit(String unit){
        this.unit=unit;
    }

    public String getUnit(){
        return this.unit;
    }

    /**
     * insertTime and shenheDate are Strings, so any date arithmetic or ordering requires the
     * caller to parse them.
     */
    public void setInsertTime(String insertTime){
        this.insertTime=insertTime;
    }

    public String getInsertTime(){
        return this.insertTime;
    }

    public void setRealName(String realName){
        this.realName=realName;
    }

    public String getRealName(){
        return this.realName;
    }

    /**
     * filePath and exFilePath are separate values, with no check that either file exists.
     */
    public void setFilePath(String filePath){
        this.filePath=filePath;
    }

    public String getFilePath(){
        return this.filePath;
    }

    public void setExFilePath(String exFilePath){
        this.exFilePath=exFilePath;
    }

    public String getExFilePath(){
        return this.exFilePath;
    }

    public void setStatus(String status){
        this.status=status;
    }

    public String getStatus(){
        return this.status;
    }

    public void setShenheAdvice(String shenheAdvice){
        this.shenheAdvice=shenheAdvice;
    }

    public String getShenheAdvice(){
        return this.shenheAdvice;
    }

    public void setShenheName(String shenheName){
        this.shenheName=shenheName;
    }

    public String getShenheName(){
        return this.shenheName;
    }

    public void setShenheDate(String shenheDate){
        this.shenheDate=shenheDate;
    }

    public String getShenheDate(){
        return this.shenheDate;
    }
}
