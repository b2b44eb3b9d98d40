/*
 * Lists cameras found on the local network and runs a login and password flow before opening one
 * in VideoActivity. prepareActivity turns on local mode, and initRefreshList starts a TddpManager
 * search whose result comes back through RefreshHandler as message 1 or 2. Tapping a camera tries
 * its stored password, falls back to the encoded default, and then either forces a password change
 * or saves the password and starts playback. Passwords typed into the dialogs go through
 * encodePassword before they are compared or sent. Network and search callbacks return early once
 * fragmentState is DESTROY.
 */
package com.jaltatia.tpcamera.fragment;

import network.ApiResponse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.VideoActivity;
import com.jaltatia.tpcamera.adapter.DeviceListAdapter;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.callback.TddpCallback;
import com.jaltatia.tpcamera.business.loginPasswordCheck.BackClickListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.DialogDismissListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.ForgetPasswordListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordChangeListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordEventsPlusDialogFragment;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordForgetPlusDialogFragment;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.business.tddp.TddpManager;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.Base64Util;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.pullToRefresh.PullToRefreshBase;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;
import com.jaltatia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Taps on rows of the refreshable list arrive through onItemClick.
 */
public class LocalDeviceFragment extends TPBaseFragment implements AdapterView.OnItemClickListener {

    private DeviceListAdapter adapter;
    /**
     * One list shared by the adapter, the application (setCameraList) and
     * TddpManager.searchDevices. refreshDevices clears it in place rather than replacing it, so
     * all of them keep seeing the same object; it is set to null in onDestroyView.
     */
    private ArrayList<CameraBeen> devices = null;
    /**
     * The camera last tapped; every login, password change and playback step works on it.
     */
    public CameraBeen device;
    /**
     * Encoded password of the login in progress. It starts as the stored or default value and is
     * replaced by whichever password the camera accepts.
     */
    private String password;
    /**
     * Base64 form of the built-in default, computed once in prepareActivity. A successful login
     * that uses it opens the change-password dialog instead of starting playback.
     */
    private String defaultPassword;
    private TpCameraApplication app;
    private PullToRefreshListView listView;
    /**
     * Delivers search results to the thread whose looper created it; it is null after
     * onDestroyView.
     */
    private RefreshHandler handler;
    private LoadingDialog loadingDialog;
    private PasswordEventsPlusDialogFragment eventsDialog;
    private PasswordForgetPlusDialogFragment forgetDialog;
    private Activity activity;

    @BindView(R.id.localdevice_layout_root)
    ViewGroup mViewRoot;
    @BindView(R.id.localdevice_button_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.localdevice_no_devices_panel)
    RelativeLayout mEmptyView;
    @BindView(R.id.localdevice_no_device_panel_text)
    RelativeLayout mEmptyTextPanel;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.localdevice_button_back:
                    activity.finish();
                    ActivityNavigator.applyTransition(1, activity);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * While the user drags on the list, the empty-state panels move down by the drag distance, and
     * they snap back on release. A downY of 0 means no start point is known yet, so the first MOVE
     * records one. Returning false leaves the events to the list's own pull-to-refresh handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        float downY = 0f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY == 0) {
                        downY = event.getY();
                    } else {
                        // Example: pressing at y=100 and moving to y=160 gives 60 px of top
                        // padding. Moving to y=90 gives -10, and the padding is left unchanged.
                        float moveY = event.getY() - downY;
                        if (moveY >= 0) {
                            mEmptyView.setPadding(0, (int) moveY, 0, 0);
                            mEmptyTextPanel.setPadding(0, (int) moveY, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    downY = 0;
                    mEmptyView.setPadding(0, 0, 0, 0);
                    mEmptyTextPanel.setPadding(0, 0, 0, 0);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_localdevice, container, false);
    }


    /**
     * Lets the adapter update the snapshot identified by key, then redraws the list.
     */
    public void updateSnapshot(String key) {
        adapter.updateSnapshot(key);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void registerListeners() {
        // Registered under the class's simple name, the same key unregisterListeners uses, so the
        // two must match. The first event argument is cast to String. Events that arrive after the
        // fragment is destroyed are ignored.
        EventCenter.getInstance().register("REFRESH_DEVICES_LOCAL_SNAPSHOT", LocalDeviceFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                if (fragmentState == FragmentState.DESTROY) {
                    return false;
                }
                updateSnapshot((String) event.getArgs()[0]);
                return false;
            }
        });
        super.registerListeners();
    }

    @Override
    public void unregisterListeners() {
        EventCenter.getInstance().unregister("REFRESH_DEVICES_LOCAL_SNAPSHOT", LocalDeviceFragment.class.getSimpleName());
        super.unregisterListeners();
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = getActivity();
        app = (TpCameraApplication) activity.getApplication();
        // Local mode is switched on before the list, the dialogs or the default password are set
        // up.
        TpCameraApplication.setLocalMode(true);
        devices = new ArrayList<CameraBeen>();
        handler = new RefreshHandler(this);
        eventsDialog = new PasswordEventsPlusDialogFragment();
        forgetDialog = new PasswordForgetPlusDialogFragment();
        defaultPassword = encodePassword("admin");
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The dialog mode chooses the action. In mode 3 the entry is tried as the login password,
        // with an incorrect-password toast on failure. In mode 2 the default password is changed
        // to the entry, with a loading dialog shown meanwhile. Any other mode does nothing.
        eventsDialog.setPasswordListener(new PasswordChangeListener() {
            @Override
            public void onPasswordSubmit(String password) {
                if (eventsDialog.getMode() == 3) {
                    verifyPassword(encodePassword(password), true, 0);
                } else if (eventsDialog.getMode() == 2) {
                    showLoading(getActivity().getString(R.string.password_changing));
                    changePassword(defaultPassword, encodePassword(password), 0);
                }
            }
        });
        // Closing the password dialog also closes the loading dialog, so the spinner never
        // outlives it.
        eventsDialog.setDismissListener(new DialogDismissListener() {
            @Override
            public void onDialogDismiss() {
                dismissLoading();
            }
        });
        // The forget dialog and the password dialog replace each other. Going back from the forget
        // dialog reopens the password dialog in login mode 3.
        eventsDialog.setForgetListener(new ForgetPasswordListener() {
            @Override
            public void onForgetPassword() {
                eventsDialog.dismiss();
                showForgetPasswordDialog();
            }
        });
        forgetDialog.setBackListener(new BackClickListener() {
            @Override
            public void onBackClick() {
                forgetDialog.dismiss();
                showPasswordEventsDialog(3);
            }
        });
        LayoutHelper.adjustLayout(activity, mViewRoot);
        LayoutHelper.adjustLayout(activity, mTitle);
        initRefreshList();

        mBtnBack.setOnClickListener(backClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending handler messages are removed, so a search that finishes later cannot call
        // onDevicesLoaded or onDevicesLoadFailed after the view is gone.
        devices.clear();
        devices = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    public void initRefreshList() {
        String label = getString(R.string.common_searching_long);
        listView = new PullToRefreshListView(activity);
        // The list is found through the activity rather than the fragment view, so the id must be
        // reachable from the activity when setupViews runs.
        listView = (PullToRefreshListView) activity.findViewById(R.id.localdevice_pull_refresh_list);
        listView.setRefreshingLabel(label);
        listView.setOnTouchListener(touchListener);
        // A pull disables further pulls and hides the empty panels until the search reports back;
        // onDevicesLoaded and onDevicesLoadFailed re-enable pulling.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listView.setPullToRefreshEnabled(false);
                listView.setRefreshing();
                mEmptyView.setVisibility(View.GONE);
                mEmptyTextPanel.setVisibility(View.GONE);
                refreshDevices(devices);
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Snapshots get a 5:3 box: three fifths of the screen width, so a screen 1080 px wide
        // gives 648 px.
        int snapshotHeight = dm.widthPixels * 3 / 5;

        adapter = new DeviceListAdapter(activity, devices);
        adapter.setSnapshotHeight(snapshotHeight);
        ListView refreshableListView = listView.getRefreshableView();
        refreshableListView.setAdapter(adapter);
        refreshableListView.setOnItemClickListener(this);

        // With a network, the search starts at once with the list shown as refreshing. Without
        // one, a toast is shown, the empty panels appear, and the refresh indicator is started and
        // completed straight away.
        if (SystemUtil.isNetworkAvailable()) {
            listView.setPullToRefreshEnabled(false);
            listView.setRefreshing();

            mEmptyView.setVisibility(View.GONE);
            mEmptyTextPanel.setVisibility(View.GONE);
            refreshDevices(devices);
        } else {
            ToastUtils.show(R.string.toast_network_unavailable, context);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextPanel.setVisibility(View.VISIBLE);
            listView.setRefreshing();
            listView.onRefreshComplete();
        }

    }

    @Override
    public void onResume() {
        // Redraws the rows each time the screen comes back to the foreground.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onDeviceClick(position);
    }

    private void onDeviceClick(int position) {
        // Rapid repeat taps are dropped. The guard is reset only after VideoActivity has been
        // started.
        if (ClickGuard.isFastClick()) return;
        device = devices.get(position);
        if (activity != null) {
            showLoading(getActivity().getString(R.string.common_loading_long));
            // The application receives the index and the shared list before the login begins.
            app.setCurrentIndex(position);
            app.setCameraList(devices);

            password = DaoImp.getCameraPassword(device.getMac());
            // A missing or empty stored password falls back to the encoded default, so the first
            // tap on a new camera logs in with the default.
            if (cn.finalteam.toolsfinal.StringUtils.isEmpty(password)) {
                password = defaultPassword;
            }

            verifyPassword(password, false, 0);
        }
    }

    private void showPasswordEventsDialog(int mode) {
        if (!eventsDialog.isAdded()) {
            eventsDialog.setMode(mode);
            FragmentManager fm = getFragmentManager();
            eventsDialog.show(fm, "PasswordEventsPlus");
        }
    }

    private void showForgetPasswordDialog() {
        if (!forgetDialog.isAdded()) {
            FragmentManager fm = getFragmentManager();
            forgetDialog.show(fm, "PasswordForgetPlus");
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), 1);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    /**
     * Logs in as admin. needNotice controls the incorrect-password toast, and retry counts timeout
     * retries. On success, the default password opens dialog mode 2 to force a change, and any
     * other password leads to onPasswordVerified. Example: if the stored password is rejected, the
     * default is tried next with a fresh count. If the default is also rejected, dialog mode 3
     * asks the user for a password.
     */
    private void verifyPassword(final String password, final boolean needNotice, final int retry) {
        CameraApi.login(device, "admin", password, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                if (fragmentState == FragmentState.DESTROY) {
                    return;
                }
                LocalDeviceFragment.this.password = password;
                if (LocalDeviceFragment.this.password.equals(defaultPassword)) {
                    showPasswordEventsDialog(2);
                } else {
                    onPasswordVerified();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (fragmentState == FragmentState.DESTROY) {
                    return;
                }
                dismissLoading();
                // Example: calls with retry 0 and 1 that time out call again. The third timeout,
                // at retry 2, shows the timeout toast and stops, so there are at most three
                // requests per password.
                if (errorMessage.contains("SocketTimeoutException")) {
                    if (retry == 2) {
                        Toast.makeText(app, getResources().getString(R.string.password_events_operation_timed_out), Toast.LENGTH_LONG).show();
                    } else {
                        verifyPassword(password, needNotice, retry + 1);
                    }
                } else if (!defaultPassword.equals(password)) {
                    if (needNotice) {
                        Toast.makeText(app, getResources().getString(R.string.password_events_login_password_incorrect), Toast.LENGTH_LONG).show();
                    }
                    // the saved password was rejected, try the default one
                    verifyPassword(defaultPassword, false, 0);
                } else {
                    showPasswordEventsDialog(3);
                }
            }
        }, this);
    }

    /**
     * Follows the same rule of at most three requests on timeout. On success it closes the dialog
     * and logs in again with the new password, so the normal success path stores it.
     */
    private void changePassword(final String oldPassword, final String newPassword, final int retry) {
        CameraApi.changePassword(device, "admin", oldPassword, newPassword, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                if (fragmentState == FragmentState.DESTROY) {
                    return;
                }
                dismissLoading();
                if (eventsDialog.isAdded()) {
                    eventsDialog.dismiss();
                }
                verifyPassword(newPassword, false, 0);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (fragmentState == FragmentState.DESTROY) {
                    return;
                }
                dismissLoading();
                if (errorMessage.contains("SocketTimeoutException")) {
                    if (retry == 2) {
                        Toast.makeText(app, getResources().getString(R.string.password_events_operation_timed_out), Toast.LENGTH_LONG).show();
                    } else {
                        changePassword(oldPassword, newPassword, retry + 1);
                    }
                } else {
                    // Other failures only show a toast; the password dialog is not dismissed here.
                    Toast.makeText(app, getResources().getString(R.string.modify_password_fail), Toast.LENGTH_LONG).show();
                }
            }
        }, this, false);
    }

    /**
     * Reached only after a login with a non-default password succeeds. It saves the password on
     * the device object and in DaoImp under the camera's MAC. If the camera is reachable, it opens
     * VideoActivity at once; otherwise it runs a search and lets playIfOnline decide.
     */
    private void onPasswordVerified() {
        // Below API 16, a tip is shown for any camera whose type does not contain NC200; playback
        // still continues.
        if (SystemUtil.getSdkVersion() < 16 && !device.getType().contains("NC200")) {
            ToastUtils.show(R.string.hard_decode_not_support_tips, activity);
        }
        if (eventsDialog.isAdded()) {
            eventsDialog.dismiss();
        }
        dismissLoading();

        device.setPassword(password);
        DaoImp.saveCameraPassword(device.getMac(), password);
        if (!DeviceSearcher.isReachable(device)) {
            playIfOnline(true);
        } else {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("skip_key", "local");
            intent.putExtra("PLAY_TYPE", 1);
            activity.startActivity(intent);
            ActivityNavigator.applyTransition(2, activity);
            ClickGuard.reset();
        }
    }

    /**
     * Searches the current list. With realPlay true, VideoActivity is opened when the tapped
     * camera's MAC is reported as found and reachable, or as lost; in the lost case the skip_key
     * extra is left out. With realPlay false, as called from onDevicesLoaded, these callbacks do
     * nothing.
     */
    private void playIfOnline(final boolean realPlay) {
        new DeviceSearcher(devices, this).search(new DeviceSearcher.DeviceSearchCallback() {
            @Override
            public void onSearchFinished() {

            }

            @Override
            public void onDevicesFound(List<CameraBeen> devices) {
                if (realPlay) {
                    for (CameraBeen device : devices) {
                        // The loop variable hides the field, so LocalDeviceFragment.this.device
                        // names the tapped camera.
                        if (LocalDeviceFragment.this.device.getMac().equals(device.getMac()) && DeviceSearcher.isReachable(LocalDeviceFragment.this.device)) {
                            Intent intent = new Intent(activity, VideoActivity.class);
                            intent.putExtra("skip_key", "local");
                            intent.putExtra("PLAY_TYPE", 1);
                            activity.startActivity(intent);
                            ActivityNavigator.applyTransition(2, activity);
                            ClickGuard.reset();
                        }
                    }
                }
            }

            @Override
            public void onDevicesLost(List<CameraBeen> devices) {
                if (realPlay) {
                    for (CameraBeen device : devices) {
                        if (LocalDeviceFragment.this.device.getMac().equals(device.getMac())) {
                            Intent intent = new Intent(activity, VideoActivity.class);
                            intent.putExtra("PLAY_TYPE", 1);
                            activity.startActivity(intent);
                            ActivityNavigator.applyTransition(2, activity);
                            ClickGuard.reset();
                        }
                    }
                }
            }
        });
    }

    /**
     * Gives each listed camera its stored password, or the encoded default when none is stored. It
     * then starts a background search with realPlay false and returns the list to an idle,
     * pull-enabled state with the empty panels hidden.
     */
    private void onDevicesLoaded() {
        for (CameraBeen device : devices) {
            String pswd = DaoImp.getCameraPassword(device.getMac());
            if (cn.finalteam.toolsfinal.StringUtils.isEmpty(pswd)) {
                pswd = defaultPassword;
            }
            device.setPassword(pswd);
        }

        playIfOnline(false);

        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        listView.setPullToRefreshEnabled(true);

        mEmptyView.setVisibility(View.GONE);
        mEmptyTextPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the empty panels and allows pulling again, so the user can retry.
     */
    private void onDevicesLoadFailed() {
        listView.onRefreshComplete();
        listView.setPullToRefreshEnabled(true);

        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTextPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Both calls in this class pass the field itself, so the parameter and this.devices are the
     * same list. It is cleared and redrawn before the search starts, so stale rows disappear at
     * once. The result is handed to the handler as message 1 (success) or 2 (failure).
     */
    private void refreshDevices(ArrayList<CameraBeen> devices) {
        this.devices.clear();
        adapter.notifyDataSetChanged();
        TddpManager.searchDevices(true, devices, new TddpCallback() {
            @Override
            public void onSuccess(String response) {
                if (fragmentState == FragmentState.DESTROY) {
                    return;
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String reason) {
                if (fragmentState == FragmentState.DESTROY) {
                    return;
                }
                handler.sendEmptyMessage(2);
            }
        }, app);
    }

    /**
     * A null input gives an empty string instead of encoded text; any other input goes through
     * Base64Util.encode.
     */
    private String encodePassword(String password) {
        return password != null ? Base64Util.encode(password) : "";
    }

    /**
     * Turns message 1 into onDevicesLoaded and message 2 into onDevicesLoadFailed, on the looper
     * of the thread that created it. Other message codes are ignored.
     */
    private static class RefreshHandler extends Handler {
        LocalDeviceFragment fragment;

        RefreshHandler(LocalDeviceFragment fragment) {
            this.fragment = new WeakReference<LocalDeviceFragment>(fragment).get();
        }

        @Override
        public void handleMessage(Message msg) {
            final int MSG_DEVICES_LOADED = 1;
            final int MSG_DEVICES_LOAD_FAILED = 2;
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DEVICES_LOADED:
                    fragment.onDevicesLoaded();
                    break;
                case MSG_DEVICES_LOAD_FAILED:
                    fragment.onDevicesLoadFailed();
                    break;
                default:
                    break;
            }
        }
    }

}
