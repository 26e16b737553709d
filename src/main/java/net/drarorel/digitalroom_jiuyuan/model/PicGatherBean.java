/*
 * Holds one picture-set entry as plain Strings: an id, a title, a cover path, the owner's image,
 * user name and real name, and three counters. Each accessor only stores or returns its field with
 * no checks, so any field stays null until it is set. The class is Serializable, and because every
 * field is a String the whole object can pass through Java serialization.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class PicGatherBean implements Serializable {

	/**
	 * Id : cf67f7e6becf54f586ae3eb63c6dc6a7
	 * Title : 图集名称
	 * CoverPath : \Material\Images\woman.jpg
	 * Good : 10
	 * Look : 1902
	 * Repeat : 79
	 */

	private String Id;
	private String UserImg;
	private String UserName;
	private String RealName;
	private String Title;
	private String CoverPath;
	/**
	 * Good, Look and Repeat stay Strings even when they carry counts such as 10 or 1902, so
	 * callers must parse them before doing any arithmetic.
	 */
	private String Good;
	private String Look;
	private String Repeat;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getUserImg() {
		return UserImg;
	}

	public void setUserImg(String UserImg) {
		this.UserImg = UserImg;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setRealName(String RealName) {
		this.RealName = RealName;
	}

	public String getRealName() {
		return RealName;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getTitle() {
		return Title;
	}

	public void setCoverPath(String CoverPath) {
		this.CoverPath = CoverPath;
	}

	public String getCoverPath() {
		return CoverPath;
	}

	public String getGood() {
		return Good;
	}

	public void setGood(String Good) {
		this.Good = Good;
	}

	public String getLook() {
		return Look;
	}

	public void setLook(String Look) {
		this.Look = Look;
	}

	public String getRepeat() {
		return Repeat;
	}

	public void setRepeat(String Repeat) {
		this.Repeat = Repeat;
	}
}
