/*
 * Wraps a single Sections object together with two strings, R and M, and an int Total, each stored
 * and returned exactly as given.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class MuClassCurVedioRoot {
    private Sections Data;
    private String R;
    private String M;
    private int Total;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return this.R;
    }

    public void setData(Sections Data) {
        this.Data = Data;
    }

    public Sections getData() {
        return this.Data;
    }

    public void setM(String M) {
        this.M = M;
    }

    public String getM() {
        return this.M;
    }

    /**
     * Total is set independently of Data and is never computed from it here.
     */
    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getTotal() {
        return this.Total;
    }
}
