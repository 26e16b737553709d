/*
 * Holds one summary row of a personal statistic: a name, a total and a row number, all as Strings.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 个人统计中的汇总行（TongjiRoot.personStaModelDate）。
 */
public class PersonStaModelDate {

    private String realName;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * The total is text, so parse it before arithmetic; "10" + "5" concatenates to "105".
     */
    private String totalNum;

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    /**
     * The row number is also text, so sorting these as strings puts "10" before "9".
     */
    private String rowNum;

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getRowNum() {
        return rowNum;
    }
}
