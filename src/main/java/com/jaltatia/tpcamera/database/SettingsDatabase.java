/*
 * Keeps every record in one SQLite table keyed by the pair of the record's runtime class name and
 * the text of its Id field, with the record itself held as fastjson JSON. get and list parse the
 * JSON back into the class asked for, save writes or replaces a row, and the deletes work by class
 * and id. The single instance is built on the first getInstance call from the context AppManager
 * returns, so that context must be available first.
 */
package com.jaltatia.tpcamera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.jaltatia.tpcamera.AppManager;
import com.jaltatia.tpcamera.database.annotate.Id;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored records: each record is kept as JSON under its class and the value of its
 * field marked with Id.
 */
public class SettingsDatabase extends SQLiteOpenHelper {
    private static SettingsDatabase instance;

    private SettingsDatabase(Context context) {
        super(context, "tpcamera.db", null, 1);
    }

    public static synchronized SettingsDatabase getInstance() {
        if (instance == null) {
            instance = new SettingsDatabase(AppManager.getInstance().getManager());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The (type, id) primary key is what lets save's CONFLICT_REPLACE overwrite an earlier
        // record; the same id under two classes stays two rows.
        db.execSQL("CREATE TABLE records (type TEXT NOT NULL, id TEXT NOT NULL, data TEXT, PRIMARY KEY (type, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Walks the class and then its superclasses, and the first field marked Id wins;
     * String.valueOf turns a null value into the text "null".
     */
    private static String idOf(Object record) {
        for (Class<?> type = record.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Id.class)) {
                    try {
                        // Needed because the Id fields may be private, as CameraPassword's is.
                        field.setAccessible(true);
                        return String.valueOf(field.get(record));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(record.getClass() + " has no Id field");
    }

    public <T> T get(String id, Class<T> type) {
        // Matches the exact class name that save stored, so a record saved as a subclass is not
        // found under its parent.
        Cursor cursor = getReadableDatabase().query("records", new String[]{"data"}, "type = ? AND id = ?",
                new String[]{type.getName(), String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), type) : null;
        } finally {
            cursor.close();
        }
    }

    public <T> List<T> list(Class<T> type) {
        List<T> records = new ArrayList<>();
        // There is no ORDER BY, so the list comes in whatever order SQLite returns.
        Cursor cursor = getReadableDatabase().query("records", new String[]{"data"}, "type = ?",
                new String[]{type.getName()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                records.add(JSON.parseObject(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /** Stores the record, in place of one with the same id. */
    public void save(Object record) {
        ContentValues values = new ContentValues();
        values.put("type", record.getClass().getName());
        values.put("id", idOf(record));
        values.put("data", JSON.toJSONString(record));
        getWritableDatabase().insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Same as save, so updating a record that is not yet stored inserts it.
     */
    public void update(Object record) {
        save(record);
    }

    public void delete(String id, Class<?> type) {
        getWritableDatabase().delete("records", "type = ? AND id = ?", new String[]{type.getName(), String.valueOf(id)});
    }

    public void deleteAll(Class<?> type) {
        getWritableDatabase().delete("records", "type = ?", new String[]{type.getName()});
    }
}
