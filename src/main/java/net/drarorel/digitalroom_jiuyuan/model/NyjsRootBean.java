/*
 * Wraps a reply that holds flag, reason and totalCount as text, a data string, and a
 * NyjsDetailBean in dataModel, each with a setter and getter. All fields are null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class NyjsRootBean {
    /**
     * data and dataModel are independent fields. Setting the string does not fill the model, so
     * whichever one is read must have been set on its own.
     */
    private String flag,reason,totalCount,data;
    private NyjsDetailBean dataModel;

    public void setFlag(String flag){
        this.flag=flag;
    }

    public String getFlag(){
        return this.flag;
    }

    public void setReason(String reason){
        this.reason=reason;
    }

    public String getReason(){
        return this.reason;
    }

    public void setTotalCount(String totalCount){
        this.totalCount=totalCount;
    }

    public String getTotalCount(){
        return this.totalCount;
    }

    public void setData(String data){
        this.data=data;
    }

    public String getData(){
        return this.data;
    }

    public void setDataModel(NyjsDetailBean dataModel){
        this.dataModel=dataModel;
    }

    public NyjsDetailBean getDataModel(){
        return this.dataModel;
    }
}
