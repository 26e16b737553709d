/*
 * Holds the fields of one video record as plain values, each written by a setter and read back
 * unchanged by its getter, with no validation and no derived values. It implements Serializable
 * without declaring a serialVersionUID, so Java computes one from the class shape, and adding,
 * removing or retyping a field makes previously serialized instances fail to load.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 视频实体类
 */

public class MicroVideo implements Serializable{
	/**
	 * Defaults to 0 until setVedioId is called; nothing in this class assigns the id or checks
	 * that it is unique.
	 */
	private int vedioId;
	private String vedioTitle;    //视频标题
	/**
	 * The counts are plain ints with no range check, so negative values are accepted, and nothing
	 * in this class increments them.
	 */
	private int vedioBrowseCount; //视频播放数
	private int vedioDianZan;     //视频点赞数
	private String vedioPath;     //	视频路径
	private String vedioUserName; //视频所属用户名
	private String vedioZone;     //视频所属分区
	private String vedioTopic ;   //视频所属话题
	private String vedioDescript;  //视频描述
	/**
	 * vedioUrl, vedioPath and imagePath are independent strings; none is built from another, so
	 * each must be set separately and stays null if it is not.
	 */
	private String vedioUrl;       //视频链接
	private String imagePath;       //视频海报图片

	public int getVedioId() {
		return vedioId;
	}

	public void setVedioId(int vedioId) {
		this.vedioId = vedioId;
	}

	public String getVedioTitle() {
		return vedioTitle;
	}
	
	public void setVedioTitle(String vedioTitle) {
		this.vedioTitle = vedioTitle;
	}
	
	public int getVedioBrowseCount() {
		return vedioBrowseCount;
	}
	
	public void setVedioBrowseCount(int vedioBrowseCount) {
		this.vedioBrowseCount = vedioBrowseCount;
	}
	
	public int getVedioDianZan() {
		return vedioDianZan;
	}
	
	public void setVedioDianZan(int vedioDianZan) {
		this.vedioDianZan = vedioDianZan;
	}
	
	public String getVedioPath() {
		return vedioPath;
	}
	
	public void setVedioPath(String vedioPath) {
		this.vedioPath = vedioPath;
	}
	
	public String getVedioUserName() {
		return vedioUserName;
	}
	
	public void setVedioUserName(String vedioUserName) {
		this.vedioUserName = vedioUserName;
	}
	
	public String getVedioZone() {
		return vedioZone;
	}
	
	public void setVedioZone(String vedioZone) {
		this.vedioZone = vedioZone;
	}
	
	public String getVedioTopic() {
		return vedioTopic;
	}
	
	public void setVedioTopic(String vedioTopic) {
		this.vedioTopic = vedioTopic;
	}
	
	public String getVedioDescript() {
		return vedioDescript;
	}
	
	public void setVedioDescript(String vedioDescript) {
		this.vedioDescript = vedioDescript;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
