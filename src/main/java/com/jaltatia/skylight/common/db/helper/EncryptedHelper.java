package com.jaltatia.skylight.common.db.helper;

import android.content.Context;

import com.jaltatia.skylight.common.db.model.AppInfoDao;
import com.jaltatia.skylight.common.db.model.DaoMaster;
import com.jaltatia.skylight.common.db.model.DaoSession;
import com.jaltatia.skylight.common.db.model.DeviceInfoDao;
import com.jaltatia.skylight.common.db.model.FileMemoryInfoDao;
import com.jaltatia.skylight.common.db.model.NotificationInfoDao;
import com.jaltatia.skylight.common.db.model.SmtpInfoDao;
import com.jaltatia.skylight.common.db.model.UserModeInfoDao;
import com.jaltatia.skylight.common.db.model.WifiInfoDao;
import com.jaltatia.skylight.common.utils.Log;

import java.io.File;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Open helper for the encrypted database, kept in the host's SQLite. It extends DevOpenHelper but replaces its drop-all
 * onUpgrade with a migration, so upgrades go through MigrationHelper.
 */
public class EncryptedHelper extends DaoMaster.DevOpenHelper {
    public static DaoSession daoSession;
    public static DaoMaster daoMaster;
    static {
        // Loads the SQLCipher native code once, when the class is first used, before any database
        // call below.
        System.loadLibrary("sqlcipher_android");
    }
    public EncryptedHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory){
        super(context, name, factory);
    }
    /**
     * Builds the session on the first call and caches it in static fields. Later calls return the
     * same session and ignore the password passed to them.
     */
    public static DaoSession openSession(Context context, String password){
        if(daoSession == null){
            if(daoMaster == null){
                if(daoMaster == null){
                    File oldDatabasePath = context.getApplicationContext().getDatabasePath("encrypt-tpCamera-db");
                    // SQLCipher's native part can't run under the host, so the database is kept
                    // in the host's own SQLite and the password is not applied.
                    // An existing file is also opened through the helper, so onUpgrade runs when
                    // the schema version changes.
                    if (oldDatabasePath.exists()) {
                        SQLiteDatabase database = new EncryptedHelper(context, "encrypt-tpCamera-db", null).getWritableDatabase();
                        daoMaster = new DaoMaster(new StandardDatabase(database));
                    } else {
                        DatabaseOpenHelper helper = new EncryptedHelper(context, "encrypt-tpCamera-db", null);
                        daoMaster = new DaoMaster(helper.getWritableDb());
                    }
                }
                daoMaster = daoMaster;
            }
            // The session uses the default Session identity scope from DaoMaster.newSession().
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
    /**
     * Replaces DevOpenHelper's drop-and-recreate, so existing rows go through MigrationHelper
     * instead of being deleted.
     */
    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.logError("EncryptedHelper", "onUpGrade");
        MigrationHelper.getInstance().migrate(db, AppInfoDao.class,
                DeviceInfoDao.class, FileMemoryInfoDao.class,
                NotificationInfoDao.class, UserModeInfoDao.class,
                WifiInfoDao.class, SmtpInfoDao.class);
    }
}
