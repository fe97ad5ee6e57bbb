// Small working replacement of ActiveAndroid's From, written for this project: the rest of a
// Select or Delete (where with bound arguments, groupBy, orderBy) and its execution.
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] arguments;
    private String groupBy;
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** The clause uses "?" for each value; the values are bound, never written into the SQL. */
    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Boolean) {
                arguments[i] = ((Boolean) arg) ? "1" : "0";
            } else {
                arguments[i] = arg == null ? null : arg.toString();
            }
        }
        return this;
    }

    public From groupBy(String column) {
        groupBy = column;
        return this;
    }

    public From orderBy(String column) {
        orderBy = column;
        return this;
    }

    /** The rows read for a Select; for a Delete the rows are deleted and null is returned. */
    public <T extends Model> List<T> execute() {
        String table = Tables.tableName(type);
        if (delete) {
            SQLiteDatabase db = Tables.database(type);
            db.delete(table, where, arguments);
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return Tables.select(type, sql.toString(), arguments);
    }
}
