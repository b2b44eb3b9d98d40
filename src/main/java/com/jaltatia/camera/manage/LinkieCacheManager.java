/*
 * Stores string values as one file per key in a subdirectory of the app's cache directory,
 * encrypting with an AESEncryptor on write and decrypting on read. Each key gets its own
 * ReentrantReadWriteLock from lockMap, so reads of one key can overlap while a write to it is
 * exclusive, and different keys do not share a lock. Failures are absorbed: readers return an
 * empty string and writers print the stack trace and return.
 */
package com.jaltatia.camera.manage;

import com.jaltatia.androidlib.security.AESEncryptor;
import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.common.utils.TextUtils;

import app.cache.LinkieCacheManagerHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LinkieCacheManager {

    public final String cacheDir;

    public final AESEncryptor encryptor;

    /**
     * Locks are created on first use and kept for the life of the manager, so every caller on the
     * same key gets the same lock.
     */
    public final HashMap<String, ReadWriteLock> lockMap;

    /**
     * Synchronized so two threads asking for a new key at once cannot create two different locks
     * for it.
     */
    public synchronized ReadWriteLock getLock(final String fileName) {
        ReadWriteLock ret = lockMap.get(fileName);
        if (ret == null) {
            ret = new ReentrantReadWriteLock();
            lockMap.put(fileName, ret);
        }
        return ret;
    }

    public LinkieCacheManager() {
        this.cacheDir = new StringBuilder().append(ApplicationContext.getInstance().getApplicationContext().getCacheDir().getAbsolutePath())
                .append(File.separator)
                .append("LinkieCache").toString();

        this.encryptor = new AESEncryptor(ApplicationContext.getInstance().getsKey());
        this.lockMap = new HashMap<>();
    }

    public static LinkieCacheManager getInstance() {
        return LinkieCacheManagerHolder.instance;
    }

    /**
     * Returns the file's lines joined with no separator, since readLine drops line endings; a
     * missing file, a directory or an IOException gives an empty string.
     */
    public String readFile(final String cacheKey) {
        String ret = "";

        if (TextUtils.isEmpty(cacheKey)) return ret;

        final File file = new File(cacheDir, cacheKey);
        getLock(cacheKey).readLock().lock();
        if (file.exists() && file.isFile()) {
            try {
                final FileReader fileReader = new FileReader(file);
                final BufferedReader bufferedReader = new BufferedReader(fileReader);
                final StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) break;
                    stringBuilder.append(line);
                }
                fileReader.close();
                bufferedReader.close();
                ret = stringBuilder.toString();
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        getLock(cacheKey).readLock().unlock();
        return ret;
    }

    /**
     * Any exception from reading or decrypting yields an empty string, so callers cannot tell a
     * missing key from an unreadable value.
     */
    public String readEncryptedValue(String cacheKey) {
        String ret = "";

        if (TextUtils.isEmpty(cacheKey)) return ret;

        try {
            String encryptedValue = readFile(cacheKey);
            ApplicationContext.getInstance().getApplicationContext();
            ret = encryptor.decrypt(encryptedValue);
        } catch (Exception e) {
            ret = "";
        }

        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }

        return ret;
    }

    /**
     * Encrypts before taking the lock and skips the write entirely when encryption fails or the
     * key is empty; the directory is created on first write.
     */
    public void writeEncryptedValue(String cacheKey, String value) {
        String encryptedValue = null;
        try {
            ApplicationContext.getInstance().getApplicationContext();
            encryptedValue = encryptor.encrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (encryptedValue != null && !TextUtils.isEmpty(cacheKey)) {
            getLock(cacheKey).writeLock().lock();
            File dirFile = new File(cacheDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(dirFile, cacheKey);

            // FileWriter truncates an existing file, so the new value replaces the old one instead
            // of being appended.
            try (FileWriter fileWriter = new FileWriter(file)) {
                fileWriter.write(encryptedValue);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            getLock(cacheKey).writeLock().unlock();
        }
    }

    /**
     * Keys are the file names in the cache directory; an absent directory gives an empty list.
     */
    public List<String> getAllKeys() {
        final List<String> keys = new ArrayList<>();
        if (new File(cacheDir).isDirectory()) {
            for (final File subFile : new File(cacheDir).listFiles()) {
                keys.add(subFile.getName());
            }
        }
        return keys;
    }
}
