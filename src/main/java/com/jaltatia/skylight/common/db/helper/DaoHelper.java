/*
 * Opens the greenDAO database at DaoMaster.SCHEMA_VERSION and creates every table on first open
 * through the inherited OpenHelper.onCreate. When the stored version changes, it passes the listed
 * DAO classes to MigrationHelper instead of dropping tables as DevOpenHelper does.
 */
package com.jaltatia.skylight.common.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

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

import org.greenrobot.greendao.database.Database;

public class DaoHelper extends DaoMaster.OpenHelper {
    public static DaoSession daoSession;
    public static DaoMaster daoMaster;

    /**
     * A null factory makes Android use its default cursor class.
     */
    public DaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory){
        super(context, name, factory);
    }
    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.logError("DaoHelper", "onUpGrade");
        MigrationHelper.getInstance().migrate(db, AppInfoDao.class,
                DeviceInfoDao.class, FileMemoryInfoDao.class,
                NotificationInfoDao.class, UserModeInfoDao.class,
                WifiInfoDao.class, SmtpInfoDao.class);
    }
}
