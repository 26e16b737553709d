/*
 * Holds four String properties with direct setters and getters. It is Serializable with no
 * declared serialVersionUID, so the serialization ID changes whenever the fields change.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 描 述 ：邀请担任出题专家model
 */
public class ExciteInviteModel implements Serializable{

	/**
	 * 赛事名称
	 */
   private String Name;
   
   /**
    * 工作单位
    */
   private String DW;
   
   /**
    * 研究领域
    */
   private String Area;
   /**
    * 出题日期
    */
   private String InvDate;
public String getName() {
	return Name;
}
public void setName(String name) {
	Name = name;
}
public String getDW() {
	return DW;
}
/**
 * JavaBeans introspection names this property DW rather than dW, because getDW begins with two
 * capitals.
 */
public void setDW(String dW) {
	DW = dW;
}
public String getArea() {
	return Area;
}
public void setArea(String area) {
	Area = area;
}
public String getInvDate() {
	return InvDate;
}
public void setInvDate(String invDate) {
	InvDate = invDate;
}
	
}
