/*
 * Maps SmtpInfo objects to rows of the SMTP_INFO table for greenDAO's AbstractDao: the bind
 * methods copy an entity into a prepared statement, and the read methods rebuild one from a cursor
 * row. The MAC text is the primary key, so there is at most one row per MAC, and the key comes
 * from the entity rather than from SQLite's row id. The Properties ordinals, createTable's column
 * order and the 1-based bind indices must stay in step.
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
 * DAO for table "SMTP_INFO".
 */
public class SmtpInfoDao extends AbstractDao<SmtpInfo, String> {

    public static final String TABLENAME = "SMTP_INFO";

    /**
     * Properties of entity SmtpInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to cursor column offset+0 and statement parameter 1; true marks the
         * primary key.
         */
        public final static Property Mac = new Property(0, String.class, "mac", true, "MAC");
        public final static Property SmtpState = new Property(1, String.class, "smtpState", false, "SMTP_STATE");
    }

    public SmtpInfoDao(DaoConfig config) {
        super(config);
    }

    public SmtpInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets a repeated call pass when the table is present; without it, a second
        // create throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SMTP_INFO\" (" + //
                "\"MAC\" TEXT PRIMARY KEY NOT NULL ," + // 0: mac
                "\"SMTP_STATE\" TEXT);"); // 1: smtpState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMTP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmtpInfo entity) {
        // Clearing first means a null field goes in as NULL rather than as the prior entity's
        // leftover value.
        stmt.clearBindings();

        String mac = entity.getMac();
        if (mac != null) {
            // A null MAC leaves parameter 1 NULL, which the NOT NULL key column rejects.
            stmt.bindString(1, mac);
        }

        String smtpState = entity.getSmtpState();
        if (smtpState != null) {
            stmt.bindString(2, smtpState);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android statement; keep both in sync.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmtpInfo entity) {
        stmt.clearBindings();

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(1, mac);
        }

        String smtpState = entity.getSmtpState();
        if (smtpState != null) {
            stmt.bindString(2, smtpState);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset marks the first of this entity's columns in the row, so the MAC is at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SmtpInfo readEntity(Cursor cursor, int offset) {
        SmtpInfo entity = new SmtpInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmtpInfo entity, int offset) {
        entity.setMac(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSmtpState(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(SmtpInfo entity, long rowId) {
        // The row id is not used; the MAC on the entity is the key.
        return entity.getMac();
    }

    @Override
    public String getKey(SmtpInfo entity) {
        if (entity != null) {
            return entity.getMac();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmtpInfo entity) {
        // Needs a non-null entity; it returns false until a MAC is set.
        return entity.getMac() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
