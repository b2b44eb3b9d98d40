/*
 * Stores strings in a private SharedPreferences file, AES-encrypted with a key derived from the
 * sKey in ApplicationContext. putEncryptedString encrypts before writing through putString, and
 * getString reads and decrypts, falling back to the default on any failure. The constructor runs a
 * one-time pass that encrypts existing plain strings and sets a marker with putBoolean. Every
 * write commits synchronously.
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

public class PreferenceHelper {
    public static PreferenceHelper instance;
    public final SDKLogger logger;
    public final SharedPreferences preferences;
    public final AESEncryptor encryptor;

    private static final String SharedPreferencesFile = "SkylightPrefsFile";
    private static final String HAS_MIGRATE = "sky_light_has_migrate";

    public PreferenceHelper() {
        logger = SDKLogger.getInstance(PreferenceHelper.class.getName());
        preferences = ApplicationContext.getInstance().getApplicationContext().getSharedPreferences(SharedPreferencesFile, Context.MODE_PRIVATE);
        encryptor = new AESEncryptor(ApplicationContext.getInstance().getsKey());
        // One-time migration: encrypt all plain string values stored before encryption was introduced
        if (!preferences.contains(HAS_MIGRATE)) {
            Map<String, String> encryptedMap = new HashMap<>();
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                if (entry.getValue() instanceof String) {
                    String tagName = entry.getKey();
                    try {
                        encryptedMap.put(tagName, encryptor.encrypt((String) entry.getValue()));
                    } catch (Exception e) {
                        encryptedMap.put(tagName, null);
                        logger.logError(e.toString());
                    }
                }
            }
            for (Map.Entry<String, String> entry : encryptedMap.entrySet()) {
                // putString skips the null left by a failed encryption, so such keys stay plain.
                putString(entry.getKey(), entry.getValue());
            }
            putBoolean(HAS_MIGRATE, true);
        }
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    public final void putString(String key, String value) {
        // Null and empty values are ignored, not stored or removed; use remove to delete a key.
        if (StringUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns a success flag that is not checked here.
        editor.commit();
    }

    public final String getString(String tagName, String defVal) {
        if (encryptor != null) {
            // When the key is absent this yields defVal, which is then passed through decrypt like
            // stored data.
            String encryptedData = preferences.getString(tagName, defVal);
            String dncryptedData = defVal;
            try {
                dncryptedData = encryptor.decrypt(encryptedData);
            } catch (Exception e) {
                // On any failure, including a null or non-hex defVal reaching decrypt, the result
                // stays defVal.
                logger.logError(e.toString());
            }
            return dncryptedData;
        } else {
            return preferences.getString(tagName, defVal);
        }
    }

    public final void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final void putEncryptedString(String tagName, String value) {
        if (encryptor != null) {
            try {
                String encryptedData = null;
                // A null value skips encryption, and putString then ignores the null, so the
                // stored value is left as it was.
                if (value != null) {
                    encryptedData = encryptor.encrypt(value);
                }
                putString(tagName, encryptedData);
            } catch (Exception e) {
                // An encryption failure is logged and nothing is written.
                logger.logError(e.toString());
            }
        } else {
            putString(tagName, value);
        }
    }
}
