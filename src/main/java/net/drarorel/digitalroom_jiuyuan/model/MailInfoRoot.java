/*
 * Carries an integer flag, a message string and a nested MailInfo object, each stored by its
 * setter and returned by its getter exactly as given, with no checks.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class MailInfoRoot {
private int RightFlag;
private String WrongMsg;
private MailInfo MailInfo;

public void setRightFlag(int RightFlag){
	this.RightFlag = RightFlag;
}
public int getRightFlag(){
	return this.RightFlag;
}
public void setWrongMsg(String WrongMsg){
	this.WrongMsg = WrongMsg;
}
public String getWrongMsg(){
	return this.WrongMsg;
}
public void setMailInfo(MailInfo MailInfo){
	this.MailInfo = MailInfo;
}
public MailInfo getMailInfo(){
	return this.MailInfo;
}

}
