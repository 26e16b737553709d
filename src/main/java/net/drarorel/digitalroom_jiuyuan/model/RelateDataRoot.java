/*
 * Wraps a list of RelateData together with two Strings, M and R, and an int Total.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class RelateDataRoot {
	/**
	 * Data : [{"rDataName":"2016国家统计年鉴-第3-8部分（台湾、香港、澳门特别行政区）","rDataUrl":"http://203.0.113.25:51666/index.html?key=201615DX4VQLH#graphic$page[22/31]!"},{"rDataName":"2016国家统计年鉴-第3-8部分（台湾、香港、澳门特别行政区）","rDataUrl":"http://203.0.113.25:51666/index.html?key=201615DX4VQLH#graphic$page[22/31]!"}]
	 * M : query success.
	 * R : 1
	 * Total : 2
	 */

	private List<RelateData> Data;
	private String M;
	private String R;
	/**
	 * Total is stored apart from Data, so nothing keeps it equal to Data.size(). getData returns
	 * the stored list itself, which is null until set.
	 */
	private int Total;

	public void setR(String R) {
		this.R = R;
	}

	public String getR() {
		return R;
	}

	public void setData(List<RelateData> Data) {
		this.Data = Data;
	}

	public List<RelateData> getData() {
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
}
