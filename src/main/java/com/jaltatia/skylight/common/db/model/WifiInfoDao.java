/*
 * Maps WifiInfo entities to the WIFI_INFO SQLite table for greenDAO, with the SSID string as
 * primary key and the password as a nullable text column. createTable and dropTable manage the
 * schema. The two bindValues overloads write an entity into a statement by position, and readKey
 * and readEntity rebuild it from a cursor row starting at a given offset. Column order (0 SSID, 1
 * PASSWORD) is shared by Properties, the CREATE statement, the 1-based bind indexes and the cursor
 * offsets, so all of them must change together.
 */
package com.jaltatia.skylight.common.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WifiInfoDao extends AbstractDao<WifiInfo, String> {

    public static final String TABLENAME = "WIFI_INFO";

    /**
     * Properties of entity WifiInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make SSID the key column; the ordinals must match the cursor
         * offsets used in readEntity.
         */
        public final static Property Ssid = new Property(0, String.class, "ssid", true, "SSID");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
    }


    public WifiInfoDao(DaoConfig config) {
        super(config);
    }

    public WifiInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls on an existing table do nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI_INFO\" (" + //
            "\"SSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ssid
            "\"PASSWORD\" TEXT);"); // 1: password
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, WifiInfo entity) {
        // Clearing first leaves a null field unbound, which SQLite stores as NULL, instead of
        // keeping the previous entity's value on a reused statement.
        stmt.clearBindings();

        String ssid = entity.getSsid();
        if (ssid != null) {
            // Bind indexes are 1-based: index 1 is column 0 (SSID) and index 2 is column 1
            // (PASSWORD).
            stmt.bindString(1, ssid);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, WifiInfo entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android statement type; the
        // two must stay in step.
        stmt.clearBindings();

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 3 the key comes
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WifiInfo readEntity(Cursor cursor, int offset) {
        WifiInfo entity = new WifiInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ssid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // password
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WifiInfo entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor path.
        entity.setSsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public final String updateKeyAfterInsert(WifiInfo entity, long rowId) {
        // The key is the SSID itself, so the SQLite row id is ignored and the entity's own value
        // is returned.
        return entity.getSsid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(WifiInfo entity) {
        if (entity != null) {
            return entity.getSsid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(WifiInfo entity) {
        // A null SSID means no key yet; entity must be non-null here, unlike getKey, which returns
        // null for a null entity.
        return entity.getSsid() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
