/*
 * Runs the camera network search step: showToolbar's slide-in ends in scanWifi, which keeps only
 * networks whose SSID contains "TP-LINK_Camera" and posts message 1 or 2 to the handler, which
 * then shows the result list or the empty view. Choosing an entry, or the automatic pick in
 * handleScanResult, goes through connectToWifi, which stores selectedWifi and starts the
 * connection on a worker thread. The EVENT_WIFI_CHANGED listener, pollWifiConnection and onResume
 * compare the current SSID with selectedWifi and post 3 or 4. Message 3 hands targetSsid to the
 * host through SoftAPSearchResultListener. Scanning and setupViews rely on activity and wifiItems,
 * which prepareActivity sets.
 */
package com.jaltatia.tpcamera.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.adapter.WiFiAdapter;
import com.jaltatia.tpcamera.utils.NetworkBinder;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.WiFiItemBeen;
import com.jaltatia.tpcamera.model.db.ModelBeen;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.CircleLoadingView;
import com.jaltatia.widget.CommonDialog;
import com.jaltatia.widget.pullToRefresh.PullToRefreshBase;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftAPSearchResultFragment extends TPBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Host activity, cast in prepareActivity; it supplies the device model and receives the step
     * number and the current SSID.
     */
    private SearchCameraActivity activity;
    @BindView(R.id.rly_softap_search_result_root)
    ViewGroup mViewRoot;
    @BindView(R.id.rly_search_result_loading)
    LinearLayout mRlyLoading;
    @BindView(R.id.tv_search_result_searching)
    TextView mTvLoading;
    @BindView(R.id.tv_search_result_contact_faq)
    TextView mNoDeviceTip;
    @BindView(R.id.lly_search_result_empty)
    RelativeLayout mLlyEmpty;
    @BindView(R.id.rly_search_result_done)
    RelativeLayout mRlyResult;
    @BindView(R.id.lv_search_result)
    PullToRefreshListView mLvResult;
    @BindView(R.id.rly_search_device_toolbar)
    RelativeLayout mRlyToolBar;
    @BindView(R.id.img_search_device_detail)
    ImageView mImgDetail;
    @BindView(R.id.circle_loadingview)
    CircleLoadingView mCircleLoadingView;
    @BindView(R.id.search_device_again)
    Button mSearchAgainBtn;

    @BindView(R.id.wifi_connect_incorrectly_layout)
    RelativeLayout networkErrLayout;
    @BindView(R.id.wifi_connect_incorrectly_text)
    TextView wifiConnectIncorrectlyText;
    @BindView(R.id.change_wifi)
    TextView changeWifiBtn;
    @BindView(R.id.wifi_connect_cancel)
    Button quitWifiConnect;

    /**
     * Raw results of the latest scan, replaced on each scan and read only to fill wifiItems.
     */
    private List<WiFiItemBeen> scannedWifiList;
    /**
     * Camera networks from the latest scan. The list is cleared at the start of every scanWifi
     * call, handed to the adapter when the toolbar slides out, and indexed by list position in
     * connectToWifi. It is created once in prepareActivity and kept if the view is rebuilt.
     */
    private ArrayList<WiFiItemBeen> wifiItems;
    private WiFiAdapter wifiAdapter;
    /**
     * Model of the device being set up; when null, setupViews falls back to a default large logo.
     */
    private ModelBeen deviceModel;
    private SoftAPSearchResultListener listener;
    /**
     * SSID to connect to without user input: when set, handleScanResult connects to the first
     * scanned item with exactly this SSID.
     */
    private String targetSsid;
    /**
     * Network last passed to connectToWifi; while it is null, the Wi-Fi change listener, the
     * poller and onResume never post a result.
     */
    private WiFiItemBeen selectedWifi;
    /**
     * Set while a poll thread runs, so repeated Wi-Fi change events don't start a second
     * pollWifiConnection meanwhile; recreated on each prepareActivity.
     */
    private AtomicBoolean checking;
    /**
     * Holds the most recently shown no-device dialog; each tap builds a new one.
     */
    private CommonDialog dialog = null;

    public void setListener(SoftAPSearchResultListener listener) {
        this.listener = listener;
    }

    public void setTargetSsid(String ssid) {
        targetSsid = ssid;
    }

    /**
     * Counts scans in the current search run. It is reset when camera networks are found while
     * the fragment is resumed, and when a run gives up after its last scan.
     */
    private int retryCount = 0;

    /**
     * Clears wifiItems and, while the list is on screen, locks pull-to-refresh and shows its
     * refreshing header before scanning. While isScanning is true, a call only counts and clears;
     * it does not scan. Retries call this method again directly, so one run may do up to three
     * scans in a row.
     */
    public void scanWifi() {
        retryCount++;

        wifiItems.clear();
        if (mLvResult.getVisibility() == View.VISIBLE) {
            mLvResult.setPullToRefreshEnabled(false);
            mLvResult.setRefreshing();
        }

        if (isScanning.get() == false) {
            isScanning.set(true);
            NetworkBinder networkBinder = new NetworkBinder(getActivity());
            networkBinder.startScan(getActivity());
            scannedWifiList = networkBinder.getScanResults(getActivity());
            isScanning.set(false);

            for (WiFiItemBeen been : scannedWifiList) {
                // Plain case-sensitive substring test, so any SSID containing this text counts,
                // wherever the text appears.
                if (been.getSSID().contains("TP-LINK_Camera")) {
                    wifiItems.add(been);
                }
            }

            // Rescan until a camera network shows up, giving up after the third attempt
            if (wifiItems.size() > 0) {
                // Found results are only posted while resumed; otherwise nothing is posted and
                // retryCount keeps its value, so the next run starts counting from there.
                if (isInResumedState()) {
                	retryCount = 0;
                    handler.sendEmptyMessage(1);
                }
            } else if (retryCount <= 2) {
                scanWifi();
            } else {
                retryCount = 0;
                if (isInResumedState()) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    // 1: cameras found, 2: none found, 3: connected to the camera, 4: connection failed
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleScanResult();
                    break;
                case 2:
                    handleScanError();
                    break;
                case 3:
                    onWifiConnected();
                    break;
                case 4:
                    showConnectError();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set around the startScan and getScanResults calls in scanWifi; while it is true, scanWifi
     * skips the scan.
     */
    private AtomicBoolean isScanning = new AtomicBoolean(false);

    /**
     * Shared by the clickable views wired in setupViews; it dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.change_wifi:
                    intent = new Intent();
                    // Opens the system Wi-Fi picker; on return, onResume checks whether the phone
                    // is now on the selected network.
                    intent.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                    startActivity(intent);
                    break;
                case R.id.wifi_connect_cancel:
                    networkErrLayout.setVisibility(View.GONE);
                    break;
                case R.id.tv_search_result_contact_faq:
                    showNoDeviceDialog();
                    break;
                // Starts a new search: hiding the empty view runs its animation end listener,
                // which brings back the logo and toolbar, and the toolbar slide-in ends with
                // scanWifi. #33000000 gives the toolbar a semi-transparent black background.
                case R.id.search_device_again:
                    mSearchAgainBtn.setVisibility(View.GONE);
                    hideWithAnimation(mLlyEmpty);
                    listener.showBlurBackgroundAgain();
                    mRlyToolBar.setBackgroundColor(Color.parseColor("#33000000"));
                    mLlyEmpty.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Shows the binding message and records the chosen network. If the phone is already on that
     * SSID and BSSID, message 3 follows after 1000 ms. Otherwise the connect call runs on a new
     * thread and this method posts nothing, so success is detected by the Wi-Fi change listener,
     * its poller or onResume.
     */
    private void connectToWifi(int position) {
        showLoading(getString(R.string.search_result_binding));
        selectedWifi = wifiItems.get(position);
        // Overwritten so that onWifiConnected reports the network that was actually chosen.
        targetSsid = selectedWifi.getSSID();
        final NetworkBinder binder = new NetworkBinder(getActivity());
        if (binder.isConnectedTo(getActivity(), selectedWifi.getSSID(), selectedWifi.BSSID)) {
            handler.sendEmptyMessageDelayed(3, 1000);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The last argument is an empty string, and the call's result is not used
                    // here.
                    binder.connect(getActivity(), selectedWifi.getSSID(), selectedWifi.BSSID, "");
                }
            }).start();
        }
    }

    /**
     * Makes the view visible, then grows it from half size around its centre while sliding it down
     * from half its own height above, over 300 ms.
     */
    private void showWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        // Only the empty view reveals the search-again button, and only once its entry animation
        // has finished.
        if (view == mLlyEmpty) {
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSearchAgainBtn.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        view.startAnimation(animationSet);
    }

    /**
     * Shrinks the view to half size and slides it up by its full height over 300 ms; visibility is
     * left unchanged here.
     */
    private void hideWithAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        AnimationSet animationSet = new AnimationSet(true);

        // When the empty view finishes hiding, the logo and toolbar come back, and the toolbar's
        // own end listener starts the next scan.
        if (view == mLlyEmpty) {
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mImgDetail.setVisibility(View.VISIBLE);
                    showToolbar();
                    startLoadingAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        animationSet.setDuration(300);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * The loading panel replaces the empty view; the result list is left as it is.
     */
    private void showLoading(String info) {
        mTvLoading.setText(info);
        mLlyEmpty.setVisibility(View.GONE);
        mRlyLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The layout is inflated with no parent view, and setCancelable lets back or an outside tap
     * dismiss the dialog.
     */
    private void showNoDeviceDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
        builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_softap_no_device_found, null));
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Reached only through message 4, which the poller posts only while selectedWifi is non-null,
     * so the SSID shown is the network that failed.
     */
    private void showConnectError() {
        mRlyLoading.setVisibility(View.GONE);
        wifiConnectIncorrectlyText.setText(selectedWifi.getSSID());
        networkErrLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the search-again button too, since the empty view's entry animation may have shown it.
     */
    private void showResultView() {
        mRlyLoading.setVisibility(View.GONE);
        mLlyEmpty.setVisibility(View.GONE);
        mRlyResult.setVisibility(View.VISIBLE);
        mSearchAgainBtn.setVisibility(View.GONE);
    }

    /**
     * Clears the toolbar background to fully transparent and animates the empty view in; the
     * search-again button appears when that animation ends.
     */
    private void showEmptyView() {
        mRlyLoading.setVisibility(View.GONE);
        mRlyResult.setVisibility(View.GONE);
        mRlyToolBar.setBackgroundColor(Color.parseColor("#00000000"));
        showWithAnimation(mLlyEmpty);
    }

    /**
     * Slides the toolbar up into place from one toolbar height below, over 300 ms. Every call
     * begins a new search run, because the animation's end starts the loading circle and calls
     * scanWifi.
     */
    private void showToolbar() {
        mRlyToolBar.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startLoadingAnimation();
                scanWifi();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlyToolBar.startAnimation(animation);
    }

    /**
     * Slides the toolbar down out of view. The toolbar is hidden and hideBlurBackgroundAgain fires when
     * the slide starts. The adapter receives the new items only at the end, so the list shows the
     * old data for 300 ms.
     */
    private void hideToolbarAndRefresh() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRlyToolBar.setVisibility(View.GONE);
                if (listener != null) {
                    listener.hideBlurBackgroundAgain();
                }
                mImgDetail.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wifiAdapter.setData(wifiItems);
                wifiAdapter.notifyDataSetChanged();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlyToolBar.startAnimation(animation);
    }

    private void startLoadingAnimation() {
        mCircleLoadingView.showCircleAnimation();
    }

    private void stopLoadingAnimation() {
        mCircleLoadingView.cancelCircleAnimation();
    }

    /**
     * fragmentState is kept by the base fragment; scan results, scan errors and connection success
     * are ignored unless it is RESUME.
     */
    private boolean isInResumedState() {
        return fragmentState == FragmentState.RESUME;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_search_result, container, false);
    }

    /**
     * The listener is keyed by this class's simple name, the same key unregisterListeners removes.
     * On a Wi-Fi change while resumed, a current SSID equal to selectedWifi's posts 3 at once. A
     * different SSID starts the poller unless one is already running.
     */
    @Override
    public void registerListeners() {
        EventCenter.getInstance().register("EVENT_WIFI_CHANGED", SoftAPSearchResultFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                if (isInResumedState()) {
                    NetworkBinder helper = new NetworkBinder(getActivity());
                    String currentSsid = helper.getCurrentSsid();
                    if (currentSsid != null && selectedWifi != null) {
                        if (currentSsid.equals(selectedWifi.getSSID())) {
                            handler.sendEmptyMessage(3);
                        } else if (checking.compareAndSet(false, true)) {
                            pollWifiConnection();
                        }
                    }
                }
                return false;
            }
        });
        super.registerListeners();
    }

    @Override
    public void unregisterListeners() {
        EventCenter.getInstance().unregister("EVENT_WIFI_CHANGED", SoftAPSearchResultFragment.class.getSimpleName());
        super.unregisterListeners();
    }

    /**
     * Sets activity, wifiItems and checking, which setupViews, scanWifi and the Wi-Fi listener
     * use. wifiItems is created only when null, so its contents survive a second call; checking is
     * replaced each time.
     */
    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = (SearchCameraActivity) getActivity();
        activity.setSoftApStep(6);
        deviceModel = activity.getModel();
        if (wifiItems == null) {
            wifiItems = new ArrayList<>();
        }
        LayoutHelper.adjustLayout(activity, mViewRoot);

        checking = new AtomicBoolean(false);
    }

    /**
     * Pull-to-refresh stays disabled until handleScanResult or handleScanError enables it again,
     * so a second pull can't start during a run.
     */
    @Override
    public void onRefresh() {
        mLvResult.setPullToRefreshEnabled(false);
        mLvResult.setRefreshing();
        scanWifi();
    }

    /**
     * Starts the first search: the logo animates in, and the end of showToolbar's animation calls
     * scanWifi 300 ms later. Pull-to-refresh is enabled here so that a later pull triggers
     * onRefresh.
     */
    @Override
    protected void setupViews() {
        wifiAdapter = new WiFiAdapter(activity);
        ListView listView = mLvResult.getRefreshableView();
        listView.setAdapter(wifiAdapter);
        listView.setOnItemClickListener(this);

        mImgDetail.setVisibility(View.VISIBLE);
        if (deviceModel != null) {
            mImgDetail.setImageResource(deviceModel.getLargeLogo());
        } else {
            mImgDetail.setImageResource(R.drawable.logo_large_nc210);
        }
        showWithAnimation(mImgDetail);
        showToolbar();

        String label = getString(R.string.common_searching_long);
        mLvResult.setRefreshingLabel(label);
        mLvResult.setPullToRefreshEnabled(true);
        mLvResult.setRefreshing(false);
        mLvResult.setOnRefreshListener(this);

        changeWifiBtn.setOnClickListener(clickListener);
        quitWifiConnect.setOnClickListener(clickListener);
        networkErrLayout.setOnClickListener(clickListener);
        mNoDeviceTip.setOnClickListener(clickListener);
        mSearchAgainBtn.setOnClickListener(clickListener);
    }

    /**
     * Ends the refresh state and shows the list, then may pick a network itself. With targetSsid
     * set, it connects to the first item whose SSID equals it exactly, and does nothing if none
     * does. With no target, it connects only when exactly one camera was found. Example: two
     * cameras and no target leave the choice to the user.
     */
    private void handleScanResult() {
        if (isInResumedState()) {
            stopLoadingAnimation();
            hideToolbarAndRefresh();
            mLvResult.onRefreshComplete();
            mLvResult.setPullToRefreshEnabled(true);
            showResultView();
            if (targetSsid != null) {
                int size = wifiItems.size();
                for (int i = 0; i < size; i++) {
                    if (wifiItems.get(i).getSSID() != null && wifiItems.get(i).getSSID().equals(targetSsid)) {
                        connectToWifi(i);
                        break;
                    }
                }
            } else if (wifiItems.size() == 1) {
                connectToWifi(0);
            }
        }
    }

    /**
     * Same teardown as a successful scan, but it ends on the animated empty view instead of the
     * list.
     */
    public void handleScanError() {
        if (isInResumedState()) {
            stopLoadingAnimation();
            hideToolbarAndRefresh();
            mLvResult.onRefreshComplete();
            mLvResult.setPullToRefreshEnabled(true);
            showEmptyView();
        }
    }

    /**
     * Hides the loading panel and passes targetSsid to the host; nothing happens when the fragment
     * is not resumed.
     */
    public void onWifiConnected() {
        if (isInResumedState()) {
            mRlyLoading.setVisibility(View.GONE);
            if (listener != null) {
                listener.onDeviceSelected(targetSsid);
            }
        }
    }

    /**
     * Checks the current SSID up to three times, 3 s apart, on a new thread, and stops early once
     * the fragment is destroyed. A match on any check posts 3 and forces count to 3. No match on
     * the third check posts 4, while a null SSID on that check posts nothing. The thread sleeps
     * once more after its last check, so checking stays set about 3 s longer.
     */
    public void pollWifiConnection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checking.set(true);
                int count = 0;
                while (count < 3 && fragmentState != FragmentState.DESTROY) {
                    count++;
                    NetworkBinder helper = new NetworkBinder(getActivity());
                    String currentSsid = helper.getCurrentSsid();
                    if (currentSsid != null && selectedWifi != null) {
                        if (currentSsid.equals(selectedWifi.getSSID())) {
                            handler.sendEmptyMessage(3);
                            count = 3;
                        } else if (count == 3) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                checking.set(false);
            }
        }).start();
    }

    /**
     * Drops queued handler messages before the views go away; a poll thread that is still running
     * can post again afterwards.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        connectToWifi(position);
    }

    /**
     * Runs on each return to the fragment, for example from the system Wi-Fi picker. The current
     * SSID is stored on the activity. If it equals selectedWifi's SSID, the error panel is hidden
     * and message 3 is posted.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetworkBinder helper = new NetworkBinder(getActivity());
        String currentSsid = helper.getCurrentSsid();
        activity.setCurrentSsid(currentSsid);
        if (selectedWifi != null && currentSsid != null && currentSsid.equals(selectedWifi.getSSID())) {
            if (isInResumedState()) {
                handler.sendEmptyMessage(3);
            }
            networkErrLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clears pending results, so a scan or connection result queued before the stop doesn't
        // drive the UI afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Callbacks to the host: onDeviceSelected gets the connected SSID. The blur callbacks fire
     * when the toolbar slides out and when a new search starts from the empty view.
     */
    public interface SoftAPSearchResultListener {
        void onDeviceSelected(String wifiSsid);

        void hideBlurBackgroundAgain();

        void showBlurBackgroundAgain();
    }
}
