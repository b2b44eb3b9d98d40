/*
 * Sends the chosen Wi-Fi network's settings to a camera, moves the phone onto that network, and
 * then looks for the camera there. On first resume configureDevice sends the settings, joinWifi
 * joins the network on a worker thread, and startDeviceSearch looks for the camera by device ID,
 * retrying every 2 seconds until a one-shot timer clears retrying. In parallel, waitForDeviceReset
 * scans for the SSID that activity.getSelectedDevice() returns; seeing it clears
 * deviceResetPending, and the next search callback then takes the start-over path. Worker threads
 * report with message codes 110 to 113 to the handler, which calls the WifiConnectListener only
 * while the fragment is resumed.
 */
package com.jaltatia.tpcamera.fragment;

import network.ApiResponse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.utils.NetworkBinder;
import com.jaltatia.tpcamera.business.callback.TddpCallback;
import com.jaltatia.tpcamera.business.tddp.TddpManager;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.WiFiItemBeen;
import com.jaltatia.tpcamera.utils.Base64Util;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftAPConnectToWifiFragment extends TPBaseFragment {

    /**
     * onDeviceFound, onDeviceNotFound and onSoftApConfirmed answer codes 110, 111 and 113 on the
     * handler's thread, except that configureDevice calls onDeviceNotFound directly for null
     * input.
     */
    public interface WifiConnectListener {
        void onDeviceFound();
        void onDeviceNotFound();
        void onSoftApConfirmed();
    }

    @BindView(R.id.rL_connect_to_wifi_content)
    ViewGroup mViewRoot;
    @BindView(R.id.tv_tip)
    TextView tipText;
    @BindView(R.id.wifi_connect_incorrectly_text)
    TextView wifiText;
    @BindView(R.id.wifi_connect_correctly)
    Button changeWifiBtn;

    private SearchCameraActivity activity;
    private CameraBeen camera;
    private WiFiItemBeen wifiItem;

    /**
     * Search attempts without a match, shared by both search callbacks; reset to 0 on a match, on
     * giving up and on a retry resume.
     */
    private int retryCount = 0;
    private WifiConnectListener listener;
    private ArrayList<CameraBeen> cameraList;
    private List<WiFiItemBeen> wifiList;
    private NetworkBinder wifiHelper;
    /**
     * All four flags are shared by worker threads and recreated in prepareActivity; this one
     * starts true and turns false once the reset scan sees the device's SSID.
     */
    private AtomicBoolean deviceResetPending;
    /**
     * Cleared when the timer elapses, after which search callbacks stop scheduling attempts.
     */
    private AtomicBoolean retrying;
    /**
     * Set by the reset scan thread, so later search failures do not start another scan.
     */
    private AtomicBoolean resetWaiting;
    /**
     * Lets only the first startTimer call after prepareActivity actually wait and post.
     */
    private AtomicBoolean timerStarted;

    /**
     * Set when the user is sent to the system Wi-Fi picker; onResume then checks the current
     * network before searching.
     */
    private boolean returnFromSettings = false;
    /**
     * Keeps onResume from starting configuration or a rejoin more than once per prepareActivity.
     */
    private boolean configureStarted = false;
    /**
     * Timer lengths in seconds; the short one is used after setUseShortTimeout(true), which also
     * makes the first search failure start the reset scan.
     */
    private final int longTimeout = 25;
    private final int shortTimeout = 10;
    private boolean useShortTimeout = false;

    /**
     * Runs on a new thread: for example, startTimer(25) sleeps 25000 ms, then clears retrying and
     * posts 111 (failure); an interrupted sleep ends the same way.
     */
    private void startTimer(final int seconds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!timerStarted.get()) {
                    timerStarted.set(true);
                    try {
                        Logger.debug("TEST", "开始 " + seconds + "s的定时器");
                        Thread.sleep(seconds * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    retrying.set(false);
                    Logger.debug("TEST", "定时器结束，叮~");
                    handler.sendEmptyMessage(111);
                }
            }
        }).start();
    }

    /**
     * Touches views, so it is reached only through the handler with code 112; it shows the target
     * SSID and a button that opens the system Wi-Fi picker through the PICK_WIFI_NETWORK action.
     */
    private void showWrongNetworkTip() {
        changeWifiBtn.setVisibility(View.VISIBLE);
        wifiText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.softap_wrong_network_tip);
        wifiText.setText(wifiItem.getSSID());
        changeWifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnFromSettings = true;
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
            }
        });
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so UI changes and listener
     * calls from worker threads run there: 110 found, 111 not found, 112 wrong network, 113 start
     * over.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    notifyConnectSuccess();
                    break;
                case 111:
                    notifyConnectFailed();
                    break;
                case 112:
                    showWrongNetworkTip();
                    break;
                case 113:
                    Logger.debug("TEST","回到startOver界面");
                    returnToStartOver();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private boolean isStateResumed() {
        return fragmentState == FragmentState.RESUME;
    }

    private void notifyConnectFailed() {
        if (!isStateResumed()) {
            return;
        }
        if (listener != null) {
            listener.onDeviceNotFound();
        }
    }

    private void notifyConnectSuccess() {
        if (!isStateResumed()) {
            return;
        }
        if (listener != null) {
            listener.onDeviceFound();
        }
    }

    private void returnToStartOver() {
        if (!isStateResumed()) {
            return;
        }
        if (listener != null) {
            listener.onSoftApConfirmed();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_connect_to_wifi, container, false);
    }

    public void setListener(WifiConnectListener listener) {
        this.listener = listener;
    }

    /**
     * The SSID and the password are Base64-encoded, and the password fills two slots; AuthType,
     * EncrypType, Channel and HtExtCha come from wifiItem, not from the arguments.
     */
    public void configureDevice(final String wifiSSID, final String wifiBSSID, final String password) {
        if (wifiSSID == null || password == null) {
            if (listener != null) {
                listener.onDeviceNotFound();
            }
            return;
        }
        CameraApi.setWifi(camera, Base64Util.encode(wifiSSID), wifiItem.AuthType,
                wifiItem.EncrypType, "1", Base64Util.encode(password), Base64Util.encode(password),
                wifiItem.Channel, wifiItem.HtExtCha, 1, new ApiCallback() {
            @Override
            public void onFailure(final int errorCode, final String message) {
                if(fragmentState != FragmentState.DESTROY) {
                    // a rejected request is reported as a failure
                    handler.sendEmptyMessage(111);
                }
            }

            @Override
            public void onSuccess(final ApiResponse response, String body) {
                if(fragmentState != FragmentState.DESTROY) {
                    // Callbacks that arrive after destroy are dropped; otherwise joinWifi runs
                    // with the same SSID, BSSID and password.
                    joinWifi(wifiSSID, wifiBSSID, password);
                }
            }
        }, this, false);
    }

    public void setUseShortTimeout(boolean useShortTimeout) {
        this.useShortTimeout = useShortTimeout;
    }

    /**
     * Called from onResume, from joinWifi's worker thread and again from search callbacks; each
     * call builds a new callback, so found starts false each time. On API 22 and above the process
     * is first bound through NetworkBinder, and errors there are only printed.
     */
    public void startDeviceSearch() {
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                NetworkBinder binder = new NetworkBinder(getActivity());
                binder.bindProcess(getActivity());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Only the first call after prepareActivity runs a timer; later calls find timerStarted
        // set, and their threads exit.
        if (useShortTimeout) {
            startTimer(shortTimeout);
        }
        else {
            startTimer(longTimeout);
        }

        try {
            TddpManager.search(false, cameraList, camera.getType(), new TddpCallback() {
                boolean found = false;
                @Override
                public void onSuccess(String deviceId) {
                    // Once the reset scan has seen the device's SSID, any search result means
                    // start over (113).
                    if (!deviceResetPending.get()) {
                        handler.sendEmptyMessage(113);
                        return;
                    }

                    // The timer has elapsed and already posted 111, so this stops without retrying
                    // or reporting.
                    if (!retrying.get()) {
                        return;
                    }

                    // Matches camera's device ID against the entries in cameraList and copies the
                    // match's IP into both IP and IIP.
                    for (CameraBeen curCamera : cameraList) {
                        if (camera.getDeviceId().equals(curCamera.getDeviceId())) {
                            camera.setIP(curCamera.getIP());
                            camera.setIIP(curCamera.getIP());
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        retryCount = 0;
                        if (isStateResumed()) {
                            handler.sendEmptyMessage(110);
                        }
                        return;
                    }
                    // From a count of 0, retries 1 to 13 each sleep 2 seconds on the callback's
                    // thread and search again, so 14 unmatched searches in a row end in failure
                    // unless the timer ends things sooner.
                    retryCount++;
                    if (retryCount <= 13) {
                        try {
                            Thread.sleep(2000);
                            startDeviceSearch();
                        } catch (InterruptedException e) {
                            if (isStateResumed()) {
                                handler.sendEmptyMessage(111);
                            }
                        }
                    } else {
                        retryCount = 0;
                        if (isStateResumed()) {
                            handler.sendEmptyMessage(111);
                        }
                    }
                }

                @Override
                public void onFailure(String reason) {
                    if (!deviceResetPending.get()) {
                        handler.sendEmptyMessage(113);
                        return;
                    }
                    // The reset scan is started once: with the long timeout only when retryCount
                    // is already 5 or more (for example, on the sixth failure in a row), and with
                    // the short timeout on the first failure.
                    if (!resetWaiting.get()) {
                        if (!useShortTimeout) {
                            if (retryCount >= 5) {
                                waitForDeviceReset();
                            }
                        }
                        else {
                            waitForDeviceReset();
                        }
                    }
                    if (!retrying.get()) {
                        return;
                    }

                    // Same 13-retry limit as the no-match path, on the shared retryCount.
                    retryCount++;
                    if (retryCount <= 13) {
                        try {
                            Thread.sleep(2000);
                            startDeviceSearch();
                        } catch (InterruptedException e) {
                            if (isStateResumed()) {
                                handler.sendEmptyMessage(111);
                            }
                        }
                    } else {
                        retryCount = 0;
                        if (isStateResumed()) {
                            handler.sendEmptyMessage(111);
                        }
                    }
                }
            }, hostActivity.getApplication());
        } catch (Exception e) {
            // An exception thrown while starting the search counts as failure.
            if (isStateResumed()) {
                handler.sendEmptyMessage(111);
            }
        }
    }

    /**
     * On a new thread it scans, asks NetworkBinder to connect to name and BSSID, waits 3 seconds,
     * and if connect returned true waits 5 more before searching. If connect returned false, the
     * search still runs when the phone's current SSID equals wifiItem's; otherwise code 112 shows
     * the wrong-network tip.
     */
    public void joinWifi(final String name, final String BSSID, final String wifiPwd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                wifiHelper = new NetworkBinder(getActivity());
                wifiHelper.startScan(getActivity());

                boolean retrievedConf = wifiHelper.connect(getActivity(), name, BSSID, wifiPwd);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (retrievedConf) {
                    try {
                        Thread.sleep(5000);
                        startDeviceSearch();
                    } catch (Exception e) {
                        if (isStateResumed()) {
                            handler.sendEmptyMessage(111);
                            return;
                        }
                    }
                } else {
                    // Not resumed: the attempt is abandoned with no message.
                    if (!isStateResumed()) {
                        return;
                    }

                    NetworkBinder networkBinder = new NetworkBinder(getActivity());
                    ScanResult cameraWifi = networkBinder.getCurrentWifi();
                    if (cameraWifi != null && cameraWifi.SSID.equals(wifiItem.getSSID())) {
                        startDeviceSearch();
                    } else {
                        handler.sendEmptyMessage(112);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = (SearchCameraActivity)getActivity();
        // cameraList is created once and kept, while the flags below are reset each time this
        // runs.
        if (cameraList == null) {
            cameraList = new ArrayList<>();
        }
        camera = activity.getCamera();
        wifiItem = activity.getWifiItem();
        deviceResetPending = new AtomicBoolean(true);
        retrying = new AtomicBoolean(true);
        resetWaiting = new AtomicBoolean(false);
        timerStarted = new AtomicBoolean(false);
        configureStarted = false;

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(activity, mViewRoot);
    }

    /**
     * On a new thread it scans up to 10 times, 3 seconds apart (about 30 seconds plus scan time),
     * stopping early on destroy or once an SSID equal to activity.getSelectedDevice() is seen.
     * Nothing is posted here; the next search callback acts on the cleared flag.
     */
    public void waitForDeviceReset() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                resetWaiting.set(true);
                int curCount = 0;
                while(curCount < 10 && fragmentState != FragmentState.DESTROY && deviceResetPending.get()) {

                    Logger.debug("TEST", "curCount = "+curCount);

                    NetworkBinder binder = new NetworkBinder(getActivity());
                    binder.startScan(getActivity());
                    wifiList = binder.getScanResults(getActivity());
                    for (WiFiItemBeen item : wifiList) {
                        if (item.getSSID().equals(activity.getSelectedDevice())) {
                            Logger.debug("TEST", "找到reset的设备");
                            deviceResetPending.set(false);
                        }
                    }
                    curCount ++;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getArguments() must return a bundle here or this throws; configureStarted lets the retry
        // and first-run branches run only once.
        Boolean retry = getArguments().getBoolean("retry");
        // Back from the picker: if the phone is still not on the chosen SSID, this returns with
        // returnFromSettings still set, so the next resume checks again.
        if (returnFromSettings) {
            NetworkBinder networkBinder = new NetworkBinder(getActivity());
            ScanResult cameraWifi = networkBinder.getCurrentWifi();
            if (!returnFromSettings || cameraWifi == null || !cameraWifi.SSID.equals(wifiItem.getSSID())) {
                return;
            }
            returnFromSettings = false;
            startDeviceSearch();
            changeWifiBtn.setVisibility(View.GONE);
            wifiText.setVisibility(View.GONE);
            tipText.setText(R.string.softap_connect_camera_to_wifi_tip);
        }
        else if (retry == true && !configureStarted){
            configureStarted = true;
            retryCount = 0;
            // Retry path: skips configureDevice and rejoins the network straight away.
            joinWifi(wifiItem.getSSID(), wifiItem.BSSID, wifiItem.getPwsd());
        }
        else if (!configureStarted){
            configureStarted = true;
            // configureDevice is given wifiItem.getName() as the SSID, while the retry path joins
            // wifiItem.getSSID().
            configureDevice(wifiItem.getName(), wifiItem.BSSID, wifiItem.getPwsd());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Undoes the process binding made in startDeviceSearch, on the same API levels; errors
            // are only printed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                NetworkBinder binder = new NetworkBinder(getActivity());
                binder.unbindProcess(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
