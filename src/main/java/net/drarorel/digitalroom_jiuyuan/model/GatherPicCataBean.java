/*
 * Holds a category name and code pair; the two-argument constructor sets both fields, and the
 * setters can change them later.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 描 述 ：首页采集图片分类实体类
 */
public class GatherPicCataBean {
	/**
	 * 分类名称
	 */
   private String catagoeryName;

   /**
    * 分类代码
    */
   private String catagoeryCode;

/**
 * Declaring this constructor removes Java's implicit no-argument constructor, so new
 * GatherPicCataBean() does not compile, and any code that needs a no-arg constructor cannot create
 * an instance.
 */
public GatherPicCataBean(String catagoeryName,String catagoeryCode){
	   this.catagoeryName = catagoeryName;
	   this.catagoeryCode = catagoeryCode;
   }
   
public String getCatagoeryName() {
	return catagoeryName;
}

public void setCatagoeryName(String catagoeryName) {
	this.catagoeryName = catagoeryName;
}

public String getCatagoeryCode() {
	return catagoeryCode;
}

public void setCatagoeryCode(String catagoeryCode) {
	this.catagoeryCode = catagoeryCode;
}
   
}
