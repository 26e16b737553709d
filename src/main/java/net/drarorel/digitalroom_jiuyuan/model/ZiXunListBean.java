/*
 * Holds one news item as shown in a list. It covers id, title, cover, content, link, attachments
 * and type; edit and creation times; creator, author name, publishing unit and zone; view and like
 * counts; sort number, home-page flag, status, remark and three spare extension strings. Every
 * accessor keeps its field's leading underscore, so JavaBeans property names read as _title, _look
 * and so on. Apart from the int id, all values are strings stored and returned as given.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * @description: 资讯列表
 */

public class ZiXunListBean implements Serializable {

    /**
     * _id is the only numeric field, and an unset id reads as 0.
     */
    private int _id;//资讯ID
    private String _title;//标题
    private String _cover;//封面
    private String _content;//内容
    private String _linkurl;//链接
    private String _appends;//附件
    private String _type;//类型
    private String _edittime;//编辑时间
    private String _createtime;//创建时间
    private String _creator;//创建人
    private String _creatorname;//作者姓名
    private String _publishunit;//发布单位
    private String _zonecode;//地区
    /**
     * The view and like counts are held as text. Adding a like means parsing "41" to 41, adding
     * one and storing "42". Nothing here does that or rejects non-numeric text.
     */
    private String _look;//查看量
    private String _good;//点赞量
    /**
     * The sort number is text as well. Compared as Strings, "10" orders before "9", so it has to
     * be parsed to order items numerically.
     */
    private String _sortno;//排序号
    /**
     * The home-page flag is a String with no accepted values defined here; code that sets it and
     * code that reads it must agree on them.
     */
    private String _isindex;//是否首页
    private String _status;//状态
    private String _remark;//备注
    /**
     * The three extension strings have no meaning fixed by this class; they are carried and
     * returned unchanged.
     */
    private String _extension1;//扩展1
    private String _extension2;//扩展2
    private String _extension3;//扩展3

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

    public void set_cover(String _cover) {
        this._cover = _cover;
    }

    public String get_cover() {
        return _cover;
    }

    public void set_content(String _content) {
        this._content = _content;
    }

    public String get_content() {
        return _content;
    }

    public void set_linkurl(String _linkurl) {
        this._linkurl = _linkurl;
    }

    public String get_linkurl() {
        return _linkurl;
    }

    public void set_appends(String _appends) {
        this._appends = _appends;
    }

    public String get_appends() {
        return _appends;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public String get_type() {
        return _type;
    }

    public void set_edittime(String _edittime) {
        this._edittime = _edittime;
    }

    public String get_edittime() {
        return _edittime;
    }

    public void set_createtime(String _createtime) {
        this._createtime = _createtime;
    }

    public String get_createtime() {
        return _createtime;
    }

    public void set_creator(String _creator) {
        this._creator = _creator;
    }

    public String get_creator() {
        return _creator;
    }

    public void set_creatorname(String _creatorname) {
        this._creatorname = _creatorname;
    }

    public String get_creatorname() {
        return _creatorname;
    }

    public void set_publishunit(String _publishunit) {
        this._publishunit = _publishunit;
    }

    public String get_publishunit() {
        return _publishunit;
    }

    public void set_zonecode(String _zonecode) {
        this._zonecode = _zonecode;
    }

    public String get_zonecode() {
        return _zonecode;
    }

    public void set_look(String _look) {
        this._look = _look;
    }

    public String get_look() {
        return _look;
    }

    public void set_good(String _good) {
        this._good = _good;
    }

    public String get_good() {
        return _good;
    }

    public void set_sortno(String _sortno) {
        this._sortno = _sortno;
    }

    public String get_sortno() {
        return _sortno;
    }

    public void set_isindex(String _isindex) {
        this._isindex = _isindex;
    }

    public String get_isindex() {
        return _isindex;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public String get_status() {
        return _status;
    }

    public void set_remark(String _remark) {
        this._remark = _remark;
    }

    public String get_remark() {
        return _remark;
    }

    public void set_extension1(String _extension1) {
        this._extension1 = _extension1;
    }

    public String get_extension1() {
        return _extension1;
    }

    public void set_extension2(String _extension2) {
        this._extension2 = _extension2;
    }

    public String get_extension2() {
        return _extension2;
    }

    public void set_extension3(String _extension3) {
        this._extension3 = _extension3;
    }

    public String get_extension3() {
        return _extension3;
    }
}
