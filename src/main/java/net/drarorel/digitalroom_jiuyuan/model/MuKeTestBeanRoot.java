/*
 * Wraps a list of MuKeTestBean items with the strings M and R and an int Total, all stored as
 * given without checks.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

public class MuKeTestBeanRoot implements Serializable{
	private List<MuKeTestBean> Data;
	private String M;
	private String R;
	private int Total;

	/**
	 * Stores the caller's list itself, so both sides see later changes; Total stays separate from
	 * the list.
	 */
	public void setData(List<MuKeTestBean> Data){
		this.Data = Data;
	}
	public List<MuKeTestBean> getData(){
		return this.Data;
	}
	public void setM(String M){
		this.M = M;
	}
	public String getM(){
		return this.M;
	}

	public void setR(String r) {
		R = r;
	}

	public String getR() {
		return R;
	}

	public void setTotal(int Total){
		this.Total = Total;
	}
	public int getTotal(){
		return this.Total;
	}
}
