/*
 * Holds one user profile and maps it to the local table "jiuyuanuser" through the
 * ActiveAndroid-style Model base class and its @Table and @Column annotations. Every field except
 * the int _id is a String carrying @Column, and each column name is the same text as its field
 * name. All accessors are plain getters and setters that store or return the value unchanged, with
 * no parsing of dates, counts or flags. The class also implements Serializable, so a profile can
 * travel in serialized form as well as through the Model base class.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "jiuyuanuser")
public class JiuYuanUser extends Model implements Serializable {

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return this._id;
    }

    /**
     * Declared after its accessors, which Java allows; as an int it holds 0 until set_id is
     * called.
     */
    private int _id;

    /**
     * Each annotated field maps to the column named in its annotation. Those names are literal
     * strings, so renaming a field alone does not rename its column.
     */
    @Column(name = "_className")
    private String _className;

    @Column(name = "_authority")
    private String _authority;
    @Column(name = "_roleModule")
    private String _roleModule;
    @Column(name = "_remark")
    private String _remark;
    @Column(name = "_userlevel")
    private String _userlevel;
    @Column(name = "_roleid")
    private String _roleid;
    /**
     * The unit, class and zone code fields are stored as given; nothing checks their format or
     * ties them to one another.
     */
    @Column(name = "_unitcode")
    private String _unitcode;

    @Column(name = "_classcode")
    private String _classcode;
    @Column(name = "_zonecode")
    private String _zonecode;
    @Column(name = "_guidenum")
    private String _guidenum;
    /**
     * Insert time, birthday and last edit time are text, so sorting or comparing them depends on
     * the format the caller supplied.
     */
    @Column(name = "_inserttime")
    private String _inserttime;
    @Column(name = "_namepy")
    private String _namepy;
    @Column(name = "_email")
    private String _email;
    @Column(name = "address")
    private String address;
    @Column(name = "_birthday")
    private String _birthday;

    @Column(name = "nyUserName")
    private String nyUserName;

    @Column(name = "_lastedittime")
    private String _lastedittime;
    /**
     * _isdelete is a string, not a boolean, so code testing it must compare text, and a null value
     * differs from any explicit string.
     */
    @Column(name = "_isdelete")
    private String _isdelete;
    /**
     * passWord has its own mapped column, and getPassWord returns it exactly as set.
     */
    @Column(name = "passWord")
    private String passWord;
    @Column(name = "higherManUser")
    private String higherManUser;
    @Column(name = "_hbusername")
    private String _hbusername;
    /**
     * loginCount is text, so incrementing it means parsing "4" to 4, adding one and storing "5"
     * back through setLoginCount.
     */
    @Column(name = "loginCount")
    private String loginCount;
    @Column(name = "_guid")
    private String _guid;
    @Column(name = "_rolename")
    private String _rolename;
    /**
     * County, city and the province below are separate columns, and nothing checks that they nest
     * inside one another.
     */
    @Column(name = "_county")
    private String _county;
    @Column(name = "_city")
    private String _city;
    @Column(name = "_sex")
    private String _sex;
    @Column(name = "_unit")
    private String _unit;
    @Column(name = "_researchdirection")
    private String _researchdirection;
    @Column(name = "_realname")
    private String _realname;
    @Column(name = "_imageurl")
    private String _imageurl;
    /**
     * timeLimit is held as a string and not interpreted anywhere in this class.
     */
    @Column(name = "timeLimit")
    private String timeLimit;
    @Column(name = "higherManName")
    private String higherManName;
    @Column(name = "sfhID")
    private String sfhID;
    @Column(name = "_province")
    private String _province;
    @Column(name = "_username")
    private String _username;
    @Column(name = "_telphone")
    private String _telphone;
    @Column(name = "_mobilephone")
    private String _mobilephone;
    @Column(name = "_major")
    private String _major;
    @Column(name = "_zhicheng")
    private String _zhicheng;
    @Column(name = "education")
    private String education;
    @Column(name = "expertiseName")
    private String expertiseName;
    @Column(name = "_expertise")
    private String _expertise;
    @Column(name = "levelName")
    private String levelName;
    /**
     * isOnline is also a string; nothing limits it to a fixed set of values.
     */
    @Column(name = "isOnline")
    private String isOnline;

    /**
     * Accessor names follow the field names: fields with a leading underscore keep it, as in
     * get_classcode, and the others use the usual camel-case form, as in getAddress.
     */
    public String get_classcode() {
        return _classcode;
    }

    public void set_classcode(String _classcode) {
        this._classcode = _classcode;
    }

    public String get_zonecode() {
        return _zonecode;
    }

    public void set_zonecode(String _zonecode) {
        this._zonecode = _zonecode;
    }

    public String get_guidenum() {
        return _guidenum;
    }

    public void set_guidenum(String _guidenum) {
        this._guidenum = _guidenum;
    }

    public String get_inserttime() {
        return _inserttime;
    }

    public void set_inserttime(String _inserttime) {
        this._inserttime = _inserttime;
    }

    public String get_namepy() {
        return _namepy;
    }

    public void set_namepy(String _namepy) {
        this._namepy = _namepy;
    }

    public String get_email() {
        return _email;
    }

    public void set_email(String _email) {
        this._email = _email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String get_birthday() {
        return _birthday;
    }

    public void set_birthday(String _birthday) {
        this._birthday = _birthday;
    }

    public String getNyUserName() {
        return nyUserName;
    }

    public void setNyUserName(String nyUserName) {
        this.nyUserName = nyUserName;
    }

    public String get_lastedittime() {
        return _lastedittime;
    }

    public void set_lastedittime(String _lastedittime) {
        this._lastedittime = _lastedittime;
    }

    public String get_isdelete() {
        return _isdelete;
    }

    public void set_isdelete(String _isdelete) {
        this._isdelete = _isdelete;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getHigherManUser() {
        return higherManUser;
    }

    public void setHigherManUser(String higherManUser) {
        this.higherManUser = higherManUser;
    }

    public String get_hbusername() {
        return _hbusername;
    }

    public void set_hbusername(String _hbusername) {
        this._hbusername = _hbusername;
    }

    public String getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }

    public String get_guid() {
        return _guid;
    }

    public void set_guid(String _guid) {
        this._guid = _guid;
    }

    public String get_rolename() {
        return _rolename;
    }

    public void set_rolename(String _rolename) {
        this._rolename = _rolename;
    }

    public String get_county() {
        return _county;
    }

    public void set_county(String _county) {
        this._county = _county;
    }

    public String get_city() {
        return _city;
    }

    public void set_city(String _city) {
        this._city = _city;
    }

    public String get_sex() {
        return _sex;
    }

    public void set_sex(String _sex) {
        this._sex = _sex;
    }

    public String get_unit() {
        return _unit;
    }

    public void set_unit(String _unit) {
        this._unit = _unit;
    }

    public String get_researchdirection() {
        return _researchdirection;
    }

    public void set_researchdirection(String _researchdirection) {
        this._researchdirection = _researchdirection;
    }

    public String get_realname() {
        return _realname;
    }

    public void set_realname(String _realname) {
        this._realname = _realname;
    }

    public String get_imageurl() {
        return _imageurl;
    }

    public void set_imageurl(String _imageurl) {
        this._imageurl = _imageurl;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getHigherManName() {
        return higherManName;
    }

    public void setHigherManName(String higherManName) {
        this.higherManName = higherManName;
    }

    public String getSfhID() {
        return sfhID;
    }

    public void setSfhID(String sfhID) {
        this.sfhID = sfhID;
    }

    public String get_province() {
        return _province;
    }

    public void set_province(String _province) {
        this._province = _province;
    }

    public String get_username() {
        return _username;
    }

    public void set_username(String _username) {
        this._username = _username;
    }

    public String get_telphone() {
        return _telphone;
    }

    public void set_telphone(String _telphone) {
        this._telphone = _telphone;
    }

    public String get_mobilephone() {
        return _mobilephone;
    }

    public void set_mobilephone(String _mobilephone) {
        this._mobilephone = _mobilephone;
    }

    public String get_major() {
        return _major;
    }

    public void set_major(String _major) {
        this._major = _major;
    }

    public String get_zhicheng() {
        return _zhicheng;
    }

    public void set_zhicheng(String _zhicheng) {
        this._zhicheng = _zhicheng;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExpertiseName() {
        return expertiseName;
    }

    public void setExpertiseName(String expertiseName) {
        this.expertiseName = expertiseName;
    }

    public String get_expertise() {
        return _expertise;
    }

    public void set_expertise(String _expertise) {
        this._expertise = _expertise;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }


    /**
     * Accessors for the fields declared at the top of the class come last and behave the same way,
     * storing or returning the value unchanged.
     */
    public String get_roleModule() {
        return _roleModule;
    }
    public void set_roleModule(String _roleModule) {
        this._roleModule = _roleModule;
    }

    public String get_userlevel() {
        return _userlevel;
    }
    public void set_userlevel(String _userlevel) {
        this._userlevel = _userlevel;
    }

    public String get_remark() {
        return _remark;
    }
    public void set_remark(String _remark) {
        this._remark = _remark;
    }

    public String get_roleid() {
        return _roleid;
    }
    public void set_roleid(String _roleid) {
        this._roleid = _roleid;
    }
    public String get_unitcode() {
        return _unitcode;
    }

    public void set_unitcode(String _unitcode) {
        this._unitcode = _unitcode;
    }

    public String get_authority() {
        return _authority;
    }

    public void set_authority(String _authority) {
        this._authority = _authority;
    }

    /**
     * _className is an ordinary mapped string set only through set_className; it is not derived
     * from this object's Java class.
     */
    public String get_className() {
        return _className;
    }

    public void set_className(String _className) {
        this._className = _className;
    }
}
