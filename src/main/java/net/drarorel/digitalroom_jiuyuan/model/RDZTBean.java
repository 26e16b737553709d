/*
 * Holds one record as eleven String fields, among them a title, author, abstract, file name,
 * update time and image. Each setter stores its argument unchanged and each getter returns it, so
 * nulls and empty strings pass straight through. The class is Serializable, and every field is a
 * String.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class RDZTBean implements Serializable {
    private String Title;
    private String Author;
    private String JiGou;
    private String KeyChn;
    private String FileName;
    private String ZhuTi;
    private String ZWKM;
    /**
     * TradeCode is a String, so any leading zeros survive and two codes must be compared with
     * equals.
     */
    private String TradeCode;
    private String AbstractChn;
    /**
     * UpdateTime is plain text, so sort by it only after parsing; string order matches time order
     * only when every value has the same fixed-width layout.
     */
    private String UpdateTime;
    private String Img;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitle() {
        return Title;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getAuthor() {
        return Author;
    }

    public void setJiGou(String JiGou) {
        this.JiGou = JiGou;
    }

    public String getJiGou() {
        return JiGou;
    }

    public void setKeyChn(String KeyChn) {
        this.KeyChn = KeyChn;
    }

    public String getKeyChn() {
        return KeyChn;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFileName() {
        return FileName;
    }

    public void setZhuTi(String ZhuTi) {
        this.ZhuTi = ZhuTi;
    }

    public String getZhuTi() {
        return ZhuTi;
    }

    public void setZWKM(String ZWKM) {
        this.ZWKM = ZWKM;
    }

    public String getZWKM() {
        return ZWKM;
    }

    public void setTradeCode(String TradeCode) {
        this.TradeCode = TradeCode;
    }

    public String getTradeCode() {
        return TradeCode;
    }

    public void setAbstractChn(String AbstractChn) {
        this.AbstractChn = AbstractChn;
    }

    public String getAbstractChn() {
        return AbstractChn;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getImg() {
        return Img;
    }
}
