/*
 * Holds one result with the same flag, roleId, IsAuthority, reason, zoneCode and level fields as
 * TongjiManageRoot. It carries a PersonStaModelDate and a list of PersonStaListData instead of
 * zone data, and has no totalCount. Every field sits behind a plain getter and setter with no
 * checks or side effects.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class TongjiRoot {
    private int flag;
    private PersonStaModelDate personStaModelDate;
    private String roleId,IsAuthority,reason,zoneCode,level;
    /**
     * Null until setPersonStaListData runs; the stored reference is returned as is, so changes
     * made through it reach this object.
     */
    private List<PersonStaListData>personStaListData;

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
    public void setPersonStaListData(List<PersonStaListData>personStaListData){
        this.personStaListData = personStaListData;
    }
    public List<PersonStaListData>getPersonStaListData(){
        return this.personStaListData;
    }
    public void setPersonStaModelDate(PersonStaModelDate personStaModelDate){
        this.personStaModelDate = personStaModelDate;
    }
    public PersonStaModelDate getPersonStaModelDate(){
        return this.personStaModelDate;
    }
}
