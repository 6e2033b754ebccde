/*
 * Keeps each model object as a row of text values in a table built from its class's own fields,
 * with an autoincrement id that save sets and delete resets to 0.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for LitePal's DataSupport (not served by any registry here): a model class keeps its
 * rows in a table of its own, named after the class, with a column for each of its fields.
 */
public class DataSupport {
    private long id;

    public static <T> T findFirst(Class<T> modelClass) {
        try (SQLiteDatabase db = open(modelClass);
             Cursor cursor = db.query(table(modelClass), null, null, null, null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelClass.getDeclaredConstructor().newInstance();
            ((DataSupport) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            for (Field field : fields(modelClass)) {
                String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                field.set(model, convert(value, field.getType()));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        try (SQLiteDatabase db = open(getClass())) {
            if (id == 0) {
                id = db.insert(table(getClass()), null, values);
                return id != -1;
            }
            return db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) == 1;
        }
    }

    public int delete() {
        try (SQLiteDatabase db = open(getClass())) {
            int deleted = db.delete(table(getClass()), "id = ?", new String[]{String.valueOf(id)});
            id = 0;
            return deleted;
        }
    }

    private static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            columns.append(", ").append(field.getName());
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(modelClass) + " (" + columns + ")");
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only String, int, long and boolean fields, and their boxed forms, can be read back here; any
     * other type throws, whereas LitePal also maps types such as float, double and Date.
     */
    private static Object convert(String value, Class<?> type) {
        if (value == null || type == String.class) {
            return value;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        }
        throw new IllegalArgumentException("unsupported field type " + type);
    }
}
