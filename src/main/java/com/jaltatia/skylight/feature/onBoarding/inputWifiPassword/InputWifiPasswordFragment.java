/*
 * Drives the onboarding step where the user picks the Wi-Fi network the camera should join and
 * types its password. All camera requests go through InputWifiPasswordPresenter, and the fragment
 * reacts through the InputWifiPasswordView callbacks. initData either rebinds the remembered
 * access point or asks the presenter to scan; onAccessPointsScanned then picks the network
 * matching the phone's current SSID, and bindAccessPoint fills the screen. Retries, polls and
 * checks are posted as delayed messages on timeoutHandler, which onDestroyView clears. The static
 * fields accessPoints, connectedAccessPoint and retryLimitReached outlive the instance, and only
 * connectedAccessPoint is reset, in onDetach.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.AccessPoint;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.WifiInfo;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.skylight.feature.onBoarding.dialog.skipNetwork.JoinNetworkSkipDialogFragment;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.keyboard.KeyboardChangeListener;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

import app.onboarding.wifi.SkipNetworkListener;
import mvp.MvpPresenter;

public class InputWifiPasswordFragment extends TPMvpFragment<InputWifiPasswordView, InputWifiPasswordPresenter> implements InputWifiPasswordView {
    /**
     * Scan result with the phone's current network moved to the front, written by
     * onAccessPointsScanned.
     */
    public static ArrayList accessPoints;
    /**
     * Set to true once retryConnect passes RETRY_MAX and not cleared in this class;
     * changeWifiOnclick forwards it as "WirelessStatus".
     */
    public static boolean retryLimitReached;

    /**
     * Number of times pollConnectResult reschedules a poll before it reports failure.
     */
    private static final int POLL_MAX = 10;
    /**
     * Threshold that resumeCount is compared against in onResume.
     */
    private static final int RESUME_MAX = 20;
    /**
     * Passed to the presenter as the retry budget for setWifiInfo, and also caps retryConnect.
     */
    private static final int RETRY_MAX = 3;

    private static final int MSG_TIMEOUT = 9;
    /**
     * Message codes posted to timeoutHandler; the retry message uses the literal 1 instead.
     */
    private static final int WHAT_POLL_CONNECTION = 2;
    private static final int WHAT_SCHEDULE_CHECK = 3;

    /**
     * Network the camera will be told to join. Null means initData must scan, and onDetach resets
     * it so that a new attachment scans again.
     */
    public static AccessPoint connectedAccessPoint;

    @BindView(R.id.input_wifi_password_et)
    MultiOperationInputLayout inputWifiPasswordEt;
    @BindView(R.id.input_wifi_password_wifi_ssid)
    TextView wifiSSIDTextView;
    @BindView(R.id.input_wifi_password_wifi_strength_iv)
    ImageView strengthIv;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.save_password_cb)
    CheckBox savePwdCheckBox;
    @BindView(R.id.savePwdLayout)
    LinearLayout savePwdLayout;
    @BindView(R.id.error_bar)
    ErrorBar errorBar;
    @BindView(R.id.skipActionTextView)
    TextView skipActionTextView;
    @BindView(R.id.joinNetworkTipsTextView)
    TextView joinNetworkTipsTextView;
    @BindView(R.id.actionNextBtn)
    Button actionNextBtn;

    public String cameraMacAddress;
    public DeviceContextImpl deviceContext;
    public OnBoardingStepShowCallBack stepCallback;
    /**
     * Counts retryConnect calls; it is reset only right before a fresh scan in initData.
     */
    public int retryCount = 0;
    /**
     * Poll attempts for the current Next press; doClickNext resets it.
     */
    public int pollCount = 0;
    public int resumeCount = 0;

    // Handles the delayed retry (1), poll (2) and connection check (3) messages
    public final MultiTypeHandler timeoutHandler = new MultiTypeHandler(this, MSG_TIMEOUT);

    @Override
    public final MvpPresenter createPresenter() {
        return new InputWifiPasswordPresenter();
    }

    @Override
    public final void initViews() {
        // Resize mode shrinks the window for the soft keyboard, keeping the password field and the
        // Next button reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Precondition: the fragment's arguments must carry the camera MAC address under this key.
        // It selects the cached device that every presenter call targets.
        cameraMacAddress = (String) getArguments().get("camera_mac_address");
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(cameraMacAddress);
    }

    @Override
    public final void initData() {
        if (stepCallback != null) {
            stepCallback.setOnBoardingProgress(60);
            stepCallback.onStepCancelled();
        }

        // When the phone's SSID carries the camera prefix, the skip action is hidden and the
        // soft-AP hint is shown; otherwise skipping is offered with the normal hint.
        String currentSSID = SystemTools.getCurrentConnectedSSID();
        if (currentSSID.startsWith("TP-LINK_Camera_")) {
            skipActionTextView.setVisibility(View.GONE);
            joinNetworkTipsTextView.setText(R.string.onBoarding_softap_input_password_hint);
        } else {
            skipActionTextView.setVisibility(View.VISIBLE);
            joinNetworkTipsTextView.setText(R.string.onBoarding_input_password_hint);
        }

        // A remembered access point is rebound directly. Only a null one triggers a scan, with the
        // retry count reset first.
        if (connectedAccessPoint == null) {
            retryCount = 0;
            presenter.scanWifi(deviceContext);
        } else {
            bindAccessPoint(connectedAccessPoint);
        }

        // Hides the skip action while the soft keyboard is open.
        new KeyboardChangeListener(getActivity()).setKeyBoardListener(new KeyboardSkipVisibilityListener(this));

        if (stepCallback != null) {
            stepCallback.onStepCompleted();
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_input_wifi_password, container, false);
    }

    @Override
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public final void bindAccessPoint(AccessPoint ap) {
        // SSIDs arrive base64-encoded. The decoded text is both shown and used as the key for a
        // stored password.
        String ssid = Utils.base64Decode(ap.getSsid());
        wifiSSIDTextView.setText(ssid);

        // Signal maps to four icons in 25-point bands; for example, 60 falls in 51–75 and shows
        // wifi_3. Values of 0 or less, or above 100, leave the icon unchanged.
        int signalStrength = ap.getSignal();
        if (signalStrength > 0 && signalStrength <= 25) {
            strengthIv.setImageResource(R.drawable.wifi_1);
        } else if (signalStrength > 25 && signalStrength <= 50) {
            strengthIv.setImageResource(R.drawable.wifi_2);
        } else if (signalStrength > 50 && signalStrength <= 75) {
            strengthIv.setImageResource(R.drawable.wifi_3);
        } else if (signalStrength > 75 && signalStrength <= 100) {
            strengthIv.setImageResource(R.drawable.wifi_4);
        }

        // Open networks need no password input
        if ("WEP".equalsIgnoreCase(ap.getAuthType()) || !"NONE".equalsIgnoreCase(ap.getEncrypType())) {
            inputWifiPasswordEt.setVisibility(View.VISIBLE);
            savePwdLayout.setVisibility(View.VISIBLE);

            // Prefill happens only when the field is empty, so a password the user already typed
            // survives rebinding. With no stored record, the field is set to an empty string.
            if (StringUtils.isEmpty(inputWifiPasswordEt.getText())) {
                String autofillText = "";
                if (!StringUtils.isEmpty(ssid)) {
                    WifiInfo storedWifi = AppContext.getDaoSession().getWifiInfoDao().load(ssid);
                    if (storedWifi != null) {
                        autofillText = storedWifi.getPassword();
                    }
                }
                inputWifiPasswordEt.setText(autofillText);
            }
        } else {
            inputWifiPasswordEt.setVisibility(View.GONE);
            savePwdLayout.setVisibility(View.GONE);
        }

        // Re-enables Next, which retryConnect disables, and restores its color.
        actionNextBtn.setEnabled(true);
        actionNextBtn.setBackgroundColor(getResources().getColor(R.color.faded_blue));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.actionNextBtn)
    public void doClickNext() {
        errorBar.hideIfShown();
        // Each new attempt starts with fresh poll and resume counters.
        pollCount = 0;
        resumeCount = 0;

        String password = inputWifiPasswordEt.getText();

        // The empty-password check applies only while the field is shown, so open networks proceed
        // with whatever text the hidden field holds.
        if (inputWifiPasswordEt.getVisibility() == View.VISIBLE) {
            hideKeyboard(inputWifiPasswordEt);

            if (StringUtils.isEmpty(password)) {
                // A blank error string flags the field, and the early return stops the request.
                inputWifiPasswordEt.setError("  ");
                return;
            }
        }

        // connectedAccessPoint can still be null here; the presenter then answers with
        // onWifiSettingSent without sending anything.
        presenter.setWifiInfo(deviceContext, connectedAccessPoint, password, RETRY_MAX);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.skipActionTextView)
    public void doClickSkip() {
        JoinNetworkSkipDialogFragment dialog = new JoinNetworkSkipDialogFragment();
        dialog.setOnJoinNetworkChooseListener(new SkipNetworkListener(this));
        dialog.show(getChildFragmentManager(), "onBoarding.JoinNetworkSkipDialogFragment");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.input_wifi_password_change_wifi_tv)
    public void changeWifiOnclick() {
        Bundle args = new Bundle();
        args.putString("camera_mac_address", cameraMacAddress);
        // Tells the next step whether the retry limit was reached.
        args.putBoolean("WirelessStatus", retryLimitReached);
        stepCallback.showStep("onBoarding.ChangeNetworkFragment", args);
    }

    @Override
    public final void onWifiSettingSent() {
        // For the NC210 model, the result is checked after 8 seconds; other models end the attempt
        // at once with a failure.
        if (deviceContext.getModel().equals(DeviceModel.CAMERA_NC210)) {
            timeoutHandler.sendEmptyMessageDelayed(WHAT_SCHEDULE_CHECK, 8000L);
        } else {
            hideLoading();
            showConnectFailed();
        }
    }

    @Override
    public final void showConnectFailed() {
        // NC210 failures move to a dedicated step, while other models show an inline error bar.
        if (deviceContext.getModel().equals(DeviceModel.CAMERA_NC210)) {
            if (stepCallback != null) {
                stepCallback.showStep("onBoarding.JoinNetworkFailedFragment", null);
            }
        } else {
            errorBar.showMessage(R.string.onBoarding_wifi_failed);
        }
    }

    @Override
    public final void pollConnectResult() {
        // Reschedules up to POLL_MAX times, 2 seconds apart. With pollCount at 9, one more poll is
        // posted; the next call sees 10 and reports failure, so the whole wait is about 20
        // seconds.
        if (pollCount < POLL_MAX) {
            pollCount++;
            timeoutHandler.sendEmptyMessageDelayed(WHAT_POLL_CONNECTION, 2000L);
        } else {
            // Skips view updates when the fragment is no longer active.
            if (isActive) {
                hideLoading();
                showConnectFailed();
            }
        }
    }

    @Override
    public final void scheduleConnectionCheck() {
        timeoutHandler.sendEmptyMessageDelayed(WHAT_SCHEDULE_CHECK, 3000);
    }

    @Override
    public final void retryConnect() {
        if (!isActive) {
            return;
        }

        showLoading();

        // Because of the pre-increment, calls one to three each post retry message 1 after 2
        // seconds. The fourth call sets retryLimitReached and leaves Next disabled.
        if (++retryCount > RETRY_MAX) {
            retryLimitReached = true;
            actionNextBtn.setEnabled(false);
            hideLoading();
        } else {
            // Removing any pending message 1 first keeps at most one retry queued.
            timeoutHandler.removeMessages(1);
            timeoutHandler.sendEmptyMessageDelayed(1, 2000L);
            actionNextBtn.setEnabled(false);
            actionNextBtn.setBackgroundColor(getResources().getColor(R.color.much_more_light_black));
        }
    }

    @Override
    public final void onAccessPointsScanned(List aps) {
        // An empty scan result leaves the screen and connectedAccessPoint unchanged.
        if (aps.size() == 0) {
            return;
        }

        ArrayList result = new ArrayList();
        String currentSSID = SystemTools.getCurrentConnectedSSID();

        // Find the network the phone is currently connected to
        Iterator it = aps.iterator();
        // The matching entry is removed from the caller's list so it appears only once in the
        // result. For example, scanning [A, B, C] with the phone on B gives accessPoints [B, A,
        // C].
        while (it.hasNext()) {
            AccessPoint ap = (AccessPoint) it.next();
            if (Utils.base64Decode(ap.getSsid()).equals(currentSSID)) {
                connectedAccessPoint = ap;
                it.remove();
                break;
            }
        }

        // When nothing matched and no network was chosen before, the first scanned network is
        // picked and stays in its original position.
        if (connectedAccessPoint == null) {
            connectedAccessPoint = (AccessPoint) aps.get(0);
        } else {
            result.add(connectedAccessPoint);
        }

        result.addAll(aps);
        accessPoints = result;
        bindAccessPoint(connectedAccessPoint);
    }

    @Override
    public final void saveWifiPassword() {
        errorBar.hideIfShown();
        AbstractDao dao = AppContext.getDaoSession().getWifiInfoDao();

        // Stored passwords are keyed by the decoded SSID, matching the lookup in bindAccessPoint.
        String ssid = Utils.base64Decode(connectedAccessPoint.getSsid());
        String password = inputWifiPasswordEt.getText();

        // Hidden save controls or an unchecked box delete any stored password for this SSID, so
        // unchecking forgets one saved earlier. Otherwise the record is inserted when absent or
        // updated when present.
        if (savePwdLayout.getVisibility() != View.VISIBLE || savePwdCheckBox.getVisibility() != View.VISIBLE
                || !savePwdCheckBox.isChecked()) {
            dao.deleteByKey(ssid);
        } else {
            WifiInfo info = (WifiInfo) dao.load(ssid);
            if (info == null) {
                info = new WifiInfo();
                info.setSsid(ssid);
                info.setPassword(password);
                dao.insert(info);
            } else {
                info.setPassword(password);
                dao.update(info);
            }
        }

        // The password is persisted before moving on to the location step for the same camera.
        Bundle args = new Bundle();
        args.putString("camera_mac_address", deviceContext.getMacAddress());
        if (stepCallback != null) {
            stepCallback.showStep("onBoarding.SetLocationFragment", args);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // stepCallback stays null when the host activity does not implement the callback, and
        // calls guarded by a null check are then skipped.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            stepCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once resumeCount has reached RESUME_MAX, the counter resets and a connection check is
        // posted after 3 seconds.
        if (resumeCount >= RESUME_MAX) {
            resumeCount = 0;
            timeoutHandler.sendEmptyMessageDelayed(WHAT_SCHEDULE_CHECK, 3000);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops every pending retry, poll and check so none of them runs against views that are
        // being unbound.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the shared static makes the next attached instance scan again.
        connectedAccessPoint = null;
    }
}
