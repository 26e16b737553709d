/*
 * A title and subtitle pair for one typical-model entry, each with a plain setter and getter and
 * null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 魅力乡村“典型模式”条目：标题和副标题。
 */
public class MLXC_DXMSBean {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String subtitle;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
