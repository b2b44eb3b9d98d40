/*
 * Lets the user edit a camera's on-screen display: a checkbox turns the OSD on or off, and a text
 * field holds custom text of at most 19 characters. initViews looks up the device context from the
 * cache by the "macAddress" intent extra, and initData reads it to set the checkbox and the
 * base64-decoded text. saveOnClick validates the text, encodes it and sends it through the
 * presenter while a loading view is shown. setSuccess returns result code 107 with the plain text
 * and finishes; setFail only hides the loading view.
 */
package com.jaltatia.skylight.feature.deviceSetting.osdInfo;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import mvp.MvpPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.OsdState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;

import java.util.regex.Pattern;

import org.apache.commons.lang.BooleanUtils;

import callbacks.WindowInsetsListener;
import app.listeners.NavigationClickListener;

public class OSDInfoActivity extends TPMvpActivity<OSDInfoView, OSDInfoPresenter> implements OSDInfoView {
    @BindView(R.id.osd_info_loading_view)
    LoadingView loadingView;
    @BindView(R.id.osd_info_show_cb)
    CheckBox osdShowCheckBox;
    @BindView(R.id.osd_info_time_stamp_ll)
    LinearLayout timeStampLayout;
    @BindView(R.id.osd_info_customize_ll)
    LinearLayout customizeLayout;
    @BindView(R.id.osd_info_customize_et)
    EditText customizeEditText;
    @BindView(R.id.osd_info_save)
    TextView saveBtn;
    /**
     * Identifies the device in the cache. It comes from the launching intent.
     */
    public String macAddress;
    public DeviceContextImpl deviceContext;

    public Toolbar toolbar;

    @Override
    public final MvpPresenter createPresenter() {
        return new OSDInfoPresenter();
    }

    @Override
    public final void initViews() {
        macAddress = getIntent().getStringExtra("macAddress");
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }

    @Override
    public final void initData() {
        // The listener is registered before the setChecked calls below, so switching to checked
        // runs its visibility and prefill logic. setChecked(false) on an unchecked box fires
        // nothing.
        osdShowCheckBox.setOnCheckedChangeListener(new OsdCheckedChangeListener(this));
        // The 19-character limit applies to the plain text the user types, before base64 encoding.
        customizeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        DeviceState deviceState = deviceContext.getDeviceState();
        if (deviceState != null) {
            OsdState osdState = deviceState.getOsdState();
            if (osdState != null && osdState.getOsdEnable()) {
                osdShowCheckBox.setChecked(true);
                if (osdState.getOsdInfo() == null) {
                    // When OSD is on but no text is stored, the device model name is shown
                    // instead.
                    customizeEditText.setText(deviceContext.getModel().toString());
                } else {
                    customizeEditText.setText(Utils.base64Decode(osdState.getOsdInfo()));
                }
                // Moves the cursor to the end of the text that was just filled in.
                customizeEditText.setSelection(customizeEditText.getText().toString().length());
            } else {
                osdShowCheckBox.setChecked(false);
            }
        } else {
            osdShowCheckBox.setChecked(false);
        }
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_osd_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.osd_info_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
        // Window insets for the save button are handled by WindowInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.osd_info_save), new WindowInsetsListener());
    }

    @Override
    public final void showOsdInfo(String info, boolean mEnable) {
        // Mirrors initData but uses the values passed in, and also ends the loading state started
        // by a save.
        if (BooleanUtils.isTrue(mEnable)) {
            osdShowCheckBox.setChecked(true);
            if (info != null) {
                customizeEditText.setText(Utils.base64Decode(info));
            } else {
                customizeEditText.setText(deviceContext.getModel().toString());
            }
            customizeEditText.setSelection(customizeEditText.getText().toString().length());
        } else {
            osdShowCheckBox.setChecked(false);
        }
        loadingView.hideLoading();
    }

    @Override
    public final void setSuccess() {
        loadingView.hideLoading();
        Intent intent = new Intent();
        // The result carries the plain, unencoded text when OSD is checked and an empty string
        // when it is not.
        intent.putExtra("osdInfo", BooleanUtils.isTrue(osdShowCheckBox.isChecked()) ? customizeEditText.getText().toString() : "");
        setResult(107, intent);
        finishWithAnim(0);
    }

    @Override
    public final void setFail() {
        loadingView.hideLoading();
    }

    @OnClick
    public void saveOnClick() {
        if (osdShowCheckBox.isChecked()) {
            // Only letters, digits, whitespace and hyphens are accepted
            String str = "^[a-zA-Z0-9\\s-]*$";
            CharSequence charSequence = customizeEditText.getText().toString();
            // Because the pattern uses *, an empty text also matches. For example, "Front Door-1"
            // passes, while "Door_1" is rejected because of the underscore.
            if (BooleanUtils.isTrue(Pattern.compile(str).matcher(charSequence).matches())) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                    inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(), 2);
                }
                String osdInfo = customizeEditText.getText().toString();
                // An empty text is sent as an empty string; any other text is base64-encoded
                // before sending.
                if (osdInfo.length() > 0) {
                    osdInfo = Utils.base64Encode(osdInfo);
                }
                presenter.sendOsdSettings(deviceContext, osdInfo, true);
                // The loading view stays up until setSuccess, setFail or showOsdInfo hides it.
                loadingView.showLoading();
            } else {
                CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.osd_customized_info_character_error)).show();
            }
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(), 2);
            }
            // Turning OSD off sends no text at all.
            presenter.sendOsdSettings(deviceContext, null, false);
            loadingView.showLoading();
        }
    }
}
