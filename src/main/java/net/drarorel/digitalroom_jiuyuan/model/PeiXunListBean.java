/*
 * Holds one list item of String fields, each with an underscore-prefixed setter and getter. It
 * implements Serializable, so an instance can be passed whole through Java serialization. Every
 * field starts as null, and setters store values unchanged, with no check of URLs, numbers or
 * state values.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class PeiXunListBean implements Serializable {

    /**
     * _id and _original_id are separate fields, and nothing here sets one from the other, so a
     * caller that needs both must set both.
     */
    private String _id;                                    //编号
    private String _original_id;                                    //编号
    private String _title ;                                //标题
    /**
     * _videobrief, _imageurl and _videourl are plain text, and no URL is parsed or validated.
     */
    private String _videobrief   ;
    private String _imageurl      ;
    private String _videourl ;
    /**
     * _typename and _typecode are independent, so a mismatched pair is stored exactly as given.
     */
    private String _typename   ;
    private String _typecode     ;
    /**
     * _addtime is a String in whatever format the source uses, so ordering items by it requires
     * parsing unless that format sorts correctly as text.
     */
    private String _addtime  ;
    private String _resource  ;					//资源
    private String _author  ;
    /**
     * _browsenums, _likenums and _sort hold counts and an order key as text. Compare them as
     * numbers only after parsing, because as strings "10" sorts before "9".
     */
    private String _browsenums  ;
    private String _likenums  ;
    private String _sort  ;
    private String _resourcesystem  ;
    /**
     * _pagetitle, _seriesid and _adduser follow no rules here and are returned exactly as set.
     */
    private String _pagetitle  ;
    private String _seriesid  ;
    private String _adduser  ;
    /**
     * _qitaTypeName and _zhiboState come last. The state is text, and no set of allowed values is
     * enforced.
     */
    private String _qitaTypeName  ;
    private String _zhiboState  ;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }


    public void set_original_id(String _original_id) {
        this._original_id = _original_id;
    }

    public String get_original_id() {
        return _original_id;
    }


    /**
     * The spaces before the parentheses are only layout; the method names are still set_title and
     * get_title.
     */
    public void set_title  (String _title  ) {
        this._title   = _title  ;
    }

    public String get_title  () {
        return _title ;
    }




    public void set_videobrief(String _videobrief) {
        this._videobrief = _videobrief;
    }

    public String get_videobrief() {
        return _videobrief;
    }


    public void set_imageurl(String _imageurl) {
        this._imageurl = _imageurl;
    }

    public String get_imageurl() {
        return _imageurl;
    }


    public void set_videourl(String _videourl) {
        this._videourl = _videourl;
    }

    public String get_videourl() {
        return _videourl;
    }

    public void set_typename(String _typename) {
        this._typename = _typename;
    }

    public String get_typename() {
        return _typename;
    }



    public void set_typecode(String _typecode) {
        this._typecode = _typecode;
    }

    public String get_typecode() {
        return _typecode;
    }




    public void set_addtime(String _addtime) {
        this._addtime = _addtime;
    }

    public String get_addtime() {
        return _addtime;
    }



    public void set_resource(String _resource) {
        this._resource = _resource;
    }

    public String get_resource() {
        return _resource;
    }




    public void set_author(String _author) {
        this._author = _author;
    }

    public String get_author() {
        return _author;
    }



    public void set_browsenums(String _browsenums) {
        this._browsenums = _browsenums;
    }

    public String get_browsenums() {
        return _browsenums;
    }






    public void set_likenums(String _likenums) {
        this._likenums = _likenums;
    }

    public String get_likenums() {
        return _likenums;
    }




    public void set_sort(String _sort) {
        this._sort = _sort;
    }

    public String get_sort() {
        return _sort;
    }




    public void set_resourcesystem(String _resourcesystem) {
        this._resourcesystem = _resourcesystem;
    }

    public String get_resourcesystem() {
        return _resourcesystem;
    }








    public void set_pagetitle(String _pagetitle) {
        this._pagetitle = _pagetitle;
    }

    public String get_pagetitle() {
        return _pagetitle;
    }



    public void set_seriesid(String _seriesid) {
        this._seriesid = _seriesid;
    }

    public String get_seriesid() {
        return _seriesid;
    }






    public void set_adduser(String _adduser) {
        this._adduser = _adduser;
    }

    public String get_adduser() {
        return _adduser;
    }



    public void set_qitaTypeName(String _qitaTypeName) {
        this._qitaTypeName = _qitaTypeName;
    }

    public String get_qitaTypeName() {
        return _qitaTypeName;
    }





    public void set_zhiboState(String _zhiboState) {
        this._zhiboState = _zhiboState;
    }

    public String get_zhiboState() {
        return _zhiboState;
    }
}
