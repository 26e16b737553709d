/*
 * Holds one UserZaDanList row as seven String fields, each behind a plain getter and setter that
 * store and return the value unchanged, with no checks. The accessor names keep the underscores of
 * the field names, for example getUserRedeemPoints_Name and getUserInfo_City.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class UserZaDanList {
    /**
     * UserRedeemPoints_Num and UserRedeemPoints_RedeemTime are Strings too, so counts and times
     * are kept as text. Nothing here parses them, and sorting them as strings puts "10" before
     * "9".
     */
    private String UserRedeemPoints_Name,UserInfo_Province,UserInfo_City,agriculture_type_name,
            UserRedeemPoints_GoodsName,UserRedeemPoints_Num,UserRedeemPoints_RedeemTime;

    public void setUserRedeemPoints_Name(String UserRedeemPoints_Name){
        this.UserRedeemPoints_Name = UserRedeemPoints_Name;
    }
    public String getUserRedeemPoints_Name(){
        return this.UserRedeemPoints_Name;
    }
    public void setUserInfo_Province(String UserInfo_Province){
        this.UserInfo_Province = UserInfo_Province;
    }
    public String getUserInfo_Province(){
        return this.UserInfo_Province;
    }
    public void setUserInfo_City(String UserInfo_City){
        this.UserInfo_City = UserInfo_City;
    }
    public String getUserInfo_City(){
        return this.UserInfo_City;
    }
    /**
     * The accessor capitalizes only the first letter of the lowercase field agriculture_type_name,
     * so its name mixes case unlike the other six, whose fields already begin in upper case.
     */
    public void setAgriculture_type_name(String agriculture_type_name){
        this.agriculture_type_name = agriculture_type_name;
    }
    public String getAgriculture_type_name(){
        return this.agriculture_type_name;
    }
    public void setUserRedeemPoints_GoodsName(String UserRedeemPoints_GoodsName){
        this.UserRedeemPoints_GoodsName = UserRedeemPoints_GoodsName;
    }
    public String getUserRedeemPoints_GoodsName(){
        return this.UserRedeemPoints_GoodsName;
    }
    public void setUserRedeemPoints_Num(String UserRedeemPoints_Num){
        this.UserRedeemPoints_Num = UserRedeemPoints_Num;
    }
    public String getUserRedeemPoints_Num(){
        return this.UserRedeemPoints_Num;
    }
    public void setUserRedeemPoints_RedeemTime(String UserRedeemPoints_RedeemTime){
        this.UserRedeemPoints_RedeemTime = UserRedeemPoints_RedeemTime;
    }
    public String getUserRedeemPoints_RedeemTime(){
        return this.UserRedeemPoints_RedeemTime;
    }
}
