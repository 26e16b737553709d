/*
 * Holds one selectable entry with an int id, a name and a selection flag, all set and read without
 * checks; a new instance starts unselected, with id 0 and a null name.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ModelHousehold {

    private boolean isSelected;        //是否被选中
    private String sfhName;          //安全家庭名称
    private int sfhId;          //安全家庭Id

    public int getSfhId() {
        return sfhId;
    }

    public void setSfhId(int sfhId) {
        this.sfhId = sfhId;
    }

    public String getSfhName() {
        return sfhName;
    }

    public void setSfhName(String sfhName) {
        this.sfhName = sfhName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
