/*
 * Persisted record of one search entry: the Table and Column annotations map the class to a table
 * named SearchHistory and each field to a column of the same name, and the class extends the
 * library's Model base.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.annotation.Column;
import com.huangfei.library.activeandroid.annotation.Table;

@Table(name = "SearchHistory")
public class SearchHistory extends Model {

    @Column(name = "history")
    private String history;

    /**
     * searchModule defaults to 0 until set, so an entry saved without a module value is stored
     * with 0.
     */
    @Column(name = "searchModule")
    private int searchModule;

    /**
     * The column name string in the annotation, not the field name, is what the table uses.
     */
    @Column(name = "time")
    private long time;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public int getSearchModule() {
        return searchModule;
    }

    public void setSearchModule(int searchModule) {
        this.searchModule = searchModule;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
