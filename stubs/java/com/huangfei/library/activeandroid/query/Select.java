/*
 * Stand-in for com.huangfei.library.activeandroid.query.Select (the ORM in the huangfei utility library),
 * rewritten from its callers: new Select().from(X.class)[.where(..)][.orderBy(..)].execute()/executeSingle().
 */
package com.huangfei.library.activeandroid.query;

import com.huangfei.library.activeandroid.Model;

public final class Select {

    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, From.Kind.SELECT);
    }
}
