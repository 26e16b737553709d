/*
 * Holds one result: an int totalCount and flag, a ZoneStaModelDate, a list of ZoneStaListData, and
 * the Strings roleId, IsAuthority, reason, zoneCode and level. Each sits behind a plain getter and
 * setter. No accessor validates or derives anything, and no order of calls is required.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class TongjiManageRoot {
    /**
     * totalCount is stored on its own; nothing here keeps it equal to the size of zoneStaListData.
     */
    private int totalCount,flag;
    private ZoneStaModelDate zoneStaModelDate;
    /**
     * Null until set; the getter returns the stored list itself rather than a copy, so changes
     * made through it reach this object.
     */
    private List<ZoneStaListData>zoneStaListData;
    /**
     * IsAuthority is a String, not a boolean, so whatever text was set comes back unchanged.
     */
    private  String roleId,IsAuthority,reason,zoneCode,level;

    public void setFlag(int flag){
        this.flag = flag;
    }
    public int getFlag(){
        return this.flag;
    }
    public void setIsAuthority(String IsAuthority){
        this.IsAuthority = IsAuthority;
    }
    public String getIsAuthority(){
        return this.IsAuthority;
    }
    public void setReason(String reason){
        this.reason = reason;
    }
    public String getReason(){
        return this.reason;
    }
    public void setTotalCount(int totalCount){
        this.totalCount = totalCount;
    }
    public int getTotalCount(){
        return this.totalCount;
    }
    public void setRoleId(String roleId){
        this.roleId = roleId;
    }
    public String getRoleId(){
        return this.roleId;
    }
    public void setLevel(String level){
        this.level = level;
    }
    public String getLevel(){
        return this.level;
    }
    public void setZoneCode(String zoneCode){
        this.zoneCode = zoneCode;
    }
    public String getZoneCode(){
        return this.zoneCode;
    }
    public void setZoneStaListData(List<ZoneStaListData>zoneStaListData){
        this.zoneStaListData = zoneStaListData;
    }
    public List<ZoneStaListData>getZoneStaListData(){
        return this.zoneStaListData;
    }
    public void setZoneStaModelDate(ZoneStaModelDate zoneStaModelDate){
        this.zoneStaModelDate = zoneStaModelDate;
    }
    public ZoneStaModelDate getZoneStaModelDate(){
        return this.zoneStaModelDate;
    }
}
