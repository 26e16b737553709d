/*
 * Holds seven String values for one TianJianVedio item: ID, ParentID, FilePath, pageImage, type,
 * Title and InsertTime. Each sits behind a plain getter and setter that stores or returns it
 * unchanged, and InsertTime is kept as text with no parsing.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class TianJianVedioBean {
    private String ID,ParentID,FilePath,pageImage,type,Title,InsertTime;

    public void setID(String ID){
        this.ID = ID;
    }
    public String getID(){
        return this.ID;
    }
    public void setParentID(String ParentID){
        this.ParentID = ParentID;
    }
    public String getParentID(){
        return this.ParentID;
    }
    public void setFilePath(String FilePath){
        this.FilePath = FilePath;
    }
    public String getFilePath(){
        return this.FilePath;
    }
    public void setPageImage(String pageImage){
        this.pageImage = pageImage;
    }
    public String getPageImage(){
        return this.pageImage;
    }
    /**
     * The accessor pair is named getFileType and setFileType while the field is named type. A
     * mapper that reads fields therefore sees the key type, and one that reads bean properties
     * sees fileType.
     */
    public String getFileType(){
        return type;
    }
    public void setFileType(String type){
        this.type = type;
    }
    public void setTitle(String Title){
        this.Title = Title;
    }
    public String getTitle(){
        return this.Title;
    }
    public void setInsertTime(String InsertTime){
        this.InsertTime = InsertTime;
    }
    public String getInsertTime(){
        return this.InsertTime;
    }



}
