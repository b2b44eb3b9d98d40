/*
 * Maps DeviceInfo objects to rows of the DEVICE_INFO SQLite table for greenDAO, keyed by the
 * device MAC string. createTable and dropTable issue the schema statements; bindValues copies an
 * entity's ten fields into statement parameters 1 to 10, and readKey and readEntity copy cursor
 * columns offset+0 to offset+9 back. The column order in Properties, the CREATE TABLE text, both
 * bindValues overloads and both readEntity overloads must stay identical, since each side
 * addresses columns only by position.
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
 * DAO for table "DEVICE_INFO".
*/
public class DeviceInfoDao extends AbstractDao<DeviceInfo, String> {

    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position counted from the read offset, and the true flag
         * marks this as the primary key.
         */
        public final static Property DeviceMac = new Property(0, String.class, "deviceMac", true, "DEVICE_MAC");
        public final static Property DeviceLoginPwd = new Property(1, String.class, "deviceLoginPwd", false, "DEVICE_LOGIN_PWD");
        public final static Property DeviceLoginCookie = new Property(2, String.class, "deviceLoginCookie", false, "DEVICE_LOGIN_COOKIE");
        public final static Property DeviceLoginToken = new Property(3, String.class, "deviceLoginToken", false, "DEVICE_LOGIN_TOKEN");
        public final static Property AvatarName = new Property(4, String.class, "avatarName", false, "AVATAR_NAME");
        /**
         * boolean.class maps to a NOT NULL column, while the Boolean and Integer properties below
         * are nullable.
         */
        public final static Property IsDefaultAvatarName = new Property(5, boolean.class, "isDefaultAvatarName", false, "IS_DEFAULT_AVATAR_NAME");
        public final static Property DeviceAvatarUrl = new Property(6, String.class, "deviceAvatarUrl", false, "DEVICE_AVATAR_URL");
        public final static Property IsMuteAudio = new Property(7, Boolean.class, "isMuteAudio", false, "IS_MUTE_AUDIO");
        public final static Property PreImageUrl = new Property(8, String.class, "preImageUrl", false, "PRE_IMAGE_URL");
        public final static Property RelayServerPort = new Property(9, Integer.class, "relayServerPort", false, "RELAY_SERVER_PORT");
    }


    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "DEVICE_INFO", so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEVICE_MAC and IS_DEFAULT_AVATAR_NAME are the only NOT NULL columns; all others accept
        // NULL so that null fields round-trip as null.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" +
                "\"DEVICE_MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceMac
                "\"DEVICE_LOGIN_PWD\" TEXT," + // 1: deviceLoginPwd
                "\"DEVICE_LOGIN_COOKIE\" TEXT," + // 2: deviceLoginCookie
                "\"DEVICE_LOGIN_TOKEN\" TEXT," + // 3: deviceLoginToken
                "\"AVATAR_NAME\" TEXT," + // 4: avatarName
                "\"IS_DEFAULT_AVATAR_NAME\" INTEGER NOT NULL ," + // 5: isDefaultAvatarName
                "\"DEVICE_AVATAR_URL\" TEXT," + // 6: deviceAvatarUrl
                "\"IS_MUTE_AUDIO\" INTEGER," + // 7: isMuteAudio
                "\"PRE_IMAGE_URL\" TEXT," + // 8: preImageUrl
                "\"RELAY_SERVER_PORT\" INTEGER);"); // 9: relayServerPort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // The statement may be reused across entities, so bindings are cleared first; a field
        // skipped because it is null then binds as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one more than the Property ordinal, so deviceMac at
        // ordinal 0 binds to parameter 1. A null MAC leaves parameter 1 as NULL, which the NOT
        // NULL key column rejects on insert.
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(1, deviceMac);
        }
 
        String deviceLoginPwd = entity.getDeviceLoginPwd();
        if (deviceLoginPwd != null) {
            stmt.bindString(2, deviceLoginPwd);
        }
 
        String deviceLoginCookie = entity.getDeviceLoginCookie();
        if (deviceLoginCookie != null) {
            stmt.bindString(3, deviceLoginCookie);
        }
 
        String deviceLoginToken = entity.getDeviceLoginToken();
        if (deviceLoginToken != null) {
            stmt.bindString(4, deviceLoginToken);
        }
 
        String avatarName = entity.getAvatarName();
        if (avatarName != null) {
            stmt.bindString(5, avatarName);
        }
        // Bound unconditionally because the field is primitive: true becomes 1 and false becomes
        // 0.
        stmt.bindLong(6, entity.getIsDefaultAvatarName() ? 1L: 0L);
 
        String deviceAvatarUrl = entity.getDeviceAvatarUrl();
        if (deviceAvatarUrl != null) {
            stmt.bindString(7, deviceAvatarUrl);
        }
 
        // Only a non-null Boolean is bound, so null stays SQL NULL and is read back as null rather
        // than false.
        Boolean isMuteAudio = entity.getIsMuteAudio();
        if (isMuteAudio != null) {
            stmt.bindLong(8, isMuteAudio ? 1L: 0L);
        }
 
        String preImageUrl = entity.getPreImageUrl();
        if (preImageUrl != null) {
            stmt.bindString(9, preImageUrl);
        }
 
        Integer relayServerPort = entity.getRelayServerPort();
        if (relayServerPort != null) {
            // The Integer is unboxed and widened to long, for example 8080 is bound as 8080L.
            stmt.bindLong(10, relayServerPort);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Same binding as the DatabaseStatement overload above, for Android's SQLiteStatement; any
        // column change has to be made in both.
        stmt.clearBindings();
 
        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(1, deviceMac);
        }
 
        String deviceLoginPwd = entity.getDeviceLoginPwd();
        if (deviceLoginPwd != null) {
            stmt.bindString(2, deviceLoginPwd);
        }
 
        String deviceLoginCookie = entity.getDeviceLoginCookie();
        if (deviceLoginCookie != null) {
            stmt.bindString(3, deviceLoginCookie);
        }
 
        String deviceLoginToken = entity.getDeviceLoginToken();
        if (deviceLoginToken != null) {
            stmt.bindString(4, deviceLoginToken);
        }
 
        String avatarName = entity.getAvatarName();
        if (avatarName != null) {
            stmt.bindString(5, avatarName);
        }
        stmt.bindLong(6, entity.getIsDefaultAvatarName() ? 1L: 0L);
 
        String deviceAvatarUrl = entity.getDeviceAvatarUrl();
        if (deviceAvatarUrl != null) {
            stmt.bindString(7, deviceAvatarUrl);
        }
 
        Boolean isMuteAudio = entity.getIsMuteAudio();
        if (isMuteAudio != null) {
            stmt.bindLong(8, isMuteAudio ? 1L: 0L);
        }
 
        String preImageUrl = entity.getPreImageUrl();
        if (preImageUrl != null) {
            stmt.bindString(9, preImageUrl);
        }
 
        Integer relayServerPort = entity.getRelayServerPort();
        if (relayServerPort != null) {
            stmt.bindLong(10, relayServerPort);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset lets those columns start anywhere
        // within a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Column 5 is read with getShort and no NULL check, relying on its NOT NULL constraint;
        // any non-zero value becomes true, so a stored 1 gives true. Column 7 is checked for NULL
        // first, so NULL yields a null Boolean rather than false.
        DeviceInfo entity = new DeviceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceMac
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceLoginPwd
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceLoginCookie
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceLoginToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatarName
            cursor.getShort(offset + 5) != 0, // isDefaultAvatarName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceAvatarUrl
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isMuteAudio
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // preImageUrl
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // relayServerPort
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Refills an existing entity through its setters with the same column mapping as the
        // constructor-based overload, so the two must change together.
        entity.setDeviceMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceLoginPwd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceLoginCookie(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceLoginToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDefaultAvatarName(cursor.getShort(offset + 5) != 0);
        entity.setDeviceAvatarUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsMuteAudio(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPreImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRelayServerPort(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // The key is the MAC text, not the SQLite row id, so rowId is ignored and the entity's own
        // MAC is returned.
        return entity.getDeviceMac();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DeviceInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getDeviceMac();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Unlike getKey, the entity is dereferenced without a check, so it must not be null.
        return entity.getDeviceMac() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets existing rows be updated in place by key.
        return true;
    }
    
}
