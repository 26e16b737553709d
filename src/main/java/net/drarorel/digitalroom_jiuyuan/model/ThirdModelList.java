/*
 * Holds a code and a name, both Strings, plus a list of ForModelList items, each behind a plain
 * getter and setter with no checks. The list getter returns the stored reference, so changes made
 * through it reach this object. The list is null until setForModelList runs.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class ThirdModelList {
    private String thirdXuekeCode,thirdXuekeName;
    private List<ForModelList> forModelList;

    public void setThirdXuekeCode(String thirdXuekeCode){
        this.thirdXuekeCode = thirdXuekeCode;
    }
    public String getThirdXuekeCode(){
        return this.thirdXuekeCode;
    }
    public void setThirdXuekeName(String thirdXuekeName){
        this.thirdXuekeName = thirdXuekeName;
    }
    public String getThirdXuekeName(){
        return this.thirdXuekeName;
    }
    public void setForModelList(List<ForModelList> forModelList){
        this.forModelList = forModelList;
    }
    public List<ForModelList> getForModelList(){
        return this.forModelList;
    }
}
