/*
 * Wraps a list of MukeCityData entries with the strings R and M; it has no Total field, so the
 * list's size is the only count available.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class Muke_CityCodeRoot {
	private String R;
	private List<MukeCityData> Data;
	private String M;

	public void setR(String r) {
		R = r;
	}

	public String getR() {
		return R;
	}

	public void setData(List<MukeCityData> Data) {
		this.Data = Data;
	}

	public List<MukeCityData> getData() {
		return this.Data;
	}

	public void setM(String M) {
		this.M = M;
	}

	public String getM() {
		return this.M;
	}

}
