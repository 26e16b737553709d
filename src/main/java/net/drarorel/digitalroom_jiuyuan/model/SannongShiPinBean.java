/*
 * Holds one video entry as four Strings: a code, cover path, title and video url. Each setter
 * assigns through the bare field name because its parameter differs from the field only in case.
 * The class is Serializable, and every field is a String.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class SannongShiPinBean implements Serializable {
	/**
	 * Cover : images/shiping/2.0.jpg
	 * Title : 三卷轴
	 * VideoUrl : Video\shiping_2_0.mpeg
	 */


	private String Code;
	private String Cover;
	private String Title;
	private String VideoUrl;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCover() {
		return Cover;
	}

	public void setCover(String cover) {
		Cover = cover;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}


}
