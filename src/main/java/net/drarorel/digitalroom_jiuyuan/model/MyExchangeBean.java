/*
 * Holds one record as plain text fields, each with a public getter and setter, together with three
 * paging values, so that other code can fill the object and read it back. Every field is a String
 * that starts as null, including the counts, numbers and times. Nothing here parses, checks or
 * converts a value, and no setter depends on another, so the setters can be called in any order.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class MyExchangeBean {

    /**
     * The page size, current page and total count sit beside the record fields, so one object
     * carries both a row and the paging state of its list. Because they are text, a caller must
     * parse them before doing any arithmetic, and a null or non-numeric value fails at that parse,
     * not here.
     */
    private String pagesize;
    private String pagenow;
    private String sumcount;

    /**
     * All record fields are declared in this one statement, grouped by their E_, I_ and P_
     * prefixes, with exchange_integration having no prefix. Each field has its own accessor pair
     * whose names repeat the field name, so renaming a field means touching both of its methods as
     * well.
     */
    private String E_Id,E_UserId,I_UserName,I_Province,I_City,I_Country,I_County,I_Village,I_Zip_Code,I_Mailing_Address,
            I_Phone,E_PrizeId,E_PrizeNum,E_Exchange_Time,E_Send_State,E_Send_Time,E_Arrival_Time,E_Signing_Time,
            P_Name,P_Integration,exchange_integration,P_Count,P_Surplus_Count,P_Image;

    public void setE_Id(String E_Id){
        this.E_Id=E_Id;
    }
    public String getE_Id(){
        return this.E_Id;
    }
    public void setE_UserId(String E_UserId){
        this.E_UserId=E_UserId;
    }
    public String getE_UserId(){
        return this.E_UserId;
    }
    public void setI_UserName(String I_UserName){
        this.I_UserName=I_UserName;
    }
    public String getI_UserName(){
        return this.I_UserName;
    }
    public void setI_Province(String I_Province){
        this.I_Province=I_Province;
    }
    public String getI_Province(){
        return this.I_Province;
    }
    public void setI_City(String I_City){
        this.I_City=I_City;
    }
    public String getI_City(){
        return this.I_City;
    }
    /**
     * I_County and I_Country are two separate fields with near-identical names. Setting one leaves
     * the other untouched, so check which one a caller means.
     */
    public void setI_County(String I_County){
        this.I_County=I_County;
    }
    public String getI_County(){
        return this.I_County;
    }

    public void setI_Country(String I_Country){
        this.I_Country=I_Country;
    }
    public String getI_Country(){
        return this.I_Country;
    }

    public void setI_Village(String I_Village){
        this.I_Village=I_Village;
    }
    public String getI_Village(){
        return this.I_Village;
    }

    public void setI_Zip_Code(String I_Zip_Code){
        this.I_Zip_Code=I_Zip_Code;
    }
    public String getI_Zip_Code(){
        return this.I_Zip_Code;
    }
    public void setI_Mailing_Address(String I_Mailing_Address){
        this.I_Mailing_Address=I_Mailing_Address;
    }
    public String getI_Mailing_Address(){
        return this.I_Mailing_Address;
    }
    public void setI_Phone(String I_Phone){
        this.I_Phone=I_Phone;
    }
    public String getI_Phone(){
        return this.I_Phone;
    }
    public void setE_PrizeId(String E_PrizeId){
        this.E_PrizeId=E_PrizeId;
    }
    public String getE_PrizeId(){
        return this.E_PrizeId;
    }
    public void setE_PrizeNum(String E_PrizeNum){
        this.E_PrizeNum=E_PrizeNum;
    }
    public String getE_PrizeNum(){
        return this.E_PrizeNum;
    }
    /**
     * The exchange, send, arrival and signing times are stored as strings in whatever format the
     * caller supplies. No order between these times is checked.
     */
    public void setE_Exchange_Time(String E_Exchange_Time){
        this.E_Exchange_Time=E_Exchange_Time;
    }
    public String getE_Exchange_Time(){
        return this.E_Exchange_Time;
    }

    /**
     * The send state is free text, and no set of allowed values is enforced here.
     */
    public void setE_Send_State(String E_Send_State){
        this.E_Send_State=E_Send_State;
    }
    public String getE_Send_State(){
        return this.E_Send_State;
    }
    public void setE_Send_Time(String E_Send_Time){
        this.E_Send_Time=E_Send_Time;
    }
    public String getE_Send_Time(){
        return this.E_Send_Time;
    }
    public void setE_Arrival_Time(String E_Arrival_Time){
        this.E_Arrival_Time=E_Arrival_Time;
    }
    public String getE_Arrival_Time(){
        return this.E_Arrival_Time;
    }
    public void setE_Signing_Time(String E_Signing_Time){
        this.E_Signing_Time=E_Signing_Time;
    }
    public String getE_Signing_Time(){
        return this.E_Signing_Time;
    }
    public void setP_Name(String P_Name){
        this.P_Name=P_Name;
    }
    public String getP_Name(){
        return this.P_Name;
    }
    /**
     * P_Integration and exchange_integration are distinct fields. Nothing here derives one from
     * the other or from E_PrizeNum.
     */
    public void setP_Integration(String P_Integration){
        this.P_Integration=P_Integration;
    }
    public String getP_Integration(){
        return this.P_Integration;
    }
    /**
     * P_Count and P_Surplus_Count are independent strings, and the class does not keep the surplus
     * at or below the count.
     */
    public void setP_Count(String P_Count){
        this.P_Count=P_Count;
    }
    public String getP_Count(){
        return this.P_Count;
    }
    public void setP_Surplus_Count(String P_Surplus_Count){
        this.P_Surplus_Count=P_Surplus_Count;
    }
    public String getP_Surplus_Count(){
        return this.P_Surplus_Count;
    }
    public void setP_Image(String P_Image){
        this.P_Image=P_Image;
    }
    public String getP_Image(){
        return this.P_Image;
    }
    public void setExchange_integration(String exchange_integration){
        this.exchange_integration=exchange_integration;
    }
    public String getExchange_integration(){
        return this.exchange_integration;
    }
    /**
     * The paging accessors come last but behave like the rest: a plain assignment and a plain
     * return, with each value null until set.
     */
    public void setSumcount(String sumcount){
        this.sumcount=sumcount;
    }
    public String getSumcount(){
        return this.sumcount;
    }
    public void setPagesize(String pagesize){
        this.pagesize=pagesize;
    }
    public String getPagesize(){
        return this.pagesize;
    }
    public void setPagenow(String pagenow){
        this.pagenow=pagenow;
    }
    public String getPagenow(){
        return this.pagenow;
    }
}
