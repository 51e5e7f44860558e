// Replacement for the ActiveAndroid ORM, covering what the app calls: the SQLite database behind Model,
// opened from the application context when first used, with each Model's table created on first use.
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ss.common.App;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Database {

    private static final String NAME = "models.db";
    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private static SQLiteDatabase db;
    private static Context owner;

    private Database() {
    }

    /** The table's name and @Column fields (own and inherited), keyed by column name. */
    static final class TableInfo {
        final String name;
        final Map<String, Field> columns = new HashMap<>();

        TableInfo(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            name = table != null ? table.name() : type.getSimpleName();
            for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    Column column = f.getAnnotation(Column.class);
                    if (column == null || Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    columns.put(column.name().isEmpty() ? f.getName() : column.name(), f);
                }
            }
        }
    }

    /** The open database of the running application; reopened when the application changes. */
    public static synchronized SQLiteDatabase open() {
        Context app = App.getInstance();
        if (db == null || owner != app) {
            db = app.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
            owner = app;
            tables.clear();
        }
        return db;
    }

    static synchronized TableInfo table(Class<?> type) {
        SQLiteDatabase database = open();
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.name)
                    .append("\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> e : info.columns.entrySet()) {
                sql.append(", \"").append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
            }
            database.execSQL(sql.append(')').toString());
            tables.put(type, info);
        }
        return info;
    }

    /** Quoted name of the model's table, created if missing. */
    public static String tableName(Class<? extends Model> type) {
        return '"' + table(type).name + '"';
    }

    static long save(Model model) {
        TableInfo info = table(model.getClass());
        ContentValues values = new ContentValues();
        if (model.id != null) values.put("Id", model.id);
        try {
            for (Map.Entry<String, Field> e : info.columns.entrySet()) put(values, e.getKey(), e.getValue().get(model));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return open().insertWithOnConflict('"' + info.name + '"', null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static void delete(Model model) {
        open().delete('"' + table(model.getClass()).name + '"', "Id = ?", new String[]{model.id.toString()});
    }

    /** Builds one model from each row of the cursor, then closes it. */
    public static <T extends Model> List<T> load(Class<? extends Model> type, Cursor cursor) {
        TableInfo info = table(type);
        List<T> list = new ArrayList<>();
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Map.Entry<String, Field> e : info.columns.entrySet()) {
                    int i = cursor.getColumnIndex(e.getKey());
                    Field f = e.getValue();
                    if (i < 0 || (cursor.isNull(i) && f.getType().isPrimitive())) continue;
                    f.set(model, cursor.isNull(i) ? null : read(cursor, i, f.getType()));
                }
                @SuppressWarnings("unchecked") T t = (T) model;
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** A query argument as SQLite compares it with the stored value. */
    public static String arg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        if (value instanceof Date) return Long.toString(((Date) value).getTime());
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Model) return String.valueOf(((Model) value).id);
        return String.valueOf(value);
    }

    private static boolean is(Class<?> t, Class<?>... types) {
        for (Class<?> c : types) if (c == t) return true;
        return false;
    }

    private static String sqlType(Class<?> t) {
        if (is(t, int.class, Integer.class, long.class, Long.class, short.class, Short.class, byte.class, Byte.class,
                boolean.class, Boolean.class, Date.class)) return "INTEGER";
        if (is(t, float.class, Float.class, double.class, Double.class)) return "REAL";
        if (t == byte[].class) return "BLOB";
        if (t == String.class || t.isEnum()) return "TEXT";
        throw new IllegalArgumentException("Unsupported column type " + t.getName());
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) values.putNull(column);
        else if (value instanceof Integer || value instanceof Short || value instanceof Byte) values.put(column, ((Number) value).intValue());
        else if (value instanceof Long) values.put(column, (Long) value);
        else if (value instanceof Float || value instanceof Double) values.put(column, ((Number) value).doubleValue());
        else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Date) values.put(column, ((Date) value).getTime());
        else if (value instanceof byte[]) values.put(column, (byte[]) value);
        else if (value instanceof Enum) values.put(column, ((Enum<?>) value).name());
        else values.put(column, value.toString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor c, int i, Class<?> t) {
        if (is(t, int.class, Integer.class)) return c.getInt(i);
        if (is(t, long.class, Long.class)) return c.getLong(i);
        if (is(t, short.class, Short.class)) return c.getShort(i);
        if (is(t, byte.class, Byte.class)) return (byte) c.getInt(i);
        if (is(t, boolean.class, Boolean.class)) return c.getInt(i) != 0;
        if (is(t, float.class, Float.class)) return c.getFloat(i);
        if (is(t, double.class, Double.class)) return c.getDouble(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == byte[].class) return c.getBlob(i);
        if (t.isEnum()) return Enum.valueOf((Class) t, c.getString(i));
        return c.getString(i);
    }
}
