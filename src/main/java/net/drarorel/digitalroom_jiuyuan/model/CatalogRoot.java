/*
 * Top-level catalog result: R and M strings, a Total, two class time strings and the list of
 * Catalog groups, each with its own getter and setter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 目录
 */
public class CatalogRoot {

    private String R;
    private String M;
    /**
     * Total is not derived from Data, so it need not equal Data.size(). An unset Total reads 0.
     */
    private int Total;
    /**
     * Both class time values stay unparsed strings, and no format is enforced.
     */
    private String classTotalTime;
    private String classCurTime;
    /**
     * Null until setData is called, so callers must check it before iterating the groups.
     */
    private List<Catalog> Data;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return R;
    }

    public void setData(List<Catalog> Data) {
        this.Data = Data;
    }

    public List<Catalog> getData() {
        return Data;
    }

    public void setM(String M) {
        this.M = M;
    }

    public String getM() {
        return M;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getTotal() {
        return Total;
    }

    public String getClassTotalTime() {
        return classTotalTime;
    }

    public void setClassTotalTime(String classTotalTime) {
        this.classTotalTime = classTotalTime;
    }

    public String getClassCurTime() {
        return classCurTime;
    }

    public void setClassCurTime(String classCurTime) {
        this.classCurTime = classCurTime;
    }
}
