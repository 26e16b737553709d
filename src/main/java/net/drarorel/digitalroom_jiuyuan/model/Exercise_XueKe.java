/*
 * Holds one subject entry as five String properties; setters assign their argument directly, and
 * getters return it, with no checking or defaults.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class Exercise_XueKe {

    private String ID;
    public void setID(String ID) {
        this.ID = ID;
    }
    public String getID() {
        return ID;
    }
    private String Code;
    public void setCode(String Code) {
        this.Code = Code;
    }
    public String getCode() {
        return Code;
    }
    private String Name;
    public void setName(String Name) {
        this.Name = Name;
    }
    public String getName() {
        return Name;
    }
    private String Leval;
    public void setLeval(String Leval) {
        this.Leval = Leval;
    }
    public String getLeval() {
        return Leval;
    }
    /**
     * Sort and Leval are text, so ordering by Sort compares characters ("10" sorts before "2")
     * unless callers parse it.
     */
    private String Sort;
    public void setSort(String Sort) {
        this.Sort = Sort;
    }
    public String getSort() {
        return Sort;
    }
}
