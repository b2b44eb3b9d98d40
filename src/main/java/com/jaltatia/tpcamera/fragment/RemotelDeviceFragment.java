/*
 * Shows the account's cameras in a pull-to-refresh list, keeps that list in step with the cloud,
 * and starts firmware upgrades. A RefreshHandler drives the cycle: message 1 runs loadDevices and
 * reposts itself every 30 seconds, and message 0 runs updateList. loadDevices fetches the device
 * list, then per-device info and firmware; once every other-region reply is in, loadDeviceDetails
 * searches devices and requests each one's details. The refreshing flag, pendingMacs and the
 * remoteTotal/remoteLoaded counters are shared by these callbacks and decide when the list is
 * redrawn. EventCenter events feed reloads, snapshots and upgrades into the same paths.
 */
package com.jaltatia.tpcamera.fragment;

import network.ApiResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.common.ClickGuard;
import com.jaltatia.tpcamera.http.task.HttpTaskManager;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.LoginActivity;
import com.jaltatia.tpcamera.activity.MeActivity;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.activity.VideoActivity;
import com.jaltatia.tpcamera.adapter.DeviceListAdapter;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.business.storage.StorageManager;
import com.jaltatia.tpcamera.business.cloud.DeviceInfoParser;
import com.jaltatia.tpcamera.business.account.DeviceListRequest;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.database.SettingsDatabase;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CloudApi;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.db.AppVersionBeen;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.model.db.DeviceBasicBeen;
import com.jaltatia.tpcamera.model.db.DeviceDetailBeen;
import com.jaltatia.tpcamera.model.db.FirewareBeen;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.toast.ToastUtils;
import com.jaltatia.widget.pullToRefresh.PullToRefreshBase;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemotelDeviceFragment extends TPBaseFragment {
    @BindView(R.id.button_add_new_camera)
    Button mBtnMoreDev;
    @BindView(R.id.imageButton_me)
    ImageButton mMeImageBtn;
    @BindView(R.id.new_app_image)
    ImageView mNewAppView;
    @BindView(R.id.imageButton_newDevice)
    ImageButton mNewDeviceImageBtn;
    @BindView(R.id.no_network_panel)
    RelativeLayout mNoNetworkLayout;
    @BindView(R.id.remotedevice_layout_root)
    ViewGroup mRootView;
    @BindView(R.id.no_devices_panel)
    View mViewEmpty;
    /**
     * The list handed to the adapter; updateList replaces it with the application's camera list on
     * each list update, and clearList empties it when the network is unavailable.
     */
    private LinkedList<CameraBeen> cameraList;
    private PullToRefreshListView refreshListView;
    private TpCameraApplication application;
    private Activity activity;
    private DeviceListAdapter adapter;
    /**
     * True from startRefreshing until updateList, the no-network branch of loadDevices or onStop
     * clears it; startRefreshing does nothing while it is set, and refreshSnapshot skips its own
     * list update because the running refresh ends in one.
     */
    private AtomicBoolean refreshing;
    /**
     * Set in prepareActivity and cleared only when the saved preference asks for auto-play, so
     * with auto-play off the check runs again after each device search.
     */
    private boolean firstLoad;
    private LocalPrefDataBeen prefData;
    private AppVersionBeen newVersion;
    private SettingsDatabase database;
    private AlertDialog wifiTipDialog;
    /**
     * MACs of cameras whose upgrade the cloud accepted. While it holds entries, a finished device
     * search does not redraw the list at once; the redraw waits until detail replies for those
     * cameras have removed every entry.
     */
    private Set<String> pendingMacs;
    private RefreshHandler handler;
    /**
     * Y of the current press on the list; 0 means no press has been recorded, so the first move
     * event takes its own Y as the start.
     */
    private float touchStartY = 0.0f;
    /**
     * Number of devices in the last device list whose isIsSameRegion is false; each of these needs
     * a separate info request before details can load.
     */
    private int remoteTotal = 0;
    /**
     * Counts answers, success or failure, to the other-region info requests; loadDeviceDetails
     * waits until it reaches remoteTotal.
     */
    private int remoteLoaded = 0;
    /**
     * The first reloadDevices call asks for the reduced load (allInfo false); later calls ask for
     * all info.
     */
    private boolean firstRefresh = true;
    /**
     * Set when loadDeviceDetails starts a device search; only a fresh device-list reply in
     * loadDevices clears it, so each list reply leads to at most one search.
     */
    private boolean loadingDetails = false;
    /**
     * Both add-camera buttons open SearchCameraActivity only when Wi-Fi is switched on, otherwise
     * the Wi-Fi tips dialog shows; every branch first drops the click when ClickGuard.isFastClick
     * returns true.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.imageButton_me:
                    if (!ClickGuard.isFastClick()) {
                        intent = new Intent(getActivity(), MeActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.imageButton_newDevice:
                    if (!ClickGuard.isFastClick()) {

                        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                        boolean wifiOpen = wifiManager.isWifiEnabled();
                        if (wifiOpen) {
                            Intent addNewCameraIntent = new Intent(getActivity(), SearchCameraActivity.class);
                            startActivity(addNewCameraIntent);
                            ActivityNavigator.applyTransition(4, getActivity());
                        } else {
                            showWifiTips();
                        }
                    }
                    break;
                case R.id.button_add_new_camera:
                    if (!ClickGuard.isFastClick()) {
                        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                        boolean netState = wifiManager.isWifiEnabled();
                        if (netState) {
                            Intent addNewCameraIntent = new Intent(activity, SearchCameraActivity.class);
                            activity.startActivity(addNewCameraIntent);
                            ActivityNavigator.applyTransition(4, activity);
                        } else {
                            showWifiTips();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Pads the empty panel's top by how far a downward drag has moved, so the panel moves down
     * with the finger, and removes the padding on release. Cases 0, 1 and 2 are MotionEvent
     * ACTION_DOWN, ACTION_UP and ACTION_MOVE. Returning false leaves the event to the list's own
     * handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case 0:
                    RemotelDeviceFragment.this.touchStartY = event.getY();
                    break;
                case 1:
                    RemotelDeviceFragment.this.touchStartY = 0.0f;
                    RemotelDeviceFragment.this.mViewEmpty.setPadding(0, 0, 0, 0);
                    break;
                case 2:
                    if (RemotelDeviceFragment.this.touchStartY == 0.0f) {
                        RemotelDeviceFragment.this.touchStartY = event.getY();
                        break;
                    }
                    // Example: a press at y 100 moved to 160 gives top padding 60; moving back to
                    // 80 gives -20, which is skipped, so the padding stays 60 until the finger
                    // lifts.
                    float padding = event.getY() - RemotelDeviceFragment.this.touchStartY;
                    if (padding >= 0.0f) {
                        RemotelDeviceFragment.this.mViewEmpty.setPadding(0, (int) padding, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * A manual pull shows the refreshing state and posts an immediate reload with allInfo false;
     * the reload is posted even if a refresh is already showing, since only startRefreshing checks
     * the flag.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            RemotelDeviceFragment.this.startRefreshing();
            RemotelDeviceFragment.this.scheduleRefresh(false);
        }
    };

    /**
     * Asks the cloud to upgrade this camera to the firmware at its fwr_url. An error_code of 0
     * puts the camera's MAC in pendingMacs and marks its row "downloading"; any other code, a
     * request failure or unparsable JSON calls resetState for the row instead.
     */
    private void upgradeDevice(final CameraBeen camera) {
        String cloudUrl = camera.getAppServerUrl();
        String token = this.application.getToken();
        String deviceId = camera.getDeviceId();
        CloudApi.upgradeFirmware(cloudUrl, token, deviceId, camera.getFwr_url(), new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String cause) {
                RemotelDeviceFragment.this.adapter.resetState(camera.getMac());
            }

            @Override
            public void onSuccess(ApiResponse response, String body) {
                try {
                    JSONObject json = JSON.parseObject(body);
                    int errorCode = json.getInteger("error_code").intValue();
                    if (errorCode == 0) {
                        // The pending MAC holds back the list redraw after the next device search
                        // until a detail reply for this camera comes in.
                        RemotelDeviceFragment.this.pendingMacs.add(camera.getMac());
                        RemotelDeviceFragment.this.adapter.setState(camera.getMac(), "downloading");
                        return;
                    }
                    RemotelDeviceFragment.this.adapter.resetState(camera.getMac());
                } catch (JSONException e) {
                    e.printStackTrace();
                    RemotelDeviceFragment.this.adapter.resetState(camera.getMac());
                }
            }
        }, this);
    }

    /**
     * Checks with the cloud for firmware matching the device's current firmware, hardware and OEM
     * ids and version. A parsed result is stored and announced through EventCenter; a null parse
     * deletes any stored firmware record for the device. Success and failure both post message 0,
     * so the list is redrawn with whatever firmware data is now stored.
     */
    private void fetchFirmware(DeviceBasicBeen device) {
        final String firmwareId = device.getCur_fwId();
        final String hardwareId = device.getCur_hwId();
        final String oemId = device.getOemId();
        final String deviceId = device.getDeviceId();
        final String version = device.getCur_fwVer();
        AccountApi.checkFirmware(AppConfig.cloudUrl, this.application.getToken(), deviceId, firmwareId, hardwareId, oemId, version, new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String cause) {
                RemotelDeviceFragment.this.handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(ApiResponse response, String body) {
                FirewareBeen fireware = DeviceInfoParser.parseFirmware(deviceId, firmwareId, body);
                if (fireware == null) {
                    DaoImp.DeleteFireWareBeen(deviceId);
                } else {
                    DaoImp.saveFireWareBeen(fireware);
                    EventCenter.notifyFirmwareUpdated();
                }
                RemotelDeviceFragment.this.handler.sendEmptyMessage(0);
            }
        }, this);
    }

    /**
     * Drops pending MACs that no device in the list matches, compared case-insensitively. The
     * touched array lets each device claim at most one pending MAC: with pending "aa" and "AA" and
     * a single device "aa", whichever the set's iterator yields first claims the device and the
     * other is removed. A null or empty set is left alone.
     */
    private void prunePendingMacs(List<DeviceBasicBeen> devices) {
        if (this.pendingMacs != null && !this.pendingMacs.isEmpty()) {
            int[] touched = new int[devices.size()];
            Iterator<String> iterator = this.pendingMacs.iterator();
            while (iterator.hasNext()) {
                String pendingMac = iterator.next();
                boolean found = false;
                int i = 0;
                while (i < devices.size()) {
                    if (touched[i] == 0 && pendingMac.equalsIgnoreCase(devices.get(i).getCameraMac())) {
                        found = true;
                        touched[i] = 1;
                        break;
                    }
                    i++;
                }
                if (!found) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Keeps at most one reload pending: any earlier message 1 is removed before the new one is
     * posted, so the latest call sets both the delay and the mode. arg1 carries the mode, 1 for
     * all info and 2 otherwise, which RefreshHandler turns back into a boolean.
     */
    private void sendRefreshDelayed(boolean allInfo, long delay) {
        this.handler.removeMessages(1);
        Message msg = this.handler.obtainMessage(1);
        msg.what = 1;
        msg.arg1 = !allInfo ? 2 : 1;
        this.handler.sendMessageDelayed(msg, delay);
    }

    private void scheduleRefresh(boolean allInfo) {
        sendRefreshDelayed(allInfo, 0);
    }

    /**
     * Shows the spinner and locks pull-to-refresh while a load runs. The empty panel is hidden so
     * it does not show under the spinner; updateList shows it again if the refreshed list is still
     * empty.
     */
    private void startRefreshing() {
        if (this.refreshListView != null && !this.refreshing.get()) {
            this.refreshListView.setRefreshing();
            this.mViewEmpty.setVisibility(View.GONE);
            this.refreshListView.setPullToRefreshEnabled(false);
            this.refreshing.set(true);
        }
    }

    /**
     * Reads the application's cameras and, unless the fragment is destroyed, redraws. If a refresh
     * is showing it is ended and pull is re-enabled, and a null list becomes an empty one so the
     * empty panel can show; without a refresh, a null list leaves the view untouched.
     */
    private void updateList() {
        this.cameraList = this.application.getCamerasForAccount();
        if (fragmentState != FragmentState.DESTROY) {
            if (this.refreshing.get()) {
                this.refreshListView.onRefreshComplete();
                this.refreshListView.setPullToRefreshEnabled(true);
                this.refreshing.set(false);
                if (this.cameraList == null) {
                    this.cameraList = new LinkedList();
                }
                if (this.cameraList.size() == 0) {
                    showEmptyView();
                } else {
                    hideStatusViews();
                }
                this.adapter.setCameraList(this.cameraList);
                this.adapter.notifyDataSetChanged();
            } else if (this.cameraList != null) {
                if (this.cameraList.size() == 0) {
                    showEmptyView();
                } else {
                    hideStatusViews();
                }
                this.adapter.setCameraList(this.cameraList);
                this.adapter.notifyDataSetChanged();
            }
        }
        String account = this.application.getAccount();
        String token = this.application.getToken();
        StorageManager manager = this.application.getManager();
        // The cameras are saved even after the fragment is destroyed; in local mode an empty list
        // is stored in place of the account's cameras.
        if (SystemUtil.isLocalMode(this.activity)) {
            manager.saveCameras(this.activity.getApplicationContext(), account, token, new ArrayList());
        } else {
            manager.saveCameras(this.activity.getApplicationContext(), account, token, this.cameraList);
        }
    }

    /**
     * Only shows the refreshing state; the load itself comes from a reload message, such as the
     * one onResume posts.
     */
    private void startInitialRefresh() {
        startRefreshing();
    }

    /**
     * Runs only when no search is active and every other-region info request has answered.
     * Example: three devices, one in another region, give remoteTotal 1; the two same-region calls
     * see 0 >= 1 and return, the other-region reply raises remoteLoaded to 1, so that call passes,
     * sets loadingDetails and resets remoteLoaded to 0. With remoteTotal 0 the first same-region
     * call passes. synchronized keeps two callbacks from both passing the check.
     */
    private synchronized void loadDeviceDetails() {
        if (!this.loadingDetails) {
            if (this.remoteLoaded >= this.remoteTotal) {
                this.loadingDetails = true;
                this.remoteLoaded = 0;
                new DeviceSearcher(this.application.getCamerasForAccount(), this).search(new DeviceSearcher.DeviceSearchCallback() {
                    @Override
                    public void onSearchFinished() {
                        // Devices are read back from the local database after the search. With no
                        // pending upgrades the list is redrawn at once; otherwise pending MACs
                        // with no matching device are pruned and the redraw is left to the detail
                        // replies below.
                        if (RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                            List<DeviceBasicBeen> deviceBasicBeen = DaoImp.getDeviceBasicBeenList("");
                            if (RemotelDeviceFragment.this.pendingMacs.isEmpty() && RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                                RemotelDeviceFragment.this.handler.sendEmptyMessage(0);
                            } else {
                                RemotelDeviceFragment.this.prunePendingMacs(deviceBasicBeen);
                            }
                            for (final DeviceBasicBeen device : deviceBasicBeen) {
                                String appServerUrl = device.getAppServerUrl();
                                String token = RemotelDeviceFragment.this.application.getToken();
                                final String deviceId = device.getDeviceId();
                                // Each device's details are fetched and stored along with its
                                // camera password; a reply for a pending MAC, success or failure,
                                // removes it, and the reply that empties the set posts the redraw.
                                CloudApi.getDeviceDetail(appServerUrl, token, deviceId, new ApiCallback() {
                                    @Override
                                    public void onSuccess(ApiResponse response, String body) {
                                        DeviceDetailBeen detailBeen = DeviceInfoParser.parseDeviceDetail(deviceId, body);
                                        DaoImp.saveDetailBeen(detailBeen);
                                        DaoImp.saveCameraPassword(device.getCameraMac(), detailBeen.getCameraPassword());
                                        if (RemotelDeviceFragment.this.pendingMacs.contains(device.getCameraMac())) {
                                            RemotelDeviceFragment.this.pendingMacs.remove(device.getCameraMac());
                                            if (RemotelDeviceFragment.this.pendingMacs.isEmpty() && RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                                                RemotelDeviceFragment.this.handler.sendEmptyMessage(0);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String cause) {
                                        if (RemotelDeviceFragment.this.pendingMacs.contains(device.getCameraMac())) {
                                            RemotelDeviceFragment.this.pendingMacs.remove(device.getCameraMac());
                                            if (RemotelDeviceFragment.this.pendingMacs.isEmpty() && RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                                                RemotelDeviceFragment.this.handler.sendEmptyMessage(0);
                                            }
                                        }
                                    }
                                }, RemotelDeviceFragment.this);
                            }
                            // On first load with auto-play on, both the flag and the stored
                            // preference are cleared so this happens once; then the saved
                            // background device becomes current and VideoActivity opens with
                            // PLAY_TYPE 2. Without an account nothing launches, but firstLoad is
                            // still cleared.
                            if (RemotelDeviceFragment.this.firstLoad) {
                                if (RemotelDeviceFragment.this.prefData.isAutoPlay()) {
                                    RemotelDeviceFragment.this.firstLoad = false;
                                    if (RemotelDeviceFragment.this.application.getAccount() != null) {
                                        RemotelDeviceFragment.this.prefData = new LocalPrefDataBeen(getActivity());
                                        RemotelDeviceFragment.this.prefData.setAutoPlay(Boolean.valueOf(false));
                                        String lastDeviceId = RemotelDeviceFragment.this.prefData.getDeviceIdBackground();
                                        RemotelDeviceFragment.this.application.setDeviceId(lastDeviceId);
                                        Intent intent = new Intent(RemotelDeviceFragment.this.activity, VideoActivity.class);
                                        intent.putExtra("PLAY_TYPE", 2);
                                        startActivity(intent);
                                        ActivityNavigator.applyTransition(2, RemotelDeviceFragment.this.activity);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onDevicesFound(List<CameraBeen> list) {
                    }

                    @Override
                    public void onDevicesLost(List<CameraBeen> list) {
                    }
                });
            }
        }
    }

    /**
     * Shows the no-devices panel and hides the no-network panel; through these three helpers the
     * two status panels are never both visible.
     */
    private void showEmptyView() {
        this.mViewEmpty.setVisibility(View.VISIBLE);
        this.mNoNetworkLayout.setVisibility(View.GONE);
        this.adapter.setCameraList(this.cameraList);
    }

    private void showNoNetworkView() {
        this.mViewEmpty.setVisibility(View.GONE);
        this.mNoNetworkLayout.setVisibility(View.VISIBLE);
    }

    private void hideStatusViews() {
        this.mViewEmpty.setVisibility(View.GONE);
        this.mNoNetworkLayout.setVisibility(View.GONE);
    }

    /**
     * The dialog is built once and reused on later calls. setContentView follows show because
     * AlertDialog installs its own layout when first shown, which would replace a view set
     * earlier. Touching outside does not close it; its confirm button dismisses it.
     */
    private void showWifiTips() {
        if (this.wifiTipDialog != null) {
            this.wifiTipDialog.show();
            return;
        }
        this.wifiTipDialog = new AlertDialog.Builder(this.activity).create();
        View tipsView = View.inflate(this.activity, R.layout.dialog_wifi_tips, null);
        ((Button) tipsView.findViewById(R.id.confirmButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RemotelDeviceFragment.this.wifiTipDialog.dismiss();
            }
        });
        this.wifiTipDialog.setCanceledOnTouchOutside(false);
        this.wifiTipDialog.show();
        this.wifiTipDialog.setContentView(tipsView);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remote_device2, container, false);
    }

    /**
     * Redraws this MAC's snapshot right away, then posts a list update unless a refresh is
     * running, since that refresh ends in its own updateList.
     */
    public void refreshSnapshot(final String mac) {
        this.adapter.updateSnapshot(mac);
        this.adapter.notifyDataSetChanged();
        if (fragmentState != FragmentState.DESTROY && !this.refreshing.get()) {
            this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Goes ahead when the network is available, the fragment is destroyed, or no refresh is
     * showing; otherwise the refresh is ended, the list cleared and the no-network panel shown.
     * allInfo is passed to the list request and to each other-region info request.
     */
    public void loadDevices(final boolean all) {
        if (SystemUtil.isNetworkAvailable() || fragmentState == FragmentState.DESTROY || !this.refreshing.get()) {
            final DeviceListRequest request = new DeviceListRequest();
            String url = AppConfig.cloudUrl;
            String email = this.application.getEmail();
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onFailure(int errorCode, String cause) {
                    // A failed list request frees the details gate and redraws from stored data;
                    // an error code that ErrorCodes reports as an expired login signs the user
                    // out.
                    if (RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                        RemotelDeviceFragment.this.loadingDetails = false;
                        RemotelDeviceFragment.this.handler.sendEmptyMessage(0);
                        if (ErrorCodes.isLoginExpired(errorCode)) {
                            RemotelDeviceFragment.this.logout();
                        }
                    }
                }

                @Override
                public void onSuccess(ApiResponse response, String body) {
                    // Frees the details gate for this reply; an empty or null device list just
                    // redraws and stops, with no per-device requests.
                    RemotelDeviceFragment.this.loadingDetails = false;
                    final List<DeviceBasicBeen> deviceList = DeviceInfoParser.parseDeviceList(body);
                    DaoImp.saveBasicBeen(deviceList);
                    if (deviceList == null || deviceList.size() == 0) {
                        if (RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                            RemotelDeviceFragment.this.handler.sendEmptyMessage(0);
                        }
                        return;
                    }
                    // remoteTotal is counted before any request starts, so loadDeviceDetails,
                    // called from the loop below, compares against the full count.
                    RemotelDeviceFragment.this.remoteTotal = 0;
                    for (DeviceBasicBeen device : deviceList) {
                        if (!device.isIsSameRegion()) {
                            RemotelDeviceFragment.this.remoteTotal = RemotelDeviceFragment.this.remoteTotal + 1;
                        }
                    }
                    RemotelDeviceFragment.this.remoteLoaded = 0;
                    if (RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                        for (final DeviceBasicBeen device : deviceList) {
                            final String deviceId = device.getDeviceId();
                            // Same-region devices are stored from the list entry itself and go
                            // straight to the firmware check and the details gate; other-region
                            // ones first fetch their info from their own web server, and every
                            // answer, even a failure, counts toward remoteLoaded so the gate can
                            // open.
                            if (device.isIsSameRegion()) {
                                DaoImp.updateBasicBeen(device);
                                RemotelDeviceFragment.this.fetchFirmware(device);
                                RemotelDeviceFragment.this.loadDeviceDetails();
                            } else {
                                request.fetchDeviceInfo(device.getWebServerUrl(), RemotelDeviceFragment.this.application.getEmail(), RemotelDeviceFragment.this.application.getToken(), deviceId, all, new ApiCallback() {
                                    @Override
                                    public void onSuccess(ApiResponse response, String body) {
                                        RemotelDeviceFragment.this.remoteLoaded = RemotelDeviceFragment.this.remoteLoaded + 1;
                                        DeviceBasicBeen deviceBasicBeen = DeviceInfoParser.parseDeviceBasic(body);
                                        DaoImp.updateBasicBeen(deviceBasicBeen);
                                        RemotelDeviceFragment.this.fetchFirmware(deviceBasicBeen);
                                        RemotelDeviceFragment.this.loadDeviceDetails();
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String cause) {
                                        RemotelDeviceFragment.this.remoteLoaded = RemotelDeviceFragment.this.remoteLoaded + 1;
                                        RemotelDeviceFragment.this.loadDeviceDetails();
                                    }
                                });
                            }
                        }
                    }
                }
            };
            request.fetchDeviceList(url, email, all, callback);
            return;
        }
        // Ends the refresh state so pull works again and startRefreshing is not blocked, then
        // clears the list and shows the no-network panel.
        this.refreshListView.onRefreshComplete();
        this.refreshListView.setPullToRefreshEnabled(true);
        this.refreshing.set(false);
        clearList();
        showNoNetworkView();
    }

    /**
     * Empties the current list in place and redraws; a null list is left alone.
     */
    public void clearList() {
        if (this.cameraList != null) {
            this.cameraList.clear();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void prepareActivity() {
        // Creates the shared state that later callbacks read, including the refreshing flag,
        // pendingMacs and the handler, so those fields are null until this runs. Cameras held by
        // the application are cleared, and a newer app version already saved under
        // "app_new_version" is picked up for the badge.
        super.prepareActivity();
        this.activity = getActivity();
        this.application = (TpCameraApplication) this.activity.getApplication();
        this.application.clearCameras();
        this.cameraList = new LinkedList();
        this.refreshing = new AtomicBoolean(false);
        this.prefData = new LocalPrefDataBeen(getActivity());
        this.database = SettingsDatabase.getInstance();
        this.newVersion = this.database.get("app_new_version", AppVersionBeen.class);
        this.firstLoad = true;
        this.firstRefresh = true;
        this.pendingMacs = new HashSet();
        this.handler = new RefreshHandler(this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(this.activity, this.mRootView);
        String pullRefreshingLabel = getString(R.string.common_loading_long);

        this.refreshListView = new PullToRefreshListView(this.activity);
        this.refreshListView = (PullToRefreshListView) this.activity.findViewById(R.id.pull_refresh_list);
        this.refreshListView.setOnRefreshListener(this.refreshListener);
        this.refreshListView.setOnTouchListener(this.touchListener);
        this.refreshListView.setRefreshingLabel(pullRefreshingLabel);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Rows are three fifths of the screen width; a 1080-pixel-wide screen gives 648.
        int width = (metrics.widthPixels * 3) / 5;

        this.adapter = new DeviceListAdapter(this.activity, this.cameraList, this);
        this.adapter.setItemWidth(width);
        this.adapter.setCameraList(this.cameraList);
        this.refreshListView.getRefreshableView().setAdapter(this.adapter);
        this.mBtnMoreDev.setOnClickListener(this.clickListener);
        this.mMeImageBtn.setOnClickListener(this.clickListener);
        this.mNewDeviceImageBtn.setOnClickListener(this.clickListener);
        startInitialRefresh();
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        // Any listener already registered for REFRESH_DEVICES_REMOTE_REGS, under any key, is
        // removed first, so a reload event reaches only this fragment's listener.
        EventCenter.getInstance().unregisterAll("REFRESH_DEVICES_REMOTE_REGS");
        EventCenter.getInstance().register("REFRESH_DEVICES_REMOTE_REGS", RemotelDeviceFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                if (RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                    RemotelDeviceFragment.this.reloadDevices();
                }
                return false;
            }
        });
        EventCenter.getInstance().register("REFRESH_DEVICES_REMOTE_SNAPSHOT", RemotelDeviceFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                if (RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                    RemotelDeviceFragment.this.refreshSnapshot((String) event.getArgs()[0]);
                }
                return false;
            }
        });
        // Marks the first camera whose MAC equals the event's MAC, case-sensitively, as
        // "upgrading" and redraws; unlike the other listeners, this one runs without checking
        // whether the fragment is destroyed.
        EventCenter.getInstance().register("EVENT_SINGLE_DEVICE_UPDATING", RemotelDeviceFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                String mac = (String) event.getArgs()[0];
                for (int i = 0; i < RemotelDeviceFragment.this.cameraList.size(); i++) {
                    CameraBeen bean = RemotelDeviceFragment.this.cameraList.get(i);
                    if (bean.getMac().equals(mac)) {
                        bean.setSysState("upgrading");
                        break;
                    }
                }
                RemotelDeviceFragment.this.adapter.notifyDataSetChanged();
                return false;
            }
        });
        // Shows the new-app badge and loads the saved version record if none is held yet, so a
        // later onResume keeps the badge visible when that record exists. This listener returns
        // the base EventListener's result instead of false.
        EventCenter.getInstance().register("SKYLIGHT_VERSION_UPDATE", RemotelDeviceFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                RemotelDeviceFragment.this.mNewAppView.setVisibility(View.VISIBLE);
                if (RemotelDeviceFragment.this.newVersion == null) {
                    RemotelDeviceFragment.this.newVersion = RemotelDeviceFragment.this.database.get("app_new_version", AppVersionBeen.class);
                }
                return super.onEvent(event);
            }
        });
        EventCenter.getInstance().register("EVENT_UPGRADE_SINGL_DEVICE", RemotelDeviceFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                if (RemotelDeviceFragment.this.fragmentState != FragmentState.DESTROY) {
                    // The event's first argument is the CameraBeen to upgrade.
                    CameraBeen bean = (CameraBeen) event.getArgs()[0];
                    RemotelDeviceFragment.this.upgradeDevice(bean);
                }
                return false;
            }
        });
    }

    @Override
    public void unregisterListeners() {
        // Each listener is removed by event name plus this class's simple name, the key used when
        // registering.
        EventCenter.getInstance().unregister("REFRESH_DEVICES_REMOTE_SNAPSHOT", RemotelDeviceFragment.class.getSimpleName());
        EventCenter.getInstance().unregister("REFRESH_DEVICES_REMOTE_REGS", RemotelDeviceFragment.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_HAS_OLD_DEVICES", RemotelDeviceFragment.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_HAS_SINGL_OLD_DEVICES", RemotelDeviceFragment.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_SINGLE_DEVICE_UPDATING", RemotelDeviceFragment.class.getSimpleName());
        EventCenter.getInstance().unregister("SKYLIGHT_VERSION_UPDATE", RemotelDeviceFragment.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_UPGRADE_SINGL_DEVICE", RemotelDeviceFragment.class.getSimpleName());
        super.unregisterListeners();
    }

    /**
     * With network, or once destroyed, the refresh is shown and a reload posted right away:
     * reduced the first time after prepareActivity, full after that. Without network only a toast
     * appears and no reload is posted.
     */
    public void reloadDevices() {
        if (SystemUtil.isNetworkAvailable() || fragmentState == FragmentState.DESTROY) {
            startRefreshing();
            if (this.firstRefresh) {
                scheduleRefresh(false);
                this.firstRefresh = false;
                return;
            }
            scheduleRefresh(true);
            return;
        }
        ToastUtils.show(getString(R.string.toast_network_unavailable), this.activity);
    }

    /**
     * The logout request goes out with the current token before the token is cleared in both the
     * application and AppConfig. GCM unregistration errors are printed and ignored so the rest
     * still runs. Stored devices, password, current device id and auto-login are cleared before
     * LoginActivity opens and this activity finishes.
     */
    protected void logout() {
        TpCameraApplication application = (TpCameraApplication) this.activity.getApplication();
        try {
            com.google.android.gcm.GCMRegistrar.unregister(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountApi.logout(AppConfig.cloudUrl, application.getAccount(), application.getToken(), null, this);
        application.setToken("");
        AppConfig.setToken("");
        application.setPassword("");
        application.setDeviceId(null);
        DaoImp.clearDevices();
        Toast.makeText(getContext(), R.string.long_time_since_last_login, Toast.LENGTH_SHORT).show();
        TpCameraApplication.getLocalPref().setAutoLogin(false);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
        ActivityNavigator.applyTransition(2, getActivity());
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops every pending handler message, ending the 30-second reload loop.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
    }

    public void onDestroyView() {
        // Cancels all tasks held by HttpTaskManager before the view is torn down.
        if (HttpTaskManager.getInstance() != null) {
            HttpTaskManager.getInstance().cancelAll();
        }
        super.onDestroyView();
    }

    public void onPause() {
        super.onPause();
        // Stops the periodic reload while paused; onResume posts a new one.
        this.handler.removeMessages(1);
    }

    public void onResume() {
        super.onResume();
        TpCameraApplication.setBindingCamera(false);
        // An immediate full reload restarts the 30-second loop; the new-app badge shows only when
        // a newer version record is held.
        scheduleRefresh(true);
        if (this.newVersion != null) {
            this.mNewAppView.setVisibility(View.VISIBLE);
        } else {
            this.mNewAppView.setVisibility(View.GONE);
        }
    }

    public void onStop() {
        super.onStop();
        // Ends a refresh still showing when the fragment stops, so the spinner and pull lock do
        // not linger and the next startRefreshing is not blocked by the flag.
        if (this.refreshing.get()) {
            this.refreshListView.onRefreshComplete();
            this.refreshListView.setPullToRefreshEnabled(true);
            this.refreshing.set(false);
        }
    }

    // Message 0 updates the list from local data; message 1 reloads devices and schedules the next reload.
    private static class RefreshHandler extends Handler {
        RemotelDeviceFragment fragment = null;

        RefreshHandler(RemotelDeviceFragment fragment) {
            this.fragment = (RemotelDeviceFragment) new WeakReference(fragment).get();
        }

        /**
         * arg1 1 means all info, any other value means reduced. After reloading, the same mode is
         * reposted for 30 seconds later, so a pull refresh (mode 2) keeps polling in reduced mode
         * until onResume or reloadDevices posts another mode. With a null fragment nothing runs.
         */
        public void handleMessage(Message msg) {
            boolean allInfo = true;
            super.handleMessage(msg);
            if (this.fragment != null) {
                switch (msg.what) {
                    case 0:
                        this.fragment.updateList();
                        return;
                    case 1:
                        RemotelDeviceFragment remotelDeviceFragment = this.fragment;
                        if (1 != msg.arg1) {
                            allInfo = false;
                        }
                        remotelDeviceFragment.loadDevices(allInfo);
                        this.fragment.sendRefreshDelayed(allInfo, 30000);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
