/*
 * Wraps a list of Notify records together with status and context values, with a getter and setter
 * for each. flag and totalCount are ints defaulting to 0. The other fields are Strings or a list,
 * all defaulting to null.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class NotifyRoot {

    private int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * IsAuthority keeps its capitalised name and is stored as text, so its accessors are
     * setIsAuthority and getIsAuthority.
     */
    private String IsAuthority;

    public void setIsAuthority(String IsAuthority) {
        this.IsAuthority = IsAuthority;
    }

    public String getIsAuthority() {
        return IsAuthority;
    }

    private String reason;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * totalCount is set separately from data, so nothing makes it equal to the list size.
     */
    private int totalCount;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    private String roleId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    private String level;

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    private String zoneCode;

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    private List<Notify> data;

    /**
     * setData keeps the caller's list reference and getData returns that same list, so a change
     * made through either side shows up in both.
     */
    public void setData(List<Notify> data) {
        this.data = data;
    }

    public List<Notify> getData() {
        return data;
    }
}
