/*
 * Keeps the library of saved image and video memories as FileMemoryInfo records. There is one
 * shared instance, with a single-thread executor and a main-looper Handler. removeMemory and
 * updateMemory queue their tasks on that executor, and buildObservable maps on it and delivers on
 * the main thread. Because the executor has one thread, all of this work runs one task at a time
 * in submission order. makeupOldMemories is a one-time import of files under
 * <defCard>/DCIM/Skylight/Public/total, controlled by a preference flag. MemoryQueryBuilder turns
 * its optional filters into a WHERE clause on the same table.
 */
package com.jaltatia.skylight.common.manage.memory;

import requests.RequestHelper;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import androidx.constraintlayout.core.state.GallerySaveCallback;

import app.memory.MemoryUpdateTask;
import app.device.avatar.NamedThreadFactory;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.skylight.common.db.model.FileMemoryInfoDao;
import com.jaltatia.jni.MP4Decoder;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MemoryManager {
    /**
     * volatile, so the double-checked locking in getInstance publishes an instance whose handler
     * and executor are already set.
     */
    public static volatile MemoryManager instance;
    /**
     * One thread, so queued update and remove tasks never run at the same time and run in the
     * order they were submitted.
     */
    public ExecutorService executor;
    public Handler handler;

    public MemoryManagerCallback callback;

    public MemoryManagerLocationCallback locationCallback;

    /**
     * 格式化旧数据
     */
    public static void makeupOldMemories() {
        // Records the user marked as deleted are purged on every call, before the flag check.
        // Records are deleted by key, and the key is the UTC timestamp.
        final FileMemoryInfoDao fileMemoryInfoDao = AppContext.getDaoSession().getFileMemoryInfoDao();
        //删除用户删除的，记录了的脏数据
        QueryBuilder selectBuilder = fileMemoryInfoDao.queryBuilder();
        selectBuilder.where(FileMemoryInfoDao.Properties.IsDeletedByUser.eq(true));
        List<FileMemoryInfo> delList = selectBuilder.list();
        if (delList != null && delList.size() > 0) {
            for (FileMemoryInfo fileMemoryInfo : delList) {
                fileMemoryInfoDao.deleteByKey(fileMemoryInfo.getUtcTimestamp());
            }
        }

        // Defaults to true and is cleared at the end of the import. An exception before that point
        // leaves it set, so the import runs again on the next call.
        boolean autoCompleteOldMemoriesFlag = PreferenceHelper.getInstance().preferences.getBoolean("makeup_old_memories_flag", true);
        if (autoCompleteOldMemoriesFlag) {
            //格式化图片数据
            String totalPath = MemoryUtil.getDefCard() + File.separator
                    + "DCIM" + File.separator
                    + "Skylight" + File.separator
                    + "Public" + File.separator
                    + "total";
            // The path becomes <defCard>/DCIM/Skylight/Public/total/image.
            String imagePath = RequestHelper.appendToString(new StringBuilder(totalPath), File.separator, "image");
            File imageFolder = new File(imagePath);
            if (imageFolder.exists()) {
                File[] files = imageFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        FileMemoryInfo fileMemoryInfo = new FileMemoryInfo();
                        fileMemoryInfo.setFileAbsolutePath(file.getAbsolutePath());
                        // The key is the file's modified time in milliseconds as a string.
                        // insertOrReplace means a rerun overwrites the same record, and files with
                        // the same modified time replace each other.
                        fileMemoryInfo.setUtcTimestamp(String.valueOf(file.lastModified()));
                        fileMemoryInfo.setLocationName("Home");
                        fileMemoryInfo.setDeviceAlias("Home");
                        fileMemoryInfo.setAssociatedAccount(AppContext.getCurrentLoginAccount());
                        fileMemoryInfoDao.insertOrReplace(fileMemoryInfo);
                    }
                }
            }
            //格式化视频、摄像头数据
            String videoPath = MemoryUtil.getDefCard() + File.separator
                    + "DCIM" + File.separator
                    + "Skylight" + File.separator
                    + "Public" + File.separator
                    + "total";
            videoPath = RequestHelper.appendToString(new StringBuilder(videoPath), File.separator, "video");
            File videoFolder = new File(videoPath);
            if (videoFolder.exists()) {
                File[] files = videoFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // The duration is a millisecond string. Retriever errors are swallowed and
                        // leave it null.
                        String videoLength = null;
                        try {
                            //获得视频播放时长
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            try {
                                mmr.setDataSource(file.getAbsolutePath());
                                videoLength = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } finally {
                                mmr.release();
                            }
                        } catch (Exception e) {
                        }
                        // When the retriever gives nothing or "0", the decoder's value is
                        // multiplied by 1000 so it matches the retriever's millisecond units.
                        if (videoLength == null || "0".equals(videoLength)) {
                            MP4Decoder mp4Decoder = new MP4Decoder();
                            videoLength = String.valueOf(mp4Decoder.InitStream(file.getAbsolutePath()) * 1000);
                            mp4Decoder.delDecoder();
                        }
                        FileMemoryInfo fileMemoryInfo = new FileMemoryInfo();
                        fileMemoryInfo.setFileAbsolutePath(file.getAbsolutePath());
                        fileMemoryInfo.setUtcTimestamp(String.valueOf(file.lastModified()));
                        fileMemoryInfo.setLocationName("Home");
                        fileMemoryInfo.setDeviceAlias("Home");
                        fileMemoryInfo.setAssociatedAccount(AppContext.getCurrentLoginAccount());
                        // A value that cannot be parsed leaves the length at 0. The stored length
                        // is in whole seconds, so "65432" ms becomes 65.
                        int length = 0;
                        try {
                            length = Integer.valueOf(videoLength);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fileMemoryInfo.setVideoLength(length / 1000);
                        fileMemoryInfoDao.insertOrReplace(fileMemoryInfo);
                    }
                }
            }
            //nc200 snapshot
            String snapshotPath = MemoryUtil.getDefCard() + File.separator
                    + "DCIM" + File.separator
                    + "Skylight" + File.separator
                    + "Public" + File.separator
                    + "total";
            snapshotPath = RequestHelper.appendToString(new StringBuilder(snapshotPath), File.separator, "NC200");
            File snapshotFolder = new File(snapshotPath);
            if (snapshotFolder.exists()) {
                File[] files = snapshotFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String selectPath = file.getAbsolutePath();
                        // Maps a snapshot to its video path. For example, .../NC200/a.jpg becomes
                        // .../video/a.mp4. Every "jpg" and "NC200" in the path is replaced, not
                        // just the extension.
                        String videoSelectPath = selectPath.replace("NC200", "video").replace("jpg", "mp4");
                        QueryBuilder queryBuilder = fileMemoryInfoDao.queryBuilder();
                        queryBuilder.where(FileMemoryInfoDao.Properties.FileAbsolutePath.eq(videoSelectPath));
                        FileMemoryInfo fileInfo = (FileMemoryInfo) queryBuilder.unique();
                        // When no video record exists at the derived path, the snapshot is
                        // skipped.
                        if (fileInfo != null) {
                            fileInfo.setSnapshotImagePath(selectPath);
                            fileMemoryInfoDao.update(fileInfo);
                        }
                    }
                }
            }
            PreferenceHelper.getInstance().putBoolean("makeup_old_memories_flag", false);
        }
    }

    /**
     * Double-checked locking. Both fields are set on the new object before it is assigned to the
     * volatile instance.
     */
    public static MemoryManager getInstance() {
        if (instance == null) {
            synchronized (MemoryManager.class) {
                if (instance == null) {
                    MemoryManager manager = new MemoryManager();
                    manager.handler = new Handler(Looper.getMainLooper());
                    manager.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(8));
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * 监听影集查询结果
     *
     * @param memories 影集列表
     * @return 在执行线程处理、在主线程回调的Observable
     */
    public final Observable buildObservable(final ArrayList<MemoryBean> memories) {
        // A new Handler is made on each call. Its post method is used as the executor for
        // delivering results on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return Observable.fromIterable(memories)
                .map(new GallerySaveCallback(29))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(Schedulers.from(mainHandler::post));
    }

    /**
     * 从Memory Library中删除影集
     *
     * @param memoryBean 影集
     */
    public final void removeMemory(MemoryBean memoryBean) {
        // Queued on the single-thread executor, so it runs after any update or remove submitted
        // earlier.
        ArrayList<MemoryBean> addList = new ArrayList<>();
        addList.add(memoryBean);
        // The last argument is 0 here and 1 in updateMemory.
        executor.submit(new MemoryUpdateTask(this, addList, 0));
    }

    /**
     * 存储影集到Memory Library
     *
     * @param memoryBean 影集
     */
    public final void updateMemory(MemoryBean memoryBean) {
        ArrayList<MemoryBean> deleteList = new ArrayList<>();
        deleteList.add(memoryBean);
        // Queued like removeMemory, on the same executor and in submission order.
        executor.submit(new MemoryUpdateTask(this, deleteList, 1));
    }

    /**
     * Loads the memory locations with their device aliases and posts them to locationCallback.
     */
    public final void loadLocations() {
        // run() is called directly, so this work happens on the calling thread and not on the
        // executor.
        new app.device.avatar.BackgroundTask(this, 15).run();
    }

    public void setMemoryManagerCallback(MemoryManagerCallback callback) {
        this.callback = callback;
    }

    public void setMemoryManagerLocationCallback(MemoryManagerLocationCallback callback) {
        this.locationCallback = callback;
    }

    /**
     * Each filter left null is left out of the query. With all of them null, build() returns every
     * record, newest first.
     */
    public static final class MemoryQueryBuilder {

        public Boolean favorite;
        public Boolean videoOnly;
        public String associatedAccount;
        public Map<String, List<String>> locationDevices;

        // Doubles single quotes so values cannot break out of the SQL string literal
        private static String escapeSql(String value) {
            return value == null ? null : value.replace("'", "''");
        }

        /**
         * Example: associatedAccount "bob" and favorite true give " ASSOCIATED_ACCOUNT IN
         * ('bob','Public') AND IS_FAVORITE = 1".
         */
        public final QueryBuilder build() {

            StringBuilder builder = new StringBuilder();
            // Set once a clause has been written, so each later clause is joined with AND.
            boolean addAnd = false;

            if (associatedAccount != null) {
                builder.append(" ASSOCIATED_ACCOUNT IN ('")
                        .append(escapeSql(associatedAccount))
                        .append("','Public')");
                addAnd = true;
            }

            if (favorite != null) {
                if (addAnd) builder.append(" AND ");
                addAnd = true;
                if (BooleanUtils.isTrue(favorite)) {
                    builder.append(" IS_FAVORITE = 1");
                } else {
                    builder.append(" IS_FAVORITE = 0");
                }
            }

            if (videoOnly != null) {
                if (addAnd) builder.append(" AND ");
                addAnd = true;
                if (BooleanUtils.isTrue(videoOnly)) {
                    builder.append(" FILE_ABSOLUTE_PATH LIKE '%.mp4'");
                } else {
                    builder.append(" FILE_ABSOLUTE_PATH LIKE '%.jpg'");
                }
            }

            // Each location becomes one term, and the terms are joined with OR. A location with no
            // devices matches on the name alone. {"Home": [], "Office": ["Cam1","Cam2"]} becomes
            // "(( LOCATION_NAME = 'Home' ) OR ( LOCATION_NAME = 'Office') AND DEVICE_ALIAS IN
            // ('Cam1','Cam2'))".
            if (locationDevices != null && locationDevices.size() > 0) {
                if (addAnd) builder.append(" AND ");
                boolean addOr = false;
                builder.append("(");
                for (Map.Entry<String, List<String>> devicesEntry : locationDevices.entrySet()) {
                    if (addOr) builder.append(" OR ");
                    addOr = true;
                    List<String> deviceNames = devicesEntry.getValue();
                    if (deviceNames == null || deviceNames.size() == 0) {
                        builder.append("( LOCATION_NAME = '")
                                .append(escapeSql(devicesEntry.getKey()))
                                .append("' )");
                        continue;
                    }
                    builder.append("( LOCATION_NAME = '")
                            .append(escapeSql(devicesEntry.getKey()))
                            .append("') AND DEVICE_ALIAS IN (");
                    // A comma goes before every name except the first, giving 'a','b','c'.
                    for (int index = 0; index < deviceNames.size(); index++) {
                        String name = deviceNames.get(index);
                        if (index != 0) {
                            builder.append(",");
                        }
                        builder.append("'").append(escapeSql(name)).append("'");
                    }
                    builder.append(")");

                }
                builder.append(")");
            }

            final FileMemoryInfoDao memoryInfoDao = AppContext.getDaoSession().getFileMemoryInfoDao();
            QueryBuilder<FileMemoryInfo> queryBuilder = memoryInfoDao.queryBuilder();
            // When no filter added text, no WHERE condition is attached.
            if (!StringUtils.isEmpty(builder.toString())) {
                queryBuilder.where(new WhereCondition.StringCondition(builder.toString()));
            }
            // Newest records come first, ordered by the timestamp key.
            queryBuilder.orderDesc(FileMemoryInfoDao.Properties.UtcTimestamp);
            return queryBuilder;

        }

    }
}
