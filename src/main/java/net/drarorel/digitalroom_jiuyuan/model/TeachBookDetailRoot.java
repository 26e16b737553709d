/*
 * Holds only the message text of a textbook-statistics response; compare it as a String, not as a
 * number.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 教材详情统计的返回体：message 为 "1" 表示成功。
 */
public class TeachBookDetailRoot {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
