/*
 * Runs the add-camera flow on one screen: the user picks a model, the camera is found either on
 * the local network or through the soft-AP path, joined to Wi-Fi and then renamed, while three
 * step indicators and a title track progress. The activity creates each fragment once in initData,
 * registers itself as their listener and answers their callbacks by moving them among four stacked
 * containers: a main container whose screens form a named back stack, plus configure, soft-AP and
 * time-zone containers that hold overlays. Shared fields carry the chosen model, camera, network
 * and device from one screen to the next. onBackPressed decides what back does by checking
 * currentFragment first, then softApStep, then the depth of the main back stack. initData must run
 * before initViews, because initViews pushes the model-selection screen that initData creates.
 */
package com.jaltatia.tpcamera.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseFragmentActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseFragmentActivity;
import com.jaltatia.tpcamera.utils.NetworkBinder;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.fragment.AudioOnboardingFragment;
import com.jaltatia.tpcamera.fragment.BindRenameCameraFragment;
import com.jaltatia.tpcamera.fragment.ConfigureSelectConnFragment;
import com.jaltatia.tpcamera.fragment.DeviceDifWifiFragment;
import com.jaltatia.tpcamera.fragment.DeviceNotFindFragment;
import com.jaltatia.tpcamera.fragment.InputWirelessPwsdFragment;
import com.jaltatia.tpcamera.fragment.SearchCameraPreFragment;
import com.jaltatia.tpcamera.fragment.SearchResultFragment;
import com.jaltatia.tpcamera.fragment.SearchWifiFragment;
import com.jaltatia.tpcamera.fragment.SelectModelFragment;
import com.jaltatia.tpcamera.fragment.SoftAPConnectToCloudFragment;
import com.jaltatia.tpcamera.fragment.SoftAPConnectToWifiFragment;
import com.jaltatia.tpcamera.fragment.SoftAPPreFragment;
import com.jaltatia.tpcamera.fragment.SoftAPSearchResultFragment;
import com.jaltatia.tpcamera.fragment.TimeZoneListViewFragment;
import com.jaltatia.tpcamera.fragment.WifiBindFailedFragment;
import com.jaltatia.tpcamera.fragment.WirelessConnSuccessFragment;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.fragment.searchcamera.SearchCameraBaseFragment;
import com.jaltatia.tpcamera.fragment.searchcamera.softap.SoftAPPowerUpFragment;
import com.jaltatia.tpcamera.fragment.searchcamera.softap.SoftAPStatusCheckFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.WiFiItemBeen;
import com.jaltatia.tpcamera.model.db.ModelBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.BitmapUtils;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.VersionUtils;
import com.jaltatia.widget.toast.ToastUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements every screen's listener interface, so each fragment reports to this one activity and
 * the activity picks the next screen; initData hands this instance to the fragments' listener
 * setters.
 */
public class SearchCameraActivity extends BaseFragmentActivity implements SelectModelFragment.ModelSelectListener, SearchCameraPreFragment.OnSubmitListener, SearchResultFragment.SearchResultListener,
        SearchWifiFragment.WifiSearchListener, ConfigureSelectConnFragment.ConnSelectListener, InputWirelessPwsdFragment.PasswordSubmitListener, SoftAPPreFragment.PreSubmitListener,
        SoftAPConnectToWifiFragment.WifiConnectListener, SoftAPConnectToCloudFragment.CloudBindListener, SoftAPSearchResultFragment.SoftAPSearchResultListener,
        BindRenameCameraFragment.RenameResultListener, BindRenameCameraFragment.TimeZoneSelectListener, TimeZoneListViewFragment.TimeZoneListViewListener,
        WirelessConnSuccessFragment.SuccessListener,
        WifiBindFailedFragment.BindFailedListener, DeviceNotFindFragment.DeviceNotFindListener, DeviceDifWifiFragment.DeviceDifWifiListener, EasyPermissions.PermissionCallbacks, AudioOnboardingFragment.OnboardingCallback{

    @BindView(R.id.rL_bind_head)
    RelativeLayout mHeadLayout;
    @BindView(R.id.ll_bind_step)
    LinearLayout mStepLayout;
    /**
     * Tint layer drawn behind the flow; the show-blur methods set it to a translucent black, and
     * other paths set it back to fully transparent.
     */
    @BindView(R.id.v_bg_black)
    RelativeLayout mViewBg;
    @BindView(R.id.iv_bind_back)
    ImageButton mBackButton;
    @BindView(R.id.tv_bind_title)
    TextView mTitleTextView;
    @BindView(R.id.tv_bind_next)
    TextView mNextTextView;

    @BindView(R.id.iv_step1)
    ImageView mStep1;
    @BindView(R.id.iv_step2)
    ImageView mStep2;
    @BindView(R.id.iv_step3)
    ImageView mStep3;

    /**
     * Shows blurBitmap behind the flow once a model has been chosen.
     */
    @BindView(R.id.img_model_blur)
    ImageView mImgBlurBg;

    /**
     * Screens placed here through replaceMainFragment each add a named back stack entry, and
     * onBackPressed counts those entries; the configure, time-zone and soft-AP containers below
     * hold overlays placed through replaceFragment.
     */
    @BindView(R.id.lly_search_camera_container)
    FrameLayout mMainConfLayout;
    @BindView(R.id.lly_configure_container)
    FrameLayout mConfigureLayout;
    @BindView(R.id.lly_choose_timezone_container)
    FrameLayout mTimezoneLayout;
    @BindView(R.id.lly_softap_container)
    FrameLayout mSoftAPLayout;
    @BindView(R.id.lly_search_camera_bg)
    View mLlyBackgroud;

    private SelectModelFragment selectModelFragment;
    private SearchResultFragment searchResultFragment;
    private SearchWifiFragment searchWifiFragment;
    private SearchCameraPreFragment searchCameraPreFragment;
    private ConfigureSelectConnFragment configureSelectConnFragment;
    private InputWirelessPwsdFragment inputPasswordFragment;
    private WirelessConnSuccessFragment connectSuccessFragment;
    private BindRenameCameraFragment bindRenameFragment;
    private WifiBindFailedFragment wifiBindFailedFragment;
    private DeviceNotFindFragment deviceNotFindFragment;
    private DeviceDifWifiFragment deviceDifWifiFragment;
    private SoftAPPreFragment softApPreFragment;
    private SoftAPSearchResultFragment softApSearchResultFragment;
    private SoftAPConnectToWifiFragment softApConnectWifiFragment;
    private SoftAPConnectToCloudFragment softApConnectCloudFragment;
    private TimeZoneListViewFragment timeZoneFragment;
    private SoftAPPowerUpFragment softApPowerUpFragment;
    private SoftAPStatusCheckFragment softApStatusCheckFragment;
    private AudioOnboardingFragment audioOnboardingFragment;
    /**
     * The overlay fragment shown most recently, usually in the configure, soft-AP or time-zone
     * container, or in either container chosen through showFragmentAt; null once it has been
     * removed, which tells onBackPressed to act on the main back stack instead.
     */
    private TPBaseFragment currentFragment;
    /**
     * One scale-plus-fade set that every show method replays on its container; it is built in
     * initAnimations, so it stays null until initData has run.
     */
    private AnimationSet fragmentAnimation;

    final String tag = SearchCameraActivity.class.getName();
    final String apiVersion = "200";
    private ModelBeen model;
    private CameraBeen camera;
    private WiFiItemBeen wifiItem;
    private String currentSsid;
    /**
     * Device chosen in onDeviceSelected; onSoftApConfirmed uses it to return to that device's
     * search result, and it is cleared whenever a fresh search or soft-AP start is shown.
     */
    private String selectedDevice;

    // -1 while not inside the SoftAP flow
    private int softApStep = -1;

    /**
     * Two distinct request codes: 0 tags the runtime location request and 1 the app settings
     * screen, so onActivityResult reacts only to the return from settings.
     */
    private static int requestLocationPerm = 0;
    private static int requestSettingsPerm = 1;

    /**
     * Shared by the back button and the next text; each action is skipped when
     * ClickGuard.isFastClick reports the tap as too fast.
     */
    private View.OnClickListener onNavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_bind_back:
                    if (!ClickGuard.isFastClick()) {
                        onBackPressed();
                    }
                    break;
                // The next text ends the whole flow instead of advancing. Unlike leaving from the
                // root in onBackPressed, it does not call EventCenter.reset.
                case R.id.tv_bind_next:
                    if (!ClickGuard.isFastClick()) {
                        finish();
                        ActivityNavigator.applyTransition(5, SearchCameraActivity.this);
                    }
                    break;
                default:
                    ;
            }
        }
    };

    /**
     * Blurred copy of the chosen model's large logo, made in onModelSelected. The show-blur
     * methods set it only when it is non-null, so before a model is picked they only tint the
     * background.
     */
    private Bitmap blurBitmap = null;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search_camera);
    }

    /**
     * Starts at step 1 with model selection pushed as the first main back stack entry, which needs
     * selectModelFragment from initData. onSoftApConfirmed calls this again, which pushes another
     * model-selection entry and sets the same click listener again.
     */
    @Override
    protected void initViews() {
        showStep1();
        replaceMainFragment(selectModelFragment);
        mBackButton.setOnClickListener(onNavClickListener);
        mNextTextView.setOnClickListener(onNavClickListener);
    }

    /**
     * Grows each new screen from zero to full size around its centre while fading it in, over 200
     * ms. The true argument makes both parts share one interpolator.
     */
    private void initAnimations() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        fragmentAnimation = new AnimationSet(true);
        fragmentAnimation.setDuration(200);
        fragmentAnimation.addAnimation(scaleAnimation);
        fragmentAnimation.addAnimation(alphaAnimation);
    }

    /**
     * When an overlay closes, slides the main container back up from one full height below its
     * place. The check skips the slide if the container is already shown, so it does not replay.
     * This pairs with showInputPassword, which slides the container out downward.
     */
    private void restoreMainLayout() {
        if (!mMainConfLayout.isShown()) {
            mConfigureLayout.setVisibility(View.GONE);
            mMainConfLayout.setVisibility(View.VISIBLE);
            TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            trans.setDuration(200);
            mMainConfLayout.startAnimation(trans);
        }
    }

    /**
     * Each of the three step methods selects exactly one indicator and sets the matching title:
     * step 1 for finding the camera, step 2 for the connection, step 3 for renaming.
     */
    private void showStep1() {
        mStep1.setSelected(true);
        mStep2.setSelected(false);
        mStep3.setSelected(false);
        mTitleTextView.setText(R.string.bind_device_find_camera);
    }

    private void showStep2() {
        mStep1.setSelected(false);
        mStep2.setSelected(true);
        mStep3.setSelected(false);
        mTitleTextView.setText(R.string.bind_device_connection);
    }

    private void showStep3() {
        mStep1.setSelected(false);
        mStep2.setSelected(false);
        mStep3.setSelected(true);
        mTitleTextView.setText(R.string.rename_camera_title);
    }

    /**
     * Opens the local-network search. It clears any chosen device, and if a soft-AP screen is
     * still up it removes that screen and sets softApStep to -1, so onBackPressed stops passing
     * back presses to it.
     */
    private void showSearchCameraPre() {
        selectedDevice = null;
        if (currentFragment != null && currentFragment instanceof SearchCameraBaseFragment) {
            removeFragment(currentFragment);
            setSoftApStep(-1);
        }
        mConfigureLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_configure_container, searchCameraPreFragment);
        currentFragment = searchCameraPreFragment;
        mConfigureLayout.startAnimation(fragmentAnimation);
    }

    /**
     * Enters the soft-AP flow at step 0 with the power-up screen in the soft-AP container. The
     * blur image is hidden and the tint cleared, since #00000000 has alpha 00 and is fully
     * transparent. selectedDevice is cleared so a later confirm starts fresh.
     */
    private void showSoftAp() {
        showStep1();
        selectedDevice = null;
        mImgBlurBg.setVisibility(View.GONE);
        mViewBg.setBackgroundColor(Color.parseColor("#00000000"));
        mMainConfLayout.setVisibility(View.VISIBLE);
        mSoftAPLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_softap_container, softApPowerUpFragment);
        currentFragment = softApPowerUpFragment;
        mSoftAPLayout.startAnimation(fragmentAnimation);
        softApStep = 0;
    }

    /**
     * Returns to the soft-AP status check at step 2. popSelectModel first drops every main back
     * stack entry above model selection, then the status-check screen goes on top, and the Wi-Fi
     * connect screen's short timeout is switched off again.
     */
    private void showSoftApStatusCheck() {
        showStep1();
        selectedDevice = null;
        popSelectModel();
        mImgBlurBg.setVisibility(View.GONE);
        mViewBg.setBackgroundColor(Color.parseColor("#00000000"));
        mMainConfLayout.setVisibility(View.VISIBLE);
        mSoftAPLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_softap_container, softApStatusCheckFragment);
        currentFragment = softApStatusCheckFragment;
        mSoftAPLayout.startAnimation(fragmentAnimation);
        softApConnectWifiFragment.setUseShortTimeout(false);
        softApStep = 2;
    }

    /**
     * Step 2 for cameras that need a connection type chosen: hides the main container and shows
     * the chooser as the overlay.
     */
    private void showSelectConnection() {
        showStep2();
        mConfigureLayout.setVisibility(View.VISIBLE);
        mMainConfLayout.setVisibility(View.GONE);

        replaceFragment(R.id.lly_configure_container, configureSelectConnFragment);
        currentFragment = configureSelectConnFragment;
        mConfigureLayout.startAnimation(fragmentAnimation);
    }

    private void showConnectSuccess() {
        mMainConfLayout.setVisibility(View.GONE);
        mConfigureLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_configure_container, connectSuccessFragment);
        currentFragment = connectSuccessFragment;
        mConfigureLayout.startAnimation(fragmentAnimation);
    }

    /**
     * Step 3 places the rename screen in the main container through replaceMainFragment, so it
     * becomes a back stack entry and currentFragment keeps whatever it held.
     */
    private void showRenameCamera() {
        showStep3();
        mMainConfLayout.setVisibility(View.VISIBLE);

        replaceMainFragment(bindRenameFragment);
    }

    private void showWifiBindFailed() {
        if (mMainConfLayout != null) {
            mMainConfLayout.setVisibility(View.GONE);
        }
        mConfigureLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_configure_container, wifiBindFailedFragment);
        currentFragment = wifiBindFailedFragment;
        mConfigureLayout.startAnimation(fragmentAnimation);
    }

    private void showDeviceNotFind() {
        mMainConfLayout.setVisibility(View.GONE);
        mConfigureLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_configure_container, deviceNotFindFragment);
        currentFragment = deviceNotFindFragment;
        mConfigureLayout.startAnimation(fragmentAnimation);
    }

    private void showDeviceDifWifi() {
        mMainConfLayout.setVisibility(View.GONE);
        mConfigureLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_configure_container, deviceDifWifiFragment);
        currentFragment = deviceDifWifiFragment;
        mConfigureLayout.startAnimation(fragmentAnimation);
    }

    /**
     * Callers set this screen's arguments and timeout flag before calling: onPasswordEntered and
     * onOpenWifiSelected pass retry=false, and onSoftApRetry passes retry=true with the short
     * timeout on.
     */
    private void showSoftApConnectWifi() {
        mMainConfLayout.setVisibility(View.GONE);
        mConfigureLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_configure_container, softApConnectWifiFragment);
        currentFragment = softApConnectWifiFragment;
        mConfigureLayout.startAnimation(fragmentAnimation);
    }

    private void showSoftApConnectCloud() {
        mMainConfLayout.setVisibility(View.GONE);
        mConfigureLayout.setVisibility(View.VISIBLE);

        replaceFragment(R.id.lly_configure_container, softApConnectCloudFragment);
        currentFragment = softApConnectCloudFragment;
        mConfigureLayout.startAnimation(fragmentAnimation);
    }

    /**
     * Tags both the fragment and its back stack entry with the class name, so popSelectModel can
     * pop back to the model-selection entry by name. commitAllowingStateLoss lets the change go
     * through even after state has been saved, but then the change is not kept if the activity is
     * recreated.
     */
    private void replaceMainFragment(TPBaseFragment fragment) {
        FragmentTransaction f = getSupportFragmentManager().beginTransaction();
        String name = fragment.getClass().getName();
        f.replace(R.id.lly_search_camera_container, fragment, name);
        f.addToBackStack(name);
        f.commitAllowingStateLoss();
    }

    /**
     * Asks for a firmware update before the flow can go on; the OK button finishes the activity.
     * For NC220 and NC200 types the text names one of two builds. For example, NC220 on 1.1.5 is
     * below 1.1.7 and gets the _b build. On 1.1.10 it passes that check but is below 1.1.12, so it
     * gets the _a build. Any type other than these two gets the generic tips string.
     */
    private void showFirmwareUpdateDialog(CameraBeen target) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        final View updateDialog = View.inflate(this, R.layout.dialog_firmware_update, null);
        ImageView mIcon = (ImageView) updateDialog.findViewById(R.id.iconImageView);
        mIcon.setImageResource(R.drawable.ic_need_force_update);
        TextView mTips = (TextView) updateDialog.findViewById(R.id.tipsTextView);

        String tips = null;
        if (target.getType().startsWith("NC220")) {
            if (VersionUtils.isLower(target.getFirmwareVersion(), "1.1.7")) {
                tips = String.format(getString(R.string.device_needs_to_update), "NC220_v1.1.12_160321_b", "NC220");
            } else if (VersionUtils.isLower(target.getFirmwareVersion(), "1.1.12")) {
                tips = String.format(getString(R.string.device_needs_to_update), "NC220_v1.1.12_160321_a", "NC220");
            }
        } else if (target.getType().startsWith("NC200")) {
            if (VersionUtils.isLower(target.getFirmwareVersion(), "2.1.3")) {
                tips = String.format(getString(R.string.device_needs_to_update), "NC200_v2.1.7_160315_b", "NC200");
            } else if (VersionUtils.isLower(target.getFirmwareVersion(), "2.1.7")) {
                tips = String.format(getString(R.string.device_needs_to_update), "NC200_v2.1.7_160315_a", "NC200");
            }
        } else {
            tips = getString(R.string.new_firmware_update_tips);
        }
        // The tips string is parsed as HTML, so markup in the string resources shows as styled
        // text.
        mTips.setText(Html.fromHtml(tips));
        Button ok = (Button) updateDialog.findViewById(R.id.mButton);
        ok.setText(R.string.common_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Touches outside the dialog are ignored, which leaves OK as the button that ends the
        // flow.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The custom layout is set after show(), once the dialog window exists, so it replaces the
        // default alert content.
        alertDialog.setContentView(updateDialog);
    }

    @Override
    public void onModelSelected(ModelBeen model) {
        this.model = model;
        blurBitmap = BitmapFactory.decodeResource(getResources(), this.model == null ? R.drawable.logo_large_nc220 : this.model.getLargeLogo());
        blurBitmap = BitmapUtils.blurBitmap(getApplicationContext(), blurBitmap);

        // Below Jelly Bean, models other than NC200 get a toast saying hardware decoding is not
        // supported. The flow still continues.
        if(SystemUtil.getSdkVersion()<Build.VERSION_CODES.JELLY_BEAN && !model.getName().contains("NC200")) {
            ToastUtils.show(R.string.hard_decode_not_support_tips, SearchCameraActivity.this);
        }

        if (this.model.getName().equals("NC210")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (EasyPermissions.hasPermissions(SearchCameraActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showSoftAp();
                } else {
                    // Without the permission, EasyPermissions shows the rationale and requests it
                    // under code 0. The answer arrives in onPermissionsGranted or
                    // onPermissionsDenied, and only a grant starts showSoftAp.
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, requestLocationPerm, Manifest.permission.ACCESS_FINE_LOCATION)
                    .setRationale(getString(R.string.permission_wifi_requested)).setPositiveButtonText(R.string.action_allow).setNegativeButtonText(R.string.action_deny).build());
                }
            } else {
                showSoftAp();
            }
        } else {
            showSearchCameraPre();
        }
    }

    @Override
    public void onTimeZoneSelected(int index) {
        if (bindRenameFragment != null) {
            bindRenameFragment.showTimeZone(index);
        }
    }

    /**
     * Closes the overlay and pushes the search result screen into the main container. It remembers
     * the device so that onSoftApConfirmed can come back to it.
     */
    @Override
    public void onDeviceSelected(String device) {
        removeFragment(currentFragment);
        currentFragment = null;
        selectedDevice = device;
        replaceMainFragment(searchResultFragment);
    }

    @Override
    public void onLoginFail(int errorCode) {
        // Skips the toast once the activity state is DESTROY, so a failure reported late does not
        // toast for a screen that is already gone.
        if(TPBaseFragmentActivity.FragmentActivityState.DESTROY != state){
            ToastUtils.show(getResources().getString(R.string.search_result_login_fail),this);
        }
    }

    @Override
    public void onBindFail(int errorCode) {
        ToastUtils.show(getResources().getString(R.string.search_result_bind_fail), this);
    }

    @Override
    public void onCameraBound(CameraBeen target) {
        this.camera = target;
        showRenameCamera();
    }

    /**
     * Three routes, checked in this order: a type starting with NC210 goes to the Wi-Fi list in
     * the main container at step 2, even if the camera is wireless; any other wireless camera goes
     * straight to rename; everything else goes to the connection chooser.
     */
    @Override
    public void onCameraResultSelected(CameraBeen target) {
        this.camera = target;
        if (this.camera.getType().startsWith("NC210")) {
            removeFragment(currentFragment);
            currentFragment = null;
            mConfigureLayout.setVisibility(View.GONE);
            mMainConfLayout.setVisibility(View.VISIBLE);
            showStep2();
            replaceMainFragment(searchWifiFragment);
        } else if (this.camera.isWireless()) {
            removeFragment(currentFragment);
            currentFragment = null;
            showRenameCamera();
        } else {
            showSelectConnection();
        }
    }

    @Override
    public void onCameraFirmwareCheck(CameraBeen target) {
        this.camera = target;
        showFirmwareUpdateDialog(target);
    }

    @Override
    public void onLoginFailToast() {
        ToastUtils.show(R.string.search_result_login_fail, SearchCameraActivity.this);
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Back is handled in two levels. An open overlay (currentFragment) is dealt with first; only
     * when none is open does the method look at softApStep and then at the depth of the main back
     * stack. Several branches read model.getName(), so they rely on onModelSelected having run.
     */
    @Override
    public void onBackPressed() {
        if(currentFragment != null) {
            // Inside the soft-AP flow, soft-AP screens handle back themselves through
            // handleBackPressed.
            if (softApStep != -1 && (currentFragment instanceof SearchCameraBaseFragment)) {
                ((SearchCameraBaseFragment)currentFragment).handleBackPressed();
            } else {
                // Closing the connection chooser returns to step 1 and reveals the main container
                // underneath.
                if (currentFragment == configureSelectConnFragment) {
                    showStep1();
                    removeFragment(currentFragment);
                    currentFragment = null;
                    mMainConfLayout.setVisibility(View.VISIBLE);
                } else if (currentFragment == bindRenameFragment) {
                    // For NC210 models back does nothing on the rename screen; other models reopen
                    // the connection chooser.
                    if (!model.getName().startsWith("NC210")) {
                        showSelectConnection();
                    }
                } else if (currentFragment == inputPasswordFragment || currentFragment == connectSuccessFragment) {
                    removeFragment(currentFragment);
                    currentFragment = null;
                    restoreMainLayout();
                } else {
                    // Any other overlay closes straight to step 1, with the blur image hidden and
                    // the tint cleared.
                    showStep1();
                    mImgBlurBg.setVisibility(View.GONE);
                    mViewBg.setBackgroundColor(Color.parseColor("#00000000"));
                    mMainConfLayout.setVisibility(View.VISIBLE);
                    removeFragment(currentFragment);
                    currentFragment = null;
                }
            }
        } else {
            // Soft-AP steps 6 and 7 each remove their own search result screen and go back to the
            // status check, which also pops the main stack down to model selection.
            if (softApStep == 6) {
                removeFragment(softApSearchResultFragment);
                showSoftApStatusCheck();
            } else if (softApStep == 7) {
                removeFragment(searchResultFragment);
                showSoftApStatusCheck();
            } else if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
                ActivityNavigator.applyTransition(5, SearchCameraActivity.this);
                EventCenter.reset();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                mImgBlurBg.setImageBitmap(null);
                mImgBlurBg.setVisibility(View.GONE);
                mViewBg.setBackgroundColor(Color.parseColor("#00000000"));
                getSupportFragmentManager().popBackStack();
                showStep1();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                if (!model.getName().startsWith("NC210")) {
                    showSelectConnection();
                } else {
                    showStep2();
                }
                getSupportFragmentManager().popBackStack();
            } else {
                // Deeper stacks pop one entry and leave the header unchanged.
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Ends the flow with transition 2. Unlike onExitFlow and onFlowCompleted, it does not reset
     * EventCenter.
     */
    @Override
    public void onCloseAll() {
        finish();
        ActivityNavigator.applyTransition(2, SearchCameraActivity.this);
    }

    /**
     * Closes the overlay and pushes the search results again as a new main back stack entry.
     */
    @Override
    public void onSearchAgain() {
        removeFragment(currentFragment);
        currentFragment = null;
        mConfigureLayout.setVisibility(View.GONE);
        replaceMainFragment(searchResultFragment);
    }

    /**
     * Shows the blurred logo over a black tint whose alpha is 0x33, that is 51 of 255 or about
     * 20%. showBlurBackgroundAgain and showBlurBackgroundImage do the same.
     */
    @Override
    public void showBlurBackground() {
        mImgBlurBg.setVisibility(View.VISIBLE);
        if (blurBitmap != null) {
            mImgBlurBg.setImageBitmap(blurBitmap);
        }
        mViewBg.setBackgroundColor(Color.parseColor("#33000000"));
    }

    /**
     * Removes the current overlay, hides the configure container and shows the rename screen
     * again, which pushes a new main back stack entry.
     */
    @Override
    public void onRenameBack() {
        removeFragment(currentFragment);
        currentFragment = null;
        mConfigureLayout.setVisibility(View.GONE);
        showRenameCamera();
    }

    @Override
    public void onExitFlow() {
        finish();
        ActivityNavigator.applyTransition(2, SearchCameraActivity.this);
        EventCenter.reset();
    }

    @Override
    public void onFlowCompleted() {
        finish();
        ActivityNavigator.applyTransition(2, SearchCameraActivity.this);
        EventCenter.reset();
    }

    /**
     * Only secured networks, where AuthType is anything but "None", open the password screen.
     * Calling equals on the literal means a null AuthType also counts as secured. Open networks
     * are left to onOpenWifiSelected.
     */
    @Override
    public void onWifiSelected(WiFiItemBeen wifi) {
        this.wifiItem = wifi;
        if(!"None".equals(this.wifiItem.AuthType)){
            showInputPassword(this.wifiItem.getSSID());
        }
    }

    /**
     * For an open network the password is set to empty and the soft-AP connect screen starts as a
     * first attempt (retry=false). Secured networks are ignored here.
     */
    @Override
    public void onOpenWifiSelected(WiFiItemBeen wifi) {
        this.wifiItem = wifi;
        if("None".equals(this.wifiItem.AuthType)){
            this.wifiItem.setPwsd("");
            Bundle args = new Bundle();
            args.putBoolean("retry", false);
            softApConnectWifiFragment.setArguments(args);
            showSoftApConnectWifi();
        }
    }

    @Override
    public void onCameraSelected(CameraBeen target) {
        this.camera = target;
        showSelectConnection();
    }

    /**
     * Pops one main entry and restarts the soft-AP flow at step 0.
     */
    @Override
    public void onPasswordBack() {
        showStep1();
        getSupportFragmentManager().popBackStack();
        showSoftAp();
    }

    /**
     * Stores the password on the chosen network, closes the password overlay and shows the main
     * container again. NC210 cameras continue on the soft-AP connect screen as a first attempt;
     * other cameras ask the Wi-Fi search screen to connect using the network name. This needs
     * camera and wifiItem to have been set by earlier steps.
     */
    @Override
    public void onPasswordEntered(String password) {
        wifiItem.setPwsd(password);
        if (camera.getType().contains("NC210")) {
            Bundle args = new Bundle();
            args.putBoolean("retry", false);
            softApConnectWifiFragment.setArguments(args);
            removeFragment(currentFragment);
            currentFragment = null;
            mConfigureLayout.setVisibility(View.GONE);
            mMainConfLayout.setVisibility(View.VISIBLE);
            showSoftApConnectWifi();
        } else {
            removeFragment(currentFragment);
            currentFragment = null;
            mConfigureLayout.setVisibility(View.GONE);
            mMainConfLayout.setVisibility(View.VISIBLE);
            searchWifiFragment.connectWifi(wifiItem.getName(), password);
        }
    }

    @Override
    public void onConnectDone() {
        showConnectSuccess();
    }

    /**
     * Moves from the Wi-Fi connect step to the cloud bind step.
     */
    @Override
    public void onDeviceFound() {
        removeFragment(currentFragment);
        currentFragment = null;
        mConfigureLayout.setVisibility(View.GONE);
        mMainConfLayout.setVisibility(View.VISIBLE);
        showSoftApConnectCloud();
    }

    /**
     * Resets to step 1 through initViews, which pushes model selection again, and switches off the
     * short timeout. It then returns to the search result for the previously selected device if
     * there is one; otherwise it restarts the soft-AP flow at step 0.
     */
    @Override
    public void onSoftApConfirmed() {
        removeFragment(currentFragment);
        currentFragment = null;
        mConfigureLayout.setVisibility(View.GONE);
        mMainConfLayout.setVisibility(View.VISIBLE);
        initViews();
        softApConnectWifiFragment.setUseShortTimeout(false);
        if (selectedDevice != null) {
            softApSearchResultFragment.setTargetSsid(selectedDevice);
            showSearchResultAgain();
        } else {
            selectedDevice = null;
            showSoftAp();
        }
    }

    /**
     * Retries the Wi-Fi connect screen with retry=true and the short timeout on; onDeviceNotFound
     * and onSoftApConfirmed switch the short timeout back off.
     */
    @Override
    public void onSoftApRetry() {
        removeFragment(currentFragment);
        currentFragment = null;
        mConfigureLayout.setVisibility(View.GONE);
        mMainConfLayout.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putBoolean("retry", true);
        softApConnectWifiFragment.setArguments(args);
        softApConnectWifiFragment.setUseShortTimeout(true);
        showSoftApConnectWifi();
    }

    @Override
    public void onDeviceNotFound() {
        removeFragment(currentFragment);
        currentFragment = null;
        mConfigureLayout.setVisibility(View.GONE);
        mMainConfLayout.setVisibility(View.VISIBLE);
        softApConnectWifiFragment.setUseShortTimeout(false);
        showDeviceNotFind();
    }

    /**
     * Sets the not-found screen to offer a password change, then reuses onDeviceNotFound to
     * display it again.
     */
    @Override
    public void onDeviceNotFindRetry() {
        deviceNotFindFragment.setShowChangePassword(true);
        onDeviceNotFound();
    }

    /**
     * Pushes the soft-AP search result into the main container as a new entry. Callers such as
     * onSoftApConfirmed set its target SSID first.
     */
    @Override
    public void showSearchResultAgain() {
        removeFragment(currentFragment);
        currentFragment = null;
        mConfigureLayout.setVisibility(View.GONE);
        replaceMainFragment(softApSearchResultFragment);
    }

    @Override
    public void showBlurBackgroundAgain() {
        mImgBlurBg.setVisibility(View.VISIBLE);
        if (blurBitmap != null) {
            mImgBlurBg.setImageBitmap(blurBitmap);
        }
        mViewBg.setBackgroundColor(Color.parseColor("#33000000"));
    }

    /**
     * Clears only the tint; the blur image stays visible. hideBlurBackground works the same way.
     */
    @Override
    public void hideBlurBackgroundAgain() {
        mViewBg.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Closes the overlay and shows the cloud bind screen again for another try.
     */
    @Override
    public void onSoftApRetryCloud() {
        removeFragment(currentFragment);
        currentFragment = null;
        mConfigureLayout.setVisibility(View.GONE);
        mMainConfLayout.setVisibility(View.VISIBLE);
        showSoftApConnectCloud();
    }

    /**
     * Treats every failure code the same way: it toasts the wrong-password message and reopens the
     * password screen for the same SSID, and res is not read.
     */
    @Override
    public void onConnectWifiFail(int res, String ssid) {
        ToastUtils.show(R.string.connect_wifi_fail_passerror, SearchCameraActivity.this);
        showInputPassword(ssid);
    }

    @Override
    public void onConnectSuccessShown() {
        showConnectSuccess();
    }

    @Override
    public void onWifiBindFailedShown() {
        showWifiBindFailed();
    }

    /**
     * Places a given fragment without going through replaceMainFragment's named back stack. Tab 0
     * uses the soft-AP container and tab 1 the main container, both through replaceFragment with
     * false. Any other tab only does the optional removal. When remove is true, the current
     * overlay is closed first.
     */
    public void showFragmentAt(TPBaseFragment fragment, int tab, boolean remove) {
        if (remove) {
            removeCurrentFragment();
        }
        if (tab == 0) {
            mSoftAPLayout.setVisibility(View.VISIBLE);
            replaceFragment(R.id.lly_softap_container, fragment, false);
            currentFragment = fragment;
            mSoftAPLayout.startAnimation(fragmentAnimation);
        } else if (tab == 1) {
            mMainConfLayout.setVisibility(View.VISIBLE);
            replaceFragment(R.id.lly_search_camera_container, fragment, false);
            currentFragment = fragment;
            mMainConfLayout.startAnimation(fragmentAnimation);
        }
    }

    /**
     * Removes only the time zone list; currentFragment is not changed here.
     */
    @Override
    public void onTimeZoneHidden() {
        removeFragment(timeZoneFragment);
    }

    /**
     * Builds each fragment once and passes this activity to their listener setters, so each screen
     * keeps one instance across the flow. It also builds the shared animation set and records the
     * SSID in use when the flow opens. It must run before initViews and before any show method.
     */
    @Override
    protected void initData() {
        initAnimations();
        selectModelFragment = new SelectModelFragment();
        searchResultFragment = new SearchResultFragment();
        searchWifiFragment = new SearchWifiFragment();
        searchCameraPreFragment = new SearchCameraPreFragment();
        configureSelectConnFragment = new ConfigureSelectConnFragment();
        inputPasswordFragment = new InputWirelessPwsdFragment();
        connectSuccessFragment = new WirelessConnSuccessFragment();
        bindRenameFragment = new BindRenameCameraFragment();
        wifiBindFailedFragment = new WifiBindFailedFragment();
        deviceNotFindFragment = new DeviceNotFindFragment();
        deviceDifWifiFragment = new DeviceDifWifiFragment();
        softApPreFragment = new SoftAPPreFragment();
        softApSearchResultFragment = new SoftAPSearchResultFragment();
        softApConnectWifiFragment = new SoftAPConnectToWifiFragment();
        softApConnectCloudFragment = new SoftAPConnectToCloudFragment();
        timeZoneFragment = new TimeZoneListViewFragment();
        audioOnboardingFragment = new AudioOnboardingFragment();
        softApPowerUpFragment = new SoftAPPowerUpFragment();
        softApStatusCheckFragment = new SoftAPStatusCheckFragment();

        searchCameraPreFragment.setListener(this);
        selectModelFragment.setListener(this);
        searchResultFragment.setListener(this);
        searchWifiFragment.setListener(this);
        configureSelectConnFragment.setListener(this);
        inputPasswordFragment.setSubmitListener(this);
        connectSuccessFragment.setSuccessListener(this);
        bindRenameFragment.setRenameListener(this);
        bindRenameFragment.setTimeZoneListener(this);
        wifiBindFailedFragment.setBindFailedListener(this);
        deviceNotFindFragment.setListener(this);
        deviceDifWifiFragment.setListener(this);
        softApPreFragment.setListener(this);
        softApSearchResultFragment.setListener(this);
        softApConnectWifiFragment.setListener(this);
        softApConnectCloudFragment.setListener(this);
        timeZoneFragment.setListener(this);
        audioOnboardingFragment.setOnboardingCallback(this);

        // Records the SSID at startup; setCurrentSsid can replace it later.
        NetworkBinder networkBinder = new NetworkBinder(this);
        currentSsid = networkBinder.getCurrentSsid();
    }

    /**
     * Slides the main container down by its own height over 200 ms, and only when that ends swaps
     * in the password overlay, so the two animations do not run at once. The SSID is given to the
     * fragment after it has been placed.
     */
    private void showInputPassword(final String ssid) {
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        trans.setDuration(200);
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMainConfLayout.setVisibility(View.GONE);
                mConfigureLayout.setVisibility(View.VISIBLE);

                replaceFragment(R.id.lly_configure_container, inputPasswordFragment);
                currentFragment = inputPasswordFragment;
                inputPasswordFragment.setSsid(ssid);
                mConfigureLayout.startAnimation(fragmentAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mMainConfLayout.startAnimation(trans);
    }

    @Override
    public void showTimeZone(final int currentId) {
        showTimeZoneList(currentId);
    }

    /**
     * Opens the time zone list in its own container with the current index preselected. The list
     * reports back through onTimeZoneSelected, which forwards the index to the rename screen.
     */
    private void showTimeZoneList(int currentId) {
        mTimezoneLayout.setVisibility(View.VISIBLE);
        replaceFragment(R.id.lly_choose_timezone_container, timeZoneFragment);
        currentFragment = timeZoneFragment;
        timeZoneFragment.setSelectedIndex(currentId);
        mTimezoneLayout.startAnimation(fragmentAnimation);
    }

    /**
     * On failure, closes the overlay and pushes the Wi-Fi list again so another network can be
     * picked; on success, closes it and goes to rename.
     */
    @Override
    public void onWifiConnectResult(boolean connected) {
        if (!connected) {
            removeFragment(currentFragment);
            currentFragment = null;
            mConfigureLayout.setVisibility(View.GONE);
            replaceMainFragment(searchWifiFragment);
            mMainConfLayout.setVisibility(View.VISIBLE);
        } else {
            removeFragment(currentFragment);
            currentFragment = null;
            mConfigureLayout.setVisibility(View.GONE);
            showRenameCamera();
        }
    }

    /**
     * Give other classes the flow's shared state; model, camera and wifiItem stay null until the
     * steps that set them have run.
     */
    public ModelBeen getModel() {
        return model;
    }

    public CameraBeen getCamera() {
        return camera;
    }

    public String getCurrentSsid() {
        return currentSsid;
    }

    public WiFiItemBeen getWifiItem() {
        return wifiItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 当获取不到权限时，显示设置页面后会执行这个回调 */
        if (requestCode == requestSettingsPerm) {
            // The result code is not used. The permission is checked again, and the soft-AP flow
            // starts only if it is now granted.
            if (EasyPermissions.hasPermissions(SearchCameraActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showSoftAp();
            }
        }
    }

    /**
     * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                SearchCameraActivity.this);
    }

    /**
     * Ignores requestCode, since the location request for NC210 is the only request made here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        showSoftAp();
    }

    /**
     * A simple denial leaves the user where they are. A permanent one offers the app settings
     * screen under code 1, and its return arrives in onActivityResult.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If Permission is permanently denied, show dialog
        if (EasyPermissions.somePermissionPermanentlyDenied(SearchCameraActivity.this, perms)) {
            new AppSettingsDialog.Builder(SearchCameraActivity.this).setRationale(getString(R.string.setting_permission_ask_again))
                    .setPositiveButton(getString(R.string.common_yes))
                    .setNegativeButton(getString(R.string.common_no))
                    .setRequestCode(requestSettingsPerm)
                    .build()
                    .show();
        }
    }

    public void showBlurBackgroundImage() {
        mImgBlurBg.setVisibility(View.VISIBLE);
        if (blurBitmap != null) {
            mImgBlurBg.setImageBitmap(blurBitmap);
        }
        mViewBg.setBackgroundColor(Color.parseColor("#33000000"));
    }

    @Override
    public void hideBlurBackground() {
        mViewBg.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Pops main back stack entries above the most recent one named after SelectModelFragment. Flag
     * 0 keeps that entry itself, so model selection stays on screen.
     */
    public void popSelectModel() {
        getSupportFragmentManager().popBackStack(selectModelFragment.getClass().getName(), 0);
    }

    public String getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(String selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    /**
     * Public so other classes can move the step. onBackPressed reacts to 6 and 7, showSoftAp sets
     * 0, showSoftApStatusCheck sets 2, and -1 marks being outside the flow.
     */
    public int getSoftApStep() {
        return softApStep;
    }

    public void setSoftApStep(int step) {
        softApStep = step;
    }

    public void setCurrentSsid(String currentSsid) {
        this.currentSsid = currentSsid;
    }

    /**
     * Closes the current overlay and clears currentFragment; showFragmentAt calls it when remove
     * is true.
     */
    public void removeCurrentFragment() {
        removeFragment(currentFragment);
        currentFragment = null;
    }

    /**
     * Public entry to the private showDeviceDifWifi, which hides the main container and shows the
     * different-Wi-Fi overlay.
     */
    public void showDeviceDifWifiAgain() {
        showDeviceDifWifi();
    }
}
