/*
 * Wraps a list of MuClassSectionTaskBean items with the strings R and M and an int Total.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

public class MuClassSectionTaskBeanRoot implements Serializable{
   private String R;
   private String M;
   private int Total;
   private List<MuClassSectionTaskBean> Data;

    public void setR(String R) {
        this.R = R;
    }

    public String getR() {
        return this.R;
    }

	public List<MuClassSectionTaskBean> getData() {
		return Data;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getData; Total is not updated from its size.
	 */
	public void setData(List<MuClassSectionTaskBean> data) {
		Data = data;
	}

	public void setM(String M) {
        this.M = M;
    }

    public String getM() {
        return this.M;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getTotal() {
        return this.Total;
    }
}
