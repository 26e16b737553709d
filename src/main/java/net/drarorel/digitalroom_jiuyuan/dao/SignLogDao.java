/*
 * Records sign-in entries per username, stamped with the current time converted by DateUtil, and
 * lets callers list, refresh, delete one or clear them. It uses the same lazily created singleton
 * and Id-based update as the search history access class.
 */
package net.drarorel.digitalroom_jiuyuan.dao;

import com.huangfei.library.activeandroid.query.Delete;
import com.huangfei.library.activeandroid.query.Select;
import com.huangfei.library.activeandroid.query.Update;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.SignLog;
import net.drarorel.digitalroom_jiuyuan.utils.html.DateUtil;

public class SignLogDao {

    private static volatile SignLogDao instance = null;

    private SignLogDao() {

    }

    /**
     * The volatile field makes the unlocked check see a finished object, and the locked recheck
     * allows only one creation.
     */
    public static SignLogDao getInstance() {
        if (instance == null) {
            synchronized (SignLogDao.class) {
                if (instance == null) {
                    instance = new SignLogDao();
                }
            }
        }
        return instance;
    }

    public void save(String username) {
        SignLog model = new SignLog();
        model.setUsername(username);
        model.setSigntime(DateUtil.getDateTimeFromMillis(System.currentTimeMillis()));
        model.save();
    }

    public void deleteAll() {
        new Delete().from(SignLog.class).execute();
    }

    public void deleteById(SignLog model) {
        // Removes only the row whose Id equals the given model's Id.
        new Delete().from(SignLog.class).where("Id = ?", model.getId()).execute();
    }

    public List<SignLog> selectAll() {
        return new Select().from(SignLog.class).orderBy("signtime DESC").execute();
    }

    public void update(SignLog model) {
        // Rewrites signtime in the same form save uses and leaves username untouched.
        new Update(SignLog.class)
                .set("signtime = ?", DateUtil.getDateTimeFromMillis(System.currentTimeMillis()))
                .where("Id = ?", model.getId())
                .execute();
    }
}
