/*
 * Stand-in for com.huangfei.library.activeandroid.query.Set (the ORM in the huangfei utility library),
 * rewritten from its callers: the SET/WHERE part of an Update. Values are bound SQL parameters.
 */
package com.huangfei.library.activeandroid.query;

import android.database.SQLException;

import com.huangfei.library.activeandroid.ActiveAndroid;
import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.TableInfo;
import com.huangfei.library.activeandroid.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Set {

    private final Class<? extends Model> mType;
    private final String mSet;
    private final List<Object> mSetArguments = new ArrayList<Object>();
    private String mWhere;
    private final List<Object> mWhereArguments = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        mType = type;
        mSet = set;
        Args.addAll(mSetArguments, args);
    }

    public Set where(String where) {
        return where(where, new Object[0]);
    }

    /** 条件; 多次调用时以AND连接 */
    public Set where(String where, Object... args) {
        mWhere = mWhere == null ? "(" + where + ")" : mWhere + " AND (" + where + ")";
        Args.addAll(mWhereArguments, args);
        return this;
    }

    public String toSql() {
        StringBuilder sb = new StringBuilder("UPDATE ")
                .append(From.quote(TableInfo.get(mType).getTableName()))
                .append(" SET ").append(mSet);
        if (mWhere != null) {
            sb.append(" WHERE ").append(mWhere);
        }
        return sb.toString();
    }

    /** 执行更新; SQL错误(如列不存在)只记日志 */
    public void execute() {
        List<Object> args = new ArrayList<Object>(mSetArguments);
        args.addAll(mWhereArguments);
        try {
            ActiveAndroid.execSQL(mType, toSql(), args.toArray());
        } catch (SQLException e) {
            Log.e(ActiveAndroid.TAG, "update failed: " + toSql() + ": " + e.getMessage());
        }
    }
}
