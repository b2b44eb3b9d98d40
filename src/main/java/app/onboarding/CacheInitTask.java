/*
 * Runs one job, chosen by a type code fixed at construction, against app-wide singletons:
 * refreshing discovery, moving camera module data into the encrypted cache and loading it into
 * memory, deleting the device save file, or tearing down live streams. run keeps no state beyond
 * the code, so an instance can be run more than once. Codes not handled, such as 3, do nothing.
 */
package app.onboarding;

import android.content.SharedPreferences;

import com.jaltatia.androidlib.sharedPreference.LinkiePreferenceHelper;
import com.jaltatia.camera.manage.LinkieCacheManager;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.device.DeviceSaveCacheManager;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang.StringUtils;


/**
 * Selects its job by taskType: 0 refreshes discovery, 1 loads linkie modules, 2 deletes the device
 * save file, 4 stops live streams, 5 does nothing.
 */
public final class CacheInitTask implements Runnable {

    public final int taskType;

    public CacheInitTask(final int taskType) {
        this.taskType = taskType;
    }

    private void recycleRunnable0() {
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                AppContext.refreshDiscoveryForLogin(true);
                break;
            }
            case 1: {
                // Plain entries are first written to the encrypted cache, and only then is the
                // plain preference store cleared, so a later run finds it empty and skips this
                // migration.
                final Map<String, String> linkiePlainDataMap = LinkiePreferenceHelper.getInstance().getLinkiePlainDataMap();
                if (!linkiePlainDataMap.isEmpty()) {
                    for (final Map.Entry<String, String> entry : linkiePlainDataMap.entrySet()) {
                        LinkieCacheManager.getInstance().writeEncryptedValue(entry.getKey(), entry.getValue());
                    }
                    final SharedPreferences.Editor edit = LinkiePreferenceHelper.getInstance().preferences.edit();
                    edit.clear();
                    edit.commit();
                }
                // Loads every encrypted key, including the ones just migrated. Empty or null
                // values are skipped, and each parsed CameraModules is cloned before it goes into
                // modulesCache.
                for (final String modelKey : LinkieCacheManager.getInstance().getAllKeys()) {
                    final String readEncryptedValue = LinkieCacheManager.getInstance().readEncryptedValue(modelKey);
                    if (!StringUtils.isEmpty(readEncryptedValue)) {
                        LinkieManager.modulesCache.put(modelKey, JsonUtils.fromJson(CameraModules.class, readEncryptedValue).clone());
                    }
                }
                break;
            }
            case 2: {
                final DeviceSaveCacheManager instance = DeviceSaveCacheManager.getInstance();
                final File file = new File(instance.cacheDirPath, "DeviceSavePrefs");
                // The manager's write lock is held across the exists check and the delete, so
                // other users of that lock never see the file between the two steps.
                instance.lock.writeLock().lock();
                if (file.exists()) {
                    file.delete();
                }
                instance.lock.writeLock().unlock();
                break;
            }
            case 4: {
                // Streams are kept only when the app is in the foreground and the player screen is
                // active. A null active activity fails instanceof, so streams are destroyed in
                // that case.
                if (AppContext.appInBackground) {
                    StreamManager.getInstance().destroyAllLiveStreams();
                    break;
                }
                if (!(AppContext.getActiveActivity() instanceof VideoPlayActivity)) {
                    StreamManager.getInstance().destroyAllLiveStreams();
                    break;
                }
                break;
            }
            case 5: {
                // Empty task.
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Only the empty task gets a readable name; other codes use the default Object text.
        switch (this.taskType) {
            case 5: {
                return "EmptyRunnable";
            }
            default: {
                return super.toString();
            }
        }
    }
}
