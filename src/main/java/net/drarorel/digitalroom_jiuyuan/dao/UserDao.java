/*
 * Caches at most one User and one JiuYuanUser in memory, and reads each back from its own
 * ActiveAndroid table once, when the singleton is built. Each save deletes every row of that type
 * before saving, so after a save the table holds just that record and the cache points to it.
 * isLogin and isHenanLogin only test the cached field, never the database.
 */
package net.drarorel.digitalroom_jiuyuan.dao;

import com.huangfei.library.activeandroid.query.Delete;
import com.huangfei.library.activeandroid.query.Select;
import com.huangfei.library.activeandroid.query.Update;

import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.User;

public class UserDao {
    private static volatile UserDao instance;
    private User mUser;
    private JiuYuanUser mhenanUser;

    private UserDao() {
        mUser = select();
        mhenanUser = henanselect();
    }

    /**
     * Double-checked locking: the volatile field makes a second thread see a fully built instance,
     * and the lock is taken only while the instance is still null.
     */
    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    public void save(User user) {
        delete();
        user.save();
        mUser = user;
    }

    public void delete() {
        new Delete().from(User.class).execute();
        mUser = null;
    }
    /**
     * Needs a cached user, or setUserImageUrl throws NullPointerException. The Update has no where
     * clause, so it sets the column on every User row.
     */
    public void updateImagePath(String userImageUrl) {
        mUser.setUserImageUrl(userImageUrl);
        new Update(User.class).set("userImageUrl = ?", userImageUrl).execute();
    }


    public User select() {
        return new Select().from(User.class).executeSingle();
    }

    public boolean isLogin() {
        return mUser != null;
    }

    public User getUser() {
        return mUser;
    }

    public void save(JiuYuanUser user) {
        deleteHeNan();
        user.save();
        mhenanUser = user;
    }

    public void deleteHeNan() {
        new Delete().from(JiuYuanUser.class).execute();
        mhenanUser = null;
    }

    public JiuYuanUser henanselect() {
        return new Select().from(JiuYuanUser.class).executeSingle();
    }

    /**
     * Same precondition and all-rows update as updateImagePath, applied to the JiuYuanUser table
     * and its _imageurl column.
     */
    public void updateHeNanImagePath(String userImageUrl) {
        mhenanUser.set_imageurl(userImageUrl);
        new Update(JiuYuanUser.class).set("_imageurl = ?", userImageUrl).execute();
    }

    public boolean isHenanLogin() {
        return mhenanUser != null;
    }

    public JiuYuanUser getHeNanUser() {
        return mhenanUser;
    }
}
