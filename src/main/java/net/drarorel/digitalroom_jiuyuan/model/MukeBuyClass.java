/*
 * Pairs a userName string with a yktID string; both start null and are set and read without any
 * checks.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class MukeBuyClass {
  private String userName;
  private String yktID;

  public void setUserName(String userName){
    this.userName = userName;
  }
  public String getUserName(){
    return this.userName;
  }
  public void setYktID(String yktID){
    this.yktID = yktID;
  }
  public String getYktID(){
    return this.yktID;
  }
}
