/*
 * Pairs thname with qi. qi is set and read through setYearqi and getYearqi, so its property name
 * differs from its field name.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class QiKanQiInYearBean {
	private String thname;
	private String qi;

	public void setThname(String thname) {
		this.thname = thname;
	}

	public String getThname() {
		return thname;
	}

	public void setYearqi(String qi) {
		this.qi = qi;
	}

	public String getYearqi() {
		return qi;
	}
}
