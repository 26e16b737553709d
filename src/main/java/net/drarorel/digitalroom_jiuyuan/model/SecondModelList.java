/*
 * Same shape as SecondDiscipline but the code is a String and children are ThirdModelList objects;
 * despite its name the class is one entry, not a list, and the two types cannot be assigned to
 * each other.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class SecondModelList {

    /**
     * Kept as a String here, so comparing it with SecondDiscipline's int code needs an explicit
     * conversion.
     */
    private String secondXuekeCode;
    private String secondXuekeName;
    private List<ThirdModelList> thirdModelList;

    public void setSecondXuekeCode(String secondXuekeCode) {
        this.secondXuekeCode = secondXuekeCode;
    }

    public String getSecondXuekeCode() {
        return secondXuekeCode;
    }

    public void setSecondXuekeName(String secondXuekeName) {
        this.secondXuekeName = secondXuekeName;
    }

    public String getSecondXuekeName() {
        return secondXuekeName;
    }

    public void setThirdModelList(List<ThirdModelList> thirdModelList) {
        this.thirdModelList = thirdModelList;
    }

    public List<ThirdModelList> getThirdModelList() {
        return thirdModelList;
    }
}
