/*
 * Pairs a catalog Code with its CatalogName; both are plain Strings with no checks and are null
 * until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class PicGatherCatalogBean {
    private String Code;
    private String CatalogName;

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCode() {
        return Code;
    }

    public void setCatalogName(String CatalogName) {
        this.CatalogName = CatalogName;
    }

    public String getCatalogName() {
        return CatalogName;
    }
}
