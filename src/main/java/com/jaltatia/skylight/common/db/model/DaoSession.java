/*
 * Groups the eight DAOs for one session. The constructor copies each DaoConfig from the master's
 * shared map, gives each copy its own identity scope of the requested type, and builds a DAO over
 * it. As a result, entity caches belong to the session while column and table metadata come from
 * the master. Each DAO is registered under its entity class so the base session's generic calls
 * can find it. clear() empties only the caches and leaves database rows untouched.
 */
package com.jaltatia.skylight.common.db.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These configs are kept so that clear() can reach each DAO's identity scope.
     */
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig deviceListInfoDaoConfig;
    private final DaoConfig fileMemoryInfoDaoConfig;
    private final DaoConfig notificationInfoDaoConfig;
    private final DaoConfig smtpInfoDaoConfig;
    private final DaoConfig userModeInfoDaoConfig;
    private final DaoConfig wifiInfoDaoConfig;

    /**
     * Each DAO is built once in the constructor, and its getter returns that same instance for the
     * session's lifetime.
     */
    private final AppInfoDao appInfoDao;
    private final DeviceInfoDao deviceInfoDao;
    private final DeviceListInfoDao deviceListInfoDao;
    private final FileMemoryInfoDao fileMemoryInfoDao;
    private final NotificationInfoDao notificationInfoDao;
    private final SmtpInfoDao smtpInfoDao;
    private final UserModeInfoDao userModeInfoDao;
    private final WifiInfoDao wifiInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The clone is needed because calling initIdentityScope on the shared config would make
        // every session share one cache. A class not registered in DaoMaster gives null here, and
        // clone then throws.
        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        // The scope type decides how loaded entities are cached for this DAO.
        appInfoDaoConfig.initIdentityScope(type);
        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);
        deviceListInfoDaoConfig = daoConfigMap.get(DeviceListInfoDao.class).clone();
        deviceListInfoDaoConfig.initIdentityScope(type);
        fileMemoryInfoDaoConfig = daoConfigMap.get(FileMemoryInfoDao.class).clone();
        fileMemoryInfoDaoConfig.initIdentityScope(type);
        notificationInfoDaoConfig = daoConfigMap.get(NotificationInfoDao.class).clone();
        notificationInfoDaoConfig.initIdentityScope(type);
        smtpInfoDaoConfig = daoConfigMap.get(SmtpInfoDao.class).clone();
        smtpInfoDaoConfig.initIdentityScope(type);
        userModeInfoDaoConfig = daoConfigMap.get(UserModeInfoDao.class).clone();
        userModeInfoDaoConfig.initIdentityScope(type);
        wifiInfoDaoConfig = daoConfigMap.get(WifiInfoDao.class).clone();
        wifiInfoDaoConfig.initIdentityScope(type);
        // DAOs are created only after every config has its scope. Passing this gives each DAO a
        // link back to its session.
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        deviceListInfoDao = new DeviceListInfoDao(deviceListInfoDaoConfig, this);
        fileMemoryInfoDao = new FileMemoryInfoDao(fileMemoryInfoDaoConfig, this);
        notificationInfoDao = new NotificationInfoDao(notificationInfoDaoConfig, this);
        smtpInfoDao = new SmtpInfoDao(smtpInfoDaoConfig, this);
        userModeInfoDao = new UserModeInfoDao(userModeInfoDaoConfig, this);
        wifiInfoDao = new WifiInfoDao(wifiInfoDaoConfig, this);
        // Maps each entity class to its DAO, so AbstractDaoSession methods that take an entity
        // object can route it to the right table.
        registerDao(AppInfo.class, appInfoDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(DeviceListInfo.class, deviceListInfoDao);
        registerDao(FileMemoryInfo.class, fileMemoryInfoDao);
        registerDao(NotificationInfo.class, notificationInfoDao);
        registerDao(SmtpInfo.class, smtpInfoDao);
        registerDao(UserModeInfo.class, userModeInfoDao);
        registerDao(WifiInfo.class, wifiInfoDao);
    }

    /**
     * After this call, later loads read from the database again, while objects already handed out
     * keep their fields. For example, loading account "a" twice returns one object, but after
     * clear() the next load builds a new one.
     */
    public void clear() {
        appInfoDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        deviceListInfoDaoConfig.clearIdentityScope();
        fileMemoryInfoDaoConfig.clearIdentityScope();
        notificationInfoDaoConfig.clearIdentityScope();
        smtpInfoDaoConfig.clearIdentityScope();
        userModeInfoDaoConfig.clearIdentityScope();
        wifiInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; no new instance is created per call.
     */
    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public DeviceListInfoDao getDeviceListInfoDao() {
        return deviceListInfoDao;
    }

    public FileMemoryInfoDao getFileMemoryInfoDao() {
        return fileMemoryInfoDao;
    }

    public NotificationInfoDao getNotificationInfoDao() {
        return notificationInfoDao;
    }

    public SmtpInfoDao getSmtpInfoDao() {
        return smtpInfoDao;
    }

    public UserModeInfoDao getUserModeInfoDao() {
        return userModeInfoDao;
    }

    public WifiInfoDao getWifiInfoDao() {
        return wifiInfoDao;
    }

}
