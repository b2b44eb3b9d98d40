/*
 * Runs the welcome screen's initialization steps in a fixed order on a worker thread. The
 * presenter is signalled when the run ends. The three loading steps and everything after the
 * version check are guarded only by the outer catch, so an exception in any of them skips every
 * step that follows. Cache setup and the version check each have their own catch, so their
 * failures are logged and the run goes on.
 */
package app.startup;

import android.content.Context;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.ModeConfigCacheCallbackImpl;
import com.jaltatia.skylight.common.utils.file.FileMigrationManager;
import com.jaltatia.skylight.feature.welcome.WelcomePresenter;

/**
 * The welcome screen's start-up work, run off the main thread. The config, the SDK and the default
 * capabilities must load; each later step may fail alone. Whatever happens, message 1 then tells
 * the presenter's handler that this side is done.
 */
public final class StartupTask implements Runnable {
    public final int type;
    public final WelcomePresenter presenter;
    public final Context context;

    public StartupTask(int type, WelcomePresenter presenter, Context context) {
        this.type = type;
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            WelcomePresenter.loadAppConfig(presenter, context);
            WelcomePresenter.initSdk(presenter, context);
            WelcomePresenter.loadDefaultDeviceCapabilities(presenter, context);
            // A failure while setting the mode-config cache callback, making up old memories or
            // clearing the old device cache is logged here, and the run continues at the version
            // check.
            try {
                DeviceModeConfigManager.getInstance().setModeConfigDiskCacheCallback(new ModeConfigCacheCallbackImpl());
                MemoryManager.makeupOldMemories();
                WelcomePresenter.clearOldDeviceCache(presenter);
            } catch (Exception e) {
                Log.logError("StartupTask", "cache setup failed: " + e);
            }
            try {
                WelcomePresenter.checkNewestAppVersion(presenter, context);
            } catch (Exception e) {
                Log.logError("StartupTask", "version check failed: " + e);
            }
            // From this step on, nothing is caught step by step. The first-start flag,
            // setInitComplete(true) and the network receiver are reached only if every step above
            // that is not separately caught succeeded.
            WelcomePresenter.migrateLogin(presenter, context);
            FileMigrationManager.getInstance().startMigration();
            PreferenceHelper.getInstance().putBoolean("app_first_start_flag", false);
            AppContext.setInitComplete(true);
            WelcomePresenter.registerNetworkReceiver(presenter);
        } catch (Exception e) {
            Log.logError("StartupTask", "start-up failed: " + e);
        } finally {
            // This is the only signal the task sends. presenter.delayHandler must be non-null
            // here, or the finally block itself throws.
            presenter.delayHandler.sendEmptyMessage(1);
        }
    }
}
