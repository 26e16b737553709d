/*
 * Holds a catalog code and name together with a list whose element type is left open.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class ShuWuReadModelBean {

    private String CatalogCode;
    private String Catalog;
    /**
     * The wildcard lets any List be stored, but elements come out as Object and need a cast, and
     * only null can be added through the returned reference.
     */
    private List<?> datas;

    public String getCatalogCode() {
        return CatalogCode;
    }

    public void setCatalogCode(String CatalogCode) {
        this.CatalogCode = CatalogCode;
    }

    public String getCatalog() {
        return Catalog;
    }

    public void setCatalog(String Catalog) {
        this.Catalog = Catalog;
    }

    public List<?> getDatas() {
        return datas;
    }

    public void setDatas(List<?> datas) {
        this.datas = datas;
    }

}
