/*
 * Wraps one MukeClass in Data with the strings R and M and an int Total.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class MukeClassRoot {
	private String R;
	private MukeClass Data;
	private String M;
	private int Total;

	public void setR(String r) {
		R = r;
	}

	public String getR() {
		return R;
	}

	/**
	 * Stores the passed object itself, so edits made to it after this call are seen through
	 * getData.
	 */
	public void setData(MukeClass mc) {
		this.Data = mc;
	}

	public MukeClass getData() {
		return this.Data;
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
