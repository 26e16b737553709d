/*
 * Holds one row with the Strings UserName and RealName and an int count, which reads 0 until
 * setCount runs; all three use plain accessors without checks.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class TongjiManageByRowsData {
    private int count;
    private String UserName,RealName;

    public void setUserName(String UserName){
        this.UserName = UserName;
    }
    public String getUserName(){
        return this.UserName;
    }
    public void setRealName(String RealName){
        this.RealName = RealName;
    }
    public String getRealName(){
        return this.RealName;
    }
    public void setCount(int count){
        this.count = count;
    }
    public int getCount(){
        return this.count;
    }
}
