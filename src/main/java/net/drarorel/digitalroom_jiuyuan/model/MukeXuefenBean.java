/*
 * Holds nine String fields for one record of credits, durations and statuses, each set and
 * returned unchanged with no parsing. Because these values are kept as text, any sum or comparison
 * needs the caller to parse them first, and a string comparison of "9" and "10" puts "10" first.
 * It is Serializable with no declared serialVersionUID, so its computed version changes whenever a
 * field is added, removed or retyped.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class MukeXuefenBean implements Serializable{
	private String classStandard;
	private String myclassCredit;
	private String myTimeCredit;
	private String classDuration;
	private String learnDuration;
	private String learnStatus;
	private String isReStudy;
	private String postStatus;
	private String postTime;

	public void setClassStandard(String classStandard){
		this.classStandard = classStandard;
	}
	public String getClassStandard(){
		return this.classStandard;
	}
	public void setMyclassCredit(String myclassCredit){
		this.myclassCredit = myclassCredit;
	}
	public String getMyclassCredit(){
		return this.myclassCredit;
	}
	public void setMyTimeCredit(String myTimeCredit){
		this.myTimeCredit = myTimeCredit;
	}
	public String getMyTimeCredit(){
		return this.myTimeCredit;
	}
	public void setClassDuration(String classDuration){
		this.classDuration = classDuration;
	}
	public String getClassDuration(){
		return this.classDuration;
	}
	public void setLearnDuration(String learnDuration){
		this.learnDuration = learnDuration;
	}
	public String getLearnDuration(){
		return this.learnDuration;
	}
	public void setLearnStatus(String learnStatus){
		this.learnStatus = learnStatus;
	}
	public String getLearnStatus(){
		return this.learnStatus;
	}
	/**
	 * isReStudy is a String, not a boolean, so its value is whatever text was set.
	 */
	public void setIsReStudy(String isReStudy){
		this.isReStudy = isReStudy;
	}
	public String getIsReStudy(){
		return this.isReStudy;
	}
	public void setPostStatus(String postStatus){
		this.postStatus = postStatus;
	}
	public String getPostStatus(){
		return this.postStatus;
	}
	public void setPostTime(String postTime){
		this.postTime = postTime;
	}
	public String getPostTime(){
		return this.postTime;
	}
}
