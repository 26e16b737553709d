/*
 * Holds nine String values for one TianJianVedio detail item, each behind a plain getter and
 * setter with no checks. Every field starts null, and the getters return exactly what the setters
 * stored. Nothing here parses or converts, so InsertTime and FileSize stay as the text that was
 * set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class TianJianVedioDetailBean {
    private String Name,Title,Content,InsertTime,Unit,FilePath,Ext1,FileSize,Ext2;

    public void setName(String Name){
        this.Name = Name;
    }
    public String getName(){
        return this.Name;
    }
    public void setTitle(String Title){
        this.Title = Title;
    }
    public String getTitle(){
        return this.Title;
    }
    public void setContent(String Content){
        this.Content = Content;
    }
    public String getContent(){
        return this.Content;
    }
    public void setInsertTime(String InsertTime){
        this.InsertTime = InsertTime;
    }
    public String getInsertTime(){
        return this.InsertTime;
    }
    public void setUnit(String Unit){
        this.Unit = Unit;
    }
    public String getUnit(){
        return this.Unit;
    }
    public void setFilePath(String FilePath){
        this.FilePath = FilePath;
    }
    public String getFilePath(){
        return this.FilePath;
    }
    public void setExt1(String Ext1){
        this.Ext1 = Ext1;
    }
    public String getExt1(){
        return this.Ext1;
    }
    /**
     * FileSize is plain text, so comparing sizes needs parsing first: compared as strings, "9"
     * sorts after "10".
     */
    public void setFileSize(String FileSize){
        this.FileSize = FileSize;
    }
    public String getFileSize(){
        return this.FileSize;
    }
    public void setExt2(String Ext2){
        this.Ext2 = Ext2;
    }
    public String getExt2(){
        return this.Ext2;
    }

}
