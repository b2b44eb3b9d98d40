/*
 * Lets the user set, for one device given by macAddress and one mode, whether account email
 * notifications are on and which SMTP email settings apply. initViews reads the intent extras and
 * creates the adapter, and initData depends on that because it uses modeType, the support flags
 * and the adapter. In schedule mode, SMTP state is loaded through SystemTools and written to the
 * device cache of DeviceCacheManagerImpl. In home and away modes, it is read from
 * DeviceModeConfigManager and saved through SmtpModePresenter. Edits come back from
 * SmtpSettingActivity, and pressing back stores what changed.
 */
package com.jaltatia.skylight.feature.mode.emailSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.Notification;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;
import com.jaltatia.widget.loading.LoadingView;

import mvp.MvpPresenter;

import app.listeners.NavigationClickListener;

import app.smtp.EmailAdapter;
import app.smtp.EmailSettingListener;
import app.smtp.EmailSettingView;
import app.smtp.SmtpModePresenter;

/**
 * AWS Email & Smtp Email Enable Settings page
 */
public class EmailSettingActivity extends TPMvpActivity<EmailSettingView, SmtpModePresenter> implements
        EmailSettingView, EmailSettingListener {

    @BindView(R.id.email_setting_aws_layout)
    /** layout for aws setting */
    View mAwsLayout;
    @BindView(R.id.email_setting_smtp_layout)
    /** layout for smtp settings */
    View mSmtpLayout;
    @BindView(R.id.email_setting_aws_checkbox)
    /** CheckBox for aws setting */
    CheckBox mAwsEmailCheckBox;
    @BindView(R.id.email_setting_smtp_recycler_view)
    /** recyclerView for smtp setting list */
    RecyclerView recyclerView;
    @BindView(R.id.email_setting_loading_view)
    /** LoadingView to show getting smtpState form device */
    LoadingView mLoadingView;
    @BindView(R.id.mode_email_edit_btn)
    /** Button to edit SmtpState */
    ImageButton mEditSmtpBtn;

    /**
     * Chosen in initViews from the "modeType" extra; it decides which store the email settings are
     * read from and written to.
     */
    public DeviceModeType modeType;

    /**
     * Both support flags default to false when their extra is missing, and initData then hides the
     * matching layout.
     */
    public boolean supportAws;

    public boolean supportSmtp;

    /** smtp state as first loaded, compared on leaving to detect changes */
    public SmtpState originalSmtpState;

    /** current smtp state from SmtpSettingActivity, used to show smtp list */
    public SmtpState smtpState;

    /** whether a saved smtp state was found, passed on to SmtpSettingActivity */
    public boolean hasSmtp = false;

    /**
     * Holds the checkbox value at open; in schedule mode, a checkbox that differs from it on back
     * counts as a change to the email switch.
     */
    public boolean emailNotifyEnable;

    public EmailAdapter adapter;

    /**
     * Used as the key for every load and save; it stays null if the "macAddress" extra is absent.
     */
    public String macAddress;

    @Override
    public final MvpPresenter createPresenter() {
        return new SmtpModePresenter();
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_email_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.mode_Email);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setBackgroundResource((R.color.colorPrimary));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
    }

    @Override
    public final void initViews() {
        Intent intent = getIntent();

        macAddress = intent.getStringExtra("macAddress");

        // A "modeType" extra is required: without it getStringExtra returns null and the equals
        // call below throws.
        String mode = intent.getStringExtra("modeType");
        /** judge current mode type */
        if (mode.equals(DeviceModeType.HOME_MODE.value())) {
            modeType = DeviceModeType.HOME_MODE;
        } else if(mode.equals(DeviceModeType.AWAY_MODE.value())){
            modeType = DeviceModeType.AWAY_MODE;
        } else {
            // Any value other than the home and away values, including an unknown string, is
            // treated as schedule mode.
            modeType = DeviceModeType.SCHEDULE_MODE;
        }

        supportAws = intent.getBooleanExtra("supportAws", false);
        supportSmtp = intent.getBooleanExtra("supportSmtp", false);
        emailNotifyEnable = intent.getBooleanExtra("emailNotifyEnable", false);

        adapter = new EmailAdapter();
        // Adapter callbacks go to this activity, which implements EmailSettingListener.
        adapter.listener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void initData() {
        if (supportAws){
            /**
             * set current aws login account to AwsEmailCheckBox to show
             */
            mAwsEmailCheckBox.setText(AppContext.getCurrentLoginAccount());
            // The checkbox starts at the emailNotifyEnable extra, which is the value onBackPressed
            // compares against in schedule mode.
            mAwsEmailCheckBox.setChecked(emailNotifyEnable);
            mAwsLayout.setVisibility(View.VISIBLE);
        } else {
            mAwsLayout.setVisibility(View.GONE);
        }

        // Both states start empty and non-null, so later mergeFrom and equals calls still work
        // when nothing is loaded.
        smtpState = new SmtpState();
        originalSmtpState = new SmtpState();

        if (supportSmtp) {
            if (modeType.equals(DeviceModeType.SCHEDULE_MODE)) {
                SmtpState outerSmtpState = SystemTools.loadSmtpState(macAddress);
                // A null result means no SMTP settings were saved, so the list keeps the empty
                // state and hasSmtp stays false.
                if (null == outerSmtpState){
                    hasSmtp = false;
                } else {
                    hasSmtp = true;
                    smtpState = outerSmtpState.clone();
                    // The baseline for the back-press comparison is taken from the loaded state
                    // here.
                    originalSmtpState = smtpState.clone();
                    adapter.setSmtpState(smtpState);
                }
            } else {
                /** load the mode's smtp state and show it while the view is still attached */
                BasePresenter basePresenter = presenter;
                // Read directly from the mode config manager. The result is applied only if the
                // presenter's view is attached; otherwise smtpState stays empty.
                SmtpState modeSmtpState = DeviceModeConfigManager.getInstance().getSmtpState(modeType, macAddress);
                if (basePresenter.isViewAttached()) {
                    EmailSettingActivity view = (EmailSettingActivity) basePresenter.getView();
                    view.mLoadingView.stopLoading();
                    view.hasSmtp = true;
                    // When nothing is stored, hasSmtp goes back to false and an empty SmtpState is
                    // used, so the merges and the getToEmail call below still work.
                    if (modeSmtpState == null) {
                        view.hasSmtp = false;
                        modeSmtpState = new SmtpState();
                    }
                    // Merging into the objects created above keeps smtpState and originalSmtpState
                    // as the same instances the rest of the activity holds.
                    view.smtpState.mergeFrom(modeSmtpState.clone());
                    view.originalSmtpState.mergeFrom(modeSmtpState.clone());
                    view.adapter.setSmtpState(view.smtpState);
                    // With no recipients (a null or empty list), the edit button shows the add
                    // icon instead.
                    if (modeSmtpState.getToEmail() == null || 0 == modeSmtpState.getToEmail().size()) {
                        view.mEditSmtpBtn.setImageResource(R.drawable.filter_add);
                    }
                }
            }
        } else {
            // Without SMTP support the whole SMTP section is hidden, and smtpState stays empty.
            mSmtpLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 0, the request setSmtp starts, is handled; all other
        // results are ignored.
        if (resultCode == 1 && requestCode == 0) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // A result without a "SmtpState" extra leaves the current state untouched.
            if (!bundle.containsKey("SmtpState")) {
                return;
            }
            SmtpState receivedSmtpState = (SmtpState) bundle.getSerializable("SmtpState");
            if (null != receivedSmtpState) {
                /**when getting {@code receivedSmtpState} set it's enable to be true defaultly
                 * before sending to device */
                if (modeType.equals(DeviceModeType.SCHEDULE_MODE)){
                    // Schedule mode writes at once: a new DeviceContextImpl, holding only the MAC
                    // address and a DeviceState with this smtpState, is put into the device cache.
                    smtpState.mergeFrom(receivedSmtpState);
                    smtpState.setEnable(true);
                    DeviceContextImpl deviceContext = new DeviceContextImpl();
                    deviceContext.setMacAddress(macAddress);
                    DeviceState deviceState = new DeviceState();
                    deviceState.setSmtpState(smtpState);
                    deviceContext.setDeviceState(deviceState);
                    DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
                } else {
                    // Other modes save through SmtpModePresenter.saveNotification instead.
                    smtpState.mergeFrom(receivedSmtpState);
                    smtpState.setEnable(true);
                    SmtpModePresenter.saveNotification(macAddress, modeType, smtpState);
                }
                // Refreshes the list with the merged state in both branches.
                adapter.setSmtpState(smtpState);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Home and away modes save the checkbox and smtpState on every back press, changed or not,
        // and then leave normally.
        if (!modeType.equals(DeviceModeType.SCHEDULE_MODE)) {
            DeviceModeConfigManager.getInstance().setEmailNotification(mAwsEmailCheckBox.isChecked(), macAddress, modeType);
            SmtpModePresenter.saveNotification(macAddress, modeType, smtpState);
            super.onBackPressed();

        } else {
            DeviceCacheManagerImpl deviceCacheManager = DeviceCacheManagerImpl
                    .getInstance(AppContext.getUserContext());
            boolean emailEnableChanged = false;
            // The cached device for this MAC, whose state objects are edited in place and put
            // back.
            DeviceContextImpl deviceContext = deviceCacheManager.getDevice(macAddress);
            DeviceState deviceState = deviceContext.getDeviceState();
            /**check is email enable changed*/
            if (mAwsEmailCheckBox.isChecked() != emailNotifyEnable) {
                emailEnableChanged = true;
            }
            if (emailEnableChanged) {
                Detect detect = deviceContext.getDetect();
                // Detect and Notification are created when missing, so the email flag has
                // somewhere to be stored.
                if (detect == null) {
                    detect = new Detect();
                    deviceContext.setDetect(detect);
                }
                Notification notification = detect.getNotification();
                if (notification == null) {
                    detect.setNotification(new Notification());
                    notification = detect.getNotification();
                }
                // Example: if the activity opened with the extra false and the box is now checked,
                // emailEnableChanged is true and the notification flag is set to true.
                notification.setEmailNotifyEnable(mAwsEmailCheckBox.isChecked());
                /**update device context only when email enable changed*/
                deviceCacheManager.putDevice(deviceContext);
            }
            /**check is smtp state changed*/
            boolean isSmtpChanged = false;
            // A state edited in onActivityResult differs from the initData baseline here. It is
            // therefore also stored on the cached context's DeviceState and reported as changed.
            if (!smtpState.equals(originalSmtpState)) {
                isSmtpChanged = true;
                deviceState.setSmtpState(smtpState);
                deviceCacheManager.putDevice(deviceContext);
            }
            // The caller gets result code 103 with one flag per kind of change. The activity then
            // finishes through finishWithAnim instead of the default back handling.
            Intent intent = new Intent();
            intent.putExtra("isEmailEnableChanged", emailEnableChanged);
            intent.putExtra("isSmtpChanged", isSmtpChanged);
            setResult(103, intent);
            finishWithAnim(0);
        }
    }

    @OnClick(R.id.mode_email_edit_btn)
    public void setSmtp(){
        // Opens SmtpSettingActivity with request code 0, which onActivityResult matches. One
        // bundle carries the MAC, the current smtpState and hasSmtp.
        Intent intent = new Intent(this, SmtpSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("macAddress", macAddress);
        bundle.putSerializable("SmtpState", smtpState);
        bundle.putBoolean("hasSmtp", hasSmtp);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

}
