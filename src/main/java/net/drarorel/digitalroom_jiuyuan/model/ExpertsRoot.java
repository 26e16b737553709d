/*
 * Wraps a list of ExpertHeBei entries with a status flag, a reason string, zone, level, authority
 * and role values, and a total count. Setters assign by reference, and getters return the same
 * objects, so a caller that gets data sees any later changes made to that list. Serializing an
 * instance succeeds only if the list implementation and each element are also serializable.
 * Otherwise Java serialization throws NotSerializableException.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 河北专家列表
 * @className: ExpertsRoot
 */

public class ExpertsRoot implements Serializable{
	
	/**
	 * flag and totalCount are ints and read 0 until set.
	 */
	private int flag;
	private String reason;
	private String zoneCode;
	private String level;
	private int totalCount;
	private String IsAuthority;
	private String roleId;
	private List<ExpertHeBei> data;
	
	public void setFlag(int flag) {
		 this.flag = flag;
	 }
	 public int getFlag() {
		 return flag;
	 }

	 public void setReason(String reason) {
		 this.reason = reason;
	 }
	 public String getReason() {
		 return reason;
	 }
	 
	/**
	 * totalCount is held apart from data, so it can differ from data.size(); for example, a list
	 * of 10 entries can sit beside a totalCount of 57.
	 */
	public void setTotalCount(int totalCount) {
		 this.totalCount = totalCount;
	 }
	 public int getTotalCount() {
		 return totalCount;
	 }

	 public void setData(List<ExpertHeBei> data) {
		 this.data = data;
	 }
	 public List<ExpertHeBei> getData() {
		 return data;
	 }
	 
	
	/**
	 * IsAuthority is text rather than a boolean, so its value is whatever string was stored, or
	 * null.
	 */
	public void setIsAuthority(String IsAuthority) {
		 this.IsAuthority = IsAuthority;
	 }
	 public String getIsAuthority() {
		 return IsAuthority;
	 }

	public void setRoleId(String roleId) {
		 this.roleId = roleId;
	 }
	 public String getRoleId() {
		 return roleId;
	 }
	 
	 public void setLevel(String level) {
		 this.level = level;
	 }
	 public String getLevel() {
		 return level;
	 }
	 
	 public void setZoneCode(String zoneCode) {
		 this.zoneCode = zoneCode;
	 }
	 public String getZoneCode() {
		 return zoneCode;
	 }
}
