/*
 * Stand-in for com.huangfei.library.activeandroid.query.Update (the ORM in the huangfei utility library),
 * rewritten from its callers: new Update(X.class).set("col = ?", value)[.where("Id = ?", id)].execute().
 */
package com.huangfei.library.activeandroid.query;

import com.huangfei.library.activeandroid.Model;

public final class Update {

    private final Class<? extends Model> mType;

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Set set(String set) {
        return new Set(mType, set, new Object[0]);
    }

    public Set set(String set, Object... args) {
        return new Set(mType, set, args);
    }
}
