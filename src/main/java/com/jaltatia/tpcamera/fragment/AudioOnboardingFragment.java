/*
 * Guides the user through sending Wi-Fi credentials to a camera as a series of dialogs, then lists
 * the cameras found. The step field drives the flow: showOnboardingStep closes every dialog and
 * shows the one for the step. Each dialog is built on its first show and reused afterwards.
 * Forward moves come from button and list clicks, while OnboardingController reports progress
 * through the OnboardingView methods for sending audio, binding, enabling, failure and the camera
 * list. Cancelling any dialog stops the controller and moves back, and backing out of the hint or
 * password step reports to the host through OnboardingCallback.
 */
package com.jaltatia.tpcamera.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.adapter.CameraListAdapter;
import com.jaltatia.tpcamera.adapter.WifiListAdapter;
import com.jaltatia.tpcamera.business.onboarding.presenter.OnboardingController;
import com.jaltatia.tpcamera.business.onboarding.presenter.OnboardingView;
import com.jaltatia.tpcamera.utils.NetworkBinder;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.widget.CommonDialog;
import com.jaltatia.widget.CommonDialog.CommonDialogBuilder;
import com.jaltatia.widget.toast.ToastUtils;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AudioOnboardingFragment extends TPBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnboardingView {

    /**
     * Step codes are in flow order, and cancelListener's default case steps back by decrementing,
     * so the numeric order matters.
     */
    private final static int ONBOARDING_STEP_CANCEL = -1;
    private final static int ONBOARDING_STEP_HINT = 0;
    private final static int ONBOARDING_STEP_SELECT_WIFI = 1;
    private final static int ONBOARDING_STEP_INPUT_PASSWORD = 2;
    private final static int ONBOARDING_STEP_CLOSE_TO_CAMERA = 3;
    private final static int ONBOARDING_STEP_SENDING_AUDIO = 4;
    private final static int ONBOARDING_STEP_BINDING = 5;
    /**
     * The current step, written only by showOnboardingStep and cancelListener and read by
     * cancelListener to choose where to go back.
     */
    private int step;

    @BindView(R.id.tv_new_camera_tips)
    TextView mNewCameraTips;

    @BindView(R.id.lv_new_camera)
    PullToRefreshListView refreshListView;

    //Hint dialog
    private CommonDialog hintDialog;

    //Select Wifi dialog
    private CommonDialog wifiDialog;
    /**
     * Created with the wifi dialog, so it is only non-null once that dialog has been shown.
     */
    private WifiListAdapter wifiAdapter;

    //Input password dialog
    private CommonDialog passwordDialog;
    private TextView ssidText;
    private EditText passwordEdit;
    private LinearLayout passwordPanel;
    private LinearLayout ssidPanel;
    private View passwordDivider;
    private ImageView showPasswordButton;
    private Button sendButton;

    //Close to camera dialog
    private CommonDialog closeToCameraDialog;

    //Sending audio dialog
    private CommonDialog sendingDialog;

    //Binding dialog
    private CommonDialog bindingDialog;
    private Button tryAgainButton;
    private Button trySoftApButton;
    private TextView tipText;
    private RelativeLayout progressPanel;
    private CameraListAdapter cameraAdapter;
    private List<CameraBeen> cameras;
    private ListView listView;

    /**
     * ssid and securityCapabilities are set together, either from the connected Wi-Fi in
     * showHintDialog or from the tapped list item in onItemClick.
     */
    private String ssid;
    /**
     * Read from the password field only when the send button is pressed, then handed to the
     * controller at the close-to-camera step.
     */
    private String password;
    private String securityCapabilities;

    private Context context;
    private OnboardingController controller;
    private NetworkBinder wifiHelper;
    private OnboardingCallback onboardingCallback;

    /**
     * Some traces of the back moves. Cancelling the hint (0) falls to step-- and reaches -1, which
     * ends onboarding. Cancelling close-to-camera (3) returns to the password step (2). Cancelling
     * the wifi list with no ssid returns to the hint, but with an ssid it returns to the password
     * step. Cancelling sending or binding also returns to the password step.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // The controller is stopped on every cancel, whatever the step.
            controller.stop();
            if (step == ONBOARDING_STEP_SELECT_WIFI && ssid == null) {
                step = ONBOARDING_STEP_HINT;
            } else if (step == ONBOARDING_STEP_BINDING
                || step == ONBOARDING_STEP_SENDING_AUDIO
                || step == ONBOARDING_STEP_SELECT_WIFI) {
                step = ONBOARDING_STEP_INPUT_PASSWORD;
            } else if (step == ONBOARDING_STEP_INPUT_PASSWORD) {
                step = ONBOARDING_STEP_CANCEL;
            } else {
                step--;
            }
            showOnboardingStep(step);
        }
    };

    /**
     * Writing this.step here lets callers jump to any step. All dialogs are dismissed first, so
     * only the new step's dialog is open. Step -1 leaves all dialogs closed and hands back through
     * onBackClicked.
     */
    private void showOnboardingStep(int step) {
        this.step = step;
        dismissAllDialogs();
        switch (step) {

            case ONBOARDING_STEP_HINT:
                showHintDialog();
                break;

            case ONBOARDING_STEP_SELECT_WIFI:
                showWifiListDialog();
                break;

            case ONBOARDING_STEP_INPUT_PASSWORD:
                showPasswordDialog();
                break;

            case ONBOARDING_STEP_CLOSE_TO_CAMERA:
                showCloseToCameraDialog();
                break;

            case ONBOARDING_STEP_SENDING_AUDIO:
                showSendingDialog();
                break;

            case ONBOARDING_STEP_BINDING:
                showBindingDialog();
                break;

            case ONBOARDING_STEP_CANCEL:
                onboardingCallback.onBackClicked();
                break;
        }
    }

    /**
     * Substring tests on the ScanResult capabilities text. For example, "[WPA2-PSK-CCMP][ESS]"
     * counts as secure and "[ESS]" does not.
     */
    private boolean isSecureWifi(String capabilities) {
        return capabilities.contains("WPA2-PSK") || capabilities.contains("WPA-PSK") ||
            capabilities.contains("WEP") || capabilities.contains("TKIP") ||
            capabilities.contains("CCMP");
    }

    /**
     * Any of these may still be null if its step was never shown.
     */
    private void dismissAllDialogs() {
        if (hintDialog != null) hintDialog.dismiss();
        if (wifiDialog != null) wifiDialog.dismiss();
        if (passwordDialog != null) passwordDialog.dismiss();
        if (closeToCameraDialog != null) closeToCameraDialog.dismiss();
        if (sendingDialog != null) sendingDialog.dismiss();
        if (bindingDialog != null) bindingDialog.dismiss();
    }

    private void showHintDialog() {
        if (hintDialog == null) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_onboarding_hint, null);
            Button nextButton = (Button) view.findViewById(R.id.hint_next);
            nextButton.setOnClickListener(this);

            builder.setView(view);
            hintDialog = builder.create();
            hintDialog.setOnCancelListener(cancelListener);

        }

        // Re-read on every show of the hint. A connected network fills ssid so that Next skips the
        // list; with no current Wi-Fi, the earlier values stay.
        ScanResult currentWifi = wifiHelper.getCurrentWifi();
        if (currentWifi != null) {
            ssid = currentWifi.SSID;
            securityCapabilities = currentWifi.capabilities;
        }

        hintDialog.show();
    }

    private void showWifiListDialog() {
        if (wifiDialog == null) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_onboarding_select_wifi, null);
            ListView listView = (ListView) view.findViewById(R.id.audio_boarding_wifi_list);
            listView.setOnItemClickListener(this);
            wifiAdapter = new WifiListAdapter(context);
            listView.setAdapter(wifiAdapter);
            builder.setView(view);
            wifiDialog = builder.create();
            wifiDialog.setOnCancelListener(cancelListener);

        }

        // The list is reloaded on every show, and the remembered ssid is highlighted.
        refreshWifiList();

        if (ssid != null) {
            wifiAdapter.setSelectedSsid(ssid);
        }

        wifiDialog.show();
    }

    private void refreshWifiList() {
        wifiAdapter.setData(wifiHelper.getWifiList());
    }

    private void showPasswordDialog() {
        if (passwordDialog == null) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_onboarding_input_password, null);
            ssidText = (TextView) view.findViewById(R.id.ssid_text);
            passwordEdit = (EditText) view.findViewById(R.id.pwd_input_edit);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordPanel = (LinearLayout) view.findViewById(R.id.password_panel);
            ssidPanel = (LinearLayout) view.findViewById(R.id.ssid_panel);
            showPasswordButton = (ImageView) view.findViewById(R.id.ib_look_password);
            passwordDivider = view.findViewById(R.id.password_panel_divider);
            sendButton = (Button) view.findViewById(R.id.send_audio_btn);

            TextView sumText = (TextView) view.findViewById(R.id.pwd_input_sum);

            showPasswordButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            ssidPanel.setOnClickListener(this);

            // Shows the character count in brackets, e.g. "(8)" for eight characters, and hides it
            // when the field is empty.
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        sumText.setVisibility(View.VISIBLE);
                        sumText.setText(String.format("(%s)", s.length()));
                    } else {
                        sumText.setVisibility(View.GONE);
                    }
                }
            });
            builder.setView(view);
            passwordDialog = builder.create();
            passwordDialog.setOnCancelListener(cancelListener);
        }

        // These run on every show, so the displayed ssid and the password panel follow the latest
        // choice; open networks hide the password panel and its divider.
        ssidText.setText(ssid);
        if (isSecureWifi(securityCapabilities)) {
            passwordPanel.setVisibility(View.VISIBLE);
            passwordDivider.setVisibility(View.VISIBLE);
        } else {
            passwordPanel.setVisibility(View.GONE);
            passwordDivider.setVisibility(View.GONE);
        }

        passwordDialog.show();
    }

    private void showCloseToCameraDialog() {
        if (closeToCameraDialog == null) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_onboarding_close_to_camera, null);
            Button nextButton = (Button) view.findViewById(R.id.close_to_camera_next);
            nextButton.setOnClickListener(this);

            builder.setView(view);
            closeToCameraDialog = builder.create();
            closeToCameraDialog.setOnCancelListener(cancelListener);

        }

        closeToCameraDialog.show();
    }

    private void showSendingDialog() {
        if (sendingDialog == null) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_onboarding_sending, null);
            builder.setView(view);
            sendingDialog = builder.create();
            sendingDialog.setOnCancelListener(cancelListener);

        }

        sendingDialog.show();
    }

    private void showBindingDialog() {
        if (bindingDialog == null) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_onboarding_binding, null);

            tryAgainButton = (Button) view.findViewById(R.id.try_again_btn);
            trySoftApButton = (Button) view.findViewById(R.id.try_softap_btn);
            progressPanel = (RelativeLayout) view.findViewById(R.id.audio_onboarding_progress_panel);
            tipText = (TextView) view.findViewById(R.id.audio_onboarding_tip);

            tryAgainButton.setOnClickListener(this);
            trySoftApButton.setOnClickListener(this);

            builder.setView(view);
            bindingDialog = builder.create();
            bindingDialog.setOnCancelListener(cancelListener);
        }

        // Every show resets the dialog to a locked, busy state that the user cannot dismiss.
        // onBindingEnabled or onBindFailed unlocks it.
        bindingDialog.setCancelable(false);

        tryAgainButton.setEnabled(false);
        trySoftApButton.setEnabled(false);

        tipText.setText(R.string.audio_onboarding_tip7);
        progressPanel.setVisibility(View.VISIBLE);

        bindingDialog.show();

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_onboarding, container, false);
    }

    public void setOnboardingCallback(OnboardingCallback callback) {
        this.onboardingCallback = callback;
    }

    @Override
    public void showCameras(ArrayList<CameraBeen> list) {
        // Every dialog closes once the controller reports cameras, whatever step was showing.
        dismissAllDialogs();

        mNewCameraTips.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(cameraAdapter);
        // Replaced together with the adapter data, so the click handler in setupViews indexes the
        // same list the adapter shows.
        this.cameras = list;
        cameraAdapter.setData(list);
    }

    @Override
    public void onBindingStarted() {
        showOnboardingStep(ONBOARDING_STEP_BINDING);
    }

    @Override
    public void onBindingEnabled() {
        // Returns early when the binding dialog was never built, since its buttons are created
        // with it.
        if (tryAgainButton == null || trySoftApButton == null) return;

        bindingDialog.setCancelable(true);

        tryAgainButton.setEnabled(true);
        trySoftApButton.setEnabled(true);
    }

    @Override
    public void onSendingAudio() {
        showOnboardingStep(ONBOARDING_STEP_SENDING_AUDIO);
    }

    @Override
    public void onBindFailed() {
        // The toast shows even when the binding dialog does not exist; the dialog only updates
        // when it does. The progress panel is hidden and the tip switches to the failure text,
        // leaving both retry buttons usable.
        ToastUtils.show(getResources().getString(R.string.search_result_bind_fail), context);
        if (tryAgainButton == null || trySoftApButton == null) return;

        bindingDialog.setCancelable(true);
        tryAgainButton.setEnabled(true);
        trySoftApButton.setEnabled(true);
        progressPanel.setVisibility(View.INVISIBLE);
        tipText.setText(R.string.search_result_bind_fail);
    }

    @Override
    protected void prepareActivity() {
        // setupViews relies on context, wifiHelper and controller being set here, since the hint
        // dialog it shows reads the current Wi-Fi.
        context = getActivity();
        wifiHelper = new NetworkBinder(context);
        controller = new OnboardingController(context, this);
        controller.attachView(this);

        cameraAdapter = new CameraListAdapter(context);
        cameras = new ArrayList<>();

        super.prepareActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // The first dialog is shown at once, while the camera list and its tip stay hidden until
        // showCameras.
        showOnboardingStep(ONBOARDING_STEP_HINT);

        listView = refreshListView.getRefreshableView();
        mNewCameraTips.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onboardingCallback.onCameraSelected(cameras.get(i));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint_next:
                // A known ssid skips the wifi list and goes straight to the password step.
                if (ssid != null) {
                    showOnboardingStep(ONBOARDING_STEP_INPUT_PASSWORD);
                } else {
                    showOnboardingStep(ONBOARDING_STEP_SELECT_WIFI);
                }
                break;
            case R.id.close_to_camera_next:
                // Starts onboarding with the stored values. The sending and binding steps appear
                // only when the controller calls onSendingAudio and onBindingStarted.
                controller.startOnboarding(ssid, password, securityCapabilities);
                break;
            case R.id.send_audio_btn:
                // Saved before moving on, because later steps no longer read the field.
                password = passwordEdit.getText().toString();
                showOnboardingStep(ONBOARDING_STEP_CLOSE_TO_CAMERA);
                break;
            case R.id.try_again_btn:
                // Stops the current attempt and returns to the password step, keeping the ssid and
                // the typed text.
                controller.stop();
                showOnboardingStep(ONBOARDING_STEP_INPUT_PASSWORD);
                break;
            case R.id.try_softap_btn:
                controller.stop();
                // step stays at the binding value here; the host takes over through
                // onPasswordBack.
                bindingDialog.dismiss();
                onboardingCallback.onPasswordBack();
                break;
            case R.id.ssid_panel:
                showOnboardingStep(ONBOARDING_STEP_SELECT_WIFI);
                break;
            case R.id.ib_look_password:
                // The caret position is saved and restored around the switch so it stays where the
                // user left it. Selected means the password is shown in plain text.
                int pos = passwordEdit.getSelectionStart();
                if (showPasswordButton.isSelected()) {
                    showPasswordButton.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    showPasswordButton.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                }
                passwordEdit.setSelection(pos);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        // controller and wifiHelper are null-checked because they are only created in
        // prepareActivity.
        dismissAllDialogs();
        if (controller != null) controller.release();
        if (wifiHelper != null) wifiHelper.release();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ScanResult item = (ScanResult) adapterView.getItemAtPosition(i);
        securityCapabilities = item.capabilities;

        // A different network clears the typed password and masks it again. passwordEdit is null
        // until the password dialog has first been built, and showPasswordButton is created
        // alongside it.
        if (!item.SSID.equals(ssid) && passwordEdit != null) {
            passwordEdit.setText("");
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setSelected(false);
        }
        ssid = item.SSID;
        // The highlight is updated now so a later return to the list shows this choice.
        wifiAdapter.setSelectedSsid(item.SSID);

        showOnboardingStep(ONBOARDING_STEP_INPUT_PASSWORD);
    }

    /**
     * Implemented by the host: onCameraSelected for a tapped camera, onPasswordBack for the soft
     * AP button, and onBackClicked when onboarding is cancelled.
     */
    public interface OnboardingCallback {
        void onCameraSelected(CameraBeen camera);
        void onPasswordBack();
        void onBackClicked();
    }
}
