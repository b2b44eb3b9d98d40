/*
 * Keeps the app's pictures and recordings in three folders under DCIM/Skylight on the shared
 * storage, and packs a live recording into an MP4 file through the native packer. A recording runs
 * from startRecord to stopRecord. startRecord sets recordPath, which writeVideo, writeAudio and
 * setCover each check, so data that comes before a start or after a stop is dropped. stopRecord
 * clears it before closing the packer and tells the listener how the close went. loadRecordGroup
 * scans the "total" folder into day, video and picture groups, and the file list with its current
 * index is state that the picture and video screens set and read.
 */
package com.jaltatia.tpcamera.business.record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatia.jni.MP4Encoder;
import com.jaltatia.tpcamera.model.FileGroupItemBeen;
import com.jaltatia.tpcamera.model.FileItemBeen;
import com.jaltatia.tpcamera.model.RecordGroupBeen;
import com.jaltatia.tpcamera.utils.MemoryChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's pictures and recordings on the shared storage (DCIM/Skylight): snapshots and videos
 * in "total", the first picture of each video in "videoSnapshot", the last picture of each camera
 * in "headportait". It records the stream into an MP4 file and lists the files for the archive
 * screens, which open one of them by its index.
 */
public class RecordFileManager {
    /**
     * Eagerly built single instance, so the stream player and the screens share one recording
     * state and one file list.
     */
    private static final RecordFileManager instance = new RecordFileManager();
    private RecordListener listener;
    /**
     * Held by reference, not copied, so changes the caller makes to the list it passed show here.
     */
    private ArrayList<FileItemBeen> files = new ArrayList<>();
    /**
     * setCurrentIndex stores it as given, with no range check against files.
     */
    private int currentIndex;
    /**
     * Path of the MP4 being written, or null when no recording is open; this null check is what
     * gates the writes, setCover and stopRecord.
     */
    private String recordPath;
    /**
     * Wall-clock start in milliseconds; each packed frame and sound gets its time as milliseconds
     * since this.
     */
    private long recordStart;

    public interface RecordListener {
        void onError();

        void onComplete();
    }

    public static RecordFileManager getInstance() {
        return instance;
    }

    /**
     * Builds the named folder under the storage root's DCIM/Skylight and creates it with its
     * parents on each call; mkdirs returns false for a folder that already exists, and its result
     * is ignored, so an existing folder is simply reused.
     */
    private static File folder(String name) {
        File folder = new File(MemoryChecker.getRootPath() + File.separator + "DCIM" + File.separator + "Skylight", name);
        folder.mkdirs();
        return folder;
    }

    /**
     * Second-resolution stamp in yyyyMMdd_HHmmss with US digits; two snapshots taken within the
     * same second get the same name, and the later write replaces the earlier file.
     */
    private static String now() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /** Opens a new recording of the given picture size; false when the file can't be made. */
    public synchronized boolean startRecord(int width, int height, int orientation, int containerFormat) {
        // The VID_ prefix and .mp4 suffix matter: setCover cuts the last four characters to name
        // the cover, and loadRecordGroup tells videos apart by the same suffix.
        recordPath = new File(folder("total"), "VID_" + now() + ".mp4").getPath();
        // Taken before the packer opens, so the first frame's time counts from this call rather
        // than from when iniPacker returns.
        recordStart = System.currentTimeMillis();
        // A non-zero result means the packer did not open; recordPath is cleared so the writes
        // stay off and stopRecord does nothing.
        if (MP4Encoder.iniPacker(recordPath, null, width, height, 5, 1) != 0) {
            recordPath = null;
            return false;
        }
        return true;
    }

    public synchronized void writeVideo(byte[] frame) {
        if (recordPath != null) {
            // The whole array is packed, so callers pass arrays sized exactly to the frame.
            MP4Encoder.packVideo(frame, frame.length, System.currentTimeMillis() - recordStart);
        }
    }

    public synchronized void writeAudio(byte[] sound) {
        if (recordPath != null) {
            MP4Encoder.packAudio(sound, sound.length, System.currentTimeMillis() - recordStart);
        }
    }

    /** The first picture of the recording, shown for it in the lists. */
    public synchronized void setCover(Bitmap cover) {
        // Ignored when no recording is open, so a cover can only be saved between startRecord and
        // stopRecord.
        if (recordPath != null) {
            String name = new File(recordPath).getName();
            // For VID_x.mp4 the cover becomes videoSnapshot/VID_x.jpg, so a list can find a
            // video's picture by its name.
            save(cover, new File(folder("videoSnapshot"), name.substring(0, name.length() - 4) + ".jpg"));
        }
    }

    public synchronized void stopRecord() {
        if (recordPath == null) {
            return;
        }
        // Cleared before the native close, so the writes that follow are dropped and a second
        // stopRecord returns at once without calling delPacker again.
        recordPath = null;
        // Zero from delPacker counts as a finished file; anything else is reported as an error.
        boolean done = MP4Encoder.delPacker() == 0;
        // The listener runs on the thread that called stopRecord, while this object's lock is
        // still held.
        if (listener != null) {
            if (done) {
                listener.onComplete();
            } else {
                listener.onError();
            }
        }
    }

    /**
     * JPEG at quality 90. The result is true only when compress succeeds and the stream closes
     * without an IOException. An existing file of the same name is replaced.
     */
    private static boolean save(Bitmap picture, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The last picture of a camera, kept by its MAC. */
    public boolean saveSnapshot(String mac, Bitmap picture) {
        // One file per camera, named by the MAC, so each new snapshot replaces that camera's last
        // one.
        return save(picture, new File(folder("headportait"), mac + ".jpg"));
    }

    /** A snapshot the user took. */
    public boolean saveSnapshot(Bitmap picture) {
        // Any file in "total" that doesn't end in .mp4 is counted as a picture by loadRecordGroup,
        // so this one lands in the picture group.
        return save(picture, new File(folder("total"), "IMG_" + now() + ".jpg"));
    }

    public Bitmap getSnapshot(String mac) {
        File file = new File(folder("headportait"), mac + ".jpg");
        // Null when no picture was ever saved for the MAC; decodeFile can also give null for a
        // file it can't decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static boolean deleteFile(String path) {
        // False for a null path or when the file couldn't be deleted; only that file goes, not a
        // video's cover in videoSnapshot.
        return path != null && new File(path).delete();
    }

    /** Lists the pictures and videos, newest first, by day and by kind. */
    public void loadRecordGroup(RecordGroupBeen group) {
        // Emptied first, so a scan that finds nothing leaves the group empty rather than stale.
        group.clear();
        File[] found = folder("total").listFiles();
        // listFiles gives null when the folder can't be listed.
        if (found == null) {
            return;
        }
        // Newest first by modification time, so each day's files and the video and picture lists
        // come out newest first, and days follow the order of their newest file.
        Arrays.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // LinkedHashMap keeps days in first-seen order, which after the sort is newest day first.
        Map<String, FileGroupItemBeen> days = new LinkedHashMap<>();
        FileGroupItemBeen videos = newGroup("video", 0);
        FileGroupItemBeen pictures = newGroup("picture", 0);
        for (File file : found) {
            FileItemBeen item = new FileItemBeen();
            item.sPath = file.getPath();
            item.sName = file.getName();
            // Only the exact lower-case .mp4 suffix marks a video; a file ending in .MP4 counts as
            // a picture.
            item.isVdo = file.getName().endsWith(".mp4");
            item.nTime = file.lastModified();
            item.fTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(item.nTime));
            item.createTime = item.fTime;
            // The first ten characters, yyyy-MM-dd in local time, group files by calendar day.
            String day = item.fTime.substring(0, 10);
            if (!days.containsKey(day)) {
                // A day's group takes the time of its first, and so newest, file as its date and
                // headId.
                days.put(day, newGroup(day, item.nTime));
            }
            days.get(day).addFile(item);
            (item.isVdo ? videos : pictures).addFile(item);
        }
        // Day groups are always added. The video and picture groups are added only when they hold
        // a file, so those lists stay empty rather than holding an empty group.
        group.mDateRecordGroup.addAll(days.values());
        if (!videos.isEmpty()) {
            group.mVideoRecordGroup.add(videos);
        }
        if (!pictures.isEmpty()) {
            group.mPicRecordGroup.add(pictures);
        }
    }

    /**
     * headId gets the same value as date; the video and picture groups are made with 0 for both.
     */
    private static FileGroupItemBeen newGroup(String name, long date) {
        FileGroupItemBeen group = new FileGroupItemBeen();
        group.groupName = name;
        group.date = date;
        group.headId = date;
        group.files = new ArrayList<>();
        return group;
    }

    /** The files that the picture and video screens page through. */
    public void setFileList(ArrayList<FileItemBeen> files) {
        // Null becomes an empty list, so getFiles and getFileItems never return null.
        this.files = files == null ? new ArrayList<FileItemBeen>() : files;
    }

    public ArrayList<FileItemBeen> getFiles() {
        return files;
    }

    /**
     * Returns the same list as getFiles.
     */
    public ArrayList<FileItemBeen> getFileItems() {
        return files;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }
}
