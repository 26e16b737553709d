/*
 * Pairs a name with a link, both as Strings. The accessors are named RDataName and RDataUrl, while
 * the fields start with a lowercase r.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class RelateData {
	/**
	 * rDataName : 2016国家统计年鉴-第3-8部分（台湾、香港、澳门特别行政区）
	 * rDataUrl : http://203.0.113.25:51666/index.html?key=201615DX4VQLH#graphic$page[22/31]!
	 */

	//相关资料名称
	private String rDataName;
	//相关资料链接
	private String rDataUrl;

	public void setRDataName(String rDataName) {
		this.rDataName = rDataName;
	}

	public String getRDataName() {
		return rDataName;
	}

	public void setRDataUrl(String rDataUrl) {
		this.rDataUrl = rDataUrl;
	}

	public String getRDataUrl() {
		return rDataUrl;
	}

}
