/*
 * Maps NotificationInfo objects to rows of the NOTIFICATION_INFO table for greenDAO's AbstractDao,
 * which calls the bind methods to write an entity into a prepared statement and the read methods
 * to build one from a cursor row. The account text is the primary key, so the key comes from the
 * entity itself rather than from SQLite's row id. Column order is fixed in three places
 * (Properties, createTable and the 1-based bind indices), and all three must agree.
 */
package com.jaltatia.skylight.common.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_INFO".
 */
public class NotificationInfoDao extends AbstractDao<NotificationInfo, String> {

    public static final String TABLENAME = "NOTIFICATION_INFO";

    /**
     * Properties of entity NotificationInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column offset+0 and statement parameter 1; the true flag marks this
         * as the primary key.
         */
        public final static Property Account = new Property(0, String.class, "account", true, "ACCOUNT");
        public final static Property DeviceIds = new Property(1, String.class, "deviceIds", false, "DEVICE_IDS");
    }

    public NotificationInfoDao(DaoConfig config) {
        super(config);
    }

    public NotificationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves an existing table alone; with false, it
        // throws if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_INFO\" (" + //
                "\"ACCOUNT\" TEXT PRIMARY KEY NOT NULL ," + // 0: account
                "\"DEVICE_IDS\" TEXT);"); // 1: deviceIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationInfo entity) {
        // Clearing first makes a null field bind as NULL instead of keeping the value left by the
        // previous entity on a reused statement.
        stmt.clearBindings();

        String account = entity.getAccount();
        if (account != null) {
            // A null account stays unbound, so NULL reaches the NOT NULL key column and SQLite
            // rejects the row.
            stmt.bindString(1, account);
        }

        String deviceIds = entity.getDeviceIds();
        if (deviceIds != null) {
            stmt.bindString(2, deviceIds);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android statement; the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationInfo entity) {
        stmt.clearBindings();

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }

        String deviceIds = entity.getDeviceIds();
        if (deviceIds != null) {
            stmt.bindString(2, deviceIds);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row, so the account is at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NotificationInfo readEntity(Cursor cursor, int offset) {
        NotificationInfo entity = new NotificationInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotificationInfo entity, int offset) {
        // Fills an existing object in place instead of allocating a new one.
        entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceIds(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(NotificationInfo entity, long rowId) {
        // The row id is ignored because the key is the account text already on the entity.
        return entity.getAccount();
    }

    @Override
    public String getKey(NotificationInfo entity) {
        if (entity != null) {
            return entity.getAccount();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationInfo entity) {
        // Needs a non-null entity; it returns false until an account is set.
        return entity.getAccount() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
