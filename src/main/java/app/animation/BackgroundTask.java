/*
 * Runs one deferred job, picked by an integer code, against a target object with a payload, so
 * that callers can hand work to a thread or handler as a plain Runnable. The jobs show rating
 * dialogs, run app startup, read and write encrypted camera module and device caches, start
 * RecyclerView change animations, build the memories list and refresh screens. Two jobs chain:
 * case 23 builds the memories list and posts a new case 22 task whose target is the case 23 task
 * itself, so case 22 reaches the MemoryManager through target.target. All three fields are final
 * and set once in a constructor.
 */
package app.animation;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieCacheManager;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.LinkieNetManager;
import com.jaltatia.camera.manage.device.DeviceSaveCacheManager;
import com.jaltatia.camera.manage.device.DeviceSaveManager;
import com.jaltatia.camera.manage.device.DeviceSaveVO;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.common.manage.memory.MemoryManagerCallback;
import com.jaltatia.skylight.common.manage.memory.MemoryManagerLocationCallback;
import com.jaltatia.skylight.common.utils.RateUsActivityListener;
import com.jaltatia.skylight.common.utils.ModeConfigCacheCallbackImpl;
import com.jaltatia.skylight.common.utils.file.FileMigrationManager;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackActivity;
import com.jaltatia.skylight.feature.mainTab.me.rateUs.RateUsDialogFragment;
import com.jaltatia.skylight.feature.mainTab.me.rateUs.RateUsResultDialogFragment;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;
import com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator.BaseItemAnimator;
import com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator.NewHolderChangeListener;
import com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator.OldHolderChangeListener;
import com.jaltatia.skylight.feature.play.control.eventList.EventListPresenter;
import com.jaltatia.skylight.feature.play.control.eventList.EventListView;
import com.jaltatia.widget.customTablayout.CustomTabLayout;
import com.jaltatia.widget.feedbackPicView.FeedbackWithPicAdapter;

import appinit.AppStartupPresenter;

import app.avatar2.AvatarPresenter;
import app.avatar2.NameLocationView;

import itemanimator.ItemChangeInfo;
import listeners.EventListTaskCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * One Runnable serves many unrelated jobs, chosen by taskType; target and payload must have the
 * types the matching case casts them to, or a ClassCastException is thrown. Types without a case
 * do nothing.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Codes with a case are 1, 3 to 10 and 21 to 26; any other value, such as 2 or 11 to 20, makes
     * run() return without doing anything.
     */
    public final int taskType;
    /**
     * Object the job acts on, whose type depends on the code: a MainActivity for 1, a
     * MemoryManager for 23, or the posting case 23 task for 22.
     */
    public final Object target;
    /**
     * Input for the job, such as a Context for 5, the cache key String for 7, a device list for 10
     * or a QueryBuilder for 23.
     */
    public final Object payload;

    public BackgroundTask(int taskType, Object target, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 1: {
                ((MainActivity) this.target).updateToolbarMenu((Fragment) this.payload);
                return;
            }
            case 3: {
                // The result dialog is shown through the FragmentManager of the activity held by
                // the listener, under the tag "rateUsResult", by which the FragmentManager can
                // later find it.
                FragmentManager fragmentManager = ((RateUsActivityListener) this.target).activity.getSupportFragmentManager();
                ((RateUsResultDialogFragment) this.payload).show(fragmentManager, "rateUsResult");
                return;
            }
            case 4: {
                FragmentManager fragmentManager = ((TPActivity) this.target).getSupportFragmentManager();
                ((RateUsDialogFragment) this.payload).show(fragmentManager, "rateUsDialog");
                return;
            }
            case 5: {
                AppStartupPresenter appStartupPresenter = (AppStartupPresenter) this.target;
                Context context = (Context) this.payload;

                // The outer try covers the required steps: if config loading, SDK init, capability
                // loading, file migration or anything after them throws, the remaining steps are
                // skipped, including clearing the first-start flag and marking init complete.
                try {
                    AppStartupPresenter.loadAppConfig(appStartupPresenter, context);
                    AppStartupPresenter.initSdk(appStartupPresenter, context);
                    AppStartupPresenter.loadCameraCapabilities(appStartupPresenter, context);

                    // Each optional step has its own try, so its failure is swallowed and startup
                    // goes on with the next step.
                    try {
                        DeviceModeConfigManager.getInstance().setModeConfigDiskCacheCallback(new ModeConfigCacheCallbackImpl());
                    } catch (Exception e) {
                        // ignore
                    }

                    try {
                        MemoryManager.getInstance().makeupOldMemories();
                    } catch (Exception e) {
                        // ignore
                    }

                    try {
                        AppStartupPresenter.requestNewestAppVersion(appStartupPresenter, context);
                    } catch (Exception e) {
                        // ignore
                    }

                    try {
                        AppStartupPresenter.importLegacyLoginInfo(appStartupPresenter, context);
                    } catch (Exception e) {
                        // ignore
                    }

                    // Reached only when the three required calls succeeded; the first-start flag
                    // is cleared before init is marked complete, and the network receiver is
                    // registered last.
                    FileMigrationManager.getInstance().startMigration();
                    PreferenceHelper.getInstance().putBoolean("app_first_start_flag", false);
                    AppContext.setInitComplete(true);
                    AppStartupPresenter.registerNetworkReceiver(appStartupPresenter);
                } catch (Exception e) {
                    // ignore
                } finally {
                    // Runs whether the try body finishes or throws, so the presenter's handler
                    // receives message 1 once per run of this case.
                    appStartupPresenter.handler.sendEmptyMessage(1);
                }
                return;
            }
            case 6: {
                // The manager is used only for its userContext, and only when the modules are
                // neither in memory nor in the encrypted store.
                LinkieManager manager = LinkieManager.getInstance(((DeviceCacheManagerImpl) this.target).userContext);
                DeviceContextImpl deviceContext = ((DeviceContextImpl) this.payload);

                // Work happens only when no camera modules are known in memory for this device;
                // the lookup key is built from model, hardware version and software version.
                if (!LinkieManager.hasCameraModules(deviceContext)) {
                    String modelKeyStr = LinkieManager.buildModelKey(deviceContext.getModel(), deviceContext.getHardwareVersion(), deviceContext.getSoftwareVersion());
                    String readEncryptedValue = LinkieCacheManager.getInstance().readEncryptedValue(modelKeyStr);

                    // A non-empty stored value is parsed from JSON and a clone is put in
                    // modulesCache; an empty or missing value instead sends a network request with
                    // the device MAC address and the same key.
                    if (!StringUtils.isEmpty(readEncryptedValue)) {
                        CameraModules readValue = (CameraModules) JsonUtils.fromJson(CameraModules.class, readEncryptedValue);
                        LinkieManager.modulesCache.put(modelKeyStr, readValue.clone());
                    } else {
                        LinkieNetManager.getInstance(manager.userContext).submitCommand(deviceContext.getMacAddress(), modelKeyStr);
                    }
                }
                return;
            }
            case 7: {
                // Counterpart of the read in case 6: the target's modules are serialized to JSON
                // and written encrypted under the payload string as key.
                LinkieCacheManager instance = LinkieCacheManager.getInstance();
                String writeValueAsString = JsonUtils.toJson((CameraModules) this.target);
                instance.writeEncryptedValue((String) this.payload, writeValueAsString);
                return;
            }
            case 8: {
                // The payload is one batch of ItemChangeInfo entries, which changesList holds
                // until the end of this case.
                ArrayList arrayList = (ArrayList) this.payload;
                final BaseItemAnimator baseAnimator = (BaseItemAnimator) this.target;
                for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); ) {
                    final ItemChangeInfo itemChangeInfo = (ItemChangeInfo) iterator.next();
                    // Either holder may be null; each side is animated only when its holder
                    // exists.
                    RecyclerView.ViewHolder viewHolder = itemChangeInfo.oldHolder;
                    final View holderView = viewHolder == null ? null : viewHolder.itemView;
                    viewHolder = itemChangeInfo.newHolder;
                    final View newHolderView = viewHolder != null ? viewHolder.itemView : null;
                    final boolean hasOldHolder = holderView != null;
                    final boolean hasNewHolder = newHolderView != null;

                    if (hasOldHolder) {
                        // The old view moves by the distance between its from and to positions
                        // while fading to alpha 0; for example fromX 0 and toX 40 give
                        // translationX 40. Its holder is recorded in changeAnimations before the
                        // animation starts.
                        final ViewPropertyAnimatorCompat oldAnimation = ViewCompat.animate(holderView).setDuration(baseAnimator.getChangeDuration());
                        baseAnimator.changeAnimations.add(itemChangeInfo.oldHolder);
                        oldAnimation.translationX(itemChangeInfo.toX - itemChangeInfo.fromX);
                        oldAnimation.translationY(itemChangeInfo.toY - itemChangeInfo.fromY);
                        oldAnimation.alpha(0.0f).setListener(new OldHolderChangeListener(baseAnimator, itemChangeInfo, oldAnimation)).start();
                    }
                    if (hasNewHolder) {
                        final ViewPropertyAnimatorCompat newAnimation = ViewCompat.animate(newHolderView);
                        baseAnimator.changeAnimations.add(itemChangeInfo.newHolder);
                        // The new view returns from any offset to translation 0 and fades in to
                        // full alpha, over the same change duration as the old one.
                        newAnimation.translationX(0.0f).translationY(0.0f).setDuration(baseAnimator.getChangeDuration()).alpha(1.0f).setListener(new NewHolderChangeListener(baseAnimator, itemChangeInfo, newAnimation, newHolderView)).start();
                    }
                }
                // Only after every animation in the batch has started is the batch emptied and
                // removed, so changesList no longer holds it.
                arrayList.clear();
                baseAnimator.changesList.remove(arrayList);
                return;
            }
            case 9: {
                CustomTabLayout customTabLayout = (CustomTabLayout) this.target;
                // When the tab layout is not attached, the day selection is skipped and the
                // payload is ignored.
                if (customTabLayout.attached) {
                    customTabLayout.eventListFragment.selectDay((Long) this.payload, true);
                    return;
                }
                return;
            }
            case 10: {
                // The stored list starts empty and is replaced only by non-empty decrypted
                // content, so an empty cache ends up holding just the incoming devices.
                List<DeviceSaveVO> parseDeviceList = new ArrayList<>();
                String decryptedContent = DeviceSaveCacheManager.getInstance().getDecryptedContent();
                if (StringUtils.isNotEmpty(decryptedContent)) {
                    parseDeviceList = JsonUtils.parseDeviceList(decryptedContent);
                }

                List<DeviceContextImpl> deviceList = (List<DeviceContextImpl>) this.payload;
                List<DeviceSaveVO> deviceSaveList = new ArrayList<>();

                // Each incoming device is matched against stored entries by MAC address ignoring
                // case; the break after the update means only the first matching entry changes.
                for (DeviceContextImpl deviceContextImpl : deviceList) {
                    boolean deviceFound = false;

                    for (DeviceSaveVO deviceSaveVO : parseDeviceList) {
                        if (deviceContextImpl.getMacAddress().equalsIgnoreCase(deviceSaveVO.getMacAddress())) {
                            deviceFound = true;
                            // Each field of the fresh snapshot overwrites the stored entry only
                            // when it is non-null, so a null keeps the stored value; for example a
                            // stored alias "Hall" with a fresh alias of null stays "Hall".
                            DeviceSaveVO saveVO = DeviceSaveManager.toSaveVO((DeviceSaveManager) this.target, deviceContextImpl);

                            if (saveVO.getMacAddress() != null) {
                                deviceSaveVO.setMacAddress(saveVO.getMacAddress());
                            }
                            if (saveVO.getDeviceAlias() != null) {
                                deviceSaveVO.setDeviceAlias(saveVO.getDeviceAlias());
                            }
                            if (saveVO.getDeviceId() != null) {
                                deviceSaveVO.setDeviceId(saveVO.getDeviceId());
                            }
                            if (saveVO.getSoftwareVersion() != null) {
                                deviceSaveVO.setSoftwareVersion(saveVO.getSoftwareVersion());
                            }
                            if (saveVO.getHardwareVersion() != null) {
                                deviceSaveVO.setHardwareVersion(saveVO.getHardwareVersion());
                            }
                            if (saveVO.getDeviceAvatarRemoteUrl() != null) {
                                deviceSaveVO.setDeviceAvatarRemoteUrl(saveVO.getDeviceAvatarRemoteUrl());
                            }
                            if (saveVO.getDefaultAvatarName() != null) {
                                deviceSaveVO.setDefaultAvatarName(saveVO.getDefaultAvatarName());
                            }
                            if (saveVO.getAvatarName() != null) {
                                deviceSaveVO.setAvatarName(saveVO.getAvatarName());
                            }
                            if (saveVO.getDeviceModel() != null) {
                                deviceSaveVO.setDeviceModel(saveVO.getDeviceModel());
                            }
                            if (saveVO.getTimezoneState() != null) {
                                // A stored entry without a timezone gets a clone of the fresh one;
                                // otherwise the fresh timezone is merged into the existing object
                                // in place.
                                TimezoneState timezoneState = deviceSaveVO.timezoneState;
                                if (timezoneState == null) {
                                    deviceSaveVO.timezoneState = saveVO.getTimezoneState().clone();
                                } else {
                                    timezoneState.mergeFrom(saveVO.getTimezoneState());
                                }
                            }
                            break;
                        }
                    }

                    // Unmatched devices are gathered separately and appended after the loop, so
                    // later devices are never compared with them; two incoming devices with the
                    // same MAC are therefore both appended.
                    if (!deviceFound) {
                        deviceSaveList.add(DeviceSaveManager.toSaveVO((DeviceSaveManager) this.target, deviceContextImpl));
                    }
                }

                parseDeviceList.addAll(deviceSaveList);
                // The whole merged list is rewritten, so stored entries for devices missing from
                // the payload are kept.
                String deviceListJson = JsonUtils.toJson(parseDeviceList);
                DeviceSaveCacheManager.getInstance().writeEncryptedContent(deviceListJson);
                return;
            }
            case 21: {
                // Here the target is a task of app.device.avatar.BackgroundTask whose own target
                // is the MemoryManager; with no location callback set, the list is dropped.
                final MemoryManagerLocationCallback locationCallback = ((MemoryManager) ((app.device.avatar.BackgroundTask) this.target).target).locationCallback;
                if (locationCallback != null) {
                    locationCallback.onLocationsLoaded((ArrayList) this.payload);
                    return;
                }
                return;
            }
            case 22: {
                // The target is the case 23 task that posted this one, whose target is the
                // MemoryManager; with no callback set, the memories list is dropped.
                final MemoryManagerCallback callback = ((MemoryManager) ((BackgroundTask) this.target).target).callback;
                if (callback != null) {
                    callback.onMemoriesLoaded((ArrayList) this.payload);
                    return;
                }
                return;
            }
            case 23: {
                QueryBuilder queryBuilder = (QueryBuilder) this.payload;
                // The query runs synchronously on whichever thread executes this task, and the
                // result is handed back through the MemoryManager handler.
                final List<FileMemoryInfo> list = queryBuilder.list();
                final ArrayList<MemoryBean> memoryList = new ArrayList<MemoryBean>();
                for (FileMemoryInfo memoryInfo : list) {
                    final MemoryBean memoryBean = new MemoryBean();
                    memoryBean.setTimestamp(memoryInfo.getUtcTimestamp());
                    memoryBean.setMark(memoryInfo.getIsFavorite());
                    memoryBean.setDeviceAlias(memoryInfo.getDeviceAlias());
                    memoryBean.setVideoLength(memoryInfo.getVideoLength());
                    final String fileAbsolutePath = memoryInfo.getFileAbsolutePath();
                    // A path ending ".mp4" is a video whose thumbnail is its snapshot image when
                    // one is set, else the video path itself; a ".jpg" snapshot also sets the
                    // NC200 flag. For example "a.mp4" with snapshot "a.jpg" gives thumbnail
                    // "a.jpg" and NC200 true. Other files are their own thumbnails.
                    if (fileAbsolutePath.endsWith(".mp4")) {
                        memoryBean.setVideoPath(fileAbsolutePath);
                        if (!StringUtils.isEmpty(memoryInfo.getSnapshotImagePath())) {
                            memoryBean.setThumbnailPath(memoryInfo.getSnapshotImagePath());
                            if (memoryInfo.getSnapshotImagePath().endsWith(".jpg")) {
                                memoryBean.setNC200(true);
                            }
                        } else {
                            memoryBean.setThumbnailPath(fileAbsolutePath);
                        }
                    } else {
                        memoryBean.setThumbnailPath(fileAbsolutePath);
                    }
                    // The avatar URL of each memory is taken from the stored location URL.
                    memoryBean.setDeviceAvatarUrl(memoryInfo.getLocationUrl());
                    memoryList.add(memoryBean);
                }
                ((MemoryManager) this.target).handler.post(new BackgroundTask(22, this, memoryList));
                return;
            }
            case 24: {
                // The presenter's view must be a NameLocationActivity; the avatar path is passed
                // on unchanged to loadAvatarPreview.
                NameLocationView nameLocationView = (NameLocationView) ((AvatarPresenter) this.target).getView();
                String avatarPath = (String) this.payload;
                ((NameLocationActivity) nameLocationView).loadAvatarPreview(avatarPath);
                return;
            }
            case 25: {
                EventListTaskCallback presenterHolder = (EventListTaskCallback) this.target;
                // With the view detached the loaded events are discarded; otherwise refresh and
                // loading indicators stop before the list sorted by sortZonesDescending is shown.
                if (presenterHolder.presenter.isViewAttached()) {
                    BasePresenter presenter = presenterHolder.presenter;
                    ((EventListView) presenter.getView()).stopRefresh();
                    ((EventListView) presenter.getView()).hideLoading();
                    EventListView eventListView = (EventListView) presenter.getView();
                    eventListView.showEvents(EventListPresenter.sortZonesDescending((List) this.payload));
                    return;
                }
                return;
            }
            case 26: {
                FeedbackWithPicAdapter picAdapter = ((FeedBackActivity) this.target).picAdapter;
                // A path is added only while currentAddPosition is 7 or less; at 7 the path is
                // added and the position becomes 8, after which further paths are ignored.
                if (picAdapter.currentAddPosition <= 7) {
                    picAdapter.pathList.add((String) this.payload);
                    picAdapter.currentAddPosition++;
                    picAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Builds the same task as the first constructor, with the arguments given in payload, target,
     * type order.
     */
    public BackgroundTask(Object payload, Object target, int taskType, boolean flag) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

}
