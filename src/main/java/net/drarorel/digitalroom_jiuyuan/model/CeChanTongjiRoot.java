/*
 * Wraps a list of CeChanTongji records with the values returned alongside them: a flag, an
 * IsAuthority string, a reason, a total count, and roleId, level and zoneCode.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class CeChanTongjiRoot {

    /**
     * An int, so a flag that was never set reads 0. No meaning of the values is fixed in this
     * class.
     */
    private int flag;
    /**
     * The field starts with a capital letter, but its accessors are getIsAuthority and
     * setIsAuthority. Mapping by field name therefore sees IsAuthority, while bean-property
     * mapping sees isAuthority.
     */
    private String IsAuthority;
    private String reason;
    /**
     * Nothing ties totalCount to data.size(), so the two can differ.
     */
    private int totalCount;
    private String roleId;
    private String level;
    private String zoneCode;
    /**
     * Null until setData runs, and the list is stored by reference.
     */
    private List<CeChanTongji> data;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setIsAuthority(String IsAuthority) {
        this.IsAuthority = IsAuthority;
    }

    public String getIsAuthority() {
        return IsAuthority;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setData(List<CeChanTongji> data) {
        this.data = data;
    }

    public List<CeChanTongji> getData() {
        return data;
    }
}
