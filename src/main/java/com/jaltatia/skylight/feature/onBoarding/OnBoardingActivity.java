/*
 * Runs the camera onboarding wizard, where each step is a fragment named by a string tag. showStep
 * records each step as a PageView (tag plus arguments) on pageStack, then switchFragment sets the
 * toolbar title and navigation, merges arguments into the fragment and swaps it into R.id.content.
 * Steps report back through the OnBoardingStepShowCallBack methods, which set flags that
 * onBackPressed reads to block back, ask for quit confirmation, or pop to the previous page.
 * initViews must create the stack before initData shows the first step. Every switch made while
 * off wifi shows a blocking network-issue dialog, and the EventBus subscription lasts only from
 * onResume to onPause.
 */
package com.jaltatia.skylight.feature.onBoarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.event.NetworkStateChangedEvent;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.onBoarding.almostDone.AlmostDoneFragment;
import com.jaltatia.skylight.feature.onBoarding.cameraFound.CameraFoundFragment;
import com.jaltatia.skylight.feature.onBoarding.checkStatus.CheckStatusFragment;
import com.jaltatia.skylight.feature.onBoarding.checkStatusHint.CheckStatusHintFragment;
import com.jaltatia.skylight.feature.onBoarding.chooseCameraModel.ChooseCameraModelFragment;
import com.jaltatia.skylight.feature.onBoarding.connectRouter.ConnectRouterTipsFragment;
import com.jaltatia.skylight.feature.onBoarding.connectSoftAP.ConnectSoftApFragment;
import com.jaltatia.skylight.feature.onBoarding.cropIcon.CropIconFragment;
import com.jaltatia.skylight.feature.onBoarding.customizeIcon.CustomizeIconFragment;
import com.jaltatia.skylight.feature.onBoarding.dialog.networkIssues.NetworkIssueDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.dialog.quitOnBoarding.QuitOnBoardingDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.failToConnect.FailToConnectFragment;
import com.jaltatia.skylight.feature.onBoarding.findFailed.softAp.SoftApFailedFindCameraFragment;
import com.jaltatia.skylight.feature.onBoarding.findFailed.wire.FailedFindCameraFragment;
import com.jaltatia.skylight.feature.onBoarding.inputCameraPwd.InputCameraPwdFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork.ChangeNetworkFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi.ManuallySetUpWifiFragment;
import com.jaltatia.skylight.feature.onBoarding.manuallyUpdateFw.ManuallyUpdateFwFragment;
import com.jaltatia.skylight.feature.onBoarding.nameLocation.NameLocationFragment;
import com.jaltatia.skylight.feature.onBoarding.networkFailed.JoinNetworkFailedFragment;
import com.jaltatia.skylight.feature.onBoarding.onBoardingComplete.OnBoardingCompleteFragment;
import com.jaltatia.skylight.feature.onBoarding.oneCameraFound.OneCameraFoundFragment;
import com.jaltatia.skylight.feature.onBoarding.pluginDevice.PluginTipsFragment;
import com.jaltatia.skylight.feature.onBoarding.preConfig.PreConfigCameraFragment;
import com.jaltatia.skylight.feature.onBoarding.pressWPS.PressWPSButtonTipsFragment;
import com.jaltatia.skylight.feature.onBoarding.reset.ResetCameraFragment;
import com.jaltatia.skylight.feature.onBoarding.reset.ResetNC210CameraFragment;
import com.jaltatia.skylight.feature.onBoarding.searchCamera.SearchingCameraFragment;
import com.jaltatia.skylight.feature.onBoarding.selectConnection.SelectConnectionFragment;
import com.jaltatia.skylight.feature.onBoarding.setCameraPwd.SetCameraPwdFragment;
import com.jaltatia.skylight.feature.onBoarding.setLocation.SetLocationFragment;
import com.jaltatia.skylight.feature.onBoarding.setLocation.MenuClickListener;
import com.jaltatia.skylight.feature.onBoarding.troubleshooting.SoftApTroubleshootingFragment;

import app.listeners.NavigationClickListener;
import app.onboarding.CacheInitTask;
import app.onboarding.OnBoardingMenuRunnable;
import app.onboarding.QuitOnBoardingListener;
import callbacks.WindowInsetsListener;

import requests.RequestHelper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The callback methods below are how the step fragments drive navigation, the toolbar menu and the
 * progress bar of this activity.
 */
public class OnBoardingActivity extends TPActivity
    implements OnBoardingStepShowCallBack
{
    /**
     * Raw stack of PageView entries, holding only PageView objects. The top entry is the step on
     * screen and the bottom one is the first step shown. showStep, onBackPressed and
     * setBackFragment keep the top in line with the fragment on screen.
     */
    public Stack pageStack;
    /**
     * Created on the first switch made while the network type is not wifi, then reused so that
     * only one instance is ever shown.
     */
    public NetworkIssueDialogFragment networkIssueDialog;
    /**
     * Injected by ButterKnife. Its maximum is set to 100 in initData, so progress values are
     * percentages.
     */
    @BindView(R.id.onBoardingProgressBar)
    ProgressBar onBoardingProgressBar;
    /**
     * Assigned in setupContent, so switchFragment and updateMenu must not run before that method.
     */
    public Toolbar toolbar;
    /**
     * Null means no visibility has been applied yet, and onCreateOptionsMenu then leaves the
     * inflated items as they are. Once updateMenu reaches real items, the stored value is
     * reapplied each time the menu is recreated.
     */
    public Boolean menuVisible = null;
    /**
     * Value written to the bar in onPause. The choose-model step resets it to 0.
     */
    public int progress;
    /**
     * Latest value passed to setOnBoardingProgress. onPause also overwrites it with progress.
     */
    public int lastProgress;
    /**
     * When false, onBackPressed ignores the back key. onStepReady sets it false and every
     * switchFragment sets it back to true.
     */
    public boolean backPressEnabled;
    /**
     * When true, back opens the quit dialog instead of leaving the step. onStepCompleted sets it
     * and every switchFragment clears it.
     */
    public boolean quitConfirmRequired;
    /**
     * Set by onStepCancelled and cleared at the start of switchFragment. networkAvailableChanged
     * acts only while it is false.
     */
    public boolean transitioning;
    /**
     * Static, so the value outlives this activity and is shared with other code. initViews
     * overwrites it with the SSID connected at setup time.
     */
    public static String currentSsid = "";
    /**
     * Final and built in the constructor, so it exists before any lifecycle method runs. Its
     * pending work is dropped in onPause.
     */
    public final OnBoardingHandler handler;

    /**
     * Sets the starting state: back allowed, no quit confirmation, no pending cancellation, and
     * progress at 0.
     */
    public OnBoardingActivity()
    {
        progress = 0;
        lastProgress = 0;
        backPressEnabled = true;
        quitConfirmRequired = false;
        transitioning = false;
        handler = new OnBoardingHandler(this);
    }

    /**
     * Returning to a step already on the stack (matched case-insensitively) unwinds the stack down
     * to it, so back never revisits the pages skipped over. With stack [A,B,C], showStep(B) pops C
     * and then B and pushes a fresh B with the new args, giving [A,B'] and transition 4.
     * showStep(D) simply gives [A,B,C,D] with transition 3.
     */
    @Override
    public final void showStep(String fragmentTag, Bundle fragmentArgs)
    {
        PageView pageView = new PageView();
        pageView.setTag(fragmentTag);
        pageView.setBundle(fragmentArgs);
        // Found in a first pass, before the stack is touched, so the pop loop below runs only when
        // a match exists.
        boolean duplication = false;

        for(Iterator iterator = pageStack.iterator(); iterator.hasNext();)
        {
            PageView stackedPage = (PageView)iterator.next();

            if(stackedPage.getTag().equalsIgnoreCase(fragmentTag))
            {
                duplication = true;
                break;
            }
        }

        // The empty loop body is deliberate: each test pops one page, and the loop stops once the
        // matching page itself has been popped or the stack is empty.
        if(duplication)
            while(!((PageView)pageStack.pop()).getTag().equalsIgnoreCase(fragmentTag) && pageStack.size() > 0) { }
        // The new entry is pushed in both cases, so the top of the stack always matches the
        // fragment being shown.
        pageStack.push(pageView);
        // Transition 4 is used both here and by onBackPressed when moving back to an earlier step.
        // Transition 3 is used for new steps.
        if(duplication)
            switchFragment(4, fragmentTag, fragmentArgs);
        else
            switchFragment(3, fragmentTag, fragmentArgs);
    }

    @Override
    public final void initViews()
    {
        // Must run before the first showStep, because showStep iterates this stack without a null
        // check.
        pageStack = new Stack<>();
        // Stored in the static field so other steps can read the network the phone was on when
        // onboarding began.
        currentSsid = SystemTools.getCurrentConnectedSSID();
        // The flag is static on the fragment class, so it is cleared here to stop a limit reached
        // in an earlier session from carrying into this one.
        InputWifiPasswordFragment.retryLimitReached = false;
    }

    @Override
    public final void initData()
    {
        // Sets the scale to 0–100, which setOnBoardingProgress values and the progress field are
        // read against.
        onBoardingProgressBar.setMax(100);
        Intent intent = getIntent();
        // The launching Intent may name a starting step. Only the plugin-tips step is honoured; a
        // missing, empty or unknown tag starts at camera model selection.
        String fragmentTag = intent.getStringExtra("fragment_tag");
        if(StringUtils.isEmpty(fragmentTag))
        {
            showStep("onBoarding.ChooseCameraModelFragment", null);
        } else
        {
            // The plugin-tips step is the only entry point that can skip model selection, so the
            // model chosen by the caller is passed on as its "camera_model" argument.
            if("onBoarding.PluginTipsFragment".equals(fragmentTag))
            {

                // The cast assumes the caller put a DeviceModel under this key. A missing extra
                // gives null, and null is then stored in the Bundle.
                DeviceModel deviceModel = (DeviceModel)intent.getSerializableExtra("camera_model");
                Bundle fragmentArgs = new Bundle();
                fragmentArgs.putSerializable("camera_model", deviceModel);
                showStep(fragmentTag, fragmentArgs);
            } else
            {
                showStep("onBoarding.ChooseCameraModelFragment", null);
            }
        }
    }

    @Override
    public final void setupContent()
    {
        // The content view must be set before the findViewById calls below and before the layout's
        // R.id.content container can hold step fragments.
        setContentView(R.layout.activity_onboarding);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Removes the extra inset between the navigation icon and the title.
        toolbar.setContentInsetStartWithNavigation(0);
        // Starts with an empty title; switchFragment sets the title for each step.
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.color.colorPrimary);
        // Makes this toolbar the action bar, so onCreateOptionsMenu inflates its menu into it.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 14));
        // Window insets for the fragment container are handled by WindowInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.content), new WindowInsetsListener());
    }

    @Override
    public final void onStepReady()
    {
        // A step calls this once it is showing, to block back until the next switchFragment turns
        // it on again.
        backPressEnabled = false;
    }

    @Override
    public final void onStepCompleted()
    {
        // A step calls this once leaving would lose work, so back asks for confirmation. The next
        // switchFragment clears the flag again.
        quitConfirmRequired = true;
    }

    @Override
    public final void onStepCancelled()
    {
        // Marks a pending cancellation so network-change events are ignored until the next
        // switchFragment clears it.
        transitioning = true;
    }

    /**
     * Shows or hides every toolbar menu item and installs the click listener. When the menu is not
     * inflated yet, an OnBoardingMenuRunnable is posted to try again in 200 ms. The listener is
     * set on every call, so passing null removes a previous listener even when the menu is empty.
     */
    public final void updateMenu(boolean visible, MenuClickListener menuListener)
    {
        if(toolbar.getMenu().size() > 0)
        {
            int menuSize = toolbar.getMenu().size();
            for(int i = 0; i < menuSize; i++)
            {
                MenuItem item = toolbar.getMenu().getItem(i);
                item.setVisible(visible);
            }

            // Stored only once items really exist, so onCreateOptionsMenu can restore the same
            // visibility when the menu is rebuilt.
            menuVisible = visible;
        } else
        {
            // the menu is not inflated yet, retry later
            OnBoardingMenuRunnable updater = new OnBoardingMenuRunnable(this, visible, menuListener);
            // The retry is posted on the toolbar and keeps the same visibility and listener as
            // this call.
            toolbar.postDelayed(updater, 200L);
        }

        toolbar.setOnMenuItemClickListener(menuListener);
    }

    /**
     * Only the location step keeps a visible menu. The haveLock value decides whether its items
     * are shown.
     */
    @Override
    public final void showLocationStep(boolean haveLock, MenuClickListener menuListener)
    {
        updateMenu(haveLock, menuListener);
    }

    /**
     * Each case sets the step's title and finds or creates its fragment. Steps that allow going
     * back pass a back-button drawable and the toolbar to RequestHelper; ChangeNetworkFragment
     * passes a cancel drawable instead. Steps with no way back clear the navigation icon and look
     * the fragment up by tag in the fragment manager. Whenever the lookup returns null, a new
     * instance is made.
     */
    public final void switchFragment(int transition, String fragmentTag, Bundle fragmentArgs)
    {
        // A new step is starting, so any earlier cancellation no longer blocks network events.
        transitioning = false;
        Fragment fragment = null;
        switch(fragmentTag)
        {
            case "onBoarding.ConnectRouterTipsFragment":
                toolbar.setTitle(R.string.onBoarding_connect_router_title);
                // Lookup for a step with back navigation; the fragment is found by the same tag it
                // is committed under below.
                fragment = (ConnectRouterTipsFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.ConnectRouterTipsFragment");
                if(fragment == null)
                    fragment = new ConnectRouterTipsFragment();
                break;

            case "onBoarding.ConnectSoftApFragment":
                toolbar.setTitle(R.string.onBoarding_check_status_title);
                fragment = (ConnectSoftApFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.ConnectSoftApFragment");
                if(fragment == null)
                    fragment = new ConnectSoftApFragment();
                break;

            case "onBoarding.SearchingCameraFragment":
                toolbar.setTitle(R.string.onBoarding_search_camera_title);
                // Steps that must not be left mid-way clear the navigation icon, and their
                // fragment is looked up by tag.
                toolbar.setNavigationIcon(null);
                fragment = (SearchingCameraFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.SearchingCameraFragment");
                if(fragment == null)
                    fragment = new SearchingCameraFragment();
                break;

            case "onBoarding.CheckStatusHintFragment":
                toolbar.setTitle(R.string.onBoarding_connect_soft_ap_faq);
                fragment = (CheckStatusHintFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.CheckStatusHintFragment");
                if(fragment == null)
                    fragment = new CheckStatusHintFragment();
                break;

            case "onBoarding.NameLocationFragment":
                toolbar.setTitle(R.string.onBoarding_name_location_title);
                fragment = (NameLocationFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.NameLocationFragment");
                if(fragment == null)
                    fragment = new NameLocationFragment();
                break;

            case "onBoarding.CheckStatusFragment":
                toolbar.setTitle(R.string.onBoarding_check_status_title);
                fragment = (CheckStatusFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.CheckStatusFragment");
                if(fragment == null)
                    fragment = new CheckStatusFragment();
                break;

            case "onBoarding.OneCameraFoundFragment":
                toolbar.setTitle(R.string.onBoarding_bind_cloud_title);
                toolbar.setNavigationIcon(null);
                fragment = (OneCameraFoundFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.OneCameraFoundFragment");
                if(fragment == null)
                    fragment = new OneCameraFoundFragment();
                break;

            case "onBoarding.PressWPSButtonTipsFragment":
                toolbar.setTitle(R.string.onBoarding_press_wps_title);
                fragment = (PressWPSButtonTipsFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.PressWPSButtonTipsFragment");
                if(fragment == null)
                    fragment = new PressWPSButtonTipsFragment();
                break;

            case "onBoarding.AlmostDoneFragment":
                toolbar.setTitle(R.string.onBoarding_bind_cloud_title_1);
                toolbar.setNavigationIcon(null);
                fragment = (AlmostDoneFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.AlmostDoneFragment");
                if(fragment == null)
                    fragment = new AlmostDoneFragment();
                break;

            case "onBoarding.CameraFoundFragment":
                toolbar.setTitle(R.string.onBoarding_found_device_title);
                toolbar.setNavigationIcon(null);
                fragment = (CameraFoundFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.CameraFoundFragment");
                if(fragment == null)
                    fragment = new CameraFoundFragment();
                break;

            case "onBoarding.PluginTipsFragment":
                toolbar.setTitle(R.string.onBoarding_plugin_device_title);
                fragment = (PluginTipsFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.PluginTipsFragment");
                if(fragment == null)
                    fragment = new PluginTipsFragment();
                break;

            case "onBoarding.SelectConnectionFragment":
                toolbar.setTitle(R.string.onBoarding_connection_title);
                fragment = (SelectConnectionFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.SelectConnectionFragment");
                if(fragment == null)
                    fragment = new SelectConnectionFragment();
                break;

            case "onBoarding.ResetCameraFragment":
                toolbar.setTitle(R.string.onBoarding_reset_camera_title);
                fragment = (ResetCameraFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.ResetCameraFragment");
                if(fragment == null)
                    fragment = new ResetCameraFragment();
                break;

            case "onBoarding.InputCameraPwdFragment":
                toolbar.setTitle(R.string.onBoarding_enter_device_password_title);
                toolbar.setNavigationIcon(null);
                fragment = (InputCameraPwdFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.InputCameraPwdFragment");
                if(fragment == null)
                    fragment = new InputCameraPwdFragment();
                break;

            case "onBoarding.SetCameraPwdFragment":
                toolbar.setTitle(R.string.onBoarding_set_device_password_title);
                toolbar.setNavigationIcon(null);
                fragment = (SetCameraPwdFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.SetCameraPwdFragment");
                if(fragment == null)
                    fragment = new SetCameraPwdFragment();
                break;

            case "onBoarding.ChooseCameraModelFragment":
                // Returning to the first step hides the bar and resets both the field and the bar
                // to 0, so a restarted run starts from empty.
                onBoardingProgressBar.setVisibility(View.GONE);
                progress = 0;
                onBoardingProgressBar.setProgress(0);
                toolbar.setTitle(R.string.onBoarding_choose_device_title);
                fragment = (ChooseCameraModelFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.ChooseCameraModelFragment");
                if(fragment == null)
                    fragment = new ChooseCameraModelFragment();
                break;

            case "onBoarding.ManuallySetUpWifiFragment":
                toolbar.setTitle(R.string.onBoarding_input_password_title);
                fragment = (ManuallySetUpWifiFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.ManuallySetUpWifiFragment");
                if(fragment == null)
                    fragment = new ManuallySetUpWifiFragment();
                break;

            case "onBoarding.SoftApTroubleshootingFragment":
                toolbar.setTitle(R.string.onBoarding_fail_to_connect);
                fragment = (SoftApTroubleshootingFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.SoftApTroubleshootingFragment");
                if(fragment == null)
                    fragment = new SoftApTroubleshootingFragment();
                break;

            case "onBoarding.InputWifiPasswordFragment":
                toolbar.setTitle(R.string.onBoarding_input_password_title);
                toolbar.setNavigationIcon(null);
                fragment = (InputWifiPasswordFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.InputWifiPasswordFragment");
                if(fragment == null)
                    fragment = new InputWifiPasswordFragment();
                break;

            case "onBoarding.PreConfigCameraFragment":
                toolbar.setTitle(R.string.onBoarding_choose_camera_title);
                fragment = (PreConfigCameraFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.PreConfigCameraFragment");
                if(fragment == null)
                    fragment = new PreConfigCameraFragment();
                break;

            case "onBoarding.ChangeNetworkFragment":
                toolbar.setTitle(R.string.onBoarding_change_network_title);
                // The only step that passes a cancel drawable instead of the back button.
                fragment = (ChangeNetworkFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.cancel_white, this, "onBoarding.ChangeNetworkFragment");
                if(fragment == null)
                    fragment = new ChangeNetworkFragment();
                break;

            case "onBoarding.FailedFindCameraFragment":
                toolbar.setTitle(R.string.onBoarding_failed_find_title);
                fragment = (FailedFindCameraFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.FailedFindCameraFragment");
                if(fragment == null)
                    fragment = new FailedFindCameraFragment();
                break;

            case "onBoarding.SoftApFailedFindCameraFragment":
                toolbar.setTitle(R.string.onBoarding_failed_find_title);
                toolbar.setNavigationIcon(null);
                fragment = (SoftApFailedFindCameraFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.SoftApFailedFindCameraFragment");
                if(fragment == null)
                    fragment = new SoftApFailedFindCameraFragment();
                break;

            case "onBoarding.OnBoardingCompleteFragment":
                toolbar.setTitle(R.string.onBoarding_complete_title);
                toolbar.setNavigationIcon(null);
                fragment = (OnBoardingCompleteFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.OnBoardingCompleteFragment");
                if(fragment == null)
                    fragment = new OnBoardingCompleteFragment();
                break;

            case "onBoarding.ManuallyUpdateFwFragment":
                toolbar.setTitle(R.string.update_old_fw_title);
                toolbar.setNavigationIcon(null);
                fragment = (ManuallyUpdateFwFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.ManuallyUpdateFwFragment");
                if(fragment == null)
                    fragment = new ManuallyUpdateFwFragment();
                break;

            case "onBoarding.CropIconFragment":
                toolbar.setTitle(R.string.onBoarding_resize_customized_icon_title);
                fragment = (CropIconFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.CropIconFragment");
                if(fragment == null)
                    fragment = new CropIconFragment();
                break;

            case "onBoarding.SetLocationFragment":
                toolbar.setTitle(R.string.onBoarding_set_location_title);
                fragment = (SetLocationFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.SetLocationFragment");
                if(fragment == null)
                    fragment = new SetLocationFragment();
                break;

            case "onBoarding.CustomizeIconFragment":
                toolbar.setTitle(R.string.onBoarding_customize_icon_title);
                fragment = (CustomizeIconFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.CustomizeIconFragment");
                if(fragment == null)
                    fragment = new CustomizeIconFragment();
                break;

            case "onBoarding.FailToConnectFragment":
                toolbar.setTitle(R.string.onBoarding_fail_to_connect);
                fragment = (FailToConnectFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.FailToConnectFragment");
                if(fragment == null)
                    fragment = new FailToConnectFragment();
                break;

            case "onBoarding.JoinNetworkFailedFragment":
                toolbar.setTitle(R.string.onBoarding_fail_join_network_title);
                toolbar.setNavigationIcon(null);
                fragment = (JoinNetworkFailedFragment)getSupportFragmentManager().findFragmentByTag("onBoarding.JoinNetworkFailedFragment");
                if(fragment == null)
                    fragment = new JoinNetworkFailedFragment();
                break;

            case "onBoarding.ResetNC210CameraFragment":
                toolbar.setTitle(R.string.device_pwd_reset_title);
                fragment = (ResetNC210CameraFragment)RequestHelper.findFragmentWithNavigationIcon(toolbar, R.drawable.back_button, this, "onBoarding.ResetNC210CameraFragment");
                if(fragment == null)
                    fragment = new ResetNC210CameraFragment();
                break;
        }
        // Every switch restores back navigation and drops quit confirmation, so a step that needs
        // either must call onStepReady or onStepCompleted again after it is shown.
        backPressEnabled = true;
        quitConfirmRequired = false;
        // The fragment transaction is committed only while the activity is active. The flags, the
        // menu and the network check below still run either way.
        if(isActive)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Empty or null args leave the fragment's arguments as they are. A fragment that is
            // already added or visible, or already has arguments, gets the new values merged key
            // by key into its existing Bundle. Otherwise the Bundle is attached as it is.
            if(fragmentArgs != null && fragmentArgs.size() > 0)
                if(fragment.isAdded() || fragment.isVisible() || fragment.getArguments() != null)
                {
                    // merge the new arguments into the existing ones
                    Set<String> args = fragmentArgs.keySet();
                    // String, Boolean and Long are tested before Serializable, so those values
                    // keep their typed puts. Other Serializable values, Integer among them, go
                    // through putSerializable. Parcelable is reached only for values that are not
                    // Serializable, and values of any other type are not copied.
                    for(String arg : args)
                        if(fragmentArgs.get(arg) instanceof String)
                            fragment.getArguments().putString(arg, fragmentArgs.getString(arg));
                        else
                        if(fragmentArgs.get(arg) instanceof Boolean)
                            fragment.getArguments().putBoolean(arg, fragmentArgs.getBoolean(arg));
                        else
                        if(fragmentArgs.get(arg) instanceof Long)
                            fragment.getArguments().putLong(arg, fragmentArgs.getLong(arg));
                        else
                        if(fragmentArgs.get(arg) instanceof Serializable)
                            fragment.getArguments().putSerializable(arg, fragmentArgs.getSerializable(arg));
                        else
                        if(fragmentArgs.get(arg) instanceof Parcelable)
                            fragment.getArguments().putParcelable(arg, fragmentArgs.getParcelable(arg));

                } else
                {
                    // Attached only in this branch, where the fragment is not added, not visible
                    // and has no arguments yet.
                    fragment.setArguments(fragmentArgs);
                }
            // Custom animations are applied only when both the enter and the exit resource are
            // non-zero; otherwise the replace uses the default transition.
            int anim[] = getTransitionAnims(transition);
            if(anim[0] != 0 && anim[1] != 0)
                transaction.setCustomAnimations(anim[0], anim[1]);
            // Committed under the step tag, which lets the findFragmentByTag lookups above find it
            // again.
            transaction.replace(R.id.content, fragment, fragmentTag).commit();
        }
        // Hides the menu for every step except the location step, whose visibility comes from
        // showLocationStep.
        if(!(fragment instanceof SetLocationFragment))
            updateMenu(false, null);
        // Checked on every active switch, so moving between steps while off wifi brings the dialog
        // up.
        if(!"wifi".equals(AppContext.getNetworkType()) && isActive)
        {
            // Built once and made non-cancelable, so the user cannot simply dismiss it.
            if(networkIssueDialog == null)
            {
                networkIssueDialog = new NetworkIssueDialogFragment();
                networkIssueDialog.setCancelable(false);
            }
            // The visibility check stops a second show of the same dialog instance while it is on
            // screen.
            if(!networkIssueDialog.isVisible())
                networkIssueDialog.show(getSupportFragmentManager(), "OnBoarding.NetworkIssueDialogFragment");
        }
    }

    /**
     * Delivered on the main thread, and only between onResume and onPause while this activity is
     * registered. The event's network type is read only when no step cancellation is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkAvailableChanged(NetworkStateChangedEvent event)
    {
        if(!transitioning)
        {
            String networkType = event.getNetworkType();
            if(!"wifi".equals(networkType));
        }
    }

    /**
     * Three outcomes, checked in order: ignored while a step has disabled back; a quit dialog
     * while confirmation is required; otherwise leave the activity from the first page or show the
     * previous page.
     */
    @Override
    public final void onBackPressed()
    {
        if(!backPressEnabled)
            return;
        if(quitConfirmRequired)
        {
            // A new dialog on every press, with QuitOnBoardingListener handling the user's choice.
            QuitOnBoardingDialogFragment fragment = new QuitOnBoardingDialogFragment();
            fragment.setOnQuitDialogListener(new QuitOnBoardingListener(this));
            fragment.show(getSupportFragmentManager(), "onBoarding.QuitOnBoardingDialogFragment");
        } else
        if(pageStack.size() <= 1)
            finishWithAnim(2);
        else
        {
            // With stack [A,B,C], back pops C, peeks B and shows B again with its saved args,
            // leaving [A,B].
            pageStack.pop();
            PageView view = (PageView)pageStack.peek();
            switchFragment(4, view.getTag(), view.getBundle());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Runs the base setup first, then sets the window format.
        super.onCreate(savedInstanceState);
        // translucent pixel format
        getWindow().setFormat(-3);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Always inflates the location menu. Its items are hidden or shown later through
        // updateMenu and menuVisible.
        getMenuInflater().inflate(R.menu.menu_location, menu);
        if(menuVisible != null)
        {
            for(int i = 0; i < menu.size(); i++)
            {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setVisible(menuVisible.booleanValue());
            }

        }
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public final void onPause()
    {
        // Unregistering here pairs with the register in onResume, so events are received only
        // while the activity is in the foreground.
        super.onPause();
        EventBus.getDefault().unregister(this);
        // A null token removes every pending message and Runnable, including progress messages and
        // any CacheInitTask from onStart that has not run yet.
        handler.removeCallbacksAndMessages(null);
        // Shows the stored progress value and records it as lastProgress before the activity
        // leaves the foreground.
        onBoardingProgressBar.setProgress(progress);
        lastProgress = progress;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Called again on every resume and balanced by the unregister in onPause, so the
        // subscriber is registered at most once at a time.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        if(handler != null)
        {
            // Posted one second after each start. Because onPause clears the handler, the task
            // runs only if the activity stays in the foreground for that long.
            CacheInitTask task = new CacheInitTask(0);
            handler.postDelayed(task, 1000L);
        }
    }

    /**
     * Rewinds history so that back from the current step lands on the step named by fragmentTag.
     * Pages above the first entry with that tag, counting from the top, are popped, and then the
     * page that was on top is pushed back. With [A,B,C], setBackFragment("A") gives [A,C]. If no
     * entry matches, the stack is emptied and only the current page is pushed back.
     */
    @Override
    public void setBackFragment(String fragmentTag)
    {
        // A missing stack is created empty and nothing else happens.
        if(pageStack == null)
        {
            pageStack = new Stack();
            return;
        }

        // An empty stack has no current page to keep, so the call does nothing.
        if(pageStack.size() <= 0)
            return;
        PageView curView = (PageView)pageStack.peek();
        do
        {
            if(((PageView)pageStack.peek()).getTag().equalsIgnoreCase(fragmentTag))
                break;
            pageStack.pop();
        } while(pageStack.size() > 0);
        // curView came from peek on a stack that had entries, so the current page goes back on top
        // and stays in line with the fragment on screen.
        if(curView != null)
            pageStack.push(curView);
    }

    /**
     * The parameter shadows the progress field, so the new value is written to lastProgress, not
     * to progress. A value of 0 or less makes the bar INVISIBLE, which keeps its space in the
     * layout. A positive value shows the bar and sends message 1 to the handler after 300 ms.
     */
    @Override
    public void setOnBoardingProgress(int progress)
    {
        if(onBoardingProgressBar == null)
            return;
        if(progress <= 0)
        {
            onBoardingProgressBar.setVisibility(View.INVISIBLE);
        } else
        {
            onBoardingProgressBar.setVisibility(View.VISIBLE);
            lastProgress = progress;
            // Sent as a delayed message rather than applied directly, so it is dropped if onPause
            // clears the handler first.
            handler.sendEmptyMessageDelayed(1, 300L);
        }
    }
}
