/*
 * Wraps a list of MuClassTestBean questions with the strings M and R and an int Total, each set
 * and read back exactly as given.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程测试题
 */

public class MuClassTestBeanRoot implements Serializable{
	private List<MuClassTestBean> Data;
	private String M;
	private String R;
	private int Total;

	/**
	 * The list reference is kept, not copied, and Total is not derived from the list's size.
	 */
	public void setData(List<MuClassTestBean> Data) {
		this.Data = Data;
	}

	public List<MuClassTestBean> getData() {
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
