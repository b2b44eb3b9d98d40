/*
 * Runnable that picks one of many small jobs by taskId and casts target to the type that job
 * needs. A mismatched id and target fails with ClassCastException at run time. The jobs range from
 * view calls (error dialogs, grid redraw, avatar refresh, ruler state) to blocking work: reading
 * an asset, polling device state and querying greenDAO tables. Callers choose the thread; for
 * example, AvatarScanCallback posts case 0 to the main looper. Case 15 posts its own follow-up
 * through the memory manager's handler and falls back to case 14 on failure. Any id without its
 * own case runs the default, which expects a RulerView.
 */
package app.device.avatar;

import android.content.Intent;
import android.content.res.Resources;

import callbacks.ResponseDispatcher;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.device.DeviceSaveCacheManager;
import com.jaltatia.camera.manage.device.DeviceSaveManager;
import com.jaltatia.camera.manage.device.DeviceSaveVO;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceListInfo;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.skylight.common.manage.memory.MemoryLocationInfo;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.common.manage.memory.MemoryManagerLocationCallback;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.deviceSetting.DeviceSettingPresenter;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
import com.jaltatia.skylight.feature.deviceSetting.fenvaTec.FenvaTecPresenter;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZone;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZones;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.live.LiveFragment;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayActivity;
import com.jaltatia.skylight.feature.notification.NotificationReceiveActivity;
import com.jaltatia.skylight.feature.onBoarding.nameLocation.NameLocationFragment;
import com.jaltatia.widget.detectArea.DetectionGridView;
import com.jaltatia.widget.liveFloatingView.LiveFloatingView;
import com.jaltatia.widget.rulerView.RulerView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.avatar2.NameLocationView;
import app.avatar2.SnapshotScanCallback;

import feature.memories.VideoErrorListener;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;
import org.simpleframework.xml.core.Persister;

public final class BackgroundTask implements Runnable {
    /**
     * Chooses the branch in run() and so decides which type target must have.
     */
    public final int taskId;
    /**
     * The object the chosen job works on. For example, it is an AvatarScanCallback for 0, a
     * TimeZoneSettingActivity for 2 and a MemoryManager for 15.
     */
    public final Object target;

    public BackgroundTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            // The target is the AvatarScanCallback. Its presenter's view is cast to
            // DeviceCallbackTask and then to NameLocationFragment, and -2 is passed to
            // showDuplicateNameError.
            case 0:
                ((NameLocationFragment) (DeviceCallbackTask) ((AvatarScanCallback) this.target).task.presenter.getView()).showDuplicateNameError(-2);
                return;
            // Loads the timezone list from assets, restores the device's current zone and marks
            // the matching rows in the adapter.
            case 2:
                TimeZoneSettingActivity timeZoneSettingActivity = (TimeZoneSettingActivity) this.target;
                Resources resources = timeZoneSettingActivity.getResources();
                try {
                    InputStream inputStream = resources.getAssets().open("timezone/timezones.xml");
                    // The buffer is sized by available(), filled by one read(), decoded as UTF-8
                    // and parsed by Simple XML's Persister into TimeZones.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();
                    String xml = new String(buffer, StandardCharsets.UTF_8);
                    timeZoneSettingActivity.timeZones = new Persister().read(TimeZones.class, xml);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DeviceContextImpl deviceContextImpl = timeZoneSettingActivity.deviceContext;
                // The zone is restored only when the device context, its state and its timezone
                // state all exist. The timezone state's source goes into selectedGmt, which
                // chooses the matching rule below.
                if (!(deviceContextImpl == null || deviceContextImpl.getDeviceState() == null || deviceContextImpl.getDeviceState().getTimezoneState() == null)) {
                    timeZoneSettingActivity.selectedZone = new TimeZone();
                    timeZoneSettingActivity.selectedZone.setArea(deviceContextImpl.getDeviceState().getTimezoneState().getArea());
                    timeZoneSettingActivity.selectedZone.setGmt(deviceContextImpl.getDeviceState().getTimezoneState().getTimeZone());
                    timeZoneSettingActivity.selectedGmt = deviceContextImpl.getDeviceState().getTimezoneState().getSource();
                }
                timeZoneSettingActivity.zoneList = timeZoneSettingActivity.timeZones.getTimeZoneList();
                Log.logError("source", timeZoneSettingActivity.selectedGmt);
                String source = timeZoneSettingActivity.selectedGmt;
                if (source != null) {
                    String[] areas = null;
                    // Source "WEB", in any case, keeps the area as a comma-separated list, and
                    // each part is tried. For example, area "A,B" gives candidates "A" and "B".
                    if ("WEB".equalsIgnoreCase(source)) {
                        areas = timeZoneSettingActivity.selectedZone.getArea().split(",");
                    } else if (timeZoneSettingActivity.selectedGmt.toLowerCase(Locale.getDefault()).startsWith("android") || timeZoneSettingActivity.selectedGmt.toLowerCase(Locale.getDefault()).startsWith("ios")) {
                        areas = new String[1];
                        if (timeZoneSettingActivity.selectedZone.getArea().split("/").length > 1) {
                            areas[0] = timeZoneSettingActivity.selectedZone.getArea().split("/")[1];
                        } else {
                            areas[0] = "";
                        }
                    }
                    // Any other source leaves areas null, so no row is selected.
                    if (!(timeZoneSettingActivity.selectedZone == null || areas == null)) {
                        String gmt = timeZoneSettingActivity.selectedZone.getGmt();
                        for (String area : areas) {
                            int zoneIndex = 0;
                            // A row matches when its area segment after the slash equals the
                            // candidate ignoring case and its GMT string is exactly equal.
                            // setSelectedPosition is called for each match, so the final call is
                            // for the last match found.
                            while (zoneIndex < timeZoneSettingActivity.zoneList.size()) {
                                // Every list entry's area needs a slash, because element [1] of
                                // the split is read.
                                String zoneArea = ((TimeZone) timeZoneSettingActivity.zoneList.get(zoneIndex)).getArea().split("/")[1];
                                String zoneGmt = ((TimeZone) timeZoneSettingActivity.zoneList.get(zoneIndex)).getGmt();
                                if (zoneArea.equalsIgnoreCase(area) && zoneGmt.equals(gmt)) {
                                    timeZoneSettingActivity.adapter.setSelectedPosition(zoneIndex);
                                }
                                zoneIndex++;
                            }
                        }
                    }
                }
                // The adapter gets the full list whether or not a selection was made, and then
                // message 0 is sent to the activity's handler.
                timeZoneSettingActivity.adapter.setTimezoneStateList(timeZoneSettingActivity.zoneList);
                timeZoneSettingActivity.handler.sendEmptyMessage(0);
                return;
            // Finds the cloud device named by the notification, waits for it to finish
            // initializing, then opens MainActivity with its MAC.
            case 3:
                DeviceCacheManagerImpl cacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                Iterator<DeviceContextImpl> it = cacheManager.getCloudDeviceList().iterator();
                NotificationReceiveActivity notificationReceiveActivity = (NotificationReceiveActivity) this.target;
                boolean deviceFound = false;
                String currentMac = "";
                // Only the first device whose id matches is used. If none matches, MainActivity
                // opens without the Current_Mac extra.
                while (it.hasNext()) {
                    DeviceContextImpl next = it.next();
                    if (next.getDeviceId().equals(notificationReceiveActivity.notificationBean.getDeviceId())) {
                        currentMac = next.getMacAddress();
                        long currentTimeMillis = System.currentTimeMillis();
                        // wait up to about 10 seconds for the device to finish initializing
                        while (true) {
                            // The elapsed time is checked before each 2000 ms sleep. If init never
                            // completes, the checks fall near 0, 2, 4, 6, 8 and 10 s, and the loop
                            // ends at the first check past 10000 ms, so around 10 or 12 s. This
                            // loop blocks whichever thread runs the task.
                            DeviceState deviceState = cacheManager.getDevice(currentMac).getDeviceState();
                            long nowMillis = System.currentTimeMillis();
                            if ((deviceState != null && BooleanUtils.isTrue(deviceState.getInitComplete())) || nowMillis - currentTimeMillis > 10000) {
                                break;
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        deviceFound = true;
                        break;
                    }
                }
                Intent intent = new Intent(notificationReceiveActivity, MainActivity.class);
                if (deviceFound) {
                    intent.putExtra("Current_Mac", currentMac);
                }
                notificationReceiveActivity.startActivity(intent);
                // The activity finishes after starting MainActivity, passing 3 to finishWithAnim.
                notificationReceiveActivity.finishWithAnim(3);
                return;
            case 4:
                // The dispatcher's target is the DeviceSettingPresenter, and its extra is the
                // device to remove locally.
                ResponseDispatcher dispatcher = (ResponseDispatcher) this.target;
                ((DeviceSettingPresenter) dispatcher.target).removeLocalDevice((DeviceContextImpl) dispatcher.extra);
                return;
            // Rebuilds the saved device list from the decrypted cache content and adds those
            // devices to the cache's deviceMap, keyed by MAC.
            case 6:
                DeviceSaveManager instance = DeviceSaveManager.getInstance();
                List parseDeviceList = new ArrayList();
                String decryptedContent = DeviceSaveCacheManager.getInstance().getDecryptedContent();
                // isNotEmpty is false for null or "", so no parse happens and the saved list just
                // ends up cleared.
                if (StringUtils.isNotEmpty(decryptedContent)) {
                    parseDeviceList = JsonUtils.parseDeviceList(decryptedContent);
                }
                ArrayList<DeviceContextImpl> devices = new ArrayList<>();
                ArrayList<DeviceContextImpl> savedDevices = instance.deviceList;
                // The manager's own deviceList is cleared and refilled in place, so anything
                // holding that list sees the new contents.
                savedDevices.clear();
                for (DeviceSaveVO deviceSaveVO : (List<DeviceSaveVO>) parseDeviceList) {
                    // Each record is converted twice: once for the local list that fills
                    // deviceMap, once for the manager's list.
                    devices.add(DeviceSaveManager.toDeviceContext(deviceSaveVO));
                    savedDevices.add(DeviceSaveManager.toDeviceContext(deviceSaveVO));
                }
                DeviceCacheManagerImpl deviceCacheManagerImpl = (DeviceCacheManagerImpl) this.target;
                for (DeviceContextImpl device : devices) {
                    // Null devices and devices with an empty MAC are skipped. The rest are put
                    // under their MAC, and nothing is removed from deviceMap here.
                    if (device != null && StringUtils.isNotEmpty(device.getMacAddress())) {
                        deviceCacheManagerImpl.deviceMap.put(device.getMacAddress(), device);
                    }
                }
                return;
            case 7:
                DetectionGridView detectionGridView = (DetectionGridView) this.target;
                // Grid and mask are drawn only once the view reports initialized; before that the
                // task does nothing.
                if (detectionGridView.initialized) {
                    detectionGridView.drawGrid();
                    detectionGridView.drawMask();
                    return;
                }
                return;
            case 9:
                ((LiveFragment) this.target).refreshDevices(false);
                return;
            case 12:
                LiveFloatingView liveFloatingView = (LiveFloatingView) this.target;
                // Sets the floating view's location avatar from its own context and device
                // context.
                SystemTools.setDeviceAvatar(liveFloatingView.getContext(), liveFloatingView.locationView, liveFloatingView.deviceContext);
                return;
            case 14:
                // The target here is another BackgroundTask whose target is the MemoryManager,
                // which is how case 15 posts this fallback. A set callback gets an empty list.
                MemoryManagerLocationCallback memoryManagerLocationCallback = ((MemoryManager) ((BackgroundTask) this.target).target).locationCallback;
                if (memoryManagerLocationCallback != null) {
                    memoryManagerLocationCallback.onLocationsLoaded(new ArrayList(0));
                    return;
                }
                return;
            // Builds one MemoryLocationInfo for each distinct non-null LOCATION_NAME in the
            // file-memory table, each with the device aliases recorded there.
            case 15:
                MemoryManager memoryManager = (MemoryManager) this.target;
                try {
                    List<MemoryLocationInfo> locations = new ArrayList<>();
                    AbstractDao fileMemoryInfoDao = AppContext.getDaoSession().getFileMemoryInfoDao();
                    // greenDAO's queryRaw appends this clause to its SELECT, so GROUP BY yields
                    // one row per location name.
                    List<FileMemoryInfo> locationRows = fileMemoryInfoDao.queryRaw(" WHERE LOCATION_NAME IS NOT NULL GROUP BY LOCATION_NAME ");
                    if (locationRows != null && locationRows.size() > 0) {
                        for (FileMemoryInfo fileMemoryInfo : locationRows) {
                            MemoryLocationInfo memoryLocationInfo = new MemoryLocationInfo();
                            memoryLocationInfo.setLocationName(fileMemoryInfo.getLocationName());
                            String locationUrl = fileMemoryInfo.getLocationUrl();
                            // A location counts as default unless its URL ends with ".png". For
                            // example, null or "x.jpg" is default and "x.png" is not.
                            memoryLocationInfo.setDefaultLocation(locationUrl == null || !locationUrl.endsWith(".png"));
                            // This query is bound to the location name and grouped by
                            // DEVICE_ALIAS, so each alias is listed once. With no rows,
                            // deviceNames is never set.
                            List<FileMemoryInfo> aliasRows = fileMemoryInfoDao.queryRaw(" WHERE LOCATION_NAME = ? GROUP BY DEVICE_ALIAS ", fileMemoryInfo.getLocationName());
                            if (aliasRows != null && aliasRows.size() > 0) {
                                ArrayList<String> deviceNames = new ArrayList<>();
                                for (FileMemoryInfo aliasRow : aliasRows) {
                                    deviceNames.add(aliasRow.getDeviceAlias());
                                }
                                memoryLocationInfo.setDeviceNames(deviceNames);
                            }
                            locations.add(memoryLocationInfo);
                        }
                    }
                    // On success, the list and this task go to another BackgroundTask class with
                    // id 21, posted on the manager's handler.
                    memoryManager.handler.post(new app.animation.BackgroundTask(21, this, locations));
                    return;
                } catch (Exception e11) {
                    e11.printStackTrace();
                    // Any failure posts case 14 with this task as target, so the location callback
                    // still gets an answer: an empty list.
                    memoryManager.handler.post(new BackgroundTask(this, 14));
                    return;
                }
            case 16:
                ((NameLocationActivity) (NameLocationView) ((SnapshotScanCallback) this.target).owner.presenter.getView()).showUploadError(-2);
                return;
            case 21:
                // After an unbind, the cached device is replaced by a new local-only context, and
                // it is flagged for the local device list.
                DeviceContextImpl localDevice = new DeviceContextImpl();
                ResponseDispatcher responseDispatcher = (ResponseDispatcher) this.target;
                localDevice.setMacAddress(((DeviceContextImpl) responseDispatcher.extra).getMacAddress());
                Boolean bool = Boolean.FALSE;
                // Only the MAC is copied from the dispatcher's device. The new context is marked
                // not remote and not bound to the cloud, with an empty bound email.
                localDevice.setIsRemote(bool);
                localDevice.setIsBoundToCloud(bool);
                localDevice.setBoundEmail("");
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(localDevice);
                AbstractDao<DeviceListInfo, String> deviceListInfoDao = AppContext.getDaoSession().getDeviceListInfoDao();
                // DeviceListInfo ids are the login account followed by the MAC; for example,
                // account "u" and MAC "m" give "um". A missing row is inserted with the flag set
                // to true, and an existing row is updated.
                DeviceListInfo deviceListInfo = deviceListInfoDao.load(AppContext.getCurrentLoginAccount() + ((DeviceContextImpl) responseDispatcher.extra).getMacAddress());
                if (deviceListInfo == null) {
                    DeviceListInfo newListInfo = new DeviceListInfo();
                    newListInfo.setId(AppContext.getCurrentLoginAccount() + ((DeviceContextImpl) responseDispatcher.extra).getMacAddress());
                    newListInfo.setAddToLocalDeviceListFlag(Boolean.TRUE);
                    deviceListInfoDao.insert(newListInfo);
                } else {
                    deviceListInfo.setAddToLocalDeviceListFlag(Boolean.TRUE);
                    deviceListInfoDao.update(deviceListInfo);
                }
                // The view hears of the unbind only while it is still attached.
                if (((FenvaTecPresenter) responseDispatcher.target).isViewAttached()) {
                    ((FenvaTecPresenter) responseDispatcher.target).getView().onUnbindSuccess();
                    return;
                }
                return;
            case 24:
                // The target is the VideoErrorListener, and its activity field is the player that
                // gets closed.
                MemoriesVideoPlayActivity memoriesVideoPlayActivity = ((VideoErrorListener) this.target).activity;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("MemoryDelete", false);
                resultIntent.putExtra("MemoryBean", memoriesVideoPlayActivity.memoryBean);
                // Returns result code 1012 with MemoryDelete false and the current memory bean,
                // then finishes with animation 0.
                memoriesVideoPlayActivity.setResult(1012, resultIntent);
                memoriesVideoPlayActivity.finishWithAnim(0);
                return;
            default:
                // Every id without its own case lands here and needs a RulerView target.
                RulerView rulerView = (RulerView) this.target;
                // scrolling is cleared only when the ruler is not loading, while scrollable is set
                // to true in every case.
                if (!rulerView.loading) {
                    rulerView.scrolling = false;
                }
                rulerView.scrollable = true;
                return;
        }
    }
}
