/*
 * Holds one level of a discipline tree: an int code, a String name and a list of ForthDiscipline
 * children, each reached through a plain getter and setter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class ThirdDiscipline {
    /**
     * As an int, the code keeps no leading zeros and reads 0 until set; ThirdModelList stores the
     * same-named code as a String.
     */
    private int thirdXuekeCode ;
    private String thirdXuekeName ;
    private List<ForthDiscipline> forModelList;

    public int getThirdXuekeCode() {
        return thirdXuekeCode;
    }

    public void setThirdXuekeCode(int thirdXuekeCode) {
        this.thirdXuekeCode = thirdXuekeCode;
    }

    public String getThirdXuekeName() {
        return thirdXuekeName;
    }

    public void setThirdXuekeName(String thirdXuekeName) {
        this.thirdXuekeName = thirdXuekeName;
    }

    public List<ForthDiscipline> getForModelList() {
        return forModelList;
    }

    public void setForModelList(List<ForthDiscipline> forModelList) {
        this.forModelList = forModelList;
    }
}
