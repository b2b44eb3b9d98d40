/*
 * Maps FileMemoryInfo objects to rows of the FILE_MEMORY_INFO table for greenDAO. createTable and
 * dropTable manage the table, bindValues writes an entity into an insert or update statement, and
 * readEntity and readKey turn cursor rows back into objects. Column position ties everything
 * together: property ordinal n is cursor column offset + n and statement parameter n + 1. The
 * Properties list, the CREATE TABLE text, both bindValues methods and both readEntity methods must
 * therefore change together. The key is the UtcTimestamp text, not a row id.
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
 * DAO for table "FILE_MEMORY_INFO".
 */
public class FileMemoryInfoDao extends AbstractDao<FileMemoryInfo, String> {

    public static final String TABLENAME = "FILE_MEMORY_INFO";

    /**
     * Properties of entity FileMemoryInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true, so the timestamp text is the entity's
         * key.
         */
        public final static Property UtcTimestamp = new Property(0, String.class, "utcTimestamp", true, "UTC_TIMESTAMP");
        public final static Property DeviceAlias = new Property(1, String.class, "deviceAlias", false, "DEVICE_ALIAS");
        public final static Property DeviceMac = new Property(2, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property LocationUrl = new Property(3, String.class, "locationUrl", false, "LOCATION_URL");
        public final static Property LocationName = new Property(4, String.class, "locationName", false, "LOCATION_NAME");
        public final static Property AssociatedAccount = new Property(5, String.class, "associatedAccount", false, "ASSOCIATED_ACCOUNT");
        public final static Property FileAbsolutePath = new Property(6, String.class, "fileAbsolutePath", false, "FILE_ABSOLUTE_PATH");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean type.
         */
        public final static Property IsFavorite = new Property(7, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsDeletedByUser = new Property(8, boolean.class, "isDeletedByUser", false, "IS_DELETED_BY_USER");
        public final static Property SnapshotImagePath = new Property(9, String.class, "snapshotImagePath", false, "SNAPSHOT_IMAGE_PATH");
        /**
         * This is the last column, at ordinal 10, so a new property would take ordinal 11 and
         * statement parameter 12.
         */
        public final static Property VideoLength = new Property(10, int.class, "videoLength", false, "VIDEO_LENGTH");
    }

    public FileMemoryInfoDao(DaoConfig config) {
        super(config);
    }

    public FileMemoryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of failing the CREATE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns without NOT NULL map to reference-typed properties and may hold NULL. The three
        // NOT NULL columns come from boolean and int properties, which always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_MEMORY_INFO\" (" + //
                "\"UTC_TIMESTAMP\" TEXT PRIMARY KEY NOT NULL ," + // 0: utcTimestamp
                "\"DEVICE_ALIAS\" TEXT ," + // 1: deviceAlias
                "\"DEVICE_MAC\" TEXT ," + // 2: deviceMac
                "\"LOCATION_URL\" TEXT ," + // 3: locationUrl
                "\"LOCATION_NAME\" TEXT ," + // 4: locationName
                "\"ASSOCIATED_ACCOUNT\" TEXT ," + // 5: associatedAccount
                "\"FILE_ABSOLUTE_PATH\" TEXT ," + // 6: fileAbsolutePath
                "\"IS_FAVORITE\" INTEGER NOT NULL ," + // 7: isFavorite
                "\"IS_DELETED_BY_USER\" INTEGER NOT NULL ," + // 8: isDeletedByUser
                "\"SNAPSHOT_IMAGE_PATH\" TEXT ," + // 9: snapshotImagePath
                "\"VIDEO_LENGTH\" INTEGER NOT NULL);"); // 10: videoLength
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_MEMORY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileMemoryInfo entity) {
        // A statement may be bound again for another entity. Clearing first sets every parameter
        // to NULL, so a null field skipped below writes NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        String utcTimestamp = entity.getUtcTimestamp();
        if (utcTimestamp != null) {
            // Parameters are 1-based, so property ordinal 0 binds to parameter 1. A null key
            // leaves this parameter NULL, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, utcTimestamp);
        }

        String deviceAlias = entity.getDeviceAlias();
        if (deviceAlias != null) {
            stmt.bindString(2, deviceAlias);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }

        String locationUrl = entity.getLocationUrl();
        if (locationUrl != null) {
            stmt.bindString(4, locationUrl);
        }

        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(5, locationName);
        }

        String associatedAccount = entity.getAssociatedAccount();
        if (associatedAccount != null) {
            stmt.bindString(6, associatedAccount);
        }

        String fileAbsolutePath = entity.getFileAbsolutePath();
        if (fileAbsolutePath != null) {
            stmt.bindString(7, fileAbsolutePath);
        }
        // true binds 1 and false binds 0, matching the != 0 test in readEntity.
        stmt.bindLong(8, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsDeletedByUser() ? 1L : 0L);

        String snapshotImagePath = entity.getSnapshotImagePath();
        if (snapshotImagePath != null) {
            stmt.bindString(10, snapshotImagePath);
        }
        // videoLength is bound as a long, and the int widens without loss.
        stmt.bindLong(11, entity.getVideoLength());
    }

    /**
     * Makes the same bindings as the DatabaseStatement version above, but on Android's
     * SQLiteStatement. Any edit to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileMemoryInfo entity) {
        stmt.clearBindings();

        String utcTimestamp = entity.getUtcTimestamp();
        if (utcTimestamp != null) {
            stmt.bindString(1, utcTimestamp);
        }

        String deviceAlias = entity.getDeviceAlias();
        if (deviceAlias != null) {
            stmt.bindString(2, deviceAlias);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
        }

        String locationUrl = entity.getLocationUrl();
        if (locationUrl != null) {
            stmt.bindString(4, locationUrl);
        }

        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(5, locationName);
        }

        String associatedAccount = entity.getAssociatedAccount();
        if (associatedAccount != null) {
            stmt.bindString(6, associatedAccount);
        }

        String fileAbsolutePath = entity.getFileAbsolutePath();
        if (fileAbsolutePath != null) {
            stmt.bindString(7, fileAbsolutePath);
        }
        stmt.bindLong(8, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsDeletedByUser() ? 1L : 0L);

        String snapshotImagePath = entity.getSnapshotImagePath();
        if (snapshotImagePath != null) {
            stmt.bindString(10, snapshotImagePath);
        }
        stmt.bindLong(11, entity.getVideoLength());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, so offset points straight at it; a NULL there
        // reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FileMemoryInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow property order 0 to 10, which must match the parameter order of the
        // FileMemoryInfo constructor. The offset lets the entity start partway along a joined row:
        // with offset 3, the alias is read from column 4.
        FileMemoryInfo entity = new FileMemoryInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getShort(offset + 7) != 0,
            cursor.getShort(offset + 8) != 0,
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getInt(offset + 10)
        );
        return entity;
    }

    /**
     * Fills an existing entity instead of making a new one. Its column order and null handling
     * must stay the same as in the readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, FileMemoryInfo entity, int offset) {
        entity.setUtcTimestamp(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocationUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocationName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAssociatedAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileAbsolutePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // These NOT NULL columns are read with getShort, and any nonzero value counts as true.
        entity.setIsFavorite(cursor.getShort(offset + 7) != 0);
        entity.setIsDeletedByUser(cursor.getShort(offset + 8) != 0);
        entity.setSnapshotImagePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoLength(cursor.getInt(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(FileMemoryInfo entity, long rowId) {
        // The key is the timestamp text, not the SQLite row id, so rowId is ignored and the
        // entity's own key is returned.
        return entity.getUtcTimestamp();
    }

    @Override
    public String getKey(FileMemoryInfo entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getUtcTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileMemoryInfo entity) {
        // Unlike getKey, this calls the getter directly, so a null entity throws
        // NullPointerException; a null timestamp counts as having no key.
        return entity.getUtcTimestamp() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
