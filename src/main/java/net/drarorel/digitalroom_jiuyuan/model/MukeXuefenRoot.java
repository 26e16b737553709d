/*
 * Wraps one MukeXuefenBean in Data with the strings R and M and an int Total, each stored as
 * given.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class MukeXuefenRoot implements Serializable{
	private String R;
	private MukeXuefenBean Data;
	private String M;
	private int Total;

	public void setR(String r) {
		R = r;
	}

	public String getR() {
		return R;
	}

	/**
	 * Keeps the passed bean itself, not a copy, so later edits to it show through getData.
	 */
	public void setData(MukeXuefenBean data) {
		Data = data;
	}

	public MukeXuefenBean getData() {
		return Data;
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
