/*
 * Holds three int counters with plain setters and getters. Each counter reads 0 until set, and the
 * class is not Serializable.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class ExpertTongjiBean {

	private int vedioCount;
	private int messageCount;
	private int phoneCount;

	public void setVedioCount(int vedioCount) {
		this.vedioCount = vedioCount;
	}
	public int getVedioCount() {
		return vedioCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public int getMessageCount() {
		return messageCount;
	}

	public void setPhoneCount(int phoneCount) {
		this.phoneCount = phoneCount;
	}
	public int getPhoneCount() {
		return phoneCount;
	}

}
