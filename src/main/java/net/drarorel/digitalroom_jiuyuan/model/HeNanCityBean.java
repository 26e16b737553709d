/*
 * Holds a code and name pair as Strings with plain setters and getters, and both fields are null
 * until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class HeNanCityBean {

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
}
