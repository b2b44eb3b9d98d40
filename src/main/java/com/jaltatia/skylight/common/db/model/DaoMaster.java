/*
 * Schema registry for eight entity tables. It creates or drops every table in one pass, registers
 * each DAO class so the base class keeps a DaoConfig for it, and hands out DaoSession objects
 * built from those configs. The nested OpenHelper ties the file's version to SCHEMA_VERSION and
 * builds all tables when the file is first created. DevOpenHelper upgrades by dropping and
 * recreating every table, which discards stored rows, and subclasses such as DaoHelper replace
 * that step.
 */
package com.jaltatia.skylight.common.db.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes an open helper call onUpgrade the next time an existing file is
     * opened.
     */
    public static final int SCHEMA_VERSION = 1003;

    /**
     * With ifNotExists false, the first table that already exists makes execSQL throw.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppInfoDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        DeviceListInfoDao.createTable(db, ifNotExists);
        FileMemoryInfoDao.createTable(db, ifNotExists);
        NotificationInfoDao.createTable(db, ifNotExists);
        SmtpInfoDao.createTable(db, ifNotExists);
        UserModeInfoDao.createTable(db, ifNotExists);
        WifiInfoDao.createTable(db, ifNotExists);
    }
    
    public static void dropAllTables(Database db, boolean ifExists) {
        AppInfoDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        DeviceListInfoDao.dropTable(db, ifExists);
        FileMemoryInfoDao.dropTable(db, ifExists);
        NotificationInfoDao.dropTable(db, ifExists);
        SmtpInfoDao.dropTable(db, ifExists);
        UserModeInfoDao.dropTable(db, ifExists);
        WifiInfoDao.dropTable(db, ifExists);
    }
    

    /**
     * Each call builds a new helper and master over the named file. Because DevOpenHelper is used,
     * a file at an older version is wiped. The returned session uses the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster master = new DaoMaster(db);
        return master.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO a DaoSession looks up must be registered here. Otherwise its entry in daoConfigMap
     * is missing, and the session constructor fails when it clones that entry.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(DeviceListInfoDao.class);
        registerDaoClass(FileMemoryInfoDao.class);
        registerDaoClass(NotificationInfoDao.class);
        registerDaoClass(SmtpInfoDao.class);
        registerDaoClass(UserModeInfoDao.class);
        registerDaoClass(WifiInfoDao.class);
    }
    
    public DaoSession newSession() {
        // With the Session scope, loading the same key twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick another identity scope type for the new session.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    /**
     * Abstract so that each subclass must decide how an upgrade is handled.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs only for a newly created file, which has
            // no tables yet.
            DaoMaster.createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // True so that a table absent from the old file does not stop the remaining drops.
            dropAllTables(db, true);
            // Rebuilds empty tables at the new version, so every stored row is lost.
            onCreate(db);
        }
    }

}
