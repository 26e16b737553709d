/*
 * Holds a username, a display name and a selection flag for one entry; the flag is mutable state
 * changed through setSelected.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ShiFanHu {

    /**
     * 用户名
     */
    private String sfhUserName;
    /**
     * 名字
     */
    private String sfhName;

    /**
     * 是否选中
     */
    private boolean isSelected;


    public void setSfhUserName(String sfhUserName) {
        this.sfhUserName = sfhUserName;
    }

    public String getSfhUserName() {
        return sfhUserName;
    }

    public void setSfhName(String sfhName) {
        this.sfhName = sfhName;
    }

    public String getSfhName() {
        return sfhName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter is named selected, so no this. prefix is needed to reach the field; isSelected
     * starts false.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
