/*
 * Holds one entry with an int code, a name and a nested list of ThirdDiscipline children, forming
 * one level of a tree that callers walk downward through getThirdModelList.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class SecondDiscipline {

    private int secondXuekeCode;
    private String secondXuekeName;
    /**
     * Null until set; callers must check before iterating, since no empty list is created here.
     */
    private List<ThirdDiscipline> thirdModelList;

    public int getSecondXuekeCode() {
        return secondXuekeCode;
    }

    public void setSecondXuekeCode(int secondXuekeCode) {
        this.secondXuekeCode = secondXuekeCode;
    }

    public String getSecondXuekeName() {
        return secondXuekeName;
    }

    public void setSecondXuekeName(String secondXuekeName) {
        this.secondXuekeName = secondXuekeName;
    }

    public List<ThirdDiscipline> getThirdModelList() {
        return thirdModelList;
    }

    public void setThirdModelList(List<ThirdDiscipline> thirdModelList) {
        this.thirdModelList = thirdModelList;
    }
}
