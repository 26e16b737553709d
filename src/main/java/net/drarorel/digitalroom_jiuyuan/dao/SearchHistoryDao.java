/*
 * Stores and lists search history rows through ActiveAndroid-style query builders, reached through
 * one lazily created shared instance. Each save records the text, a module number and the current
 * time in milliseconds. Update refreshes only that timestamp by row Id, so a reused entry sorts
 * first in selectAll, which orders newest first.
 */
package net.drarorel.digitalroom_jiuyuan.dao;

import com.huangfei.library.activeandroid.query.Delete;
import com.huangfei.library.activeandroid.query.Select;
import com.huangfei.library.activeandroid.query.Update;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.SearchHistory;

//SearchHistory数据库表访问类
public class SearchHistoryDao {
    private static volatile SearchHistoryDao instance = null;
    private SearchHistoryDao() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock stops two threads from each creating one.
     */
    public static SearchHistoryDao getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryDao.class) {
                if (instance == null) {
                    instance = new SearchHistoryDao();
                }
            }
        }
        return instance;
    }

    public void save(String history, int searchModule) {
        SearchHistory model = new SearchHistory();
        model.setHistory(history);
        model.setSearchModule(searchModule);
        model.setTime(System.currentTimeMillis());
        model.save();
    }

    public void deleteAll() {
        new Delete().from(SearchHistory.class).execute();
    }

    public List<SearchHistory> selectAll() {
        return new Select().from(SearchHistory.class).orderBy("time DESC").execute();
    }

    public void update(SearchHistory model) {
        // Changes only the time column; a model whose Id matches no row updates nothing.
        new Update(SearchHistory.class)
                .set("time = ?",System.currentTimeMillis())
                .where("Id = ?", model.getId())
                .execute();
    }
}
