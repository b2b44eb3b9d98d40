/*
 * Static file helpers: folder getters that build app folders one level at a time and return ""
 * once a level cannot be made, so each getter can test its parent with StringUtils.isEmpty; copy,
 * append and delete helpers; and MediaStore and media scanner hooks. listFilesAsync runs a
 * FileScanTask whose result is posted to the main looper, and copyFileAsync runs a FileCopyTask
 * whose callbacks fire on the copy thread. The avatar routines chain these: they clear a device's
 * avatar folder, copy a new image in, and let a FileSaveCallback broadcast a media scan when the
 * copy ends.
 */
package com.jaltatia.skylight.common.utils.file;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.jaltatia.skylight.AppContext;

import requests.RequestHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FileUtils {
    /**
     * An empty or null path is answered at once on the caller's thread with an empty list; any
     * other path is scanned on a new thread and answered on the main thread.
     */
    public static void listFilesAsync(String path, int order, FileScanCallback callback) {
        if (StringUtils.isEmpty(path)) {
            callback.onScanned(new ArrayList(0));
            return;
        }

        new Thread(new FileScanTask(path, order, callback)).start();
    }

    /**
     * Copies source to target through a single buffer, then gives target the source's last-modified
     * time. Does nothing when source is missing. Errors are only printed, so the caller gets no
     * result either way.
     */
    public static void copyFile(File source, File target) {
        if (!source.exists()) {
            return;
        }
        long sourceLastModifiedTime = source.lastModified();
        //使用缓存一次性读取原文件，然后生成新文件
        try {
            FileInputStream fis = new FileInputStream(source);
            byte[] fBytes;
            try {
                //length()方法存在安全性问题，可能因为文件过大溢出报错
                fBytes = new byte[(int) source.length()];
                fis.read(fBytes);
            } finally {
                fis.close();
            }
            FileOutputStream fos = new FileOutputStream(target);
            try {
                fos.write(fBytes);
                fos.flush();
            } finally {
                fos.close();
            }
            //生成的新文件的最后修改时间设置为原文件的最后修改时间
            target.setLastModified(sourceLastModifiedTime);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable; "" then stands for no
     * path, and the getters that check it return "" as well.
     */
    public static String getExternalFilesPath() {
        File dir = AppContext.appInstance.getExternalFilesDir("");
        if (dir != null) {
            return dir.getPath();
        }
        return "";
    }

    /**
     * mkdir makes a single level, which is enough here because the files root exists whenever its
     * path is non-empty; a failed mkdir gives "".
     */
    public static String getAvatarDir() {
        String root = getExternalFilesPath();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        boolean exists = true;
        final File file = new File(root, "avatar");
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    /**
     * Builds <files>/avatar/device_avatar/<deviceId>; deviceId cam1 gives
     * .../avatar/device_avatar/cam1. The second mkdir overwrites exists, which still works: if
     * device_avatar could not be made, the inner mkdir fails for lack of a parent and the result
     * is "". A null deviceId throws NullPointerException from the File constructor.
     */
    public static String getDeviceAvatarDir(String deviceId) {
        String root = getAvatarDir();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        boolean exists = true;
        final File dir = new File(root, "device_avatar");
        if (!dir.exists()) {
            exists = dir.mkdir();
        }

        final File file = new File(dir.getPath(), deviceId);
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getDeviceCropAvatarDir() {
        String root = getAvatarDir();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        boolean exists = true;
        final File file = new File(root, "device_crop_avatar");
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getFeedbackDir() {
        String root = getExternalFilesPath();
        boolean exists = true;
        final File file = new File(root, "feedback");
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getPreviewDir() {
        String root = getExternalFilesPath();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        boolean exists = true;
        final File file = new File(root, "preview");
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    /**
     * Builds <files>/ptz, then <files>/ptz/<deviceId>; dir stays "" when the files root is
     * unavailable or ptz cannot be made, and either case returns before the device folder is
     * touched.
     */
    public static String getPtzDir(String deviceId) {
        String dir = "";
        String root = getExternalFilesPath();
        if (!StringUtils.isEmpty(root)) {
            boolean exists = true;
            final File rootDir = new File(root, "ptz");
            if (!rootDir.exists()) {
                exists = rootDir.mkdir();
            }
            dir = exists ? rootDir.getAbsolutePath() : "";
        }

        if (StringUtils.isEmpty(dir)) {
            return "";
        }

        boolean exists = true;
        final File file = new File(dir, deviceId);
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    /**
     * The Skylight getters hang off a Skylight folder at the root of shared storage rather than
     * the app's own files folder: Skylight/avatar here, with device_avatar below it, plus
     * Skylight/preview and Skylight/ptz.
     */
    public static String getSkylightAvatarDir() {
        String root = getSkylightRootDir();

        if (StringUtils.isEmpty(root)) {
            return "";
        }

        final File file = new File(root, "avatar");

        boolean exists = true;
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getSkylightDeviceAvatarDir() {
        String root = getSkylightAvatarDir();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        final File file = new File(root, "device_avatar");

        boolean exists = true;
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getSkylightPreviewDir() {
        String root = getSkylightRootDir();

        if (StringUtils.isEmpty(root)) {
            return "";
        }

        final File file = new File(root, "preview");

        boolean exists = true;
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getSkylightPtzDir() {
        String root = getSkylightRootDir();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        final File file = new File(root, "ptz");

        boolean exists = true;
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    /**
     * mkdir at the shared-storage root returns false when the app cannot write there, for example
     * without storage permission; this method then returns "", and so does each Skylight getter
     * built on it.
     */
    public static String getSkylightRootDir() {
        String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        final File file = new File(sdRoot, "Skylight");

        boolean exists = true;
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getUserAvatarDir() {
        String root = getAvatarDir();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        boolean exists = true;
        final File file = new File(root, "user_avatar");
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getMemoryDir() {
        String root = getExternalFilesPath();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        boolean exists = true;
        final File file = new File(root, "memory");
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    public static String getLocationDir() {
        String root = getMemoryDir();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        boolean exists = true;
        final File file = new File(root, "location");
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    /**
     * Creates <files>/memory/<dirName>. A null dirName throws from the File constructor; a name
     * such as a/b needs a to exist already, since mkdir makes one level and otherwise yields "".
     */
    public static String getMemorySubDir(String dirName) {
        String root = getMemoryDir();
        if (StringUtils.isEmpty(root)) {
            return "";
        }

        boolean exists = true;
        final File file = new File(root, dirName);
        if (!file.exists()) {
            exists = file.mkdir();
        }

        return exists ? file.getAbsolutePath() : "";
    }

    /**
     * Needs the cropped file <crop dir>/<cache>.png; each entry in the device folder is then
     * deleted with File.delete, which removes only files and empty folders, and the crop is copied
     * in on a worker thread under the name that RequestHelper.concatThree builds from extension,
     * cache and ".png".
     */
    public static void replaceDeviceAvatar(Context context, String deviceId, String cache, final String extension) {
        final String deviceAvatarDir = getDeviceAvatarDir(deviceId);
        if (StringUtils.isEmpty(deviceAvatarDir)) {
            return;
        }

        final String cropAvatarDir = getDeviceCropAvatarDir();
        final String cropAvatarPath = cropAvatarDir.concat(File.separator).concat(cache).concat(".png");

        File cropAvatar = new File(cropAvatarPath);
        // This check comes before the deletion, so a missing crop leaves the current avatar in
        // place.
        if (!cropAvatar.exists()) {
            return;
        }

        final File file = new File(deviceAvatarDir);
        if (file.listFiles() != null && file.listFiles().length > 0) {
            List<File> files = new ArrayList<>(Arrays.asList(file.listFiles()));
            for (File f : files) {
                f.delete();
            }
        }

        final String fileName = RequestHelper.concatThree(extension, cache, ".png");
        copyFileAsync(cropAvatar.getPath(), deviceAvatarDir, fileName,
                new DeviceAvatarScanCallback(context, deviceAvatarDir, cache));
    }

    /**
     * Appends the whole source to targetFile in 512 KiB chunks while keeping its existing bytes; a
     * 1,200,000-byte source takes reads of 524,288, 524,288 and 151,424 bytes. The target is
     * opened first, so a missing source still creates an absent target before
     * FileNotFoundException reaches the caller; the finally blocks close both streams.
     */
    public static void appendFile(String sourceFile, File targetFile) throws IOException {
        FileOutputStream fos = new FileOutputStream(targetFile, true);
        try {
            File sourceFno = new File(sourceFile);
            FileInputStream fis = new FileInputStream(sourceFno);
            try {
                long fileSize = sourceFno.length();
                final long BUFFER_SIZE = 512 * 1024;
                long size = 0;
                int bytesRead = 0;
                byte[] bBuff = new byte[(int) BUFFER_SIZE];
                while (size < fileSize) {
                    bytesRead = fis.read(bBuff);
                    if (bytesRead == -1)
                        break;
                    fos.write(bBuff, 0, bytesRead);
                    size += bytesRead;
                }
            } finally {
                fis.close();
            }
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * The error paths call callback directly on the caller's thread, so it must not be null here;
     * after a successful start, FileCopyTask reports onSaved or onError from a new thread. An
     * empty dir, which the folder getters return on failure, is reported at once.
     */
    public static void copyFileAsync(String cache, String dir,
                                     String fileName, final FileSaveCallback callback) {

        if (StringUtils.isEmpty(dir)) {
            callback.onError("failed to create destination directory.");
            return;
        }

        File target = new File(dir, fileName);
        // The old target is removed before the source is checked, so a missing source also leaves
        // nothing at dir/fileName.
        if (target.exists()) {
            target.delete();
        }

        File source = new File(cache);
        File copy = new File(dir, fileName);

        if (!source.exists()) {
            callback.onError("file not exists");
            return;
        }

        new Thread(new FileCopyTask(source, copy, callback)).start();
    }

    /**
     * Appends cache to DCIM/Skylight/<fileName>, creating missing folders with mkdirs, then
     * registers the file with MediaStore; failures are only printed.
     */
    public static void saveToGallery(String cache, String fileName) {
        try {
            File gal = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Skylight");
            if (!gal.exists()) {
                gal.mkdirs();
            }

            File target = new File(gal, fileName);
            appendFile(cache, target);
            //保存文件成功后，系统多媒体库刷新
            if (fileName.endsWith(".mp4")) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Video.Media.DATA, target.getAbsolutePath());
                AppContext.appInstance.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
                AppContext.appInstance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children before their folder, since File.delete fails on a non-empty folder; the
     * first failure returns false at once and leaves the remaining entries in place.
     */
    public static boolean deleteRecursively(File targetFile) {
        if (targetFile.isDirectory()) {
            String[] children = targetFile.list();
            for (int i = 0; i < children.length; i++) {
                boolean deleted = deleteRecursively(new File(targetFile, children[i]));
                if (!deleted) {
                    return false;
                }
            }
        }

        return targetFile.delete();
    }

    /**
     * A missing file counts as deleted and gets onDeleted; an existing one gets it only after a
     * successful delete and the scanner broadcast, so a failed delete produces no callback.
     */
    public static void deleteFileAndNotify(Context context, String path,
                                           FileDeleteCallback callback) {
        File file = new File(path);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            if (file.delete()) {
                notifyMediaScanner(context, uri);
                callback.onDeleted();
            }
        } else {
            callback.onDeleted();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * True on API 29 and later unless the app runs in legacy external storage mode.
     */
    public static boolean requiresScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    /**
     * Broadcasts through context so the media scanner rescans the file behind uri and galleries
     * pick up added or removed files.
     */
    public static void notifyMediaScanner(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Empties the device folder, then copies the file at uri.getPath() in under the name
     * RequestHelper.concatTwo builds from ext and avatar. Only the URI's path is used, so the
     * source must exist as a plain file there, or copyFileAsync reports "file not exists".
     */
    public static void saveAvatarFromUri(Context context, String deviceId, Uri uri, String avatar, final String ext) {
        String deviceAvatarDir = getDeviceAvatarDir(deviceId);
        if (StringUtils.isEmpty(deviceAvatarDir)) {
            return;
        }

        final File file = new File(deviceAvatarDir);
        if (file.listFiles() != null && file.listFiles().length > 0) {
            List<File> files = new ArrayList<>(Arrays.asList(file.listFiles()));
            for (File f : files) {
                f.delete();
            }
        }

        String fileName = RequestHelper.concatTwo(ext, avatar);
        UriAvatarSaveCallback callback = new UriAvatarSaveCallback(context,
                uri, deviceAvatarDir, avatar);
        copyFileAsync(uri.getPath(), deviceAvatarDir, fileName, callback);
    }

    public static class AlbumBean {
    }

    /**
     * Receives the scan result on the main thread, or on the caller's thread when listFilesAsync
     * gets an empty path; an empty list means no entries or an unreadable folder.
     */
    public interface FileScanCallback {
        void onScanned(ArrayList<FileUtils.FileInfo> files);
    }

    /**
     * Called from the FileCopyTask thread after a copy, or synchronously from copyFileAsync when
     * the folder or source is missing.
     */
    public interface FileSaveCallback {
        void onSaved();

        void onError(String error);
    }

    public interface FileDeleteCallback {
        void onDeleted();
    }

    public static final class FileInfo implements Comparable {
        public String fileName;
        public String filePath;
        public long lastModifyTime;

        /**
         * Orders by lastModifyTime ascending: 100 against 200 gives -1, and equal times give 0; a
         * non-FileInfo argument throws ClassCastException.
         */
        @Override
        public final int compareTo(Object another) {
            FileInfo file = (FileInfo) another;
            return getLastModifyTime() < file.getLastModifyTime() ? -1
                    : (getLastModifyTime() == file.getLastModifyTime() ? 0 : 1);
        }

        public String getFileName() {
            return this.fileName;
        }

        public String getFilePath() {
            return this.filePath;
        }

        public long getLastModifyTime() {
            return this.lastModifyTime;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setLastModifyTime(long lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }
    }
}
