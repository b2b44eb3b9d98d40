/*
 * Provides one shared MigrationHelper whose migrate method takes the database and the DAO classes
 * to carry over. It makes two passes over the same list. The first copies each table to NAME_TEMP.
 * Then DaoMaster rebuilds the schema, and the second pass copies rows back and drops each copy.
 */
package com.jaltatia.skylight.common.db.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.jaltatia.skylight.common.db.model.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades the schema without losing rows: each table is copied aside, every table is made anew
 * at the current schema, and the columns that both versions have are copied back.
 */
public final class MigrationHelper {

    private static MigrationHelper instance;

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // A table that does not exist yet has no columns and is skipped, so a table new in
            // this schema is simply created empty.
            if (columnsOf(db, table).isEmpty()) {
                continue;
            }
            // Removes any leftover _TEMP table so that the CREATE below does not fail on it.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("CREATE TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
        }
        // Only the tables passed in were copied aside, so any other table that dropAllTables
        // removes comes back empty.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            List<String> oldColumns = columnsOf(db, table + "_TEMP");
            if (oldColumns.isEmpty()) {
                continue;
            }
            // Copied into an ArrayList because columnsOf may return a fixed-size Arrays.asList, on
            // which retainAll would throw. Example: old columns ID, NAME, AGE and new columns ID,
            // NAME, EMAIL keep ID and NAME in new-table order.
            List<String> kept = new ArrayList<>(columnsOf(db, table));
            kept.retainAll(oldColumns);
            if (!kept.isEmpty()) {
                String columns = "\"" + TextUtils.join("\",\"", kept) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /** The table's column names, none when it doesn't exist. */
    private static List<String> columnsOf(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return Arrays.asList(cursor.getColumnNames());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
