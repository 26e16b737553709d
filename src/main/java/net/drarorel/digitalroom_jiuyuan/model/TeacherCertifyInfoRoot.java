/*
 * Wraps one TeacherCertifyInfoBean in Data, together with the Strings R and M and the int Total,
 * all behind plain accessors. Data and the Strings stay null and Total stays 0 until set. getData
 * returns the stored bean itself, not a copy.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class TeacherCertifyInfoRoot {
    private String R,M;
    private int Total;
    private TeacherCertifyInfoBean Data;

    public void setR(String R){
        this.R = R;
    }
    public String getR(){
        return this.R;
    }
    public void setData(TeacherCertifyInfoBean Data){
        this.Data = Data;
    }
    public TeacherCertifyInfoBean getData(){
        return this.Data;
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
