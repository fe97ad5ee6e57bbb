// Small working replacement of ActiveAndroid's table handling, written for this project (used by
// Model and com.activeandroid.query): makes each model's table from its @Table/@Column
// annotations on first use, and reads rows back into new model objects. Values always go in as
// bound parameters.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Tables {
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private Tables() {
    }

    /** Called by ActiveAndroid.initialize, under its lock, when it opens a new database. */
    static void forget() {
        sCreated.clear();
    }

    public static String tableName(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        return table.name();
    }

    /** The open database, with the table of the given model made if it was not yet. */
    public static SQLiteDatabase database(Class<? extends Model> type) {
        synchronized (ActiveAndroid.class) {
            return withTable(ActiveAndroid.getDatabase(), type);
        }
    }

    private static SQLiteDatabase withTable(SQLiteDatabase db, Class<? extends Model> type) {
        // Tables are made here the first time a model is used after the database opens, while
        // ActiveAndroid creates the tables of all its registered models when the database is
        // created.
        if (!sCreated.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(' ').append(sqlType(field.getType()));
            }
            sql.append(')');
            db.execSQL(sql.toString());
            sCreated.add(type);
        }
        return db;
    }

    /** Runs a SELECT on the model's table and returns each row as a new model object. */
    public static <T extends Model> List<T> select(Class<? extends Model> type, String sql, String[] args) {
        SQLiteDatabase db = database(type);
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            List<Field> fields = columns(type);
            // Each row becomes a fresh object in this stub, while ActiveAndroid first looks the
            // row's Id up in its entity cache and reuses a cached instance.
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T row = (T) newInstance(type);
                int id = cursor.getColumnIndex("Id");
                if (id >= 0 && !cursor.isNull(id)) {
                    row.mId = cursor.getLong(id);
                }
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index >= 0) {
                        read(cursor, index, field, row);
                    }
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    static Long save(Model model, Long id) {
        Class<? extends Model> type = model.getClass();
        SQLiteDatabase db = database(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                put(values, field.getAnnotation(Column.class).name(), field.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            // insertOrThrow throws an SQLException when the insert fails, while ActiveAndroid's
            // save calls insert, which gives -1 instead.
            return db.insertOrThrow(tableName(type), null, values);
        }
        db.update(tableName(type), values, "Id = ?", new String[]{String.valueOf(id)});
        return id;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        // Only numbers, booleans and strings get a column type in this stub, so a field of any
        // other type throws here; ActiveAndroid also maps char, byte, short, byte arrays, Model
        // references and types with a registered TypeSerializer.
        throw new IllegalArgumentException("no column type for " + type.getName());
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else {
            values.put(column, (String) value);
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object row) {
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(row, null);
                }
            } else if (type == int.class || type == Integer.class) {
                field.set(row, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(row, cursor.getLong(index));
            } else if (type == double.class || type == Double.class) {
                field.set(row, cursor.getDouble(index));
            } else if (type == float.class || type == Float.class) {
                field.set(row, cursor.getFloat(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(row, cursor.getInt(index) != 0);
            } else {
                field.set(row, cursor.getString(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
    }
}
