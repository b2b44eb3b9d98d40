/*
 * Keeps one string AES-encrypted in the file DeviceSavePrefs inside a deviceCache folder of the
 * app's cache directory, using the key from ApplicationContext. Writes take the write lock and
 * reads the read lock of one ReentrantReadWriteLock, so a read through this object waits while a
 * write through it is in progress. The shared instance comes from DeviceCacheHolder, and
 * DeviceSaveManager uses it to move its old preference data into the encrypted file.
 */
package com.jaltatia.camera.manage.device;

import com.jaltatia.androidlib.security.AESEncryptor;
import com.jaltatia.androidlib.shared.ApplicationContext;

import device.cache.DeviceCacheHolder;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceSaveCacheManager {
    public final String cacheDirPath;
    public final AESEncryptor encryptor;
    public final ReentrantReadWriteLock lock;

    public static DeviceSaveCacheManager getInstance() {
        return DeviceCacheHolder.cacheManager;
    }

    public DeviceSaveCacheManager() {
        this.lock = new ReentrantReadWriteLock();
        this.cacheDirPath = ApplicationContext.getInstance().getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "deviceCache";
        this.encryptor = new AESEncryptor(ApplicationContext.getInstance().getsKey());
    }

    /**
     * Encrypts first and writes nothing if encryption throws. Otherwise it replaces the whole
     * file, creating the folder if needed, so only the latest content is kept.
     */
    public final void writeEncryptedContent(String content) {
        String str;
        try {
            ApplicationContext.getInstance().getApplicationContext();
            str = this.encryptor.encrypt(content);
        } catch (Exception ex) {
            ex.printStackTrace();
            str = null;
        }
        if (str != null) {
            File dir = new File(this.cacheDirPath);
            File cacheFile;
            this.lock.writeLock().lock();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is fixed, so every call reads or writes this single file.
            cacheFile = new File(dir, "DeviceSavePrefs");
            FileWriter fw = null;
            try {
                fw = new FileWriter(cacheFile);
                fw.write(str);
                fw.flush();
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(fw);
            }
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Returns the empty string when reading or decryption throws, so a caller cannot tell a
     * failure from empty content.
     */
    public final String getDecryptedContent() {
        String str = "";
        try {
            String content = readFileContent();
            ApplicationContext.getInstance().getApplicationContext();
            str = this.encryptor.decrypt(content);
        } catch (Exception ex) {
        }
        return str;
    }

    /**
     * Returns the empty string when the file is missing or is not a regular file. Lines are joined
     * with their line breaks dropped, so text that contained line breaks comes back without them.
     */
    public final String readFileContent() {
        String content = "";
        File cacheFile = new File(this.cacheDirPath, "DeviceSavePrefs");
        this.lock.readLock().lock();
        if (cacheFile.exists() && cacheFile.isFile()) {
            FileReader reader = null;
            try {
                reader = new FileReader(cacheFile);
                BufferedReader br = new BufferedReader(reader);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = br.readLine();

                    if (line != null) {
                        sb.append(line);
                    } else {
                        reader.close();
                        br.close();

                        content = sb.toString();
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(reader);
            }
        }
        this.lock.readLock().unlock();
        return content;
    }
}
