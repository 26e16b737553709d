package net.drarorel.digitalroom_jiuyuan.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

/**
 * 本地签到记录表：每次签到保存一行（用户名和签到时间）。
 * SignLogDao sorts on "signtime DESC" and deletes by the Model's Id, so the column names below must
 * stay as they are. signtime is the text DateUtil.getDateTimeFromMillis returns.
 */
@Table(name = "SignLog")
public class SignLog extends Model {

    @Column(name = "username")
    private String username;

    @Column(name = "signtime")
    private String signtime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSigntime() {
        return signtime;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }
}
