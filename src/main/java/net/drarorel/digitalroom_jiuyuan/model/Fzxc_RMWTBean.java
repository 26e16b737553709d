/*
 * Holds one hot question's title with a plain setter and getter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 热门问题条目（只有标题）。
 */
public class Fzxc_RMWTBean {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
