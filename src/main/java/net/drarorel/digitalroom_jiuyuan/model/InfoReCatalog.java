/*
 * Holds one catalog entry as an int ClassId with String ClassName and SubClass values. ClassId
 * reads 0 until set, and SubClass is text, not a nested structure.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class InfoReCatalog {

    private int ClassId;
    public void setClassId(int ClassId) {
        this.ClassId = ClassId;
    }
    public int getClassId() {
        return ClassId;
    }
    private String ClassName;
    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }
    public String getClassName() {
        return ClassName;
    }
    private String SubClass;
    public void setSubClass(String SubClass) {
        this.SubClass = SubClass;
    }
    public String getSubClass() {
        return SubClass;
    }
}
