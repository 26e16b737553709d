/*
 * Holds a code and name pair, both as Strings, whereas ForthDiscipline stores its same-named code
 * as a long, so moving values between the two needs parsing.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ForModelList {
	private String forXuekeCode;
	private String forXuekeName;
	public void setForXuekeCode(String forXuekeCode) {
		 this.forXuekeCode = forXuekeCode;
	 }
	 public String getForXuekeCode() {
		 return forXuekeCode;
	 }

	public void setForXuekeName(String forXuekeName) {
		 this.forXuekeName = forXuekeName;
	 }
	 public String getForXuekeName() {
		 return forXuekeName;
	 }
}
