/*
 * Models a first-level discipline as an int code, a String name and a list of SecondDiscipline
 * children. Unlike FirstModel, which stores the same-named code as a String, this class uses an
 * int, so the two cannot share code values without conversion.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

/**
 * 描 述 ：一级学科model
 */
public class FirstDiscipline {

	/**
	 * 一级学科代码
	 */
	private int firstXuekeCode;
	
	/**
	 * 一级学科名称
	 */
	private String firstXuekeName;

	/**
	 * Because the code is a primitive int, it reads 0 until it is set.
	 */
	public int getFirstXuekeCode() {
		return firstXuekeCode;
	}

	public void setFirstXuekeCode(int firstXuekeCode) {
		this.firstXuekeCode = firstXuekeCode;
	}

	public String getFirstXuekeName() {
		return firstXuekeName;
	}

	public void setFirstXuekeName(String firstXuekeName) {
		this.firstXuekeName = firstXuekeName;
	}

	/**
	 * The backing field is declared below these accessors, which Java allows because field order
	 * inside a class does not affect access from methods.
	 */
	public List<SecondDiscipline> getSecondModelList() {
		return secondModelList;
	}

	public void setSecondModelList(List<SecondDiscipline> secondModelList) {
		this.secondModelList = secondModelList;
	}

	/**
	 * 二级学科list
	 */
	private List<SecondDiscipline> secondModelList;
	
}
