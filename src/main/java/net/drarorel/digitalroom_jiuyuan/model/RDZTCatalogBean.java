/*
 * Holds one catalog node: a name, code, parent code, level, sort number, cover and image name, all
 * as Strings, plus a boolean IsHide flag. Accessors only store and return values, and none of them
 * checks how the codes relate to each other.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class RDZTCatalogBean {
    /**
     * Name : 夏粮生产稳定发展
     * Level : 1
     * ParentCode : 1000000000
     * SortNo : 1000000000
     * Cover :
     * ImgName :
     */

    private String Name;
    private String Level;
    private String ParentCode;
    /**
     * SortNo and Level are text, so sorting on them directly is lexicographic and puts "10" before
     * "9"; parse them to numbers for numeric order.
     */
    private String SortNo;
    private String Cover;
    private String ImgName;
    /**
     * IsHide defaults to false, so a node reads as not hidden until setIsHide(true) is called.
     */
    private boolean IsHide;
    /**
     * Code : 1000000000
     */

    private String Code;

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCode() {
        return Code;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getLevel() {
        return Level;
    }

    public void setParentCode(String ParentCode) {
        this.ParentCode = ParentCode;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setSortNo(String SortNo) {
        this.SortNo = SortNo;
    }

    public String getSortNo() {
        return SortNo;
    }

    public void setImgName(String ImgName) {
        this.ImgName = ImgName;
    }

    public String getImgName() {
        return ImgName;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
    }

    public void setIsHide(boolean IsHide) {
        this.IsHide = IsHide;
    }

    public boolean getIsHide() {
        return IsHide;
    }
}
