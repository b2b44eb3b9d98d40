/*
 * Keeps the app configuration in two places: an AES-encrypted copy in an in-memory map, and a file
 * named current_app_config in a CommonCache folder under the app's cache directory. saveAppConfig
 * fills the map and hands the file write to a background AppConfigWriter. The static read and
 * write helpers do the file work under the read-write lock from getFileLock. Readers share the
 * read lock and a writer holds the write lock, so a read through these helpers never overlaps a
 * write through them.
 */
package com.jaltatia.camera.manage;

import cache.AppConfigWriter;
import cache.CommonCacheManagerHolder;
import com.jaltatia.androidlib.security.AESEncryptor;
import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.common.utils.TextUtils;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CommonCacheManager {
    public final String cachePath;
    /**
     * Built once from the key held by ApplicationContext; saveAppConfig uses it to encrypt the
     * in-memory copy.
     */
    public final AESEncryptor encryptor;
    /**
     * Maps cache keys to encrypted strings; saveAppConfig writes the only key used here.
     */
    public final HashMap<String, String> valueMap;
    /**
     * Maps cache keys to their file locks and is filled lazily by getFileLock.
     */
    public final HashMap<String, ReadWriteLock> lockMap;

    public static CommonCacheManager getInstance() {
        return CommonCacheManagerHolder.instance;
    }

    public CommonCacheManager() {
        cachePath = ApplicationContext.getInstance().getApplicationContext().getCacheDir().getAbsolutePath() +
                File.separator + "CommonCache";
        encryptor = new AESEncryptor(ApplicationContext.getInstance().getsKey());
        valueMap = new HashMap<>();
        lockMap = new HashMap<>();
    }

    /**
     * Stores the encrypted config in valueMap and starts a new thread for the file, so the call
     * can return before the file is written. If encryption throws, the stack trace is printed,
     * valueMap keeps its old value, and the background write still starts.
     */
    public final void saveAppConfig(String appConfig) {
        String resEncryptStr = null;
        try {
            ApplicationContext.getInstance().getApplicationContext();
            resEncryptStr = encryptor.encrypt(appConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resEncryptStr != null) {
            valueMap.put(CacheKey.CURRENT_APP_CONFIG, resEncryptStr);
        }

        // the file itself is written in the background
        new Thread(new AppConfigWriter(this, appConfig)).start();
    }

    /**
     * Synchronized so that two first callers cannot each create a lock; every caller gets the same
     * ReentrantReadWriteLock for the config key, created on first use.
     */
    public final synchronized ReadWriteLock getFileLock() {
        ReadWriteLock readWriteLock = lockMap.get(CacheKey.CURRENT_APP_CONFIG);

        if (readWriteLock == null) {
            readWriteLock = new ReentrantReadWriteLock();
            lockMap.put(CacheKey.CURRENT_APP_CONFIG, readWriteLock);
        }

        return readWriteLock;
    }

    private interface CacheKey {
        String CURRENT_APP_CONFIG = "current_app_config";
    }

    /**
     * Returns the file content read under the read lock, or "" when the file is missing or a read
     * fails. readLine drops line breaks, so a file holding "a\nb" comes back as "ab".
     */
    public static String readCurrentAppConfig(CommonCacheManager manager) {
        String key = CacheKey.CURRENT_APP_CONFIG;
        if (TextUtils.isEmpty(key))
            return "";
        File file = new File(manager.cachePath, key);
        ReadWriteLock lock = manager.getFileLock();
        lock.readLock().lock();

        String read = "";
        if (file.exists() && file.isFile()) {
            FileReader reader = null;
            try {
                reader = new FileReader(file);
                BufferedReader bf = new BufferedReader(reader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                bf.close();
                // read is set only after the whole loop finishes, so an IOException partway
                // through leaves it as "".
                read = stringBuilder.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(reader);
            }
        }

        lock.readLock().unlock();

        return read;
    }

    /**
     * Overwrites the config file with val under the write lock, creating the CommonCache folder
     * first if needed. FileWriter truncates any earlier content, and an IOException is printed
     * rather than thrown.
     */
    public static void writeCurrentAppConfig(CommonCacheManager manager, String val) {
        String key = CacheKey.CURRENT_APP_CONFIG;
        if (!TextUtils.isEmpty(key)) {
            ReadWriteLock lock = manager.getFileLock();
            lock.writeLock().lock();
            File path = new File(manager.cachePath);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, key);
            FileWriter writer = null;
            try {
                writer = new FileWriter(file);
                writer.write(val);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(writer);
            }

            lock.writeLock().unlock();
        }
    }

}
