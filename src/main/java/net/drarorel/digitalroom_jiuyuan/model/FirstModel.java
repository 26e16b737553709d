/*
 * Holds a first-level code and name as Strings, together with a list of SecondModelList children
 * stored by reference. The list is null until set, so callers that iterate it must check first.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class FirstModel {
	private String firstXuekeCode;
	private String firstXuekeName;
	/**
	 * The element type is SecondModelList, so this list and FirstDiscipline's SecondDiscipline
	 * list cannot be used interchangeably.
	 */
	private List<SecondModelList> secondModelList;
	public void setFirstXuekeCode(String firstXuekeCode) {
		 this.firstXuekeCode = firstXuekeCode;
	 }
	 public String getFirstXuekeCode() {
		 return firstXuekeCode;
	 }

	public void setFirstXuekeName(String firstXuekeName) {
		 this.firstXuekeName = firstXuekeName;
	 }
	 public String getFirstXuekeName() {
		 return firstXuekeName;
	 }

	public void setSecondModelList(List<SecondModelList> secondModelList) {
		 this.secondModelList = secondModelList;
	 }
	 public List<SecondModelList> getSecondModelList() {
		 return secondModelList;
	 }
}
