/*
 * Serializable mailing details for claiming a prize: name, unit, mailbox, phone, detailed address
 * and post code, all text with plain accessors.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 兑奖邮寄信息（MailInfoRoot.MailInfo）。
 */
public class MailInfo implements Serializable {

    private String user_name;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    private String user_unit;

    public void setUser_unit(String user_unit) {
        this.user_unit = user_unit;
    }

    public String getUser_unit() {
        return user_unit;
    }

    private String user_mail;

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
    }

    public String getUser_mail() {
        return user_mail;
    }

    /**
     * Phone kept as text, so formatting and leading zeros stay as entered.
     */
    private String user_phone;

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_phone() {
        return user_phone;
    }

    /**
     * The address is one free-text field; no split into region parts is kept here.
     */
    private String detail_address;

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    /**
     * Post code kept as text so leading zeros are not lost.
     */
    private String post_code;

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getPost_code() {
        return post_code;
    }
}
