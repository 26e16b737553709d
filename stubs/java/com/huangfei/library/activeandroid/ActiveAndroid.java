/*
 * Stand-in for com.huangfei.library.activeandroid.ActiveAndroid (the ORM in the huangfei utility library),
 * rewritten from its callers: opens the app's SQLite database and creates each Model's table on first use.
 * BaseApplication.onCreate() calls initialize(Context).
 */
package com.huangfei.library.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huangfei.library.activeandroid.util.Log;
import com.huangfei.library.commom.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActiveAndroid {

    public static final String TAG = "ActiveAndroid";
    public static final String DEFAULT_DB_NAME = "Application.db";

    private static Context sContext;
    private static String sDbName = DEFAULT_DB_NAME;
    private static SQLiteDatabase sDatabase;
    /** 本次打开数据库后已确认存在的表 */
    private static final Set<Class<?>> sReadyTables = new HashSet<Class<?>>();

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        initialize(context, DEFAULT_DB_NAME);
    }

    /** 打开(必要时新建)数据库; 再次调用时关闭原来的连接 */
    public static synchronized void initialize(Context context, String dbName) {
        dispose();
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDbName = dbName;
    }

    /** 关闭数据库 */
    public static synchronized void dispose() {
        if (sDatabase != null) {
            try {
                sDatabase.close();
            } catch (Exception e) {
                Log.w(TAG, "close: " + e);
            }
        }
        sDatabase = null;
        sReadyTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            Context app = BaseApplication.getContext();
            if (app == null) {
                throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
            }
            sContext = app;
        }
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(sDbName, Context.MODE_PRIVATE, null);
            sReadyTables.clear();
        }
        return sDatabase;
    }

    /** 取得数据库, 并保证type的表存在(含所有@Column列) */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        SQLiteDatabase db = getDatabase();
        if (!sReadyTables.contains(type)) {
            TableInfo info = TableInfo.get(type);
            db.execSQL(info.createTableSql());
            addMissingColumns(db, info);
            sReadyTables.add(type);
        }
        return db;
    }

    /** 表已由旧版本建好时, 补上新加的列 */
    private static void addMissingColumns(SQLiteDatabase db, TableInfo info) {
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TableInfo.quote(info.getTableName()) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, java.lang.reflect.Field> e : info.getColumns().entrySet()) {
            if (!existing.contains(e.getKey().toLowerCase())) {
                db.execSQL("ALTER TABLE " + TableInfo.quote(info.getTableName()) + " ADD COLUMN "
                        + TableInfo.quote(e.getKey()) + " " + TableInfo.sqlType(e.getValue().getType()));
            }
        }
    }

    /** 查询type的表, 每行转成一个type实例; 参数以绑定方式传入 */
    public static <T extends Model> List<T> rawQuery(Class<T> type, String sql, String[] args) {
        SQLiteDatabase db = getDatabase(type);
        TableInfo info = TableInfo.get(type);
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T model = Model.newInstance(type);
                model.loadFromCursor(cursor, info);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 执行修改语句(UPDATE/DELETE); 参数以绑定方式传入 */
    public static void execSQL(Class<? extends Model> type, String sql, Object[] args) {
        SQLiteDatabase db = getDatabase(type);
        if (args == null || args.length == 0) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, args);
        }
    }
}
