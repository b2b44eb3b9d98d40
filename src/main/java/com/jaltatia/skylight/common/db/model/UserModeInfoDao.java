/*
 * Maps UserModeInfo objects to rows of USER_MODE_INFO for greenDAO's AbstractDao, writing entities
 * into prepared statements and reading them back from cursor rows. Unlike the text-keyed tables,
 * the key is a numeric _id that SQLite assigns on insert and that is then copied onto the entity,
 * so new objects start without a key. MAC, USER and MODE_CONFIG carry no constraint, so nothing
 * here stops two rows from having the same MAC and user.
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
 * DAO for table "USER_MODE_INFO".
 */
public class UserModeInfoDao extends AbstractDao<UserModeInfo, Long> {

    public static final String TABLENAME = "USER_MODE_INFO";

    /**
     * Properties of entity UserModeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, primary key, stored in the _id column; the other three properties follow at
         * ordinals 1 to 3, matching createTable's column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property User = new Property(2, String.class, "user", false, "USER");
        public final static Property ModeConfig = new Property(3, String.class, "modeConfig", false, "MODE_CONFIG");
    }

    public UserModeInfoDao(DaoConfig config) {
        super(config);
    }

    public UserModeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids above any ever used in the table, so a deleted
        // row's id is not given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MODE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT ," + // 1: mac
                "\"USER\" TEXT ," + // 2: user
                "\"MODE_CONFIG\" TEXT);"); // 3: modeConfig
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MODE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserModeInfo entity) {
        // Clearing first lets a null field go in as NULL rather than as the prior entity's
        // leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then picks the next id itself on
            // insert.
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(3, user);
        }

        String modeConfig = entity.getModeConfig();
        if (modeConfig != null) {
            stmt.bindString(4, modeConfig);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android statement; both must bind the same
     * four indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserModeInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(3, user);
        }

        String modeConfig = entity.getModeConfig();
        if (modeConfig != null) {
            stmt.bindString(4, modeConfig);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is a Long read from offset+0; a NULL column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserModeInfo readEntity(Cursor cursor, int offset) {
        UserModeInfo entity = new UserModeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserModeInfo entity, int offset) {
        // Refills an existing object in place, reading column i at offset+i.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModeConfig(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserModeInfo entity, long rowId) {
        // Copies the id SQLite assigned onto the entity; for example, an entity inserted with a
        // null id that lands in row 7 then returns 7 from getId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserModeInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserModeInfo entity) {
        // Needs a non-null entity; it returns false while the id is null, as before the first
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
