/*
 * Holds three String values, certifyStatus, refuseReson and teacherCertifyImag, each with a plain
 * getter and setter. They start null, nothing checks or links them, and each getter returns
 * exactly what was last set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class TeacherCertifyInfoBean {
    private String certifyStatus,refuseReson,teacherCertifyImag;

    public void setCertifyStatus(String certifyStatus){
        this.certifyStatus = certifyStatus;
    }
    public String getCertifyStatus(){
        return this.certifyStatus;
    }
    public void setTeacherCertifyImag(String teacherCertifyImag){
        this.teacherCertifyImag = teacherCertifyImag;
    }
    public String getTeacherCertifyImag(){
        return this.teacherCertifyImag;
    }
    public void setRefuseReson(String refuseReson){
        this.refuseReson = refuseReson;
    }
    public String getRefuseReson(){
        return this.refuseReson;
    }
}
