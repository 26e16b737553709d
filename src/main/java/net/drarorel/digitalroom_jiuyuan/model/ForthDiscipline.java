/*
 * Models a fourth-level entry as a long code and a String name, with plain setters and getters.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 描 述 ：四级学科model
 */
public class ForthDiscipline {
  
	/**
	 * 四级学科代码
	 */
	private long forXuekeCode;

	/**
	 * 四级学科名称
	 */
	private String forXuekeName;

	/**
	 * A long holds codes beyond the int limit of 2147483647, and it reads 0 when never set.
	 */
	public long getForXuekeCode() {
		return forXuekeCode;
	}

	public void setForXuekeCode(long forXuekeCode) {
		this.forXuekeCode = forXuekeCode;
	}

	public String getForXuekeName() {
		return forXuekeName;
	}

	public void setForXuekeName(String forXuekeName) {
		this.forXuekeName = forXuekeName;
	}
}
