/*
 * Holds the logged-in user in two roles: as the object read from the login answer, and as the
 * stored row of the local User table through the activeandroid Model base class. Each @Column name
 * equals its field name, so one set of names serves both the answer and the table. It is also
 * Serializable, so the user can be passed whole between components. Img has a column but no getter
 * or setter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 专家系统登录用户：登录接口 data 中的用户信息，同时保存在本地 User 表中（UserDao 只保留一行）。
 * Gson fills the fields from the login answer (keys = field names), and the same names are the
 * column names; UserDao updates the "userImageUrl" column by name.
 */
@Table(name = "User")
public class User extends Model implements Serializable {

    /**
     * Column names are matched by their text, so changing one here must be matched in every place
     * that queries that column by name.
     */
    @Column(name = "userName")
    private String userName;

    @Column(name = "password")
    private String password;

    @Column(name = "realName")
    private String realName;

    /**
     * A second user name kept alongside userName; this class states no rule linking the two.
     */
    @Column(name = "nyUserName")
    private String nyUserName;

    @Column(name = "email")
    private String email;

    @Column(name = "phone")
    private String phone;

    @Column(name = "sex")
    private String sex;

    @Column(name = "unit")
    private String unit;

    @Column(name = "userImageUrl")
    private String userImageUrl;

    /**
     * The zone code is a String, so leading zeros are kept.
     */
    @Column(name = "zoneCode")
    private String zoneCode;

    /**
     * Only written: UserDao.updateHeNanImagePath sets the "Img" column of this table.
     */
    @Column(name = "Img")
    private String Img;

    /**
     * The getters and setters below cover every field except Img, which is reached only through
     * its column.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNyUserName() {
        return nyUserName;
    }

    public void setNyUserName(String nyUserName) {
        this.nyUserName = nyUserName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }
}
