/*
 * Routes callbacks from RxJava, a Play Services task and the mode guide dialog to whichever owner
 * object the instance was built with, choosing the branch by the integer tag. The constructor
 * stores only the owner and the tag, and both stay fixed afterwards. Each interface method
 * switches on the tag, casts the owner to the type that branch expects and then reads or writes
 * that owner's fields directly, such as photoFile, inputStream, lastDeepLink and the screenshot
 * flags. The only state involved is on the owners, so the tag and owner type passed at
 * construction must match or the cast throws ClassCastException.
 */
package androidx.core.view.inputmethod;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.bumptech.glide.load.data.DataFetcher;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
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

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

/**
 * One callback class for several owners, chosen by tag: as an rx Consumer it handles picked
 * feedback images (13), fetched image bytes (16) and the "saved" toasts of the memories screens
 * (21 to 24); as an rx Function it migrates old files (1) or reads back a rendered frame (other
 * tags); as the mode guide's listener it opens the mode screen; as a task's completion listener
 * (2) it keeps the token in MainActivity.
 */
public final class TaggedRxCallback implements Consumer<Object>, Function<Object, Object>, ModeGuide2DialogFragment.ModeGuide2Listener, OnCompleteListener<Object> {

    /**
     * Each interface method reads this to pick its branch, so one tag value can mean different
     * things in accept, apply and onComplete.
     */
    public final int tag;
    /**
     * The owner the selected branch casts and mutates.
     */
    public final Object target;

    /**
     * The owner comes first and the tag second; swapping in a tag meant for another owner type
     * surfaces only at call time, as a ClassCastException.
     */
    public TaggedRxCallback(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Tags 13, 16, 21, 22 and 23 have their own branches, and any other tag falls through to the
     * default branch, which casts the owner to MemoriesVideoPlayNC200Activity.
     */
    @Override
    public final void accept(Object obj) {
        switch (tag) {
            case 13:
                // Each picked Uri is copied and posted on its own, so one failed copy is skipped
                // without stopping the rest of the list.
                List paths = (List) obj;
                FeedBackActivity feedBackActivity = (FeedBackActivity) this.target;
                // getClass() throws NullPointerException when the owner is null, so a null owner
                // fails here before any copying.
                feedBackActivity.getClass();
                for (int index = 0; index < paths.size(); index++) {
                    Uri path = (Uri) paths.get(index);
                    // The resolved path is used only for its file name; the bytes are read through
                    // the Uri. A null path makes new File(null) throw inside the try, which leaves
                    // photoPath empty so this Uri is skipped.
                    String absPathFromUri = GetPathUtil.getPath(feedBackActivity, path);
                    String photoPath = "";
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        File file = new File(absPathFromUri);
                        String fileName = file.getName();
                        ContentResolver resolver = feedBackActivity.getContentResolver();
                        // The copy keeps the source file name, so two picks with the same name
                        // write to the same feedback file.
                        File targetFile = new File(FileUtils.getFeedbackDir(), fileName);
                        is = resolver.openInputStream(path);
                        fos = new FileOutputStream(targetFile);
                        // Copies in 1024-byte chunks until read returns -1. A 2500-byte image is
                        // read as 1024, 1024 and 452 bytes before the loop ends.
                        byte[] temp = new byte[1024];
                        while (true) {
                            int len = is.read(temp);
                            if (len <= 0) {
                                break;
                            }
                            fos.write(temp, 0, len);
                        }
                        // Set only after the loop finishes, so any exception during open, read or
                        // write leaves photoPath unset for this Uri.
                        photoPath = targetFile.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed whether the copy succeeded or not, and
                        // closeQuietly skips a stream that was never opened.
                        IOUtils.closeQuietly(fos);
                        IOUtils.closeQuietly(is);
                    }
                    if (photoPath.isEmpty()) {
                        continue;
                    }
                    // photoFile is overwritten on each successful copy, so after the loop it
                    // points at the last one, while compressAndPost runs once per copied file with
                    // its source Uri.
                    feedBackActivity.photoFile = new File(photoPath);
                    feedBackActivity.compressAndPost(feedBackActivity.photoFile, path);
                }
                return;
            case 16:
                byte[] bytes = (byte[]) obj;
                ImageFetcher imageFetcher = (ImageFetcher) this.target;
                imageFetcher.getClass();
                // The stream is stored on the fetcher before the callback fires, so the field is
                // set even when no callback is registered.
                ByteArrayInputStream stream = imageFetcher.inputStream = new ByteArrayInputStream(bytes);
                DataFetcher.DataCallback callback = imageFetcher.dataCallback;
                // With no registered callback the bytes are kept but nobody is notified.
                if (callback != null) {
                    callback.onDataReady(stream);
                    return;
                }
                return;
            case 21:
                // Tag 21 passes the fragment's context and a resource id, while the activity
                // branches pass the activity and text already resolved from its resources.
                CustomToast.makeToastFromResource(((MemoriesFragment) this.target).getContext(), R.string.memory_record_save_success, Toast.LENGTH_SHORT).show();
                return;
            case 22:
                MemoriesImageActivity memoriesImageActivity = (MemoriesImageActivity) this.target;
                CustomToast.makeToast(memoriesImageActivity, Toast.LENGTH_SHORT, memoriesImageActivity.getResources().getText(R.string.memory_record_save_success)).show();
                return;
            case 23:
                MemoriesVideoPlayActivity memoriesVideoPlayActivity = (MemoriesVideoPlayActivity) this.target;
                CustomToast.makeToast(memoriesVideoPlayActivity, Toast.LENGTH_SHORT, memoriesVideoPlayActivity.getResources().getText(R.string.memory_record_save_success)).show();
                return;
            default:
                MemoriesVideoPlayNC200Activity memoriesVideoPlayNC200Activity = (MemoriesVideoPlayNC200Activity) this.target;
                CustomToast.makeToast(memoriesVideoPlayNC200Activity, Toast.LENGTH_SHORT, memoriesVideoPlayNC200Activity.getResources().getText(R.string.memory_record_save_success)).show();
                return;
        }
    }

    /**
     * Both branches return Boolean.TRUE, and an exception thrown inside either one propagates to
     * the Rx chain instead of being caught here.
     */
    @Override
    public final Object apply(Object obj) {
        // Tag 1 runs the file migration. Every other tag is treated as a frame readback for
        // GLSurfaceRenderer.
        switch (this.tag) {
            case 1:
                Integer version = (Integer) obj;
                ((FileMigrationManager) this.target).getClass();
                // A missing first-start flag counts as a first start, and then the migrate flag is
                // set to false so a fresh install skips migration. On a later start a missing
                // migrate flag defaults to true, so an install that never stored it migrates once.
                boolean isFirstStart = PreferenceHelper.getInstance().preferences.getBoolean("app_first_start_flag", true);
                boolean needMigrateData = false;
                if (!isFirstStart) {
                    needMigrateData = PreferenceHelper.getInstance().preferences.getBoolean("data_need_migrate", true);
                } else {
                    PreferenceHelper.getInstance().putBoolean("data_need_migrate", false);
                }
                if (needMigrateData) {
                    // The flag is cleared before any file is copied, so an exception partway
                    // through does not make the next run repeat the migration.
                    PreferenceHelper.getInstance().putBoolean("data_need_migrate", false);
                    File filesDir = new File(FileUtils.getSkylightPreviewDir());
                    File newFilesDir = new File(FileUtils.getPreviewDir());
                    // listFiles() returns null for a non-directory or on an I/O error, and both
                    // cases skip the copy.
                    if (filesDir.exists() && filesDir.listFiles() != null) {
                        File[] oldPreviews = filesDir.listFiles();
                        Objects.requireNonNull(oldPreviews);
                        // A flat copy: each entry keeps its name under the new preview directory,
                        // and nothing is deleted at this point.
                        for (File t : oldPreviews) {
                            String name = t.getName();
                            FileUtils.copyFile(t, new File(newFilesDir, name));
                        }
                    }
                    String oldAvatarDir = FileUtils.getSkylightAvatarDir();
                    String oldAvatarDirPath = "";
                    if (!StringUtils.isEmpty(oldAvatarDir)) {
                        File oldUserAvatarDir = new File(oldAvatarDir, "user_avatar");
                        // A missing "user_avatar" subdirectory is created here, so oldAvatarDirPath is
                        // set whenever the old avatar root is non-empty and creation works.
                        if (oldUserAvatarDir.exists() || oldUserAvatarDir.mkdir()) {
                            oldAvatarDirPath = oldUserAvatarDir.getAbsolutePath();
                        }
                    }
                    File oldUserAvatarDir2 = new File(oldAvatarDirPath);
                    File newAvatarDir = new File(FileUtils.getUserAvatarDir());
                    if (oldUserAvatarDir2.exists() && oldUserAvatarDir2.listFiles() != null) {
                        File[] oldAvatars = oldUserAvatarDir2.listFiles();
                        Objects.requireNonNull(oldAvatars);
                        for (File t : oldAvatars) {
                            String name2 = t.getName();
                            FileUtils.copyFile(t, new File(newAvatarDir, name2));
                        }
                    }
                    // The crop avatars live under the same old avatar root as user_avatar, so both
                    // are found through getSkylightAvatarDir().
                    String oldDeviceCropDir = FileUtils.getSkylightAvatarDir();
                    String oldCropDirPath = "";
                    if (!StringUtils.isEmpty(oldDeviceCropDir)) {
                        File oldDeviceCropDir2 = new File(oldDeviceCropDir, "device_crop_avatar");
                        if (oldDeviceCropDir2.exists() || oldDeviceCropDir2.mkdir()) {
                            oldCropDirPath = oldDeviceCropDir2.getAbsolutePath();
                        }
                    }
                    File oldDeviceCropDir3 = new File(oldCropDirPath);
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
                            // Gets the device folder name by stripping the root. With root
                            // "/r/dev" and child "/r/dev/AA", this leaves "/AA", which splits into
                            // ["", "AA"], so mac is "AA". If the root ends with "/", the split
                            // gives ["AA"] and the entry is skipped.
                            String[] macName = t.getAbsolutePath().replace(FileUtils.getSkylightDeviceAvatarDir(), "").split("/");
                            if (macName.length >= 2) {
                                String mac = macName[1];
                                // Only one level is copied: plain files directly under the root
                                // are ignored, and so are nested folders' contents.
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
                    // Stored paths are rewritten only after the files have been copied, so the
                    // rows point at copies that already exist.
                    AbstractDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
                    if (deviceInfoDao != null) {
                        List<DeviceInfo> deviceInfoList = deviceInfoDao.loadAll();
                        for (DeviceInfo deviceInfo : deviceInfoList) {
                            String preview = deviceInfo.getPreImageUrl();
                            // A row made at a camera login has no preview or avatar path yet.
                            if (preview != null && preview.contains(FileUtils.getSkylightRootDir())) {
                                // Swaps the old root prefix for the external files path, so
                                // "OLD/preview/a.jpg" becomes "NEW/preview/a.jpg". String.replace
                                // changes every occurrence, not just the prefix.
                                preview = preview.replace(FileUtils.getSkylightRootDir(), FileUtils.getExternalFilesPath());
                            }
                            deviceInfo.setPreImageUrl(preview);
                            String deviceAvatar = deviceInfo.getDeviceAvatarUrl();
                            if (deviceAvatar != null && deviceAvatar.contains(FileUtils.getSkylightRootDir())) {
                                deviceAvatar = deviceAvatar.replace(FileUtils.getSkylightRootDir(), FileUtils.getExternalFilesPath());
                            }
                            deviceInfo.setDeviceAvatarUrl(deviceAvatar);
                        }
                        // Every loaded row is written back in one transaction, including rows
                        // whose paths did not change.
                        deviceInfoDao.insertOrReplaceInTx(deviceInfoList);
                    }
                    // Runs after the rows are updated; deleting the old avatar root also removes
                    // its user_avatar and device_crop_avatar subfolders.
                    FileUtils.deleteRecursively(new File(FileUtils.getSkylightPreviewDir()));
                    FileUtils.deleteRecursively(new File(FileUtils.getSkylightAvatarDir()));
                    File oldPtzDir = new File(FileUtils.getSkylightPtzDir());
                    if (oldPtzDir.exists() && oldPtzDir.listFiles() != null) {
                        File[] ptzMacDirs = oldPtzDir.listFiles();
                        Objects.requireNonNull(ptzMacDirs);
                        for (File t3 : ptzMacDirs) {
                            // Same folder-name parsing as for device avatars, applied to the old
                            // PTZ root.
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
                    // The old PTZ tree is removed only after every per-device folder has been
                    // copied.
                    FileUtils.deleteRecursively(new File(FileUtils.getSkylightPtzDir()));
                }
                // Returned whether or not the migration ran, so callers cannot tell the two cases
                // apart.
                return Boolean.TRUE;
            default:
                // Index 0 holds the raw readback and index 1 receives the result, and each must
                // hold at least viewWidth * viewHeight ints.
                int[][] pixels = (int[][]) obj;
                GLSurfaceRenderer gLSurfaceRenderer = (GLSurfaceRenderer) this.target;
                gLSurfaceRenderer.getClass();
                int[] buffer = pixels[0];
                int[] flipped = pixels[1];
                // flip the frame vertically and swap the red and blue channels
                for (int row = 0; row < gLSurfaceRenderer.viewHeight; row++) {
                    // Source row row is written to destination row viewHeight - 1 - row. With
                    // width 4 and height 3, row 0 reads from offset 0 and writes at offset 8,
                    // which is the start of the last row.
                    int scanline = gLSurfaceRenderer.viewWidth * row;
                    int flipline = (gLSurfaceRenderer.viewWidth * ((gLSurfaceRenderer.viewHeight - row) - 1));
                    for (int col = 0; col < gLSurfaceRenderer.viewWidth; col++) {
                        int color = buffer[scanline + col];
                        // The mask 0xFF00FF00 keeps the top and second-lowest bytes, the low byte
                        // moves up into bits 16 to 23, and bits 16 to 23 move down to the low
                        // byte. The & 255 drops any sign bits that the >> shift copies in. For
                        // example, 0x11223344 becomes 0x11443322.
                        flipped[col + flipline] = (color & -16711936) | ((color << 16) & 16711680) | ((color >> 16) & 255);
                    }
                }
                // With no listener the pending flags are left set, so a request made now is served
                // on a later frame once a listener exists.
                if (gLSurfaceRenderer.screenshotListener != null) {
                    if (gLSurfaceRenderer.saveScreenshotPending) {
                        gLSurfaceRenderer.saveScreenshotPending = false;
                        // RGB_565 has no alpha channel, so the alpha byte kept by the swap is
                        // dropped in the bitmap.
                        Bitmap bmpRGB = Bitmap.createBitmap(flipped, gLSurfaceRenderer.viewWidth, gLSurfaceRenderer.viewHeight, Bitmap.Config.RGB_565);
                        // A visible request is reported through onSaved once and then cleared.
                        // Otherwise the bitmap goes to onFailed.
                        if (gLSurfaceRenderer.visible) {
                            gLSurfaceRenderer.visible = false;
                            gLSurfaceRenderer.screenshotListener.onSaved(bmpRGB);
                        } else {
                            gLSurfaceRenderer.screenshotListener.onFailed(bmpRGB);
                        }
                    }
                    // Save and share requests can both be served from the same frame, and each
                    // gets its own bitmap.
                    if (gLSurfaceRenderer.shareScreenshotPending) {
                        gLSurfaceRenderer.shareScreenshotPending = false;
                        Bitmap bmpRGB2 = Bitmap.createBitmap(flipped, gLSurfaceRenderer.viewWidth, gLSurfaceRenderer.viewHeight, Bitmap.Config.RGB_565);
                        gLSurfaceRenderer.screenshotListener.onCaptured(bmpRGB2);
                    }
                }
                return Boolean.TRUE;
        }
    }

    /**
     * Opens the mode screen only when the fragment reports available devices, but records the
     * guide as shown in both cases.
     */
    @Override
    public final void onEditNow() {
        DeviceFragment deviceFragment = ((ModeGuideLayoutListener) this.target).fragment;
        if (deviceFragment.hasAvailableDevices()) {
            Intent intent = new Intent(deviceFragment.getActivity(), ModeActivity.class);
            // Tells ModeActivity to open with the "home" mode type.
            intent.putExtra("modeType", "home");
            ((TPActivity) deviceFragment.getActivity()).startActivityWithAnim(intent, 0);
        }
        // Runs after the optional screen start, including when no device is available.
        GuideUtil.markGuideShown(deviceFragment.getActivity(), "mode_guide");
    }

    /**
     * Only tag 2 is handled; a task completing under any other tag is ignored.
     */
    @Override
    public final void onComplete(Task<Object> taskResult) {
        switch (tag) {
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                // On failure lastDeepLink keeps its previous value, and only a log line records
                // the outcome.
                if (taskResult.isSuccessful()) {
                    // The task result is stored as lastDeepLink.
                    mainActivity.lastDeepLink = (String) taskResult.getResult();
                    // The log message does not include the received value itself.
                    com.jaltatia.skylight.common.utils.Log.logInfo("fcm", "token received");
                } else {
                    com.jaltatia.skylight.common.utils.Log.logInfo("fcm", "unable to get deviceToken");
                }
                return;
        }
    }
}
