/*
 * Part of the stand-in for the ORM com.huangfei.library.activeandroid (huangfei utility library):
 * turns query arguments into SQLite bind values.
 */
package com.huangfei.library.activeandroid.query;

import com.huangfei.library.activeandroid.Model;

import java.util.Date;
import java.util.List;

final class Args {

    private Args() {
    }

    static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    static void addAll(List<Object> target, Object[] args) {
        if (args == null) {
            return;
        }
        for (Object arg : args) {
            target.add(toSqlValue(arg));
        }
    }

    static String[] asStrings(List<Object> args) {
        if (args.isEmpty()) {
            return null;
        }
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object v = args.get(i);
            result[i] = v == null ? null : String.valueOf(v);
        }
        return result;
    }
}
