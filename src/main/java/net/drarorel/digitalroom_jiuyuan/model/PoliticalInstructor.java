/*
 * Carries one record as plain fields: a numeric id, a name, unit and phone, and a group of
 * zd-prefixed texts for title, name, time, region, variety, zone and effect. It also holds an
 * image path, feedback text and a longitude/latitude pair. Accessors only store and return values,
 * and none of them parses or checks anything. Serializable works because every field is an int or
 * a String.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class PoliticalInstructor implements Serializable {

	/**
	 * Because id is an int, it reads 0 until setId is called, so a stored 0 cannot be told apart
	 * from an id that was never set.
	 */
	private int id;

	/**
	 * realName : 还好吧 unit : 北京市平谷区
	 */

	private String realName;
	private String unit;
	private String phone;
	/**
	 * ZDTitle : 好好好好好撒 ZDRealName : 说点什么 ZDSFHName : 还好吧 ZDTime : 2016-05-10 15:48:16
	 */

	private String zdTitle;
	private String zdRealName;
	/**
	 * zdTime stays a String in the sample's year-month-day hour:minute:second shape, so parse it
	 * before comparing or sorting records by time.
	 */
	private String zdTime;
	/**
	 * imgPath : tdfiles//201605/201605101555014497.JPG
	 */

	private String imagePath;

	/**
	 * 员工所属身份号 例如：北京平谷区
	 */

	private String zdSFHName;

	/**
	 * 品种 例如：良种
	 */

	private String zdPinZhong;

	/**
	 * 专区 例如：农机为农服务月活动
	 */

	private String zdZone;

	/**
	 * ZDEffect : 很好地为农民处理问题，农民非常满意。
	 */

	private String zdEffect;

	//问题反馈
	private String userFeedBack;

	//下乡走访中经度和纬度
	private String longitude,latitude;


	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public String getZdTitle() {
		return zdTitle;
	}

	public void setZdTitle(String zdTitle) {
		this.zdTitle = zdTitle;
	}

	public String getZdRealName() {
		return zdRealName;
	}

	public void setZdRealName(String zdRealName) {
		this.zdRealName = zdRealName;
	}

	public String getZdTime() {
		return zdTime;
	}

	public void setZdTime(String zdTime) {
		this.zdTime = zdTime;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getZdSFHName() {
		return zdSFHName;
	}

	public void setZdSFHName(String zdSFHName) {
		this.zdSFHName = zdSFHName;
	}

	public String getZdPinZhong() {
		return zdPinZhong;
	}

	public void setZdPinZhong(String zdPinZhong) {
		this.zdPinZhong = zdPinZhong;
	}

	public String getZdZone() {
		return zdZone;
	}

	public void setZdZone(String zdZone) {
		this.zdZone = zdZone;
	}



	public String getZdEffect() {
		return zdEffect;
	}

	public void setZdEffect(String zdEffect) {
		this.zdEffect = zdEffect;
	}

	public String getUserFeedBack() {
		return userFeedBack;
	}

	public void setUserFeedBack(String userFeedBack) {
		this.userFeedBack = userFeedBack;
	}

	/**
	 * The coordinates are Strings, so they must be parsed into numbers before any distance or map
	 * use. Each has its own setter, so one can be set while the other stays null.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

}
