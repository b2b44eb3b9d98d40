/*
 * Keeps two base URLs per account, an account API URL and an app server URL, in two in-memory maps
 * backed by preferences. Reads check the map first and fall back to a preference key built from a
 * constant prefix plus the MD5 hex of the account, caching only non-empty results. Saving writes
 * both URLs to both the maps and the preferences at once, and removal clears both maps and
 * overwrites both stored values with empty strings. The static methods forward to one shared
 * instance, so every static caller sees the same caches.
 */
package com.jaltatia.tplink.appserver.internal.utils;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.common.Request;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AppCloudUrlContext {
    private static final AppCloudUrlContext INSTANCE = new AppCloudUrlContext();
    private static final String SP_ACCOUNT_API_URL = "SP_ACCOUNT_API_URL";
    private static final String SP_APP_SERVER_URL_V2 = "SP_APP_SERVER_URL_V2";
    /**
     * Keyed by the raw account string, while preference keys use its MD5 hex; reads cache only
     * non-empty values, but a save puts whatever it is given.
     */
    private final Map<String, String> mAccountApiUrlMap = new HashMap<>();
    private final Map<String, String> mAppServerUrlV2Map = new HashMap<>();

    /**
     * Builds the key as the constant prefix followed by the 32-character MD5 hex of the account
     * and passes "" as the default for an absent entry.
     */
    private String getAccountApiUrl(String account) {
        return PreferenceHelper.getInstance().getString(SP_ACCOUNT_API_URL + Utils.md5Hex(account), "");
    }

    private String getAppServerUrlV2(String account) {
        return PreferenceHelper.getInstance().getString(SP_APP_SERVER_URL_V2 + Utils.md5Hex(account), "");
    }

    public static String getCurrentAppAccountApiUrl(String account) {
        return INSTANCE.getCurrentAccountApiUrl(account);
    }

    /**
     * A null request counts as not an account API request, so the app server URL is returned.
     */
    public static String getCurrentAppServerUrl(String account, Request request) {
        return getCurrentAppServerUrl(account, request != null && request.isAccountApi());
    }

    public static String getCurrentAppServerUrl(String account, boolean isAccountApi) {
        return isAccountApi ? INSTANCE.getCurrentAccountApiUrl(account) : INSTANCE.getCurrentAccountAppServerUrlV2(account);
    }

    public static String getCurrentAppServerUrlV2(String account) {
        return INSTANCE.getCurrentAccountAppServerUrlV2(account);
    }

    public static void removeCurrentAppServerUrl(String account) {
        INSTANCE.removeCurrentAccountServerUrl(account);
    }

    private void saveAccountApiUrl(String account, String accountApiUrl) {
        PreferenceHelper.getInstance().putEncryptedString(SP_ACCOUNT_API_URL + Utils.md5Hex(account), accountApiUrl);
    }

    private void saveAppServerUrlV2(String account, String appServerUrlV2) {
        PreferenceHelper.getInstance().putEncryptedString(SP_APP_SERVER_URL_V2 + Utils.md5Hex(account), appServerUrlV2);
    }

    public static void saveCurrentAppServerUrl(String account, String accountApiUrl, String appServerUrlV2) {
        INSTANCE.saveCurrentAccountApiAndServerUrl(account, accountApiUrl, appServerUrlV2);
    }

    /**
     * A null or empty account returns "" without touching the cache or preferences. A missing or
     * empty cached value falls through to preferences, and only a non-empty stored value is
     * cached, so an account with nothing stored is re-read from preferences on every call.
     */
    public String getCurrentAccountApiUrl(String account) {
        if (StringUtils.isEmpty(account)) {
            return "";
        }
        String accountApiUrl = this.mAccountApiUrlMap.get(account);
        if (StringUtils.isEmpty(accountApiUrl)) {
            accountApiUrl = getAccountApiUrl(account);
            if (!StringUtils.isEmpty(accountApiUrl)) {
                this.mAccountApiUrlMap.put(account, accountApiUrl);
            }
        }
        return accountApiUrl;
    }

    /**
     * Follows the same steps as the account API lookup, but uses the app server map and its own
     * preference prefix.
     */
    public String getCurrentAccountAppServerUrlV2(String account) {
        if (StringUtils.isEmpty(account)) {
            return "";
        }
        String appServerUrlV2 = this.mAppServerUrlV2Map.get(account);
        if (StringUtils.isEmpty(appServerUrlV2)) {
            appServerUrlV2 = getAppServerUrlV2(account);
            if (!StringUtils.isEmpty(appServerUrlV2)) {
                this.mAppServerUrlV2Map.put(account, appServerUrlV2);
            }
        }
        return appServerUrlV2;
    }

    /**
     * Writes "" rather than deleting the keys, so later reads miss the cache, find an empty stored
     * value and return it.
     */
    public void removeCurrentAccountServerUrl(String account) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        this.mAccountApiUrlMap.remove(account);
        this.mAppServerUrlV2Map.remove(account);
        saveAccountApiUrl(account, "");
        saveAppServerUrlV2(account, "");
    }

    /**
     * Both URLs are always written together, so passing an empty value for one replaces what was
     * stored for it. The cache is updated first, so reads in this process see the new values.
     */
    public void saveCurrentAccountApiAndServerUrl(String account, String accountApiUrl, String appServerUrlV2) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        this.mAccountApiUrlMap.put(account, accountApiUrl);
        this.mAppServerUrlV2Map.put(account, appServerUrlV2);
        saveAccountApiUrl(account, accountApiUrl);
        saveAppServerUrlV2(account, appServerUrlV2);
    }
}
