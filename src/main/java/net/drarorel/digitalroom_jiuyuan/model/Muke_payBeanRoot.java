/*
 * Wraps one Muke_payBean in Data with the strings R and M and an int Total, each set and read as
 * given.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class Muke_payBeanRoot {
  private String R;
  private Muke_payBean Data;
  private String M;
  private int Total;

  public void setR(String R){
    this.R = R;
  }
  public String getR(){
    return this.R;
  }
  public Muke_payBean getData(){
    return this.Data;
  }
  /**
   * Stores the passed bean itself, and a null argument clears Data.
   */
  public void setData(Muke_payBean bean){
    this.Data = bean;
  }
  public void setM(String M){
    this.M = M;
  }
  public String getM(){
    return this.M;
  }
  public void setTotal(int Total){
    this.Total = Total;
  }
  public int getTotal(){
    return this.Total;
  }
}
