// Replacement for the ActiveAndroid ORM, covering what the app calls: the conditions, order and limit
// of a Select or Delete, run against the Model's table with every value bound as a parameter.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Database;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private int limit = -1;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** Adds a condition with ? placeholders for args; several where calls must all hold. */
    public From where(String clause, Object... args) {
        if (where.length() > 0) where.append(" AND ");
        where.append('(').append(clause).append(')');
        for (Object arg : args) this.args.add(Database.arg(arg));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    private String whereSql() {
        return where.length() == 0 ? "" : " WHERE " + where;
    }

    private String[] argArray() {
        return args.toArray(new String[0]);
    }

    /** The matching rows as models; a Delete removes them and returns none. */
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = Database.open();
        String table = Database.tableName(type);
        if (delete) {
            db.delete(table, where.length() == 0 ? null : where.toString(), argArray());
            return Collections.emptyList();
        }
        String sql = "SELECT * FROM " + table + whereSql()
                + (orderBy == null ? "" : " ORDER BY " + orderBy)
                + (limit < 0 ? "" : " LIMIT " + limit);
        return Database.load(type, db.rawQuery(sql, argArray()));
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        limit(1);
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        String sql = "SELECT EXISTS(SELECT 1 FROM " + Database.tableName(type) + whereSql() + ")";
        try (Cursor cursor = Database.open().rawQuery(sql, argArray())) {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }
}
