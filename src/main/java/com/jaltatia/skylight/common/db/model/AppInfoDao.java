/*
 * Maps AppInfo objects to and from the APP_INFO table for greenDAO, with the account key in column
 * 0 and the avatar name in column 1. The bindValues overloads fill statements in that column
 * order, and the readEntity overloads read the same order back from a cursor, starting at an
 * offset. createTable and dropTable issue the DDL that DaoMaster runs for every table. The key is
 * the account string itself, so the SQLite row id is never used as the key.
 */
package com.jaltatia.skylight.common.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppInfoDao extends AbstractDao<AppInfo, String> {

    public static final String TABLENAME = "APP_INFO";

    public AppInfoDao(DaoConfig config) {
        super(config);
    }

    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Properties of entity AppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the bind positions (ordinal plus one) and the cursor offsets
         * used below. The true flag marks Account as the primary key.
         */
        public final static Property Account = new Property(0, String.class, "account", true, "ACCOUNT");
        public final static Property DefaultAvatarName = new Property(1, String.class, "defaultAvatarName", false, "DEFAULT_AVATAR_NAME");
    }

    @Override
    public String getKey(AppInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getAccount();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppInfo entity) {
        return entity.getAccount() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    @Override
    public final void bindValues(SQLiteStatement stmt, AppInfo entity) {
        // A null field is skipped rather than bound. Clearing first makes that parameter NULL
        // instead of leaving the previous entity's value in a reused statement.
        stmt.clearBindings();

        String account = entity.getAccount();
        if (account != null) {
            // SQLite bind indexes start at 1, so property ordinal 0 binds at index 1.
            stmt.bindString(1, account);
        }

        String defaultAvatarName = entity.getDefaultAvatarName();
        if (defaultAvatarName != null) {
            stmt.bindString(2, defaultAvatarName);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AppInfo entity) {
        // Same column order and null handling as the SQLiteStatement overload, written for
        // greenDAO's Database wrapper.
        stmt.clearBindings();

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }

        String defaultAvatarName = entity.getDefaultAvatarName();
        if (defaultAvatarName != null) {
            stmt.bindString(2, defaultAvatarName);
        }
    }

    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        // The offset lets this row sit inside a wider cursor. For example, with offset 3, account
        // is read from column 3 and the avatar name from column 4.
        AppInfo entity = new AppInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // account
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // defaultAvatarName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        // Overwrites both fields of an existing object instead of allocating a new one.
        entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDefaultAvatarName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the same offset rule as readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public final String updateKeyAfterInsert(AppInfo entity, long rowId) {
        // rowId is ignored, and the key stays the account the entity already carried.
        return entity.getAccount();
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement starts "CREATE TABLE IF NOT EXISTS". With false, execSQL throws
        // if APP_INFO already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint +  "\"APP_INFO\" (" + //
                "\"ACCOUNT\" TEXT PRIMARY KEY NOT NULL ," + // 0: account
                "\"DEFAULT_AVATAR_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO\"";
        db.execSQL(sql);
    }

}
