/*
 * Holds one draw or points log entry with five string fields: prize level id, draw date, prize
 * name, points spent and a post date. Each field has a plain getter and setter, and unset fields
 * stay null.
 */
package net.drarorel.digitalroom_jiuyuan.model;

//抽奖记录bean类 积分记录bean类
public class JiangpinLog {
    private String jiang_type;//奖品等级id
    private String jiang_date;//抽取日期
    private String jiang_pin;//奖品名称
    /**
     * Points spent are text, so totalling several entries means parsing each one first; "30" and
     * "20" become 30 and 20 before adding up to 50.
     */
    private String jiang_jifen;//奖品花费积分
    /**
     * The post date is kept separate from the draw date, and no order between the two is checked.
     */
    private String jiang_postdate;

    public String getJiang_type() {
        return jiang_type;
    }

    public void setJiang_type(String jiang_type) {
        this.jiang_type = jiang_type;
    }

    public String getJiang_date() {
        return jiang_date;
    }

    public void setJiang_date(String jiang_date) {
        this.jiang_date = jiang_date;
    }

    public String getJiang_pin() {
        return jiang_pin;
    }

    public void setJiang_pin(String jiang_pin) {
        this.jiang_pin = jiang_pin;
    }

    public String getJiang_jifen() {
        return jiang_jifen;
    }

    public void setJiang_jifen(String jiang_jifen) {
        this.jiang_jifen = jiang_jifen;
    }

    public String getJiang_postdate() {
        return jiang_postdate;
    }

    public void setJiang_postdate(String jiang_postdate) {
        this.jiang_postdate = jiang_postdate;
    }
}
