/*
 * Holds one farm-assistance posting. It covers title and detail; the poster's account, name, zone,
 * address and coordinates; release time, price and price unit; images, list thumbnail and video.
 * It also keeps goods kind, company, contact, a supply-or-demand marker, quantity, time limit,
 * goods condition, status, delete and release flags, a remark and five spare extensions. Apart
 * from the int _id, every value is a String set and read through underscore-named accessors, with
 * no parsing, defaults or validation. Being Serializable, all of these fields are written together
 * when an instance is serialized.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * @description 描述：助农扶贫
 */

public class ZnypBean implements Serializable {
    /**
     * _id is the only int field and reads 0 until set.
     */
    private int _id;//	主键id
    private String _title;//	助农扶贫标题
    private String _detail;//	助农扶贫信息内容
    private String _username;//账号名
    private String _realname;//	姓名
    private String _zonecode;//	地区
    private String _address;//	详细地址
    /**
     * Coordinates are strings here, so "113.26" stays text until a caller parses it; an unset
     * value is null, not 0.
     */
    private String _longitude;//	经度
    private String _latitude;//	维度
    private String _releasetime;//发布时间
    /**
     * Price and price unit are two separate strings. A price of "12.5" and its unit are stored
     * apart, and nothing here joins, parses or checks them.
     */
    private String _price;//	价格
    private String _priceunit;//价格单位
    /**
     * The image list is one string that this class never parses, so splitting out individual
     * images is up to the caller. The list thumbnail is kept in its own field.
     */
    private String _images;//	图片JSON字符串
    private String _pageimage;//列表缩略图
    private String _vediopath;//视频地址
    private String _goodskind;//产品种类
    private String _enterprisename;	//企业名称
    private String _contactname;//	联系人
    private String _contactphone;//	联系电话
    /**
     * Supply and demand postings share this bean, told apart only by this string; the class
     * defines no allowed values for it.
     */
    private String _supplyordemand;//	供给/需求
    /**
     * The goods quantity is text, so "100" must be parsed before it can be summed or compared.
     */
    private String _goodscount;//	货物数量
    private String _limitdate;//	限制时间
    private String _goodsstatus;//	货物状况
    private String _status;//	状态
    /**
     * The delete and release flags are Strings that are independent of _status; setting any one of
     * the three changes neither of the others.
     */
    private String _isdelete;//	是否删除
    private String _isrelease;//	是否发布
    private String _remark;//	备注
    /**
     * The five extension fields have no meaning defined in this class and are carried unchanged.
     */
    private String _ext1;//	扩展1
    private String _ext2;//	扩展2
    private String _ext3;//	扩展3
    private String _ext4;//	扩展4
    private String _ext5;//	扩展5

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_title() {
        return _title;
    }

    public void set_detail(String _detail) {
        this._detail = _detail;
    }

    public String get_detail() {
        return _detail;
    }

    public void set_username(String _username) {
        this._username = _username;
    }

    public String get_username() {
        return _username;
    }

    public void set_realname(String _realname) {
        this._realname = _realname;
    }

    public String get_realname() {
        return _realname;
    }

    public void set_zonecode(String _zonecode) {
        this._zonecode = _zonecode;
    }

    public String get_zonecode() {
        return _zonecode;
    }

    public void set_address(String _address) {
        this._address = _address;
    }

    public String get_address() {
        return _address;
    }

    public void set_longitude(String _longitude) {
        this._longitude = _longitude;
    }

    public String get_longitude() {
        return _longitude;
    }

    public void set_latitude(String _latitude) {
        this._latitude = _latitude;
    }

    public String get_latitude() {
        return _latitude;
    }

    public void set_releasetime(String _releasetime) {
        this._releasetime = _releasetime;
    }

    public String get_releasetime() {
        return _releasetime;
    }

    public void set_price(String _price) {
        this._price = _price;
    }

    public String get_price() {
        return _price;
    }

    public void set_priceunit(String _priceunit) {
        this._priceunit = _priceunit;
    }

    public String get_priceunit() {
        return _priceunit;
    }

    public void set_images(String _images) {
        this._images = _images;
    }

    public String get_images() {
        return _images;
    }

    public void set_pageimage(String _pageimage) {
        this._pageimage = _pageimage;
    }

    public String get_pageimage() {
        return _pageimage;
    }

    public void set_vediopath(String _vediopath) {
        this._vediopath = _vediopath;
    }

    public String get_vediopath() {
        return _vediopath;
    }

    public void set_goodskind(String _goodskind) {
        this._goodskind = _goodskind;
    }

    public String get_goodskind() {
        return _goodskind;
    }

    public void set_enterprisename(String _enterprisename) {
        this._enterprisename = _enterprisename;
    }

    public String get_enterprisename() {
        return _enterprisename;
    }

    public void set_contactname(String _contactname) {
        this._contactname = _contactname;
    }

    public String get_contactname() {
        return _contactname;
    }

    public void set_contactphone(String _contactphone) {
        this._contactphone = _contactphone;
    }

    public String get_contactphone() {
        return _contactphone;
    }

    public void set_supplyordemand(String _supplyordemand) {
        this._supplyordemand = _supplyordemand;
    }

    public String get_supplyordemand() {
        return _supplyordemand;
    }

    public void set_goodscount(String _goodscount) {
        this._goodscount = _goodscount;
    }

    public String get_goodscount() {
        return _goodscount;
    }

    public void set_limitdate(String _limitdate) {
        this._limitdate = _limitdate;
    }

    public String get_limitdate() {
        return _limitdate;
    }

    public void set_goodsstatus(String _goodsstatus) {
        this._goodsstatus = _goodsstatus;
    }

    public String get_goodsstatus() {
        return _goodsstatus;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_status() {
        return _status;
    }

    public void set_isdelete(String _isdelete) {
        this._isdelete = _isdelete;
    }

    public String get_isdelete() {
        return _isdelete;
    }

    public void set_isrelease(String _isrelease) {
        this._isrelease = _isrelease;
    }

    public String get_isrelease() {
        return _isrelease;
    }

    public void set_remark(String _remark) {
        this._remark = _remark;
    }

    public String get_remark() {
        return _remark;
    }

    public void set_ext1(String _ext1) {
        this._ext1 = _ext1;
    }

    public String get_ext1() {
        return _ext1;
    }

    public void set_ext2(String _ext2) {
        this._ext2 = _ext2;
    }

    public String get_ext2() {
        return _ext2;
    }

    public void set_ext3(String _ext3) {
        this._ext3 = _ext3;
    }

    public String get_ext3() {
        return _ext3;
    }

    public void set_ext4(String _ext4) {
        this._ext4 = _ext4;
    }

    public String get_ext4() {
        return _ext4;
    }

    public void set_ext5(String _ext5) {
        this._ext5 = _ext5;
    }

    public String get_ext5() {
        return _ext5;
    }
}
