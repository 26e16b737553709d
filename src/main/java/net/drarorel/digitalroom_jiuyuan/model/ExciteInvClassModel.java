/*
 * Holds three String properties, and each setter assigns through the unqualified capitalized field
 * name, which is safe because the parameter is spelled differently. It is Serializable with no
 * declared serialVersionUID.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 描 述 ：讲课邀请model
 */
public class ExciteInvClassModel implements Serializable{

	/**
	 * 课程名称
	 */
  private String CourseName;
  
  /**
   * 赛事名称
   */
  private String Name;
 
  /**
   * 授权日期
   */
  private String StateDate;
  
public String getCourseName() {
	return CourseName;
}
public void setCourseName(String courseName) {
	CourseName = courseName;
}
public String getName() {
	return Name;
}
public void setName(String name) {
	Name = name;
}
/**
 * StateDate is plain text, and no date parsing or checking happens here.
 */
public String getStateDate() {
	return StateDate;
}
public void setStateDate(String stateDate) {
	StateDate = stateDate;
}
}
