/*
 * Describes one activity entry with an int id and String titles, image references, times, URLs,
 * type and a sumActivity value. Each setter assigns its argument unchanged, and each getter
 * returns the field. Because the class is Serializable without a declared serialVersionUID,
 * changing the field set changes the computed serialization ID and breaks loading of earlier
 * serialized copies.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class ExciteModel implements Serializable {
	/**
	 * id
	 */
	private int id;
	/**
	 * 竞赛名称
	 */
	private String activityTitle;
	/**
	 * 页像
	 */
	private String pageImage;
	/**
	 * 竞赛时间
	 */
	private String activityTimes;
	/**
	 * 开始时间
	 */
	private String beginTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	/**
	 * 竞赛图片
	 */
	private String activityImage;

	/**
	 * 点击进入的URL
	 */
	private String linkUrl;

	/**
	 * 分享URL
	 */
	private String shareUrl;
	
	/**
	 * 竞赛类型
	 */
	private String activityType;
	
	/**
	 * sumActivity is text like the other fields, and nothing here derives it from them or keeps it
	 * consistent with them.
	 */
	private String sumActivity;
	

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * id is a primitive int, so an object whose id was never set returns 0, which looks the same
	 * as an id explicitly set to 0.
	 */
	public int getId() {
		return id;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setPageImage(String pageImage) {
		this.pageImage = pageImage;
	}

	public String getPageImage() {
		return pageImage;
	}

	public void setActivityTimes(String activityTimes) {
		this.activityTimes = activityTimes;
	}

	public String getActivityTimes() {
		return activityTimes;
	}

	/**
	 * beginTime, endTime and activityTimes are three separate strings, and no parsing or ordering
	 * rule links them here.
	 */
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage;
	}

	public String getActivityImage() {
		return activityImage;
	}

	/**
	 * Both URL fields are stored as given, so an empty or malformed value passes through to
	 * whatever code uses it.
	 */
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getSumActivity() {
		return sumActivity;
	}

	public void setSumActivity(String sumActivity) {
		this.sumActivity = sumActivity;
	}
}
