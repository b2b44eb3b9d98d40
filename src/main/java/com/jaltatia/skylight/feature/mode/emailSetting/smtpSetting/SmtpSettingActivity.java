/*
 * Edits a camera's SMTP e-mail delivery: the sender address, password, server host and port,
 * encryption, sending interval and a list of recipients. The limits come from the device's
 * DeliverySmtp options: allowed encryptions, intervals, the maximum recipient count and the
 * maximum field length. The SmtpState comes from the intent, or is fetched from the device when
 * hasSmtp is false. currentState is edited in place, and the copy in originalState decides whether
 * leaving needs a save prompt. testSmtp validates the fields in a fixed order, marks the first one
 * that fails, and only then asks the presenter to save.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device2.DeviceHelper;
import callbacks.WindowInsetsListener;
import app.smtp2.RecipientListener;
import app.smtp2.SmtpSettingHost;
import app.smtp2.SmtpSettingView;

import mvp.MvpPresenter;
import app.listeners.NavigationClickListener;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.delivery.DeliverySmtp;
import com.jaltatia.iot.devices.common.GetSmtpRequest;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SmtpSettingActivity extends TPMvpActivity<SmtpSettingView, SmtpSettingPresenter> implements SmtpSettingView, RecipientListener, SmtpSettingHost {

    @BindView(R.id.smtp_setting_recipient_recycler_view) RecyclerView recipientRecyclerView;
    @BindView(R.id.smtp_setting_recipient_add_btn) ImageButton addRecipientBtn;
    @BindView(R.id.smtp_sender_server_address_title_tv)
    TextView mServerAddressTitleTv;
    @BindView(R.id.smtp_sender_server_address_et)
    EditText mSenderServerAddressEt;
    @BindView(R.id.smtp_sender_server_port_divider_tv)
    TextView mServerPortDividerTv;
    @BindView(R.id.smtp_sender_server_port_et)
    EditText mSenderServerPortEt;
    @BindView(R.id.smtp_sender_encryption_title_tv)
    TextView mServerEncryptionTitleTv;
    @BindView(R.id.smtp_sender_encryption_tv)
    TextView mSenderServerEncryptionTv;
    @BindView(R.id.smtp_sender_interval_title_tv)
    TextView mServerIntervalTitleTv;
    @BindView(R.id.smtp_sender_interval_tv)
    TextView mSenderServerIntervalTv;
    @BindView(R.id.smtp_sender_email_title_tv)
    TextView mSenderEmailTitleTv;
    @BindView(R.id.smtp_sender_email_et) EditText mSenderEmailAddressEt;
    @BindView(R.id.smtp_sender_password_title_tv) TextView mSenderPwdTitleTv;
    @BindView(R.id.smtp_sender_password_et) EditText mSenderEmailPwdEt;
    @BindView(R.id.smtp_setting_recipient_add_layout) View mRecipientAddLayout;
    @BindView(R.id.smtp_setting_loading_view) LoadingView mLoadingView;

    /**
     * Used both as the length limit when the device gives none and as row 0 for the
     * empty-recipient error.
     */
    public static final int DEFAULT_VALUE = 0;

    public String macAddress;
    public boolean hasSmtp;
    /**
     * Tracks the two steps of a save. testSmtp sets it to false, and showSaveHint's first call
     * sets it to true.
     */
    public boolean saveRequested;
    /**
     * Snapshot taken at start and compared with currentState in onBackPressed.
     */
    public SmtpState originalState;
    public SmtpState currentState;
    public SmtpRecipientAdapter recipientAdapter;
    public DeliverySmtp delivery;

    public HandlerThread handlerThread;
    public MultiTypeHandler handler;


    @Override
    public final MvpPresenter createPresenter() {
        return new SmtpSettingPresenter();
    }

    /**
     * Appends a blank row for a new recipient. The add control is hidden once the row count
     * reaches the device's maximum; for example, with getToCount of 3, adding the third row hides
     * it.
     */
    @OnClick(R.id.smtp_setting_recipient_add_btn)
    public void addRecipientBtn() {
        hideKeyboard();
        if (recipientAdapter.recipients == null) {
            recipientAdapter.recipients = new ArrayList<>();
        }
        recipientAdapter.recipients.add("");
        recipientAdapter.notifyDataSetChanged();
        if (delivery != null) {
            if (recipientAdapter.getItemCount() >= delivery.getToCount()) {
                mRecipientAddLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Must run before initData, which attaches recipientAdapter and reads currentState and
     * delivery.
     */
    @Override
    public final void initViews() {
        // get data
        macAddress = getIntent().getStringExtra("macAddress");
        hasSmtp = getIntent().getBooleanExtra("hasSmtp", false);
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        // Allowed values for this device. A fresh DeliverySmtp takes its place when the device
        // reports none, so later calls on delivery do not meet null.
        delivery = cameraModules.getDelivery().getOpts().getDeliverySmtp();
        if (delivery == null) {
            delivery = new DeliverySmtp();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentState = (SmtpState) bundle.getSerializable("SmtpState");
            if (currentState != null) {
                // A clone rather than the same object, so edits to currentState leave the snapshot
                // unchanged.
                originalState = currentState.clone();
            } else {
                currentState = new SmtpState();
                originalState = new SmtpState();
            }
        } else {
            currentState = new SmtpState();
            originalState = new SmtpState();
        }

        // init recipient recycler view
        recipientAdapter = new SmtpRecipientAdapter();
        recipientAdapter.listener = this;
        // The adapter turns an empty or null list into one blank row. Writing that list back into
        // both states keeps the blank row from making them differ, which would otherwise trigger
        // the save prompt on back.
        recipientAdapter.setRecipients(currentState.getAllToEmail());
        currentState.setAllToEmailEnable(new ArrayList<>(recipientAdapter.recipients), true);
        originalState.setAllToEmailEnable(new ArrayList<>(recipientAdapter.recipients), true);

        // fetch the SMTP state from the device when it was not passed in
        if (!hasSmtp) {
            mLoadingView.showLoading();
            DeviceContextImpl smtpDeviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
            CameraModules smtpModules = DeviceHelper.getCameraModules(smtpDeviceContext);
            GetSmtpRequest getSmtpRequest = new GetSmtpRequest();
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), smtpDeviceContext);
            IOTRequest iotRequest = new IOTRequest<>(iotContext, getSmtpRequest);
            loadSmtp:
            {
                SmartDevice device;
                try {
                    // The device implementation is chosen from the delivery module's version. If
                    // that fails, the request is skipped and loading is hidden, but only while the
                    // presenter still has a view.
                    device = DeviceFactory.resolve(smtpModules.getDelivery().getModule().getVersion(), iotContext.getDeviceContext());
                } catch (Exception e) {
                    if (presenter.isViewAttached()) {
                        ((SmtpSettingActivity) presenter.getView()).mLoadingView.hideLoading();
                    }
                    break loadSmtp;
                }
                // The reply goes to GetSmtpResponseHandler through the presenter, not to this
                // activity directly.
                device.invoke(iotRequest, new GetSmtpResponseHandler(presenter));
            }
        }

        // A background thread with its own looper. The handler reaches this activity through
        // target, which onDestroy clears before quitting the thread.
        handlerThread = new HandlerThread(SmtpSettingActivity.class.getName());
        handlerThread.start();
        handler = new MultiTypeHandler(handlerThread.getLooper(), 15);
        handler.target = new WeakReference<>(this).get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.target = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    @Override
    public final void initData() {

        // Called after initViews, when recipientAdapter, currentState and delivery are ready.
        addRecipientBtn.setImageResource(R.drawable.filter_add);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recipientRecyclerView.setLayoutManager(layoutManager);
        recipientRecyclerView.setAdapter(recipientAdapter);

        // Fills the fields before the watchers are attached, so this first fill does not reach
        // SmtpInputWatcher.
        refreshSenderInfo();

        // Each watcher gets a field index: 0 for the sender address, 1 for the password, 2 for the
        // server address and 3 for the port.
        mSenderEmailAddressEt.addTextChangedListener(new SmtpInputWatcher(this, 0));
        mSenderEmailPwdEt.addTextChangedListener(new SmtpInputWatcher(this, 1));
        mSenderServerAddressEt.addTextChangedListener(new SmtpInputWatcher(this, 2));
        mSenderServerPortEt.addTextChangedListener(new SmtpInputWatcher(this, 3));

    }

    @OnClick(R.id.smtp_sender_encryption_layout)
    public void editSenderEncryption() {
        // Choices are the device's encryption options, shown upper-cased by the dialog because of
        // type 1. The current value is compared ignoring case.
        List<String> encryptList = delivery.getOptsEncrypt();
        Bundle args = new Bundle();
        args.putInt("DropDownType", 1);
        DropDownDialogFragment dropDownDialogFragment = new DropDownDialogFragment();
        dropDownDialogFragment.setArguments(args);
        dropDownDialogFragment.setChoices(encryptList);
        dropDownDialogFragment.selection = currentState.getEncrypt();
        dropDownDialogFragment.setSmtpSettingListener(this);
        dropDownDialogFragment.show(getSupportFragmentManager(), "DropDownDialogFragment");
    }

    @OnClick(R.id.smtp_sender_interval_layout)
    public void editSenderInterval() {
        // Each non-null interval is turned into a display label. The dialog receives both the
        // labels and the raw values, and the current interval is formatted the same way so it can
        // be matched as the selection.
        List<Integer> intervalListId = delivery.getOptsInterval();
        Bundle args = new Bundle();
        args.putInt("DropDownType", 2);
        DropDownDialogFragment dropDownDialogFragment = new DropDownDialogFragment();
        dropDownDialogFragment.setArguments(args);
        ArrayList<String> intervalList = new ArrayList<>();
        if (intervalListId != null && intervalListId.size() > 0) {
            for (Integer interval : intervalListId) {
                if (interval != null) {
                    intervalList.add(SmtpSettingPresenter.formatInterval(this, interval));
                }
            }
        }
        dropDownDialogFragment.setChoices(intervalList);
        dropDownDialogFragment.setIntervalValue(intervalListId);
        dropDownDialogFragment.selection = SmtpSettingPresenter.formatInterval(this, currentState.getInterval());
        dropDownDialogFragment.setSmtpSettingListener(this);
        dropDownDialogFragment.show(getSupportFragmentManager(), "DropDownDialogFragment");
    }

    /**
     * Returns false and shows a toast with the limit when value is longer than len. A null len
     * becomes 0, so any non-empty value then fails. Example: len 64 with a 70-character value
     * fails, and an empty value always passes. value must not be null.
     */
    public final boolean checkLength(Integer len, String value) {
        if (len == null) {
            len = DEFAULT_VALUE;
        }
        if (value.length() > len) {
            CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.smtp_setting_error_length, len)).show();
            return false;
        }
        return true;
    }

    /**
     * Copies currentState into the sender fields. The encryption is shown upper-cased, matching
     * the drop-down.
     */
    public final void refreshSenderInfo() {
        // init sender information
        mSenderEmailAddressEt.setText(currentState.getFrom());
        if (StringUtils.isNotEmpty(currentState.getMailHub())) {
            // Example: "mail.host:587" fills the host with "mail.host" and the port with "587". A
            // value with no colon goes whole into the host field, and any part after a second
            // colon is not shown.
            String[] mailHubs = currentState.getMailHub().split(":");
            if (mailHubs.length > 1) {
                mSenderServerAddressEt.setText(mailHubs[0]);
                mSenderServerPortEt.setText(mailHubs[1]);
            } else {
                mSenderServerAddressEt.setText(currentState.getMailHub());
            }
        }
        if (StringUtils.isNotEmpty(currentState.getEncrypt())) {
            mSenderServerEncryptionTv.setText(currentState.getEncrypt().toUpperCase());
        }
        if (currentState.getInterval() == null) {
            if (delivery != null && delivery.getOptsInterval() != null && delivery.getOptsInterval().size() > 5) {
                // No interval is set yet, so this shows the sixth device option when
                // getOptsInterval holds at least six entries. This is display only:
                // currentState keeps null, which testSmtp rejects.
                mSenderServerIntervalTv.setText(SmtpSettingPresenter.formatInterval(this, delivery.getOptsInterval().get(5)));
            }
        } else {
            mSenderServerIntervalTv.setText(SmtpSettingPresenter.formatInterval(this, currentState.getInterval()));
        }
    }

    /**
     * Shows the add control again when rows fall below the device maximum. It then copies the
     * adapter's rows into currentState, all enabled.
     */
    public final void refreshRecipients() {
        if (delivery != null) {
            if (recipientAdapter.getItemCount() < delivery.getToCount())
                mRecipientAddLayout.setVisibility(View.VISIBLE);
        }
        currentState.setAllToEmailEnable(new ArrayList<>(recipientAdapter.recipients), true);
    }

    /**
     * The first call after testSmtp reset saveRequested sets the flag, asks the presenter to save
     * again and returns. Any later call hides loading and shows the hint dialog for the given
     * state.
     */
    public final void showSaveHint(int state) {
        if (!saveRequested) {
            saveRequested = true;
            presenter.saveSmtpState(macAddress, currentState);
            return;
        }
        mLoadingView.hideLoading();
        SmtpSettingDialog dialog = SmtpSettingDialog.newInstance(3);
        dialog.setSmtpSettingListener(this);
        dialog.show(getSupportFragmentManager(), "SmtpSettingDialog");
        dialog.setHintText(state);
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_smtp_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.email_setting_smtp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        // Back navigation is handled by NavigationClickListener with code 30.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
        View saveLayout = findViewById(R.id.smtp_setting_save_layout);
        // The save bar gets its own insets listener so it can react to window insets.
        ViewCompat.setOnApplyWindowInsetsListener(saveLayout, new WindowInsetsListener());
    }

    @OnClick(R.id.smtp_setting_need_help_tv)
    public void needHelp() {
        try {
            Uri uri =Uri.parse(AppContext.getAppConfig().getFaqUrlConfig().getSmtpHelpUrl());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // open the SMTP help page in a browser, tagged with this app's id
            intent.putExtra("com.android.browser.application_id", getPackageName());
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any difference from the snapshot, including a recipient edit, shows dialog 1 instead of
     * leaving.
     */
    @Override
    public final void onBackPressed() {
        if (currentState.equals(originalState)) {
            super.onBackPressed();
        } else {
            // tell user to save the edit
            SmtpSettingDialog dialog = SmtpSettingDialog.newInstance(1);
            dialog.setSmtpSettingListener(this);
            dialog.show(getSupportFragmentManager(), "SmtpSettingDialog");
        }
    }

    /**
     * Checks run in order and stop at the first failure: recipients, sender address, password,
     * server host, port, encryption, then interval. The failing field's title is marked as
     * selected. Saving starts only if every check passes.
     */
    @OnClick(R.id.smtp_setting_test_tv)
    public void testSmtp() {
        hideKeyboard();
        boolean testState = true;
        List<String> allEnableToEmail = currentState.getAllEnableToEmail();
        // No enabled recipients marks row 0, which always exists because the adapter keeps at
        // least one row.
        if (allEnableToEmail.size() == 0) {
            CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.smtp_setting_error_other)).show();
            recipientAdapter.setErrPosition(DEFAULT_VALUE);
            return;
        }
        // Index i in the enabled list is passed as the row to mark. A length failure has already
        // shown its toast in checkLength, so only an invalid address adds the e-mail toast here.
        for (int i = 0, len = allEnableToEmail.size(); i < len; i++) {
            String recipient = allEnableToEmail.get(i);
            if (checkLength(delivery.getConfLen(), recipient)) {
                if (SystemTools.isValidEmail(recipient)) {
                    continue;
                } else {
                    CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.log_in_error_invalid_email)).show();
                }
            }
            recipientAdapter.setErrPosition(i);
            return;
        }

        // check sender
        String email = currentState.getFrom();
        boolean resultValid;
        if (checkLength(delivery.getConfLen(), email)) {
            if (SystemTools.isValidEmail(email)) {
                resultValid = true;
            } else {
                CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.log_in_error_invalid_email)).show();
                resultValid = false;
            }
        } else {
            resultValid = false;
        }
        if (!resultValid) {
            testState = false;
            mSenderEmailTitleTv.setSelected(!resultValid);
        } else {
            String pwd = mSenderEmailPwdEt.getText().toString().trim();

            if (StringUtils.isEmpty(pwd)) {
                testState = false;
                mSenderPwdTitleTv.setSelected(true);
                CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.smtp_setting_error_other)).show();
            } else {
                pwd = mSenderEmailPwdEt.getText().toString().trim();
                if (checkLength(delivery.getConfLen(), pwd)) {
                    resultValid = true;
                } else {
                    resultValid = false;
                }
                if (!resultValid) {
                    testState = false;
                    mSenderPwdTitleTv.setSelected(!resultValid);
                } else {
                    String senderServerAddress = mSenderServerAddressEt.getText().toString().trim();
                    if (StringUtils.isEmpty(senderServerAddress)) {
                        testState = false;
                        mServerAddressTitleTv.setSelected(true);
                        CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.smtp_setting_error_1251_1903)).show();
                    } else {
                        senderServerAddress = mSenderServerAddressEt.getText().toString().trim();
                        if (checkLength(delivery.getConfLen(), senderServerAddress)) {
                            resultValid = true;
                        } else {
                            resultValid = false;
                        }
                        if (!resultValid) {
                            testState = false;
                            mServerAddressTitleTv.setSelected(!resultValid);
                        } else {
                            String port = mSenderServerPortEt.getText().toString().trim();
                            if (StringUtils.isEmpty(port)) {
                                testState = false;
                                CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.smtp_setting_error_1252)).show();
                                resultValid = false;
                            } else {
                                int ports;
                                try {
                                    // Text that does not parse as a number becomes 0 and fails the
                                    // range check. Example: "465" passes, and both "70000" and
                                    // "abc" are rejected.
                                    ports = Integer.valueOf(port);
                                } catch (NumberFormatException e) {
                                    ports = 0;
                                }
                                if (ports > 0 && ports <= 65535) {
                                    resultValid = true;
                                } else {
                                    CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.smtp_setting_error_1252)).show();
                                    resultValid = false;
                                }
                            }
                            if (!resultValid) {
                                testState = false;
                                mServerPortDividerTv.setSelected(!resultValid);
                            } else {

                                if (StringUtils.isEmpty(currentState.getEncrypt())) {
                                    testState = false;
                                    mServerEncryptionTitleTv.setSelected(true);
                                    CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.smtp_setting_error_other)).show();
                                } else if (null == currentState.getInterval()) {
                                    testState = false;
                                    CustomToast.makeToast(this, Toast.LENGTH_SHORT, getString(R.string.smtp_setting_error_other)).show();
                                    mServerIntervalTitleTv.setSelected(true);
                                }

                            }
                        }
                    }
                }
            }
        }

        // Loading stays visible through the save. Clearing saveRequested makes the next
        // showSaveHint call repeat the save before any dialog appears.
        if (testState) {
            mLoadingView.showLoading();
            saveRequested = false;
            presenter.saveSmtpState(macAddress, currentState);
        }
    }
}
