/*
 * Holds one entry of four String fields (id, type name, type code and type level), each with an
 * underscore-prefixed setter and getter, and each null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class PeiXunCatelogBean {

    private String _id;                                    //编号
    private String _typename ;
    private String _typecode   ;
    /**
     * _typelevel is text, so comparing levels as numbers requires a parse. The spaces before the
     * parentheses in some accessors do not change their names.
     */
    private String _typelevel      ;


    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }



    public void set_typename  (String _typename  ) {
        this._typename   = _typename  ;
    }

    public String get_typename  () {
        return _typename ;
    }




    public void set_typecode(String _typecode) {
        this._typecode = _typecode;
    }

    public String get_typecode() {
        return _typecode;
    }



    public void set_typelevel  (String _typelevel  ) {
        this._typelevel   = _typelevel  ;
    }

    public String get_typelevel  () {
        return _typelevel ;
    }
}
