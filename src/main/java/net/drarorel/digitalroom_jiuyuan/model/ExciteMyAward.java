/*
 * Holds one award entry as a String name, two int counters or states and a String date. It is
 * Serializable with no declared serialVersionUID.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 描 述 ：  我的奖励 model
 */
public class ExciteMyAward implements Serializable {
   
	/**
	 * 获奖名称
	 */
	private String Award;

	/**
	 * 获奖次数
	 */
	private int CouCount;
	
	/**
	 * 发放状态
	 * 0为可以发放，1为已发放，2为待发放
	 */
	private int IssueState;
	
	/**
	 * 发放时间，若IssueState=1是有此参数
	 */
	private String IssueDate;

	public void setAward(String Award) {
		 this.Award = Award;
	}
	public String getAward() {
		return Award;
	}

	public void setCouCount(int CouCount) {
		 this.CouCount = CouCount;
	}
	/**
	 * CouCount is an int, so it reads 0 when never set.
	 */
	public int getCouCount() {
		return CouCount;
	}

	public void setIssueState(int IssueState) {
		 this.IssueState = IssueState;
	}
	/**
	 * The setter accepts any int without a range check, and an object that never had IssueState
	 * set reads 0, the same as an explicitly set 0.
	 */
	public int getIssueState() {
		return IssueState;
	}

	public void setIssueDate(String IssueDate) {
		 this.IssueDate = IssueDate;
	}
	/**
	 * IssueDate stays null unless set, because nothing ties it to IssueState.
	 */
	public String getIssueDate() {
		return IssueDate;
	}

}
