/*
 * Holds one redeemable prize (id, name, points needed, total and remaining quantity, image)
 * together with four paging and count fields, all as strings behind plain setters and getters.
 * Nothing separates the prize data from the paging values, and nothing checks that the remaining
 * quantity stays within the total count.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class JiFenJiangPinBean {

    private String P_Id;
    private String P_Name;
    private String P_Integration;		//需要积分
    private String P_Count;				//奖品数量
    private String P_Surplus_Count;		//剩余数量
    /**
     * The image value is whatever string was set; the class neither loads nor checks it.
     */
    private String P_Image;				//图片
    /**
     * These four values are strings too, so page arithmetic needs parsing first. For example, with
     * zero-based offsets, pagenow "3" and pagesize "10" must become 3 and 10 before computing an
     * offset of (3 - 1) * 10 = 20.
     */
    private String prizenum;
    private String sumcount;
    private String pagesize;
    private String pagenow;


    public void setP_Id(String P_Id) {
        this.P_Id = P_Id;
    }

    public String getP_Id() {
        return P_Id;
    }

    public void setP_Name(String P_Name) {
        this.P_Name = P_Name;
    }

    public String getP_Name() {
        return P_Name;
    }

    public void setP_Integration(String P_Integration) {
        this.P_Integration = P_Integration;
    }

    public String getP_Integration() {
        return P_Integration;
    }

    public void setP_Count(String P_Count) {
        this.P_Count = P_Count;
    }

    public String getP_Count() {
        return P_Count;
    }

    public void setP_Surplus_Count(String P_Surplus_Count) {
        this.P_Surplus_Count = P_Surplus_Count;
    }

    public String getP_Surplus_Count() {
        return P_Surplus_Count;
    }

    public void setP_Image(String P_Image) {
        this.P_Image = P_Image;
    }

    public String getP_Image() {
        return P_Image;
    }

    public void setPrizenum(String prizenum) {
        this.prizenum = prizenum;
    }

    public String getPrizenum() {
        return prizenum;
    }

    public void setSumcount(String sumcount) {
        this.sumcount = sumcount;
    }

    public String getSumcount() {
        return sumcount;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagenow(String pagenow) {
        this.pagenow = pagenow;
    }

    public String getPagenow() {
        return pagenow;
    }
}
