/*
 * Holds one name and count pair, with a plain setter and getter for each: modelName is a String
 * defaulting to null and modelNum is an int defaulting to 0.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class PersonStaListData {
    private String modelName;

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }

    private int modelNum;

    public void setModelNum(int modelNum) {
        this.modelNum = modelNum;
    }

    public int getModelNum() {
        return modelNum;
    }
}
