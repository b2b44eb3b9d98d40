/*
 * Reads a private SharedPreferences file whose string values are stored AES-encrypted with the
 * iKey from ApplicationContext. On first construction it encrypts every existing string value in
 * place, then writes a boolean marker so later constructions skip that pass. getLinkiePlainDataMap
 * returns every stored string decrypted, leaving out non-string entries such as the marker. The
 * singleton is created lazily through getInstance.
 */
package com.jaltatia.androidlib.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatia.androidlib.security.AESEncryptor;
import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.common.logging.SDKLogger;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LinkiePreferenceHelper {
    public static LinkiePreferenceHelper instance;
    public final SDKLogger logger;
    public SharedPreferences preferences;
    public final AESEncryptor encryptor;

    private static final String SharedPreferencesFile = "SkylightLinkiePrefsFile";
    private static final String HAS_MIGRATE = "sky_light_linkie_has_migrate";

    public LinkiePreferenceHelper() {
        logger = SDKLogger.getInstance(LinkiePreferenceHelper.class.getName());
        preferences = ApplicationContext.getInstance().getApplicationContext().getSharedPreferences(SharedPreferencesFile, Context.MODE_PRIVATE);
        encryptor = new AESEncryptor(ApplicationContext.getInstance().getiKey());
        // One-time migration: encrypt all plain string values stored before encryption was introduced
        if (!preferences.contains(HAS_MIGRATE)) {
            // Encrypted values are gathered first and written in a second loop, so the store is
            // not edited while its entries are being read.
            Map<String, String> encryptedMap = new HashMap<>();
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                if (entry.getValue() instanceof String) {
                    String tagName = entry.getKey();
                    try {
                        encryptedMap.put(tagName, encryptor.encrypt((String) entry.getValue()));
                    } catch (Exception e) {
                        // A failed encryption records null, which the write loop skips, so that
                        // key keeps its plain value.
                        encryptedMap.put(tagName, null);
                        logger.logError(e.toString());
                    }
                }
            }
            for (Map.Entry<String, String> entry : encryptedMap.entrySet()) {
                String tagName = entry.getKey();
                String value = entry.getValue();
                // StringUtils.isEmpty is true for both null and the empty string.
                if (StringUtils.isEmpty(value)) {
                    continue;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(tagName, value);
                editor.commit();
            }
            SharedPreferences.Editor editor = preferences.edit();
            // Written after all values, so the marker appears only once the pass has finished.
            editor.putBoolean(HAS_MIGRATE, true);
            editor.commit();
        }
    }

    public static LinkiePreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (LinkiePreferenceHelper.class) {
                if (instance == null) {
                    instance = new LinkiePreferenceHelper();
                }
            }
        }
        return instance;
    }

    public Map<String, String> getLinkiePlainDataMap() {
        // Refetched from the current Application on each call.
        preferences = ApplicationContext.getInstance().getApplicationContext().getSharedPreferences(SharedPreferencesFile, Context.MODE_PRIVATE);
        Map<String, String> decryptedMap = new HashMap<>();
        Map<String, ?> encryptedMap = preferences.getAll();
        if (!encryptedMap.isEmpty()) {
            for (Map.Entry<String, ?> entry : encryptedMap.entrySet()) {
                if (entry.getValue() instanceof String) {
                    String tagName = entry.getKey();
                    try {
                        decryptedMap.put(tagName, encryptor.decrypt((String) entry.getValue()));
                    } catch (Exception e) {
                        // A value that fails to decrypt, such as one that is not hex, maps to null
                        // instead of being dropped.
                        decryptedMap.put(tagName, null);
                        logger.logError(e.toString());
                    }
                }
            }
        }
        return decryptedMap;
    }
}
