/*
 * Wraps a list of Zhidaojilu records with the same response values as WorkLogRoot: flag,
 * authority, reason, total count, role, level and zone code. It has no unit field. All values are
 * stored and returned unchanged, with no cross-checks between them.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description 描述：指导记录
 */

public class ZhidaojiluRoot implements Serializable {

    private int flag;
    private String IsAuthority;
    private String reason;
    /**
     * totalCount and data are set separately, so a root built with five records still reports 0
     * here unless setTotalCount is called.
     */
    private int totalCount;
    private String roleId;
    private String level;
    private String zoneCode;
    private List<Zhidaojilu> data;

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

    /**
     * Stores the given list by reference, not a copy, so edits made to it after this call show up
     * through getData.
     */
    public void setData(List<Zhidaojilu> data) {
        this.data = data;
    }

    public List<Zhidaojilu> getData() {
        return data;
    }
}
