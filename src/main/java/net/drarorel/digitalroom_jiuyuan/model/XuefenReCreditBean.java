/*
 * Holds a single learning-credit result as an ID string R, a date string Data, a message M and an
 * int Total, each with a plain setter and getter. It does not implement Serializable, so writing
 * it with Java object serialization throws NotSerializableException.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * @description 描述：学习 积分
 */

public class XuefenReCreditBean {

    private String R;//	用户 / 单位 / 部门 ID
    private String Data;//	用户 / 单位 / 部门学习积分日期
    private String M;//	消息
    private int Total;//总数

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return R;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getData() {
        return Data;
    }

    public void setM(String M) {
        this.M = M;
    }

    public String getM() {
        return M;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getTotal() {
        return Total;
    }
}
