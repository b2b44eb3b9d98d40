/*
 * Persists per-device mode configurations as JSON in the UserModeInfo table through greenDAO,
 * keyed by device MAC address plus an account string. The account comes from AppContext; load,
 * save and delete fall back to the literal "Public" when the login token is empty.
 * moveDevicesToPublic and restoreDevicesToAccount re-key rows between the current account and
 * "Public" for the devices in SystemTools.getDeviceList. Reads accept both the ModeConfigV2 JSON
 * shape and the older ModeConfig shape, while writes always serialise a ModeConfigV2.
 */
package com.jaltatia.skylight.common.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.TextUtils;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.mode.config.v2.ModeConfigV2;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.UserModeInfo;
import com.jaltatia.skylight.common.db.model.UserModeInfoDao;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.greenrobot.greendao.query.WhereCondition;

public final class ModeConfigCacheCallbackImpl implements DeviceModeConfigManager.ModeConfigDiskCacheCallback {

    @Override
    public final ModeConfigV2 loadModeConfig(String macAddress) {
        ModeConfigV2 modeConfig;
        UserModeInfoDao userModeInfoDao = AppContext.getDaoSession().getUserModeInfoDao();
        String account = AppContext.getCurrentLoginAccount();

        // With no login token the lookup uses the "Public" key, the same key saveModeConfig and
        // deleteDeviceModeConfig use in that state, so all three reach the same row.
        if (org.apache.commons.lang.StringUtils.isEmpty(AppContext.getLoginToken())) {
            account = "Public";
        }
        // Only the first row matching both MAC and account is read; saveModeConfig updates that
        // same first row when one exists, so repeated saves don't add rows.
        List<UserModeInfo> userModeInfos = userModeInfoDao.queryBuilder().where(UserModeInfoDao.Properties.Mac.eq(macAddress), new WhereCondition[]{UserModeInfoDao.Properties.User.eq(account)}).list();
        if (userModeInfos == null || userModeInfos.size() <= 0) {
            return null;
        }

        String storedConfig = userModeInfos.get(0).getModeConfig();
        if (TextUtils.isEmpty(storedConfig)) {
            return null;
        } else {
            Log.logDebug("ModeConfig", "info " + storedConfig);
            try {
                JsonObject json = new JsonParser().parseString(storedConfig).getAsJsonObject();
                // Format detection: an object with a "homeMode" or "awayMode" key is parsed
                // directly as ModeConfigV2; an object with neither key is read as the older
                // ModeConfig and converted through the ModeConfigV2 constructor.
                if (json.has("homeMode") || json.has("awayMode")) {
                    modeConfig = JsonUtils.fromJson(ModeConfigV2.class, storedConfig);
                } else {
                    ModeConfig modeConfigOld = JsonUtils.fromJson(ModeConfig.class, storedConfig);
                    Log.logDebug("ModeConfig", "oldConfig done");
                    Log.logDebug("ModeConfig", "oldConfig json " + JsonUtils.toJson(modeConfigOld));
                    modeConfig = new ModeConfigV2(modeConfigOld);
                }
                return modeConfig;
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public final void saveModeConfig(String macAddress, ModeConfig modeConfig) {
        UserModeInfoDao userModeInfoDao = AppContext.getDaoSession().getUserModeInfoDao();
        String account = AppContext.getCurrentLoginAccount();
        String json;
        if (org.apache.commons.lang.StringUtils.isEmpty(AppContext.getLoginToken())) {
            account = "Public";
        }
        // Non-V2 configs are wrapped before serialising, so the stored JSON is always produced
        // from a ModeConfigV2.
        if (modeConfig instanceof ModeConfigV2) {
            json = JsonUtils.toJson(modeConfig);
        } else {
            json = JsonUtils.toJson(new ModeConfigV2(modeConfig));
        }

        List<UserModeInfo> modeInfos = userModeInfoDao.queryBuilder().where(UserModeInfoDao.Properties.Mac.eq(macAddress), new WhereCondition[]{UserModeInfoDao.Properties.User.eq(account)}).list();
        // Upsert: rewrites the JSON of the first existing row for this MAC and account, otherwise
        // inserts a new row with both key fields set.
        if (modeInfos != null && modeInfos.size() != 0) {
            UserModeInfo userModeInfo = modeInfos.get(0);
            userModeInfo.setModeConfig(json);
            userModeInfoDao.update(userModeInfo);
        } else {
            UserModeInfo userModeInfo = new UserModeInfo();
            userModeInfo.setMac(macAddress);
            userModeInfo.setUser(account);
            userModeInfo.setModeConfig(json);
            userModeInfoDao.insert(userModeInfo);
        }
    }

    @Override
    public final void deleteDeviceModeConfig(String macAddress) {
        // Matches the current login account, or "Public" when no login token exists.
        UserModeInfoDao userModeInfoDao = AppContext.getDaoSession().getUserModeInfoDao();
        String account = AppContext.getCurrentLoginAccount();
        if (org.apache.commons.lang.StringUtils.isEmpty(AppContext.getLoginToken())) {
            account = "Public";
        }
        List<UserModeInfo> userModeInfos = userModeInfoDao.queryBuilder().where(UserModeInfoDao.Properties.Mac.eq(macAddress), new WhereCondition[]{UserModeInfoDao.Properties.User.eq(account)}).list();

        Log.logError("deleteOneDevice", "delete");
        // Deletes only the first match; any further rows sharing this MAC and account are kept.
        if (userModeInfos != null && userModeInfos.size() > 0) {
            Log.logError("deleteOneDevice", "delete2");
            userModeInfoDao.delete(userModeInfos.get(0));
        }

    }

    @Override
    public final void moveDevicesToPublic() {
        // local devices of the account are moved to public
        UserModeInfoDao userModeInfoDao = AppContext.getDaoSession().getUserModeInfoDao();
        String account = AppContext.getCurrentLoginAccount();
        String publicUser = "Public";

        // The device list decides which MACs are re-keyed; rows for MACs not in this list stay
        // under the account.
        List<DeviceContextImpl> deviceContexts = SystemTools.getDeviceList();

        for (DeviceContextImpl deviceContext : deviceContexts) {

            // Only devices whose isRemote() is exactly false are moved; BooleanUtils.isFalse
            // treats null as not false, so devices with unknown remoteness keep their account
            // rows.
            if (BooleanUtils.isFalse(deviceContext.isRemote())) {
                List<UserModeInfo> modeInfos = userModeInfoDao.queryBuilder().where(UserModeInfoDao.Properties.Mac.eq(deviceContext.getMacAddress()), new WhereCondition[]{UserModeInfoDao.Properties.User.eq(account)}).list();
                if (modeInfos != null && modeInfos.size() > 0) {
                    UserModeInfo user = modeInfos.get(0);
                    user.setUser(publicUser);
                    userModeInfoDao.update(user);
                }
            }
        }


    }

    @Override
    public final void restoreDevicesToAccount() {
        UserModeInfoDao userModeInfoDao = AppContext.getDaoSession().getUserModeInfoDao();
        String account = AppContext.getCurrentLoginAccount();
        String publicUser = "Public";

        // public to account
        List<DeviceContextImpl> deviceContexts = SystemTools.getDeviceList();

        // Unlike moveDevicesToPublic, there is no remote check: every listed device with a
        // "Public" row has it reassigned to the current account. If the account already had its
        // own row for that MAC, both then exist and load/save use whichever the query returns
        // first.
        for (DeviceContextImpl deviceContext : deviceContexts) {
            List<UserModeInfo> users = userModeInfoDao.queryBuilder().where(UserModeInfoDao.Properties.Mac.eq(deviceContext.getMacAddress()), new WhereCondition[]{UserModeInfoDao.Properties.User.eq(publicUser)}).list();
            if (users != null && users.size() > 0) {
                UserModeInfo user = users.get(0);
                user.setUser(account);
                userModeInfoDao.update(user);
            }
        }
    }
}
