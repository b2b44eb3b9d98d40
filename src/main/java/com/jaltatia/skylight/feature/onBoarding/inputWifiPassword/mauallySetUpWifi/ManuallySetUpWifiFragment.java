/*
 * Collects an SSID, an encryption mode and a password, and keeps the save button enabled only when
 * that input is complete. It then hands the values to the presenter, which pushes them to the
 * camera whose MAC address arrives in the fragment arguments. The presenter reports back through
 * the view methods. On success the password stored under the SSID is saved or deleted, and the
 * next onboarding step is shown. On failure the fragment either posts a delayed message to the
 * shared handler or shows an error bar. initData reads encryptModes, which initViews builds.
 * retryCount and resumeCount are reset on every save.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.WifiInfo;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.widget.customDropDownList.CustomDropDownList;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.device2.DeviceHelper;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

public class ManuallySetUpWifiFragment extends TPMvpFragment<ManuallySetUpWifiView, ManuallySetUpWifiPresenter> implements CustomDropDownList.OnItemChosenListener, View.OnTouchListener, ManuallySetUpWifiView {
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * encryptMode starts as "None", which matches index 0 of encryptModes, so no password is
     * needed to enable saving until another mode is chosen.
     */
    public String ssid, password, encryptMode = "None";
    /**
     * The index chosen in the drop-down list is used directly as an index into this list, so its
     * order must match the order shown to the user.
     */
    public ArrayList encryptModes;
    public DeviceContextImpl deviceContext;

    @BindView(R.id.error_bar)
    ErrorBar errorBar;
    @BindView(R.id.manually_set_up_wifi_root_view)
    RelativeLayout rootView;
    @BindView(R.id.bottomFrameLayout)
    FrameLayout bottomFrameLayout;
    @BindView(R.id.manually_set_up_wifi_drop_down_list)
    CustomDropDownList encryptModeDDL;
    @BindView(R.id.manually_set_up_wifi_password_part_rl)
    RelativeLayout passwordPartRl;
    @BindView(R.id.actionSaveBtn)
    Button actionSaveBtn;
    @BindView(R.id.manually_set_up_wifi_ssid)
    MultiOperationInputLayout wifiSSIDInputLayout;
    @BindView(R.id.manually_set_up_wifi_password)
    MultiOperationInputLayout wifiPwdInputLayout;
    @BindView(R.id.manually_set_up_wifi_save_password_cb)
    CheckBox savePwdCheckBox;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    public OnBoardingStepShowCallBack callback;
    /**
     * Reset on each save. Once it is 20 or more, onResume resets it and posts a delayed message.
     */
    public int resumeCount;
    /**
     * Counts verify retries since the last save, and onVerifyRetry stops retrying once it reaches
     * 10.
     */
    public int retryCount;
    // Receives the delayed wifi check messages posted by this fragment
    public final MultiTypeHandler handler = new MultiTypeHandler(this, 14);

    @Override
    public void initViews() {
        // Index 0 must stay "None", because onItemChosen treats index 0 as the mode without a
        // password and hides the password section for it.
        encryptModes = new ArrayList();
        encryptModes.add("None");
        encryptModes.add("WEP");
        encryptModes.add("WPA-PSK");
        encryptModes.add("WPA2-PSK");
        encryptModes.add("WPA/WPA2-PSK");
        final Bundle arguments = getArguments();
        // Requires an arguments bundle; without one, getString is called on null and throws a
        // NullPointerException.
        deviceContext = DeviceHelper.getDeviceContext(arguments.getString("camera_mac_address"));
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.drop_down_list_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.drop_down_list_hide);
    }

    @Override
    public View createView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_manually_set_up_wifi, viewGroup, false);
    }

    @Override
    public void initData() {
        // ADJUST_PAN pans the window so the focused field stays above the soft keyboard, instead
        // of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (callback != null) {
            // Only reported when the host activity implements the callback interface; see
            // onAttach.
            callback.setOnBoardingProgress(60);
        }
        // Lets a touch anywhere on the background collapse an open drop-down list.
        rootView.setOnTouchListener(this);
        encryptModeDDL.setLstItems(encryptModes);
        encryptModeDDL.setItemChosenListener(this);
        // Save rule: the SSID must be non-empty, and the password must be non-empty unless the
        // mode is "None". For example, SSID "Home" with mode "WEP" and no password gives disabled,
        // while the same SSID with mode "None" gives enabled. The same check is repeated in the
        // password listener and in onItemChosen, so the three copies must be kept in step.
        wifiSSIDInputLayout.setTextChangedListener(cs-> {
            ssid = cs.toString();
            if (StringUtils.isEmpty(ssid)) {
                updateSaveButtonState(false);
                return;
            } else if (!encryptMode.equals("None") && StringUtils.isEmpty(password)) {
                updateSaveButtonState(false);
                return;
            }
            else {
                updateSaveButtonState(true);
            }
        });
        // Applies the same save rule as the SSID listener, this time after the password changes.
        wifiPwdInputLayout.setTextChangedListener(cs -> {
            password = cs.toString();
            if (StringUtils.isEmpty(ssid)) {
                updateSaveButtonState(false);
            } else if (!encryptMode.equals("None") && StringUtils.isEmpty(password)) {
                updateSaveButtonState(false);
            } else {
                updateSaveButtonState(true);
            }
        });
    }

    @OnClick(R.id.actionSaveBtn)
    public void doClickSaveDevice() {
        // Each save attempt starts a new retry budget.
        retryCount = 0;
        resumeCount = 0;
        // 3 is the retry count given to the presenter, which sends nothing once the count is 0 or
        // less.
        presenter.setWifiInfo(deviceContext, ssid, password, encryptMode, 3);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Returning false does not consume the touch, so it still reaches other handling after the
        // list collapses.
        if (encryptModeDDL.expanded) {
            encryptModeDDL.collapse();
        }
        return false;
    }

    @Override
    public ManuallySetUpWifiPresenter createPresenter() {
        return new ManuallySetUpWifiPresenter();
    }

    @Override
    public void scheduleWifiCheck() {
        // Posts message 3 to the handler after 2 seconds.
        handler.sendEmptyMessageDelayed(3, 2000L);
    }

    @Override
    public void onWifiSaved() {
        errorBar.hideIfShown();
        AbstractDao wifiInfoDao = AppContext.getDaoSession().getWifiInfoDao();
        // The password is kept only when the checkbox is both visible and checked. Otherwise any
        // stored entry for this SSID is deleted, so unchecking the box forgets an earlier
        // password.
        if (savePwdCheckBox.getVisibility() == View.VISIBLE && savePwdCheckBox.isChecked()) {
            // The SSID is the lookup key. A missing entry is inserted and an existing one is
            // updated, so the same key is never inserted twice.
            WifiInfo info = (WifiInfo) wifiInfoDao.load(ssid);
            if (info == null) {
                info = new WifiInfo();
                info.setSsid(ssid);
                info.setPassword(password);
                wifiInfoDao.insert(info);
            } else {
                info.setPassword(password);
                wifiInfoDao.update(info);
            }
        } else {
            wifiInfoDao.deleteByKey(ssid);
        }
        Bundle bundle = new Bundle();
        // The next step receives the same camera MAC address that this fragment was given.
        bundle.putString("camera_mac_address", deviceContext.getMacAddress());
        if (callback != null) {
            callback.showStep("onBoarding.SetLocationFragment", bundle);
        }
    }

    @Override
    public void onSetWifiFailed() {
        // For the NC210 model a failure posts message 3 after 8 seconds instead of an error. All
        // other models show the error at once.
        if (deviceContext.getModel().equals(DeviceModel.CAMERA_NC210)) {
            handler.sendEmptyMessageDelayed(3, 8000L);
        } else {
            errorBar.showMessage(R.string.onBoarding_wifi_failed);
        }
    }

    @Override
    public void onJoinNetworkFailed() {
        // For the NC210 model, onboarding moves to a separate failure step. Other models stay here
        // and show the error bar.
        if (deviceContext.getModel().equals(DeviceModel.CAMERA_NC210)) {
            if (callback != null) {
                callback.showStep("onBoarding.JoinNetworkFailedFragment", null);
            }
        } else {
            errorBar.showMessage(R.string.onBoarding_wifi_failed);
        }
    }

    @Override
    public void onVerifyRetry() {
        // Trace: retryCount goes from 0 to 10 across the first ten calls, and each of those calls
        // posts message 2 after 2 seconds. The eleventh call finds 10 and shows the
        // incorrect-password error.
        if (retryCount < 10) {
            retryCount++;
            handler.sendEmptyMessageDelayed(2, 2000L);
        } else {
            // When isActive is false, the method returns without hiding loading or showing the
            // error.
            if (!isActive) {
                return;
            }
            hideLoading();
            errorBar.showMessage(R.string.onBoarding_set_wifi_pwd_incorrect);
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onItemChosen(int selected) {
        // Choosing index 0 ("None") animates the password section out. clearAnimation first
        // cancels any animation still running, and the listener sets GONE when the new one ends.
        if (selected == 0) {
            passwordPartRl.clearAnimation();
            hideAnimation.setAnimationListener(new HidePasswordAnimationListener(this));
            passwordPartRl.startAnimation(hideAnimation);
        } else {
            // The section is shown only if it is GONE, so switching between two password modes
            // does not replay the animation. It is set VISIBLE right after the animation starts so
            // that the animation is drawn.
            if (passwordPartRl.getVisibility() == View.GONE) {
                passwordPartRl.clearAnimation();
                passwordPartRl.startAnimation(showAnimation);
                passwordPartRl.setVisibility(View.VISIBLE);
            }
        }
        // encryptMode is updated before the save rule is checked again, so a switch to "None" can
        // enable saving without a password.
        encryptMode = (String) encryptModes.get(selected);
        if (StringUtils.isEmpty(ssid)) {
            updateSaveButtonState(false);
        } else if (!encryptMode.equals("None") && StringUtils.isEmpty(password)) {
            updateSaveButtonState(false);
        } else {
            updateSaveButtonState(true);
        }
    }

    /**
     * The background colour of the bottom bar follows the button state: faded blue when enabled,
     * light black when disabled.
     */
    public void updateSaveButtonState(boolean enabled) {
        if (enabled) {
            actionSaveBtn.setEnabled(true);
            int color = getResources().getColor(R.color.faded_blue);
            bottomFrameLayout.setBackgroundColor(color);
        } else {
            actionSaveBtn.setEnabled(false);
            int color = getResources().getColor(R.color.much_more_light_black);
            bottomFrameLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // If the host activity does not implement the interface, callback stays null; every use in
        // this class checks for null first.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending delayed message, so none of them is handled after the view is torn
        // down.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only acts once resumeCount is 20 or more. It then resets the count and posts message 3
        // after 3 seconds.
        if (resumeCount >= 20) {
            resumeCount = 0;
            handler.sendEmptyMessageDelayed(3, 3000L);
        }
    }
}
