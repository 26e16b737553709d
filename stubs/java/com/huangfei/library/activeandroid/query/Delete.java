/*
 * Stand-in for com.huangfei.library.activeandroid.query.Delete (the ORM in the huangfei utility library),
 * rewritten from its callers: new Delete().from(X.class)[.where("Id = ?", id)].execute().
 */
package com.huangfei.library.activeandroid.query;

import com.huangfei.library.activeandroid.Model;

public final class Delete {

    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, From.Kind.DELETE);
    }
}
