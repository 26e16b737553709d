/*
 * Wraps a list of WorkLog entries together with response-level values: an int flag, an authority
 * string, a reason, a total count, and the role, level, zone code and unit. Each value is stored
 * and returned exactly as set; nothing here computes or cross-checks any of them.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description 描述：工作日志
 */

public class WorkLogRoot implements Serializable {

    private int flag;
    private String IsAuthority;
    private String reason;
    /**
     * totalCount is set independently of data, and nothing keeps it equal to data.size(). A root
     * holding 10 entries reports 0 until setTotalCount is called.
     */
    private int totalCount;
    private String roleId;
    private String level;
    private String zoneCode;
    private String unit;
    private List<WorkLog> data;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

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
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * getData; a null list stays null.
     */
    public void setData(List<WorkLog> data) {
        this.data = data;
    }

    public List<WorkLog> getData() {
        return data;
    }
}
