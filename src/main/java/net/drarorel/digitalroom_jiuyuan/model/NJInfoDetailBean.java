/*
 * Carries one detailed content record as private fields, each with a getter and setter whose name
 * keeps the field's leading underscore. Most values are Strings that start as null. _id and
 * _issync are ints that start as 0, so an unset value cannot be told apart from an explicit 0.
 * Setters assign and getters return the stored value directly, with no checks, no conversion and
 * no links between fields.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class NJInfoDetailBean {



    /**
     * Because the id is an int, a caller mapping it from text must parse it first. A value outside
     * the int range throws during that parse and never reaches this setter.
     */
    private int _id ;                     //编号
    private String _spiderurl ;            //爬取url
    private String _title ;                                //标题
    private String _releasetime   ;                             //发表时间
    /**
     * _content and _text both hold body text but are unrelated fields here, so updating one does
     * not refresh the other.
     */
    private String _content    ;                               //内容
    /**
     * The four category levels and _kindcode are stored side by side, with no check that they
     * agree with each other.
     */
    private String _firstkind      ;//一级类别
    private String _secondkind ;					//二级类别
    private String _thirdkind   ;					//三级类别
    private String _fourthkind  ;					//四级类别
    private String _remark      ;					//备注
    private String _kindcode   ;					//类别编码
    private String _inserttime   ;					//入库时间
    private String _applyplatform  ;					//发布端
    private String _author     ;					//作者
    private String _resource  ;					//资源
    private String _coverimage   ;				//宣传图
    /**
     * _browsecount is kept as a String even though it is a count, so incrementing it requires the
     * caller to parse the value and write it back.
     */
    private String _browsecount   ;				//浏览数
    /**
     * _isrelease and _isdelete are text flags. No accepted values are enforced, and each is null
     * until set.
     */
    private String _isrelease   ;				//是否发布
    private String _isdelete    ;				//是否删除
    /**
     * The three extension fields have no meaning in this class and are stored and returned
     * unchanged.
     */
    private String _ext1       ;				//扩展字段1
    private String _ext2   ;				//扩展字段2
    private String _ext3   ;				//扩展字段3
    private String _text    ;				//内容纯文本
    /**
     * _issync is the only field without a comment. As an int it defaults to 0, and the class gives
     * no meaning to any value.
     */
    private int _issync;



    /**
     * Accessor names keep the field's underscore, as in set_id and get_id, so a renamed field
     * needs both of its methods renamed too.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_id() {
        return  this._id;
    }



    public void set_spiderurl(String _spiderurl) {
        this._spiderurl = _spiderurl  ;
    }

    public String get_spiderurl() {
        return   this._spiderurl   ;
    }




    public void set_title(String _title) {
        this._title = _title  ;
    }

    public String get_title() {
        return   this._title   ;
    }





    public void set_releasetime(String _releasetime) {
        this._releasetime = _releasetime  ;
    }

    public String get_releasetime() {
        return   this._releasetime   ;
    }





    public void set_content(String _content) {
        this._content = _content  ;
    }

    public String get_content() {
        return   this._content   ;
    }




    public void set_firstkind(String _firstkind) {
        this._firstkind = _firstkind  ;
    }

    public String get_firstkind() {
        return   this._firstkind   ;
    }




    public void set_secondkind(String _secondkind) {
        this._secondkind = _secondkind  ;
    }

    public String get_secondkind() {
        return   this._secondkind   ;
    }




    public void set_thirdkind(String _thirdkind) {
        this._thirdkind = _thirdkind  ;
    }

    public String get_thirdkind() {
        return   this._thirdkind   ;
    }





    public void set_fourthkind(String _fourthkind) {
        this._fourthkind = _fourthkind  ;
    }

    public String get_fourthkind() {
        return   this._fourthkind   ;
    }





    public void set_remark(String _remark) {
        this._remark = _remark  ;
    }

    public String get_remark() {
        return   this._remark   ;
    }




    public void set_kindcode(String _kindcode) {
        this._kindcode = _kindcode  ;
    }

    public String get_kindcode() {
        return   this._kindcode   ;
    }




    public void set_inserttime(String _inserttime) {
        this._inserttime = _inserttime  ;
    }

    public String get_inserttime() {
        return   this._inserttime   ;
    }




    public void set_applyplatform(String _applyplatform) {
        this._applyplatform = _applyplatform  ;
    }

    public String get_applyplatform() {
        return   this._applyplatform   ;
    }




    public void set_author(String _author) {
        this._author = _author  ;
    }

    public String get_author() {
        return   this._author   ;
    }




    public void set_resource(String _resource) {
        this._resource = _resource  ;
    }

    public String get_resource() {
        return   this._resource   ;
    }




    public void set_coverimage(String _coverimage) {
        this._coverimage = _coverimage  ;
    }

    public String get_coverimage() {
        return   this._coverimage   ;
    }




    public void set_browsecount(String _browsecount) {
        this._browsecount = _browsecount  ;
    }

    public String get_browsecount() {
        return   this._browsecount   ;
    }



    public void set_isrelease(String _isrelease) {
        this._isrelease = _isrelease  ;
    }

    public String get_isrelease() {
        return   this._isrelease   ;
    }



    public void set_isdelete(String _isdelete) {
        this._isdelete = _isdelete  ;
    }

    public String get_isdelete() {
        return   this._isdelete   ;
    }




    public void set_ext1(String _ext1) {
        this._ext1 = _ext1  ;
    }

    public String get_ext1() {
        return   this._ext1   ;
    }




    public void set_ext2(String _ext2) {
        this._ext2 = _ext2  ;
    }

    public String get_ext2() {
        return   this._ext2   ;
    }




    public void set_ext3(String _ext3) {
        this._ext3 = _ext3  ;
    }

    public String get_ext3() {
        return   this._ext3   ;
    }




    public void set_text(String _text) {
        this._text = _text  ;
    }

    public String get_text() {
        return   this._text   ;
    }

    /**
     * The _issync accessors come last, after _text, and use the same plain assignment and return.
     */
    public void set_issync(int _issync) {
        this._issync = _issync;
    }

    public int get_issync() {
        return _issync;
    }
}
