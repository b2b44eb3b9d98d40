/*
 * Checks the database move that AppContext.migrateLegacyDatabase performs. Before each test, the
 * DAO sessions and masters cached in EncryptedHelper and DaoHelper are nulled, so that the call
 * opens fresh ones in the current run's data folder. One test writes a row through
 * AppContext.daoSession and reads it back from the encrypt-tpCamera-db file directly. The other
 * test seeds the old tpCamera-db through DaoHelper, runs the move, and expects the row to have
 * moved and the old file to be gone.
 */
package com.jaltatia.skylight.common.db.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.skylight.common.db.model.DaoMaster;

import java.io.File;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's database: AppContext opens the "encrypted" database, which the host keeps in its own
 * SQLite, and moves the rows of the older plain database into it, deleting the old file.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedHelperTest {

    private Context context;

    @Before
    public void openForThisRun() {
        context = RuntimeEnvironment.getApplication();
        // The sessions are cached in static fields; each run has its own data folder.
        EncryptedHelper.daoSession = null;
        EncryptedHelper.daoMaster = null;
        DaoHelper.daoSession = null;
        DaoHelper.daoMaster = null;
    }

    @Test
    public void rowsAreKeptInTheHostDatabaseFile() {
        AppContext.migrateLegacyDatabase();
        assertNotNull(AppContext.daoSession);
        AppContext.daoSession.getAppInfoDao().insertOrReplace(new AppInfo("ann@example.com", "ann.png"));

        File file = context.getDatabasePath("encrypt-tpCamera-db");
        assertTrue(file.exists());
        // The file is opened with the platform's SQLiteDatabase and no key, and read through a
        // greenDAO StandardDatabase. A successful read shows that the row is really stored in that
        // file and is not just held in the cached session.
        SQLiteDatabase reopened = SQLiteDatabase.openOrCreateDatabase(file, null);
        AppInfo read = new DaoMaster(new StandardDatabase(reopened)).newSession().getAppInfoDao().load("ann@example.com");
        assertEquals("ann.png", read.getDefaultAvatarName());
        // The second handle is closed so it is not left open on the file after the test.
        reopened.close();
    }

    @Test
    public void plainDatabaseOfTheOlderVersionMovesIntoIt() {
        // The row has to be written to the old database before migrateLegacyDatabase runs, because
        // the move only carries over rows that already exist.
        DaoMaster plain = new DaoMaster(new DaoHelper(context, "tpCamera-db", null).getWritableDatabase());
        plain.newSession().getAppInfoDao().insert(new AppInfo("bob@example.com", "bob.png"));
        assertTrue(context.getDatabasePath("tpCamera-db").exists());

        AppContext.migrateLegacyDatabase();

        assertEquals("bob.png", AppContext.daoSession.getAppInfoDao().load("bob@example.com").getDefaultAvatarName());
        assertFalse(context.getDatabasePath("tpCamera-db").exists());
    }
}
