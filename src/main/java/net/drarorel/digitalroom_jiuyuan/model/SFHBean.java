/*
 * Holds a name pair and a checked flag, and defines equality by sfhUserName alone.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class SFHBean implements Serializable {


    /**
     * 员工所属身份号
     * 例如：北京平谷区
     */
    private String sfhName;

    /**
     * 员工所属身份号的真实姓名
     */

    private String sfhUserName;

	/**
	 * 是否被选中
	 */
	private boolean isChecked;


	public void setSfhUserName(String sfhUserName) {
        this.sfhUserName = sfhUserName;
    }

    public String getSfhUserName() {
        return sfhUserName;
    }

    

    public void setSfhName(String sfhName) {
        this.sfhName = sfhName;
    }

    public String getSfhName() {
        return sfhName;
    }

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	@Override
	public boolean equals(Object obj) {
		SFHBean sfhBean = (SFHBean)obj;
		String otherUserName = sfhBean.getSfhUserName();
		// Two beans with the same sfhUserName are equal whatever their sfhName or checked state,
		// and two beans whose names are both null are also equal.
		return this.sfhUserName == null ? otherUserName == null : this.sfhUserName.equals(otherUserName);
	}

	@Override
	public int hashCode() {
		// Hashes only sfhUserName, using 0 for null, so hashing agrees with equals and a HashSet
		// keeps one bean per user name.
		return sfhUserName == null ? 0 : sfhUserName.hashCode();
	}
}
