/*
 * Stand-in for com.huangfei.library.activeandroid.query.From (the ORM in the huangfei utility library),
 * rewritten from its callers: the FROM part shared by Select and Delete. Every value goes in as a
 * bound SQL parameter ('?').
 */
package com.huangfei.library.activeandroid.query;

import com.huangfei.library.activeandroid.ActiveAndroid;
import com.huangfei.library.activeandroid.Model;
import com.huangfei.library.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    enum Kind { SELECT, DELETE }

    private final Class<? extends Model> mType;
    private final Kind mKind;
    private String mWhere;
    private final List<Object> mArguments = new ArrayList<Object>();
    private String mOrderBy;
    private String mLimit;
    private String mOffset;

    From(Class<? extends Model> type, Kind kind) {
        mType = type;
        mKind = kind;
    }

    public From where(String clause) {
        return where(clause, new Object[0]);
    }

    /** 条件; 多次调用时以AND连接 */
    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? "(" + clause + ")" : mWhere + " AND (" + clause + ")";
        Args.addAll(mArguments, args);
        return this;
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From or(String clause, Object... args) {
        mWhere = mWhere == null ? "(" + clause + ")" : mWhere + " OR (" + clause + ")";
        Args.addAll(mArguments, args);
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    public From offset(int offset) {
        mOffset = String.valueOf(offset);
        return this;
    }

    /** 生成的SQL(参数为'?') */
    public String toSql() {
        StringBuilder sb = new StringBuilder();
        String table = quote(TableInfo.get(mType).getTableName());
        if (mKind == Kind.SELECT) {
            sb.append("SELECT * FROM ").append(table);
        } else {
            sb.append("DELETE FROM ").append(table);
        }
        if (mWhere != null) {
            sb.append(" WHERE ").append(mWhere);
        }
        if (mKind == Kind.SELECT) {
            if (mOrderBy != null) {
                sb.append(" ORDER BY ").append(mOrderBy);
            }
            if (mLimit != null) {
                sb.append(" LIMIT ").append(mLimit);
                if (mOffset != null) {
                    sb.append(" OFFSET ").append(mOffset);
                }
            }
        }
        return sb.toString();
    }

    /** SELECT: 返回所有匹配的记录; DELETE: 删除匹配的行, 返回null */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (mKind == Kind.SELECT) {
            return (List<T>) ActiveAndroid.rawQuery(mType, toSql(), Args.asStrings(mArguments));
        }
        ActiveAndroid.execSQL(mType, toSql(), mArguments.toArray());
        return null;
    }

    /** SELECT: 第一条匹配的记录, 没有时为null; DELETE: 同execute() */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        if (mKind == Kind.SELECT) {
            String saved = mLimit;
            mLimit = "1";
            List<T> list;
            try {
                list = (List<T>) ActiveAndroid.rawQuery(mType, toSql(), Args.asStrings(mArguments));
            } finally {
                mLimit = saved;
            }
            return list.isEmpty() ? null : list.get(0);
        }
        execute();
        return null;
    }

    /** 是否有匹配的记录 */
    public boolean exists() {
        return mKind == Kind.SELECT && executeSingle() != null;
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
