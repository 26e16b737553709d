/*
 * Holds one content record with a setter and getter for each field. ID is a long and BrowseCount
 * an int, both 0 until set, while every other field is a String that is null until set. The fields
 * are capitalised and the setter parameters are lower case, so each setter writes through this.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class NyttDetailBean {
    /**
     * This long ID can hold values beyond the int range, unlike the int _id of NJInfoDetailBean.
     */
    private long ID;		//编号
    private String Title;    //标题
    private String Content;   //	内容
    private String KindCode;		//类别编码
    /**
     * InsertTime and insertTimeStr are separate fields, as are ReleaseTime and releaseTimeStr. The
     * class never derives the Str form from the other, so a caller must set both if both are read.
     */
    private String InsertTime;// 入库时间
    private String ReleaseTime;     // 发表时间
    /**
     * BrowseCount is an int here, so an unset count reads as 0.
     */
    private int BrowseCount;//	浏览量
    private String IsDelete;		//是否删除
    private String IsRelease;		//是否发布
    private String Resource;         //来源
    private String Author;		//作者
    private String Remark;		//备注
    private String Ext1;		//扩展字段1
    private String Ext2;		//扩展字段2
    private String Ext3;		//扩展字段3
    /**
     * The two Str fields are declared last and in lower case. Their accessors sit at the end of
     * the class, with each getter before its setter.
     */
    private String insertTimeStr;
    private String releaseTimeStr;

    /**
     * The accessor pair is named setID and getID to match the capitals of the field.
     */
    public void setID(long iD) {
        this.ID = iD;
    }


    public long getID() {
        return ID;
    }


    public void setTitle(String title) {
        this.Title = title;
    }


    public String getTitle() {
        return Title;
    }


    public void setContent(String content) {
        this.Content = content;
    }


    public String getContent() {
        return Content;
    }

    public void setKindCode(String kindCode) {
        this.KindCode = kindCode;
    }

    public String getKindCode() {
        return KindCode;
    }

    public void setInsertTime(String insertTime) {
        this.InsertTime = insertTime;
    }

    public String getInsertTime() {
        return InsertTime;
    }


    public void setReleaseTime(String releaseTime) {
        this.ReleaseTime = releaseTime;
    }

    public String getReleaseTime() {
        return ReleaseTime;
    }


    public void setBrowseCount(int browseCount) {
        this.BrowseCount = browseCount;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    /**
     * IsDelete and IsRelease are text flags with no enforced values.
     */
    public void setIsDelete(String isDelete) {
        this.IsDelete = isDelete;
    }

    public String getIsDelete() {
        return IsDelete;
    }


    public void setIsRelease(String isRelease) {
        this.IsRelease = isRelease;
    }

    public String getIsRelease() {
        return IsRelease;
    }


    public void setResource(String resource) {
        this.Resource = resource;
    }

    public String getResource() {
        return Resource;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public String getAuthor() {
        return Author;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * The extension fields are stored and returned unchanged.
     */
    public void setExt1(String ext1) {
        this.Ext1 = ext1;
    }

    public String getExt1() {
        return Ext1;
    }

    public void setExt2(String ext2) {
        this.Ext2 = ext2;
    }

    public String getExt2() {
        return Ext2;
    }

    public void setExt3(String ext3) {
        this.Ext3 = ext3;
    }

    public String getExt3() {
        return Ext3;
    }

    public String getReleaseTimeStr() {
        return releaseTimeStr;
    }

    public void setReleaseTimeStr(String releaseTimeStr) {
        this.releaseTimeStr = releaseTimeStr;
    }

    public String getInsertTimeStr() {
        return insertTimeStr;
    }

    public void setInsertTimeStr(String insertTimeStr) {
        this.insertTimeStr = insertTimeStr;
    }
}
