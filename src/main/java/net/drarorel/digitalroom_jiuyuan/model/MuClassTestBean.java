/*
 * Holds one test question record as eleven String fields, each written by a setter and returned
 * unchanged by its getter. Numeric-looking values such as order and score are kept as text, so any
 * arithmetic or numeric ordering needs the caller to parse them first. It implements Serializable
 * with no declared serialVersionUID, so changing its fields changes the computed one and stops
 * older serialized copies from loading.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class MuClassTestBean implements Serializable{
	private String taskId;
	private String taskQuestId;
	/**
	 * Because the order is a String, comparing two orders directly goes by characters, so "10"
	 * sorts before "9".
	 */
	private String taskOrder;
	private String taskType;
	private String taskTitle;
	private String taskOption;
	/**
	 * No check ties taskCorrectOption or taskYourAnswer to the values in taskOption; any strings
	 * are accepted.
	 */
	private String taskCorrectOption;
	private String taskScore;
	private String taskDegree;
	private String taskYourAnswer;
	private String taskAnswerAnalysis;

	public void setTaskId(String taskId){
		this.taskId = taskId;
	}
	public String getTaskId(){
		return this.taskId;
	}
	public void setTaskQuestId(String taskQuestId){
		this.taskQuestId = taskQuestId;
	}
	public String getTaskQuestId(){
		return this.taskQuestId;
	}
	public void setTaskOrder(String taskOrder){
		this.taskOrder = taskOrder;
	}
	public String getTaskOrder(){
		return this.taskOrder;
	}
	public void setTaskType(String taskType){
		this.taskType = taskType;
	}
	public String getTaskType(){
		return this.taskType;
	}
	public void setTaskTitle(String taskTitle){
		this.taskTitle = taskTitle;
	}
	public String getTaskTitle(){
		return this.taskTitle;
	}
	public void setTaskOption(String taskOption){
		this.taskOption = taskOption;
	}
	public String getTaskOption(){
		return this.taskOption;
	}
	public void setTaskCorrectOption(String taskCorrectOption){
		this.taskCorrectOption = taskCorrectOption;
	}
	public String getTaskCorrectOption(){
		return this.taskCorrectOption;
	}
	public void setTaskScore(String taskScore){
		this.taskScore = taskScore;
	}
	public String getTaskScore(){
		return this.taskScore;
	}
	public void setTaskDegree(String taskDegree){
		this.taskDegree = taskDegree;
	}
	public String getTaskDegree(){
		return this.taskDegree;
	}
	public void setTaskYourAnswer(String taskYourAnswer){
		this.taskYourAnswer = taskYourAnswer;
	}
	public String getTaskYourAnswer(){
		return this.taskYourAnswer;
	}
	public void setTaskAnswerAnalysis(String taskAnswerAnalysis){
		this.taskAnswerAnalysis = taskAnswerAnalysis;
	}
	public String getTaskAnswerAnalysis(){
		return this.taskAnswerAnalysis;
	}

}
