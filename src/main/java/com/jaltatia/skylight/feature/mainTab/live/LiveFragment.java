/*
 * Shows the signed-in user's devices as a pull-to-refresh list and keeps it current without
 * rebuilding it when nothing changed. refreshDevices is the common entry point: discovery
 * stopping, device-cache changes and network-available events all lead to it. It compares the
 * fresh device list position by position with isSameDevice before refilling the shared devices
 * list the adapter reads. Alongside that list it keeps refreshIntervals, one entry in seconds per
 * device position, and lastEventTimes keyed by MAC; together they decide when an unchanged list
 * must still be redrawn as time passes. Discovery and cache listeners are attached in onResume and
 * detached in onPause, while EventBus registration lasts from initViews to onDestroy.
 */
package com.jaltatia.skylight.feature.mainTab.live;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.event.CloudDiscoveryUrlFormatEvent;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryCallback;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.LogoutRequest;
import com.jaltatia.widget.fixRequestDisallowTouchEventPtrFrameLayout.FixRequestDisallowTouchEventPtrFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import liveupdate.LiveUpdateStateCallback;

import livelist.LiveListener;
import livelist.LiveScrollListener;

import app.device.avatar.BackgroundTask;
import app.onboarding.CacheInitTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mainTab.me.handlers.EmptyCloudResponseHandler;

public class LiveFragment extends TPFragment implements PtrHandler, DeviceDiscoveryCallback,
        DeviceCacheManagerImpl.DeviceCacheListener {

    @BindView(R.id.live_ptr_frame)
    FixRequestDisallowTouchEventPtrFrameLayout ptrFrameLayout;
    @BindView(R.id.live_rv)
    RecyclerView liveRecycleView;
    public LiveItemAdapter adapter;
    /**
     * The adapter is built over this same list object in initData, so refreshDevices clears and
     * refills it in place instead of replacing it.
     */
    public ArrayList<DeviceContextImpl> devices;
    /**
     * Seconds per device position, kept parallel to devices; updateIntervals and updateEventTimes
     * do nothing while the two sizes differ.
     */
    public ArrayList<Long> refreshIntervals;
    /**
     * Last event time seen for each device MAC, used by updateEventTimes to notice that a new
     * event arrived.
     */
    public HashMap<String, Long> lastEventTimes;
    @BindView(R.id.live_empty_part)
    LinearLayout emptyView;
    /**
     * Blocks only the interval-driven notify at the end of refreshDevices; a changed device list
     * is still redrawn.
     */
    public boolean suppressNotify;
    /**
     * Carries the delayed tasks posted by initViews, onResume and onStop; onPause drops whatever
     * is still pending.
     */
    public final Handler handler;
    public final LiveListener liveListener;

    public LiveFragment() {
        super();
        this.suppressNotify = false;
        this.handler = new Handler();
        this.liveListener = new LiveListener(this);
    }

    // Rounds the elapsed seconds up to a whole minute, hour or day; 60 seconds by default
    public static long computeRefreshInterval(long currentTime, long lastEventTime) {
        long minute = 60;
        long interval = minute;
        // If either time is zero or negative, the result stays 60. Elapsed 150 gives 150/60+1 = 3,
        // so 180; an exact multiple moves to the next step, so 120 gives 180; 7200 gives
        // (2+1)*3600 = 10800.
        if(currentTime > 0L && lastEventTime > 0L) {
            long elapsed = currentTime - lastEventTime;
            if(elapsed > 60L && elapsed <= 3600L) {
                interval = elapsed / minute + 1L;
                interval *= 60L;
            } else if(elapsed > 3600L && elapsed <= 24L * 3600L) {
                interval = elapsed / 3600L + 1L;
                interval *= 3600L;
            } else if(elapsed > 24L * 3600L) {
                interval = elapsed / 86400L + 1L;
                interval *= 86400L;
            } else {
                // Elapsed of 60 or less, including an event time later than now, keeps the
                // one-minute default.
                interval = minute;
            }
        }

        return interval;
    }

    /**
     * Decides whether a freshly fetched device entry matches the one already shown; refreshDevices
     * rebuilds the whole list when any position differs.
     */
    public static boolean isSameDevice(DeviceContextImpl first, DeviceContextImpl second) {
        if(first.getMacAddress().equals(second.getMacAddress())
                && first.isDeviceOnline() == second.isDeviceOnline()
                && first.getDeviceAlias().equals(second.getDeviceAlias())
                && first.getNetworkType() == second.getNetworkType()
                && first.getCloudStatus() == second.getCloudStatus()
                && first.isLocal() == second.isLocal()
                && first.isRemote() == second.isRemote()
                && first.isBoundToCloud() == second.isBoundToCloud()
                && isEqualValue(first.getPreImageUrl(), second.getPreImageUrl())
                && first.getSoftwareVersion().equals(second.getSoftwareVersion())) {
            DeviceState firstState = first.getDeviceState();
            DeviceState secondState = second.getDeviceState();
            // Two missing states count as equal and one missing as different; the last event is
            // compared only when isBoundToCloud is true, because BooleanUtils.isNotTrue also lets
            // a null value skip it.
            return firstState == null && secondState == null ? true:(firstState != null && secondState != null
                               && isEqualValue(firstState.getSystemStatus(), secondState.getSystemStatus())
                               && isEqualValue(firstState.getDeviceAvatarRemoteUrl(), secondState.getDeviceAvatarRemoteUrl())
                               && isEqualValue(firstState.getTimezoneState(), secondState.getTimezoneState())
                               && isEqualValue(firstState.getDeviceFeatureInfo(), secondState.getDeviceFeatureInfo())
                               && isEqualValue(firstState.getSdcardState(), secondState.getSdcardState())
                               && (BooleanUtils.isNotTrue(first.isBoundToCloud())
                                       || isEqualValue(firstState.getLastEventInfo(), secondState.getLastEventInfo())) ? true:false);
        } else {
            return false;
        }
    }

    /**
     * Null-safe equality: two nulls are equal, one null is not, and otherwise equals decides.
     */
    public static boolean isEqualValue(Object first, Object second) {
        if(first == null && second == null) {
            return true;
        } else if(first == null && second != null) {
            return false;
        } else if(first != null && second == null) {
            return false;
        } else {
            return first.equals(second) ? true:false;
        }
    }

    /**
     * Runs only on an unchanged list. For each device with an event time, once the seconds since
     * that event exceed its stored interval, the interval is recomputed and true is returned so
     * refreshDevices notifies the adapter. Example: stored 60, event 90 s ago, 90 > 60, so the new
     * interval is 120.
     */
    public final boolean updateIntervals(boolean unchanged) {
        boolean changed = false;
        if(unchanged && devices.size() == refreshIntervals.size()) {
            for(int i = 0; i < devices.size(); ++i) {
                DeviceState deviceState = devices.get(i).getDeviceState();
                if(deviceState != null && deviceState.getLastEventInfo() != null && deviceState.getLastEventInfo().getTime() > 0L) {
                    long eventTime = deviceState.getLastEventInfo().getTime();
                    // Event times are compared in seconds, so the millisecond clock is divided
                    // down.
                    long now = System.currentTimeMillis() / 1000L;
                    if(now - eventTime > refreshIntervals.get(i)) {
                        refreshIntervals.set(i, computeRefreshInterval(now, eventTime));
                        changed = true;
                    }
                }
            }
        }

        return changed;
    }

    @Override
    public final void initViews() {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers stay active
        // while the fragment is paused or hidden.
        EventBus.getDefault().register(this);
        this.devices = new ArrayList<>();
        this.refreshIntervals = new ArrayList<>();
        this.lastEventTimes = new HashMap<>();
        // EmptyListRefreshTask runs 300 ms later on the handler unless onPause clears it first.
        this.handler.postDelayed(new EmptyListRefreshTask(this), 300);
    }

    @Override
    public final void initData() {
        this.liveRecycleView.setHasFixedSize(true);
        FragmentActivity activity = this.getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        this.liveRecycleView.setLayoutManager(layoutManager);
        ArrayList views = new ArrayList();
        views.add(this.liveRecycleView);
        views.add(this.ptrFrameLayout);
        this.adapter = new LiveItemAdapter(this, this.devices);
        Integer bottomSpace = SystemTools.dpToPx(this.getActivity(), 10.0f);
        SpaceItemDecoration decoration = new SpaceItemDecoration();
        // Adds 10 dp of space below each list item.
        decoration.bottomSpace = bottomSpace;
        this.liveRecycleView.addItemDecoration(decoration);
        this.liveRecycleView.addOnScrollListener(new LiveScrollListener());
        this.adapter.setLiveUpdateStateListener(new LiveUpdateStateCallback(this, 10));
        this.liveRecycleView.setAdapter(adapter);
        this.adapter.notifyDataSetChanged();
        FragmentActivity headerActivity = this.getActivity();
        PtrLiveListHeader header = new PtrLiveListHeader(headerActivity);
        this.ptrFrameLayout.setHeaderView(header);
        // The header is both drawn by the frame and fed its pull state; keeping it during refresh
        // leaves it shown until refreshComplete is called.
        this.ptrFrameLayout.addPtrUIHandler(header);
        this.ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // checkCanDoRefresh and onRefreshBegin below answer this frame.
        this.ptrFrameLayout.setPtrHandler(this);
    }

    /**
     * Resets a device's interval to 60 seconds whenever its last event time differs from the one
     * recorded for its MAC, including the first time one is seen. refreshDevices calls this before
     * updateIntervals, so a reset can widen at once: an event 300 s old sets 60, then
     * updateIntervals sees 300 > 60 and stores 360.
     */
    public final void updateEventTimes(boolean unchanged) {
        if(unchanged && this.devices.size() == this.refreshIntervals.size()) {
            for(int i = 0; i < this.devices.size(); ++i) {
                DeviceContextImpl device = devices.get(i);
                String macAddress = device.getMacAddress();
                DeviceState deviceState = device.getDeviceState();
                if(deviceState != null && deviceState.getLastEventInfo() != null && deviceState.getLastEventInfo().getTime() > 0L) {
                    Long lastTime = lastEventTimes.get(macAddress);
                    Long time = deviceState.getLastEventInfo().getTime();
                    long timeValue = time;
                    if(lastTime == null || lastTime.longValue() != timeValue) {
                        this.refreshIntervals.set(i, Long.valueOf(60L));
                        lastEventTimes.put(macAddress, time);
                    }
                }
            }
        }

    }

    @Override
    public final void onDeviceCacheChanged() {
        // Passes false, so a pull header that is showing stays up.
        refreshDevices(false);
    }

    /**
     * Synchronized, so calls arriving from the discovery, cache and event-bus callbacks run one at
     * a time on this fragment.
     */
    public final synchronized void refreshDevices(boolean userTriggered) {
        if (!isActive) return;

        // Step1. complete pull-to-refresh if requested
        if(userTriggered) {
            // Runs before the streaming check, so the header closes even when the list is then
            // left alone.
            this.ptrFrameLayout.refreshComplete();
        }

        // Step2. Check whether streaming devices is 0
        if(StreamDisplayManager.getInstance().getPlayingDevices().size() > 0) {
            // While any stream plays, the list is not touched at all and the empty view keeps its
            // current visibility.
            return;
        }

        // Step3. Get device list, and check whether device changed
        List<DeviceContextImpl> deviceContexts = SystemTools.getDeviceList();
        boolean isSameList;
        // Sizes must match first; then each position is compared, so a reorder counts as a change.
        if(devices.size() == deviceContexts.size()) {
            isSameList = true;
            for (int i = 0; i < devices.size(); i++) {
                if (!isSameDevice(devices.get(i), deviceContexts.get(i))) {
                    isSameList = false;
                    break;
                }
            }
        } else {
            isSameList = false;
        }

        // Step4. If list changed, update data and UI
        if(!isSameList) {
            //更新data数据源
            devices.clear();
            // Refilled in place because the adapter holds this list object.
            devices.addAll(deviceContexts);
            //通知更新
            adapter.notifyDataSetChanged();

            // Rebuilt in step with devices so that index i of both belongs to the same device; a
            // device without an event time gets the 60-second default from
            // computeRefreshInterval(now, 0).
            refreshIntervals.clear();
            long nowTimeStamp = System.currentTimeMillis() / 1000;

            for(DeviceContextImpl dev: devices) {
                DeviceState deviceState = dev.getDeviceState();
                if(deviceState != null && deviceState.getLastEventInfo() != null && deviceState.getLastEventInfo().getTime() > 0) {
                    long cloudLastEventTime = deviceState.getLastEventInfo().getTime();
                    long updateInverval = computeRefreshInterval(nowTimeStamp, cloudLastEventTime);
                    refreshIntervals.add(updateInverval);
                } else {
                    refreshIntervals.add(computeRefreshInterval(nowTimeStamp, 0L));
                }
            }
        }

        // Step5 Update cloud event times and refresh interval
        this.updateEventTimes(isSameList);
        // With a changed list both calls do nothing and forceNotify is false, since the adapter
        // was already notified in step 4.
        boolean forceNotify = this.updateIntervals(isSameList);

        // Step6 Notify list view
        if(isSameList && forceNotify && !suppressNotify) {
            this.adapter.notifyDataSetChanged();
        }

        // Checked whether the list was rebuilt or not, so the empty view always follows the
        // current list.
        if(devices.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
        // A pull is allowed only when the list cannot scroll further up, that is, when it is at
        // its top.
        return !view.canScrollVertically(-1);
    }

    @Override
    public final void requestLocalDiscoveryOnce() {
    }

    @Override
    public final void stopLocalDiscovery() {
        // Passes true, so finishing local discovery also closes the pull header.
        refreshDevices(true);
    }

    @Override
    public final void startLocalDiscovery() {

    }

    @Override
    public final void requestCloudDiscoveryOnce() {
    }

    @Override
    public final void startCloudDiscovery() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onDiscoveryUrlFormatError(CloudDiscoveryUrlFormatEvent event) {
        DeviceModeConfigManager.ModeConfigDiskCacheCallback diskCacheCallback = DeviceModeConfigManager.getInstance().diskCacheCallback;
        // Devices are moved through the mode-config disk-cache callback only when one is set.
        if(diskCacheCallback != null) {
            diskCacheCallback.moveDevicesToPublic();
        }

        // The logout request reads the current account and user context, so it is built before
        // AppContext.logout() runs; its response goes to EmptyCloudResponseHandler.
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setEmail(AppContext.getCurrentLoginAccount());
        AppServerService.getInstance()
                .invoke(IOTRequest.builder().withUserContext(AppContext.getUserContext()).withRequest(logoutRequest).build(),
                new EmptyCloudResponseHandler());
        AppContext.logout();
        // The login screen is started and the host activity is finished.
        FragmentActivity activity = this.getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
        TPFragment.applyTransitionAnim(activity, 2);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Discovery for the signed-in user follows the tab's visibility: off when hidden, on when
        // shown.
        if(hidden) {
            AppContext.refreshDiscoveryForLogin(false);
        } else {
            AppContext.refreshDiscoveryForLogin(true);
        }

    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onNetworkaAvaliableChanged(NetworkAvailableEvent event) {
        // Refreshes as a user-triggered call, so any pull header is closed too.
        this.refreshDevices(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Undoes onResume, so discovery and cache callbacks no longer reach this paused fragment.
        DeviceDiscoveryService.getInstance().callbacks.remove(this);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).setOnDeviceCacheListener(null);
        // Drops pending delayed tasks, including the one posted by initViews if it has not run
        // yet.
        this.handler.removeCallbacksAndMessages(null);
        this.ptrFrameLayout.refreshComplete();
        // Ends every stream when the fragment leaves the foreground.
        StreamDisplayManager.getInstance().destroyAll();
    }

    @Override
    public final void onResume() {
        super.onResume();
        DeviceDiscoveryService.getInstance().addCallback(this);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).setOnDeviceCacheListener(this);
        // BackgroundTask runs 1.5 s after resuming unless onPause clears the handler first.
        this.handler.postDelayed(new BackgroundTask(this, 9), 1500L);
        AppContext.refreshDiscoveryForLogin(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Posted after onPause has already cleared the handler, so this 500 ms task is not dropped
        // by that cleanup.
        this.handler.postDelayed(new CacheInitTask(4), 500L);
        AppContext.refreshDiscoveryForLogin(false);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // A pull during playback is ended at once, without restarting discovery.
        if(StreamDisplayManager.getInstance().getPlayingDevices().size() > 0) {
            this.ptrFrameLayout.refreshComplete();
            return;
        }
        // The empty view is hidden while the refresh runs; the header stays until a later
        // refreshDevices(true) or onPause closes it.
        this.emptyView.setVisibility(View.GONE);
        DeviceDiscoveryService.getInstance().restartCloudDiscoveryTimer();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // Not attached here; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_live, container, false);
    }
}
