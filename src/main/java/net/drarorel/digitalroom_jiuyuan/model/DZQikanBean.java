/*
 * Holds the Cover, Title, Type and PYKM strings of one entry, each with a getter and setter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 数字期刊
 */
public class DZQikanBean {

    private String Cover;
    private String Title;
    private String Type;

    private String PYKM;

    public void setPYKM(String PYKM) {
        this.PYKM = PYKM;
    }

    public String getPYKM() {
        return PYKM;
    }

    /**
     * The setters assign to the capitalised fields without a this. prefix. This works because the
     * lower-case parameter names do not shadow those fields.
     */
    public void setTitle(String title) {
        Title = title;
    }

    public String getTitle() {
        return Title;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getType() {
        return Type;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getCover() {
        return Cover;
    }

}
