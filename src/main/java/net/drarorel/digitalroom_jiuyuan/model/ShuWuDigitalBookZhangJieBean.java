/*
 * Serializable pair of an id and a title for one entry of ShuWuDigitalBookDetailBean's list; the
 * id is a String, so it is never parsed here.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class ShuWuDigitalBookZhangJieBean implements Serializable {

    private String zhangId;
    private String zhangTitle;

    public void setZhangId(String zhangId) {
        this.zhangId = zhangId;
    }

    public String getZhangId() {
        return zhangId;
    }

    public void setZhangTitle(String zhangTitle) {
        this.zhangTitle = zhangTitle;
    }

    public String getZhangTitle() {
        return zhangTitle;
    }
}
