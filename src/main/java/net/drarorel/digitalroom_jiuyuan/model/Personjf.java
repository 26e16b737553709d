/*
 * Holds four int values, RemainNum and three sort fields, each with a setter and getter, and all 0
 * until set. CoutrySort keeps that spelling in its field and accessors, so callers must use
 * setCoutrySort and getCoutrySort.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class Personjf {
    private int RemainNum;

    /**
     * The setters assign without this because the capitalised field names differ from the
     * lower-case parameters. Renaming a parameter to match its field would make the assignment
     * write to the parameter instead of the field.
     */
    public void setRemainNum(int remainNum) {
        RemainNum = remainNum;
    }

    public int getRemainNum() {
        return RemainNum;
    }

    private int CoutrySort;

    public void setCoutrySort(int coutrySort) {
        CoutrySort = coutrySort;
    }

    public int getCoutrySort() {
        return CoutrySort;
    }

    private int ProvinceSort;

    public void setProvinceSort(int provinceSort) {
        ProvinceSort = provinceSort;
    }

    public int getProvinceSort() {
        return ProvinceSort;
    }

    private int CountySort;

    public void setCountySort(int countySort) {
        CountySort = countySort;
    }

    public int getCountySort() {
        return CountySort;
    }
}
