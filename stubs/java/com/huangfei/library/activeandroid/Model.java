/*
 * Stand-in for com.huangfei.library.activeandroid.Model (the ORM in the huangfei utility library),
 * rewritten from its callers: base class of the stored records. Subclasses carry @Table and @Column
 * and a no-arg constructor; the row id lives in the "Id" column. The id field is transient so that
 * Gson and Java serialization of the subclasses ignore it.
 */
package com.huangfei.library.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public abstract class Model {

    private transient Long mId;

    public Model() {
    }

    /** 行id; 未保存时为null */
    public final Long getId() {
        return mId;
    }

    /** 插入(新记录)或更新(已有id), 返回id */
    public Long save() {
        TableInfo info = TableInfo.get(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = toContentValues(info);
        if (mId != null) {
            int rows = db.update(TableInfo.quote(info.getTableName()), values, TableInfo.ID_NAME + "=?",
                    new String[]{String.valueOf(mId)});
            if (rows > 0) {
                return mId;
            }
            // 行已被删除: 用原id重新插入
            values.put(TableInfo.ID_NAME, mId);
        }
        long id = db.insert(TableInfo.quote(info.getTableName()), null, values);
        mId = id == -1 ? null : id;
        return mId;
    }

    /** 删除本条记录 */
    public void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.get(getClass());
        ActiveAndroid.getDatabase(getClass()).delete(TableInfo.quote(info.getTableName()),
                TableInfo.ID_NAME + "=?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    private ContentValues toContentValues(TableInfo info) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> e : info.getColumns().entrySet()) {
            String name = e.getKey();
            if (TableInfo.ID_NAME.equalsIgnoreCase(name)) {
                continue;
            }
            Object value;
            try {
                value = e.getValue().get(this);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                values.put(name, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof Enum) {
                values.put(name, ((Enum<?>) value).name());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    /** 由查询结果的当前行填充字段 */
    final void loadFromCursor(Cursor cursor, TableInfo info) {
        int idIndex = cursor.getColumnIndex(TableInfo.ID_NAME);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        for (Map.Entry<String, Field> e : info.getColumns().entrySet()) {
            int index = cursor.getColumnIndex(e.getKey());
            if (index < 0) {
                continue;
            }
            Field field = e.getValue();
            Class<?> type = field.getType();
            try {
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(this, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(this, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(this, (byte) cursor.getInt(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(this, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(this, cursor.getDouble(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(this, cursor.getInt(index) != 0);
                } else if (type == byte[].class) {
                    field.set(this, cursor.getBlob(index));
                } else if (type == Date.class) {
                    field.set(this, new Date(cursor.getLong(index)));
                } else if (type.isEnum()) {
                    field.set(this, enumValue(type, cursor.getString(index)));
                }
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        try {
            return Enum.valueOf((Class) type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 新建type的实例(用无参构造) */
    static <T extends Model> T newInstance(Class<T> type) {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Model class needs a no-arg constructor: " + type.getName(), e);
        }
    }
}
