/*
 * Holds one points-redemption record: who redeemed, which goods, how many, the points spent,
 * several timestamps and two flags. The record id and the redeemed points are int and the rest are
 * strings, so a missing id or points value reads as 0 while a missing string reads as null. Each
 * field has a set_ and get_ method that stores or returns the value unchanged. Times, flags and
 * quantities are not parsed.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class JiangPinRecord {

    /**
     * As an int this id defaults to 0, so an object whose id was never set cannot be told apart
     * from one whose id really is 0.
     */
    private int _UserRedeemPoints_ID;
    private String _UserRedeemPoints_UserName;
    private String _UserRedeemPoints_Name;
    private String _UserRedeemPoints_GoodsID;
    private String _UserRedeemPoints_GoodsName;
    private String _UserRedeemPoints_UserOperation;
    private String _UserRedeemPoints_MailTime;
    /**
     * The quantity is a String while the points below are an int, so code combining the two must
     * parse this one first, turning "2" into 2 before any arithmetic with the points field.
     */
    private String _UserRedeemPoints_Num;
    /**
     * Held as an int, so it cannot exceed Integer.MAX_VALUE, and a record built without setting it
     * shows 0 points.
     */
    private int _UserRedeemPoints_RedeemPoints;
    /**
     * The add, redeem, mail and shipment-flag-change times are raw strings in whatever format the
     * caller supplied; no order between them is checked.
     */
    private String _UserRedeemPoints_AddTime;
    private String _UserRedeemPoints_RedeemTime;
    /**
     * Both flags are strings, not booleans, so any test must compare text, and nothing limits
     * which strings may appear.
     */
    private String _UserRedeemPoints_ExistFlag;
    private String _UserRedeemPoints_ShipmentFlag;
    private String _UserRedeemPoints_ModifyShipmentFlagTime;
    /**
     * The user id is a String even though the record id is an int, so matching it against numeric
     * ids needs a conversion.
     */
    private String _UserRedeemPoints_UserID;

    public void set_UserRedeemPoints_ID(int _UserRedeemPoints_ID) {
        this._UserRedeemPoints_ID = _UserRedeemPoints_ID;
    }

    public int get_UserRedeemPoints_ID() {
        return _UserRedeemPoints_ID;
    }

    public void set_UserRedeemPoints_UserName(String _UserRedeemPoints_UserName) {
        this._UserRedeemPoints_UserName = _UserRedeemPoints_UserName;
    }

    public String get_UserRedeemPoints_UserName() {
        return _UserRedeemPoints_UserName;
    }

    public void set_UserRedeemPoints_Name(String _UserRedeemPoints_Name) {
        this._UserRedeemPoints_Name = _UserRedeemPoints_Name;
    }

    public String get_UserRedeemPoints_Name() {
        return _UserRedeemPoints_Name;
    }

    public void set_UserRedeemPoints_GoodsID(String _UserRedeemPoints_GoodsID) {
        this._UserRedeemPoints_GoodsID = _UserRedeemPoints_GoodsID;
    }

    public String get_UserRedeemPoints_GoodsID() {
        return _UserRedeemPoints_GoodsID;
    }

    public void set_UserRedeemPoints_GoodsName(String _UserRedeemPoints_GoodsName) {
        this._UserRedeemPoints_GoodsName = _UserRedeemPoints_GoodsName;
    }

    public String get_UserRedeemPoints_GoodsName() {
        return _UserRedeemPoints_GoodsName;
    }

    public void set_UserRedeemPoints_UserOperation(String _UserRedeemPoints_UserOperation) {
        this._UserRedeemPoints_UserOperation = _UserRedeemPoints_UserOperation;
    }

    public String get_UserRedeemPoints_UserOperation() {
        return _UserRedeemPoints_UserOperation;
    }

    public void set_UserRedeemPoints_MailTime(String _UserRedeemPoints_MailTime) {
        this._UserRedeemPoints_MailTime = _UserRedeemPoints_MailTime;
    }

    public String get_UserRedeemPoints_MailTime() {
        return _UserRedeemPoints_MailTime;
    }

    public void set_UserRedeemPoints_Num(String _UserRedeemPoints_Num) {
        this._UserRedeemPoints_Num = _UserRedeemPoints_Num;
    }

    public String get_UserRedeemPoints_Num() {
        return _UserRedeemPoints_Num;
    }

    public void set_UserRedeemPoints_RedeemPoints(int _UserRedeemPoints_RedeemPoints) {
        this._UserRedeemPoints_RedeemPoints = _UserRedeemPoints_RedeemPoints;
    }

    public int get_UserRedeemPoints_RedeemPoints() {
        return _UserRedeemPoints_RedeemPoints;
    }

    public void set_UserRedeemPoints_AddTime(String _UserRedeemPoints_AddTime) {
        this._UserRedeemPoints_AddTime = _UserRedeemPoints_AddTime;
    }

    public String get_UserRedeemPoints_AddTime() {
        return _UserRedeemPoints_AddTime;
    }

    public void set_UserRedeemPoints_RedeemTime(String _UserRedeemPoints_RedeemTime) {
        this._UserRedeemPoints_RedeemTime = _UserRedeemPoints_RedeemTime;
    }

    public String get_UserRedeemPoints_RedeemTime() {
        return _UserRedeemPoints_RedeemTime;
    }

    public void set_UserRedeemPoints_ExistFlag(String _UserRedeemPoints_ExistFlag) {
        this._UserRedeemPoints_ExistFlag = _UserRedeemPoints_ExistFlag;
    }

    public String get_UserRedeemPoints_ExistFlag() {
        return _UserRedeemPoints_ExistFlag;
    }

    public void set_UserRedeemPoints_ShipmentFlag(String _UserRedeemPoints_ShipmentFlag) {
        this._UserRedeemPoints_ShipmentFlag = _UserRedeemPoints_ShipmentFlag;
    }

    public String get_UserRedeemPoints_ShipmentFlag() {
        return _UserRedeemPoints_ShipmentFlag;
    }

    public void set_UserRedeemPoints_ModifyShipmentFlagTime(String _UserRedeemPoints_ModifyShipmentFlagTime) {
        this._UserRedeemPoints_ModifyShipmentFlagTime = _UserRedeemPoints_ModifyShipmentFlagTime;
    }

    public String get_UserRedeemPoints_ModifyShipmentFlagTime() {
        return _UserRedeemPoints_ModifyShipmentFlagTime;
    }

    public void set_UserRedeemPoints_UserID(String _UserRedeemPoints_UserID) {
        this._UserRedeemPoints_UserID = _UserRedeemPoints_UserID;
    }

    public String get_UserRedeemPoints_UserID() {
        return _UserRedeemPoints_UserID;
    }
}
