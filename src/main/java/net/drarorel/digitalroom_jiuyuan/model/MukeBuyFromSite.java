/*
 * Holds the strings Data, M and R plus an int Total; Data here is plain text rather than a nested
 * object or list, as it is in the other wrappers that have Data.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class MukeBuyFromSite {
	private String Data;
	private String M;
	private String R;
	private int Total;

	public void setData(String Data) {
		this.Data = Data;
	}

	public String getData() {
		return this.Data;
	}

	public void setM(String M) {
		this.M = M;
	}

	public String getM() {
		return this.M;
	}

	public void setR(String r) {
		R = r;
	}

	public String getR() {
		return R;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

	public int getTotal() {
		return this.Total;
	}
}
