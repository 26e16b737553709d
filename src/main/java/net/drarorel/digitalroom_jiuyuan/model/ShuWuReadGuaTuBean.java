/*
 * Serializable holder for one item with an id, title, type name and code, image count and cover,
 * all as Strings passed through unchanged.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class ShuWuReadGuaTuBean implements Serializable {

    private String ID;
    private String Title;
    private String TypeName;
    private String TypeCode;
    /**
     * ImagesNums is a String, so using it as a count needs Integer.parseInt, which throws
     * NumberFormatException on null or non-digit text.
     */
    private String ImagesNums;
    private String Cover;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeCode(String TypeCode) {
        this.TypeCode = TypeCode;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setImagesNums(String ImagesNums) {
        this.ImagesNums = ImagesNums;
    }

    public String getImagesNums() {
        return ImagesNums;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getCover() {
        return Cover;
    }
}
