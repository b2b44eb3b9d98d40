/*
 * Maps DeviceListInfo objects to the two-column DEVICE_LIST_INFO table for greenDAO, keyed by the
 * id string. bindValues writes the id to parameter 1 and the flag to parameter 2; readKey and
 * readEntity read them back from cursor columns offset and offset+1, so Properties, the CREATE
 * TABLE text and both directions must keep that order.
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
 * DAO for table "DEVICE_LIST_INFO".
*/
public class DeviceListInfoDao extends AbstractDao<DeviceListInfo, String> {

    public static final String TABLENAME = "DEVICE_LIST_INFO";

    /**
     * Properties of entity DeviceListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the read offset of the key column; the true flag makes it the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AddToLocalDeviceListFlag = new Property(1, boolean.class, "addToLocalDeviceListFlag", false, "ADD_TO_LOCAL_DEVICE_LIST_FLAG");
    }


    public DeviceListInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL, so a DeviceListInfo with a null id cannot be inserted, and
        // the flag always has a stored value.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_LIST_INFO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ADD_TO_LOCAL_DEVICE_LIST_FLAG\" INTEGER NOT NULL );"); // 1: addToLocalDeviceListFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceListInfo entity) {
        // Clearing first makes a skipped null id bind as NULL rather than reuse the previous
        // entity's id.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The primitive flag is always bound, true as 1 and false as 0.
        stmt.bindLong(2, entity.getAddToLocalDeviceListFlag() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceListInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getAddToLocalDeviceListFlag() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceListInfo readEntity(Cursor cursor, int offset) {
        // Column offset+1 is read with getShort and no NULL check, relying on its NOT NULL
        // constraint; any non-zero value, such as a stored 1, gives true.
        DeviceListInfo entity = new DeviceListInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getShort(offset + 1) != 0 // addToLocalDeviceListFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceListInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddToLocalDeviceListFlag(cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(DeviceListInfo entity, long rowId) {
        // The id text is the key, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DeviceListInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceListInfo entity) {
        // The entity is dereferenced directly, so callers must pass a non-null one; getKey instead
        // returns null for null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
