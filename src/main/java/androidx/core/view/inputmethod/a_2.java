package androidx.core.view.inputmethod;

import components.PendingPost;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.BaseGLRenderer;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.renderer.GLSurfaceRenderer;
import com.jaltatia.skylight.common.utils.GetPathUtil;
import com.jaltatia.skylight.common.utils.GuideUtil;
import com.jaltatia.skylight.common.utils.file.FileMigrationManager;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.device.DeviceFragment;
import com.jaltatia.skylight.feature.mainTab.device.ModeGuideLayoutListener;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackActivity;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesFragment;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesImageActivity;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayActivity;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayNC200Activity;
import com.jaltatia.skylight.feature.mode.ModeActivity;
import com.jaltatia.skylight.feature.mode.dialog.ModeGuide2DialogFragment;
import com.jaltatia.skylight.feature.play.download.ImageFetcher;
import com.jaltatia.widget.customToast.CustomToast;

import messaging.IntentCompleter;
import messaging.MessagingRpc;
import messaging.MetricsBuilder;
import messaging.PendingRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

import tasks.HeadExitAnimationListener;
import tasks.TaskResult;

import reporting.CrashReporter;

import reactive.ResourceReleaser;
import reactive.DeviceCallbackTask;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

import callbacks.ActionCallback;

import app.discovery.DiscoveryDispatcher;

import persistence.ClientMetricsStore;
import persistence.EventRepository;
import persistence.LocalEventStore;
import persistence.StoreFunction;

import reflection.ReflectionUtils;

import scheduling.MetricsUploader;
import scheduling.WorkInitializer;

import streams.StreamUtils;

import transport.TransportTarget;

public final class a_2 implements InputConnectionCompat.OnCommitContentListener, DeviceCallbackTask, HeadExitAnimationListener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, ObjectConstructor, ModeGuide2DialogFragment.ModeGuide2Listener, tasks.AnimatorEndListener, ResourceReleaser, EventListener.Factory, ActionCallback, synchronization.AnimatorEndListener, StoreFunction {

    public final int tag;
    public final Object target;

    public a_2(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }

    @Override
    public final Object getTarget(PendingPost pendingPost) {
        return target;
    }

    @Override
    public final void accept(Object obj) {
        Object owner = this.target;
        // Tag selects which owner type target is cast to. Any tag not listed falls to the default
        // branch and must hold a MemoriesVideoPlayNC200Activity.
        switch (tag) {
            case 13:
                List paths = (List) obj;
                int zero = FeedBackActivity.ZERO;
                FeedBackActivity feedBackActivity = (FeedBackActivity) owner;
                feedBackActivity.getClass();
                // Each picked uri is copied into the feedback directory under the file name of its
                // resolved path. Two uris with the same name write to the same target file.
                for (int index = 0; index < paths.size(); index++) {
                    Uri path = (Uri) paths.get(index);
                    String absPathFromUri = GetPathUtil.getPath(feedBackActivity, path);
                    String photoPath = "";
                    try {
                        File file = new File(absPathFromUri);
                        String fileName = file.getName();
                        ContentResolver resolver = feedBackActivity.getContentResolver();
                        File targetFile = new File(FileUtils.getFeedbackDir(), fileName);
                        InputStream is = resolver.openInputStream(path);
                        FileOutputStream fos = new FileOutputStream(targetFile);
                        byte[] temp = new byte[1024];
                        while (true) {
                            int len = is.read(temp);
                            // read returns -1 at end of stream. A zero-length read also ends the
                            // copy.
                            if (len <= 0) {
                                break;
                            }
                            fos.write(temp, 0, len);
                        }
                        StreamUtils.closeQuietly(fos);
                        StreamUtils.closeQuietly(is);
                        photoPath = targetFile.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    feedBackActivity.photoFile = new File(photoPath);
                    // compressAndPost runs once per uri, in list order, after that uri's copy
                    // attempt.
                    feedBackActivity.compressAndPost(feedBackActivity.photoFile, path);
                }
                return;
            case 16:
                byte[] bytes = (byte[]) obj;
                ImageFetcher imageFetcher = (ImageFetcher) owner;
                imageFetcher.getClass();
                // The stream is stored on the fetcher and also handed to the callback. With no
                // callback set, the bytes are only stored.
                ByteArrayInputStream stream = imageFetcher.inputStream = new ByteArrayInputStream(bytes);
                com.bumptech.glide.load.data.d callback = imageFetcher.dataCallback;
                if (callback != null) {
                    callback.q(stream);
                    return;
                }
                return;
            case 21:
                CustomToast.fromResource(((MemoriesFragment) owner).getContext(), R.string.memory_record_save_success, 0).show();
                return;
            case 22:
                MemoriesImageActivity memoriesImageActivity = (MemoriesImageActivity) owner;
                CustomToast.fromText(memoriesImageActivity, 0, memoriesImageActivity.getResources().getText(R.string.memory_record_save_success)).show();
                return;
            case 23:
                MemoriesVideoPlayActivity memoriesVideoPlayActivity = (MemoriesVideoPlayActivity) owner;
                CustomToast.fromText(memoriesVideoPlayActivity, 0, memoriesVideoPlayActivity.getResources().getText(R.string.memory_record_save_success)).show();
                return;
            default:
                MemoriesVideoPlayNC200Activity memoriesVideoPlayNC200Activity = (MemoriesVideoPlayNC200Activity) owner;
                CustomToast.fromText(memoriesVideoPlayNC200Activity, 0, memoriesVideoPlayNC200Activity.getResources().getText(R.string.memory_record_save_success)).show();
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        BaseGLRenderer baseGLRenderer;
        // Tag 1 runs the file migration and tag 25 records expired events. Every other tag is
        // treated as a frame readback for GLSurfaceRenderer.
        switch (this.tag) {
            case 1:
                Integer version = (Integer) obj;
                ((FileMigrationManager) this.target).getClass();
                boolean isFirstStart = PreferenceHelper.getInstance().preferences.getBoolean("app_first_start_flag", true);
                boolean needMigrateData = false;
                if (!isFirstStart) {
                    // The flag defaults to true, so an install that has started before but never
                    // stored the flag migrates once.
                    needMigrateData = PreferenceHelper.getInstance().preferences.getBoolean("data_need_migrate", true);
                } else {
                    // On a first start there is nothing to migrate, so the flag is stored as false
                    // and later starts skip the copy.
                    PreferenceHelper.getInstance().putBoolean("data_need_migrate", false);
                }
                if (needMigrateData) {
                    // The flag is cleared before any copying starts, so a run that fails part way
                    // is not repeated on the next start.
                    PreferenceHelper.getInstance().putBoolean("data_need_migrate", false);
                    File filesDir = new File(FileUtils.getSkylightPreviewDir());
                    File newFilesDir = new File(FileUtils.getPreviewDir());
                    if (filesDir.exists() && filesDir.listFiles() != null) {
                        File[] oldPreviews = filesDir.listFiles();
                        Objects.requireNonNull(oldPreviews);
                        for (File t : oldPreviews) {
                            String name = t.getName();
                            FileUtils.copyFile(t, new File(newFilesDir, name));
                        }
                    }
                    String oldAvatarDir = FileUtils.getSkylightAvatarDir();
                    String newDirPath = "";
                    if (!StringUtils.isEmpty(oldAvatarDir)) {
                        File oldUserAvatarDir = new File(oldAvatarDir, "user_avatar");
                        // A missing "user_avatar" subdirectory is created here, so newDirPath is
                        // set whenever the old avatar root is non-empty and creation works.
                        if (oldUserAvatarDir.exists() || oldUserAvatarDir.mkdir()) {
                            newDirPath = oldUserAvatarDir.getAbsolutePath();
                        }
                    }
                    File oldUserAvatarDir2 = new File(newDirPath);
                    File newAvatarDir = new File(FileUtils.getUserAvatarDir());
                    if (oldUserAvatarDir2.exists() && oldUserAvatarDir2.listFiles() != null) {
                        File[] oldAvatars = oldUserAvatarDir2.listFiles();
                        Objects.requireNonNull(oldAvatars);
                        for (File t : oldAvatars) {
                            String name2 = t.getName();
                            FileUtils.copyFile(t, new File(newAvatarDir, name2));
                        }
                    }
                    String oldDeviceCropDir = FileUtils.getSkylightAvatarDir();
                    String str2 = "";
                    if (!StringUtils.isEmpty(oldDeviceCropDir)) {
                        File oldDeviceCropDir2 = new File(oldDeviceCropDir, "device_crop_avatar");
                        if (oldDeviceCropDir2.exists() || oldDeviceCropDir2.mkdir()) {
                            str2 = oldDeviceCropDir2.getAbsolutePath();
                        }
                    }
                    File oldDeviceCropDir3 = new File(str2);
                    File newDeviceCropDir = new File(FileUtils.getDeviceCropAvatarDir());
                    if (oldDeviceCropDir3.exists() && oldDeviceCropDir3.listFiles() != null) {
                        File[] oldCropAvatars = oldDeviceCropDir3.listFiles();
                        Objects.requireNonNull(oldCropAvatars);
                        for (File t : oldCropAvatars) {
                            String name3 = t.getName();
                            FileUtils.copyFile(t, new File(newDeviceCropDir, name3));
                        }
                    }
                    File oldDeviceAvatarRoot = new File(FileUtils.getSkylightDeviceAvatarDir());
                    if (oldDeviceAvatarRoot.exists() && oldDeviceAvatarRoot.listFiles() != null) {
                        File[] macDirs = oldDeviceAvatarRoot.listFiles();
                        Objects.requireNonNull(macDirs);
                        for (File t : macDirs) {
                            // Stripping the root and splitting on "/" leaves an empty first
                            // element, so index 1 is the child directory name. With root "/r/dev"
                            // and child "/r/dev/X", this gives "/X", then ["", "X"]. If the root
                            // string ended with a slash, the split would yield one element and the
                            // directory would be skipped.
                            String[] macName = t.getAbsolutePath().replace(FileUtils.getSkylightDeviceAvatarDir(), "").split("/");
                            if (macName.length >= 2) {
                                String mac = macName[1];
                                if (t.isDirectory() && t.listFiles() != null) {
                                    File[] deviceAvatars = t.listFiles();
                                    Objects.requireNonNull(deviceAvatars);
                                    for (File t2 : deviceAvatars) {
                                        String name4 = t2.getName();
                                        FileUtils.copyFile(t2, new File(FileUtils.getDeviceAvatarDir(mac), name4));
                                    }
                                }
                            }
                        }
                    }
                    // Stored paths are rewritten only after the files have been copied. Only paths
                    // that contain the old root change, and every row is written back in one
                    // insertOrReplaceInTx call.
                    AbstractDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
                    if (deviceInfoDao != null) {
                        List<DeviceInfo> deviceInfoList = deviceInfoDao.loadAll();
                        for (DeviceInfo deviceInfo : deviceInfoList) {
                            String preview = deviceInfo.getPreImageUrl();
                            if (preview.contains(FileUtils.getSkylightRootDir())) {
                                preview = preview.replace(FileUtils.getSkylightRootDir(), FileUtils.getExternalFilesPath());
                            }
                            deviceInfo.setPreImageUrl(preview);
                            String deviceAvatar = deviceInfo.getDeviceAvatarUrl();
                            if (deviceAvatar.contains(FileUtils.getSkylightRootDir())) {
                                deviceAvatar = deviceAvatar.replace(FileUtils.getSkylightRootDir(), FileUtils.getExternalFilesPath());
                            }
                            deviceInfo.setDeviceAvatarUrl(deviceAvatar);
                        }
                        deviceInfoDao.insertOrReplaceInTx(deviceInfoList);
                    }
                    // The old preview and avatar trees are deleted only after their files were
                    // copied and the database paths were rewritten.
                    FileUtils.deleteRecursively(new File(FileUtils.getSkylightPreviewDir()));
                    FileUtils.deleteRecursively(new File(FileUtils.getSkylightAvatarDir()));
                    File oldPtzDir = new File(FileUtils.getSkylightPtzDir());
                    if (oldPtzDir.exists() && oldPtzDir.listFiles() != null) {
                        File[] ptzMacDirs = oldPtzDir.listFiles();
                        Objects.requireNonNull(ptzMacDirs);
                        for (File t3 : ptzMacDirs) {
                            // Same extraction as for device avatars. Index 1 is the directory name
                            // below the old PTZ root, and entries giving fewer than two parts are
                            // skipped.
                            String[] macName2 = t3.getAbsolutePath().replace(FileUtils.getSkylightPtzDir(), "").split("/");
                            if (macName2.length >= 2) {
                                String mac2 = macName2[1];
                                if (t3.isDirectory() && t3.listFiles() != null) {
                                    File[] ptzFiles = t3.listFiles();
                                    Objects.requireNonNull(ptzFiles);
                                    for (File t4 : ptzFiles) {
                                        String name5 = t4.getName();
                                        FileUtils.copyFile(t4, new File(FileUtils.getPtzDir(mac2), name5));
                                    }
                                }
                            }
                        }
                    }
                    // The old PTZ tree is removed only after every per-directory copy above has
                    // run.
                    FileUtils.deleteRecursively(new File(FileUtils.getSkylightPtzDir()));
                }
                // Returns TRUE whether or not a migration ran.
                return Boolean.TRUE;
            case 25:
                Cursor eventIdAndTransport = (Cursor) obj;
                LocalEventStore eventStore = (LocalEventStore) this.target;
                eventStore.getClass();
                while (eventIdAndTransport.moveToNext()) {
                    // Rows come from the COUNT(*), transport_name query in execute. Column 0 is
                    // the per-transport count and column 1 is the transport name.
                    int eventId = eventIdAndTransport.getInt(0);
                    String targetBackend = eventIdAndTransport.getString(1);
                    // Each group of expired events is recorded as dropped for MESSAGE_TOO_OLD
                    // before the rows are deleted.
                    eventStore.recordDroppedEvent(eventId, LogEventDropped.Reason.MESSAGE_TOO_OLD, targetBackend);
                }
                return null;
            default:
                int[][] pixels = (int[][]) obj;
                GLSurfaceRenderer gLSurfaceRenderer = (GLSurfaceRenderer) this.target;
                gLSurfaceRenderer.getClass();
                int[] buffer = pixels[0];
                int[] flipped = pixels[1];
                // flip the frame vertically and swap the red and blue channels
                for (int row = 0; row < (baseGLRenderer = gLSurfaceRenderer).viewHeight; row++) {
                    int scanline = baseGLRenderer.viewWidth * row;
                    int flipline = (baseGLRenderer.viewWidth * ((baseGLRenderer.viewHeight - row) - 1));
                    for (int col = 0; col < gLSurfaceRenderer.viewWidth; col++) {
                        int color = buffer[scanline + col];
                        // The alpha and green bytes stay in place while the other two bytes trade
                        // positions. Masking with 255 after the right shift keeps the sign bit
                        // from spreading in.
                        flipped[col + flipline] = (color & -16711936) | ((color << 16) & 16711680) | ((color >> 16) & 255);
                    }
                }
                // With no listener set, the pending flags stay set and are handled on a later
                // frame once a listener exists.
                if (gLSurfaceRenderer.screenshotListener != null) {
                    // Each pending request is cleared as it is served, so one request yields one
                    // bitmap. Save and share can both be served from the same frame.
                    if (gLSurfaceRenderer.saveScreenshotPending) {
                        gLSurfaceRenderer.saveScreenshotPending = false;
                        // RGB_565 keeps no alpha channel, so the alpha byte kept by the swap above
                        // is dropped here.
                        Bitmap bmpRGB = Bitmap.createBitmap(flipped, gLSurfaceRenderer.viewWidth, gLSurfaceRenderer.viewHeight, Bitmap.Config.RGB_565);
                        // A visible request is reported through onScreenshotCaptured once and then
                        // cleared. Otherwise the bitmap goes to onScreenshotSaved.
                        if (gLSurfaceRenderer.visible) {
                            gLSurfaceRenderer.visible = false;
                            gLSurfaceRenderer.screenshotListener.onScreenshotCaptured(bmpRGB);
                        } else {
                            gLSurfaceRenderer.screenshotListener.onScreenshotSaved(bmpRGB);
                        }
                    }
                    if (gLSurfaceRenderer.shareScreenshotPending) {
                        gLSurfaceRenderer.shareScreenshotPending = false;
                        Bitmap bmpRGB2 = Bitmap.createBitmap(flipped, gLSurfaceRenderer.viewWidth, gLSurfaceRenderer.viewHeight, Bitmap.Config.RGB_565);
                        gLSurfaceRenderer.screenshotListener.onScreenshotShared(bmpRGB2);
                    }
                }
                return Boolean.TRUE;
        }
    }

    @Override
    public final void onEditNow() {
        DeviceFragment deviceFragment = ((ModeGuideLayoutListener) this.target).fragment;
        // The mode screen opens only when devices are available, but the guide is marked as shown
        // in either case.
        if (deviceFragment.hasAvailableDevices()) {
            Intent intent = new Intent(deviceFragment.getActivity(), ModeActivity.class);
            intent.putExtra("modeType", "home");
            ((TPActivity) deviceFragment.getActivity()).startActivityWithAnim(intent, 0);
        }
        GuideUtil.markGuideShown(deviceFragment.getActivity(), "mode_guide");
    }

    @Override
    public final Object construct() {
        Object owner = this.target;
        // Tag 6 calls a no-argument constructor. Any other tag allocates the given class directly.
        switch (tag) {
            case 6:
                Constructor constructor = (Constructor) owner;
                try {
                    // A null argument array means the constructor is invoked with no arguments.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describeConstructor(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The exception thrown by the constructor itself is wrapped, not the
                    // reflection wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describeConstructor(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    CrashReporter crashReporter = ReflectionUtils.crashReporter;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            default:
                Class cls = (Class) owner;
                try {
                    // This path creates the object without running any constructor, so fields keep
                    // their default values.
                    return UnsafeAllocator.INSTANCE.newInstance(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
        }
    }

    @Override // okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        return Util.b((EventListener) this.target, call);
    }

    @Override
    public final Object extractToken(TaskResult taskResult) throws IOException {
        ((MessagingRpc) this.target).getClass();
        Bundle resp = (Bundle) taskResult.getValue();
        // A null bundle means the service gave no answer.
        if (resp == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String value = resp.getString("registration_id");
        // Keys are checked in a fixed order: registration_id, then unregistered, then error. The
        // first non-null value among the first two is returned as the token.
        if (value != null) {
            return value;
        }
        String unregistered = resp.getString("unregistered");
        if (unregistered != null) {
            return unregistered;
        }
        String error = resp.getString("error");
        // An "RST" error maps to INSTANCE_ID_RESET. Any other error text is thrown unchanged.
        if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (error != null) {
            throw new IOException(error);
        }
        // A bundle with none of the expected keys is logged with a stack trace and treated the
        // same as a missing bundle.
        Log.w("FirebaseMessaging", "Unexpected response: " + resp, new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    @Override
    public final Object execute() {
        Object owner = this.target;
        // Each branch opens its own transaction on the event store database and always ends it in
        // finally.
        switch (tag) {
            case 17:
                LocalEventStore metricsStore = (LocalEventStore) ((ClientMetricsStore) owner);
                metricsStore.getClass();
                int defaultCount = metrics.AnimatorEndListener.defaultCount;
                MetricsBuilder metricsBuilder = new MetricsBuilder(1);
                HashMap counters = new HashMap<>();
                SQLiteDatabase database = metricsStore.getDatabase();
                database.beginTransaction();
                try {
                    metrics.AnimatorEndListener animatorEndListener = (metrics.AnimatorEndListener) LocalEventStore.withCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new androidx.transition.a_2(metricsStore, counters, metricsBuilder, 5));
                    // Success is marked only after the cursor has been fully read. An exception
                    // while reading rolls the transaction back.
                    database.setTransactionSuccessful();
                    return animatorEndListener;
                } finally {
                    database.endTransaction();
                }
            case 18:
                LocalEventStore eventStore = (LocalEventStore) ((EventRepository) owner);
                // Cutoff is now minus the maximum event age. With now 1,000,000 and maxEventAgeMs
                // 600,000, the cutoff is 400,000, and only events with timestamp_ms strictly below
                // it are affected.
                long _query = eventStore.clock.getTime() - eventStore.config.maxEventAgeMs;
                SQLiteDatabase eventDatabase = eventStore.getDatabase();
                eventDatabase.beginTransaction();
                try {
                    String[] selectionArgs = {String.valueOf(_query)};
                    // Counting and deleting share one transaction and the same selectionArgs, so
                    // the recorded drops match the rows removed.
                    LocalEventStore.withCursor(eventDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs), new a_2(eventStore, 25));
                    int deleteRows = eventDatabase.delete("events", "timestamp_ms < ?", selectionArgs);
                    eventDatabase.setTransactionSuccessful();
                    // Returns the number of deleted event rows. If any step throws, endTransaction
                    // rolls everything back.
                    return deleteRows;
                } finally {
                    eventDatabase.endTransaction();
                }
            case 19:
                LocalEventStore store = (LocalEventStore) ((MetricsUploader) owner).metricsStore;
                SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                try {
                    // Clearing the drop counters and stamping the upload time happen together, so
                    // neither is kept without the other.
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            default:
                WorkInitializer workInitializer = (WorkInitializer) owner;
                SQLiteDatabase contextDatabase = ((LocalEventStore) workInitializer.eventStore).getDatabase();
                contextDatabase.beginTransaction();
                Iterable iterable;
                try {
                    // Only transport contexts with at least one stored event are selected, and
                    // each appears once because of distinct.
                    iterable = (List) LocalEventStore.withCursor(contextDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new DiscoveryDispatcher(7));
                    contextDatabase.setTransactionSuccessful();
                } finally {
                    contextDatabase.endTransaction();
                }
                // Scheduling runs after the transaction has ended, so the scheduler is never
                // called with the transaction open.
                for (TransportTarget transportContext : (Iterable<TransportTarget>) iterable) {
                    workInitializer.scheduler.schedule(transportContext, 1, false);
                }
                return null;
        }
    }

    @Override
    public final void onResult(TaskResult taskResult) {
        Object owner = this.target;
        switch (tag) {
            case 2:
                MainActivity mainActivity = (MainActivity) owner;
                if (taskResult.isSuccessful()) {
                    // The task result is stored as lastDeepLink. The UI-thread runnable is posted
                    // whether the task succeeded or failed.
                    mainActivity.lastDeepLink = (String) taskResult.getResult();
                    com.jaltatia.skylight.common.utils.Log.logInfo("fcm", "token received");
                } else {
                    com.jaltatia.skylight.common.utils.Log.logInfo("fcm", "unable to get deviceToken");
                }
                mainActivity.runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(mainActivity, 2));
                return;
            case 10:
                IntentCompleter.complete((Intent) owner);
                return;
            case 11:
                ((PendingRequest) owner).completion.setResult(null);
                return;
            default:
                ((ScheduledFuture) owner).cancel(false);
                return;
        }
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, flags, bundle);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public final void run(Canvas canvas) {
        // Tag 4 draws through MaskableFrameLayout. Any other tag draws through NavigationView.
        switch (this.tag) {
            case 4:
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.target, canvas);
                return;
        }
    }
}
