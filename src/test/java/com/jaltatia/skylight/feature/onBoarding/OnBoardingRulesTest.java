/*
 * Robolectric tests of the add-camera flow in OnBoardingActivity. Each test starts a fresh app
 * through AccountRig, puts the phone on the Wi-Fi network "HomeNet" and only then builds the
 * activity, so the first step already sees Wi-Fi. Tests drive the flow with showStep and button
 * clicks, then check the step tag, the page stack, toasts and error texts. The static helpers read
 * the page stack or the fragment in R.id.content. The step helper idles the main looper first, so
 * pending fragment transactions have committed before anything is read.
 */
package com.jaltatia.skylight.feature.onBoarding;

import static com.jaltatia.skylight.feature.AccountRig.click;
import static com.jaltatia.skylight.feature.AccountRig.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.SafeClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The rules the add-camera steps rest on: the step history and Back, the Wi-Fi check, where a found
 * camera leads, and the checks on the camera password and the location name.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingRulesTest {

    /**
     * The phone joins a Wi-Fi network with this name and the system says so to the app, so no step
     * stops at the network-issue dialog and the app searches its network.
     */
    public static void onWifi(String ssid) {
        // The app's search on this network goes to this machine, not the broadcast address.
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type Wi-Fi, subtype 0, available, and state connected, so
        // the active network reads as a connected Wi-Fi link.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID matters to the flow: a found camera seen while on a network named like the
        // camera's own leads to a different step.
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The broadcast alone does not deliver anything; the idle on the next line runs the
        // connectivity receivers before this method returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tags come out in the stack's iteration order, first step first, as the tests' expected lists
     * show; every element must be a PageView or the cast throws.
     */
    public static List<String> history(OnBoardingActivity activity) {
        List<String> tags = new ArrayList<>();
        for (Object page : activity.pageStack) {
            tags.add(((PageView) page).getTag());
        }
        return tags;
    }

    public static Fragment step(OnBoardingActivity activity) {
        // Without this idle, a step just requested by showStep may not be committed yet, and the
        // lookup would return the previous step.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** A view of the step on screen (the step going away may still be animating out). */
    public static <T extends android.view.View> T view(OnBoardingActivity activity, int id) {
        // If the fragment has no view yet, getView returns null and this throws.
        return step(activity).getView().findViewById(id);
    }

    private static Bundle model(DeviceModel model) {
        Bundle args = new Bundle();
        // The model goes in as a Serializable under "camera_model".
        args.putSerializable("camera_model", model);
        return args;
    }

    public static String toast() {
        // Reads the text view toast_tv inside the latest toast's custom view; with no toast shown,
        // getLatestToast is null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    private AccountRig rig;
    private OnBoardingActivity activity;

    @Before
    public void start() throws Exception {
        // A new app each test, but the click guard's last click time is a static of the JVM.
        SafeClickListener.lastClickTime = 0;
        rig = new AccountRig();
        // The rig exists before the app starts, and Wi-Fi is set before the activity is built,
        // because the first step checks the network as it opens.
        AccountRig.startApp();
        onWifi("HomeNet");
        activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Pending main-thread work runs before the rig is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        rig.stop();
    }

    @Test
    public void revisitingAStepCutsTheHistoryAndBackWalksItUnlessAStepHoldsIt() {
        assertEquals(Arrays.asList("onBoarding.ChooseCameraModelFragment"), history(activity));
        activity.showStep("onBoarding.PluginTipsFragment", model(DeviceModel.CAMERA_NC200));
        activity.showStep("onBoarding.SelectConnectionFragment", model(DeviceModel.CAMERA_NC200));
        activity.showStep("onBoarding.ConnectRouterTipsFragment", model(DeviceModel.CAMERA_NC200));
        // Showing PluginTips again cuts the stack back to that step: [Choose, Plugin, Select,
        // ConnectRouter] becomes [Choose, Plugin].
        activity.showStep("onBoarding.PluginTipsFragment", model(DeviceModel.CAMERA_NC200));
        assertEquals(Arrays.asList("onBoarding.ChooseCameraModelFragment", "onBoarding.PluginTipsFragment"), history(activity));

        activity.showStep("onBoarding.SelectConnectionFragment", model(DeviceModel.CAMERA_NC200));
        activity.showStep("onBoarding.PressWPSButtonTipsFragment", model(DeviceModel.CAMERA_NC200));
        // With a back step set, one Back jumps straight to PluginTips and drops Select and
        // PressWPS from the history.
        activity.setBackFragment("onBoarding.PluginTipsFragment");
        activity.onBackPressed();
        assertEquals("onBoarding.PluginTipsFragment", step(activity).getTag());
        assertEquals(Arrays.asList("onBoarding.ChooseCameraModelFragment", "onBoarding.PluginTipsFragment"), history(activity));

        activity.onStepReady();
        activity.onBackPressed();
        assertEquals("onBoarding.PluginTipsFragment", step(activity).getTag());

        activity.showStep("onBoarding.SelectConnectionFragment", model(DeviceModel.CAMERA_NC200));
        // After onStepCompleted, Back does not go to the previous step but raises the quit dialog.
        activity.onStepCompleted();
        activity.onBackPressed();
        // The dialog is added through a transaction, so the looper must run before
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment quit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("onBoarding.QuitOnBoardingDialogFragment");
        assertNotNull(quit);
        click(quit.getView().findViewById(R.id.quit_action));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onAMobileNetworkEveryStepStopsAtTheNetworkIssue() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is switched to mobile with no broadcast, so it is showStep itself that
        // checks the network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.showStep("onBoarding.CheckStatusFragment", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup uses this exact tag, whose prefix is capitalised unlike the step tags.
        DialogFragment issue = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OnBoarding.NetworkIssueDialogFragment");
        assertNotNull(issue);
        click(issue.getView().findViewById(R.id.gitItTextView));
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the dismissed dialog may still be removing or already detached, so
        // either state passes.
        assertTrue(issue.isRemoving() || !issue.isAdded());
    }

    @Test
    public void aFoundCameraLeadsByItsFirmwarePasswordAndNetwork() {
        // Columns are firmware version, password-correct flag, password, network type, phone SSID,
        // and expected next step. Firmware 2.1.5 leads to the manual update whatever the password.
        // With 2.1.8, a null flag asks for the password, "admin" asks for a new one, and "secret"
        // on HomeNet over WIFI2G goes to the location. The camera-named SSID and the Ethernet
        // camera both ask for the Wi-Fi password.
        Object[][] cases = {
                {"2.1.5 Build 1", true, "admin", NetworkType.WIFI2G, "HomeNet", "onBoarding.ManuallyUpdateFwFragment"},
                {"2.1.8 Build 1", null, null, NetworkType.WIFI2G, "HomeNet", "onBoarding.InputCameraPwdFragment"},
                {"2.1.8 Build 1", true, "admin", NetworkType.WIFI2G, "HomeNet", "onBoarding.SetCameraPwdFragment"},
                {"2.1.8 Build 1", true, "secret", NetworkType.WIFI2G, "HomeNet", "onBoarding.SetLocationFragment"},
                {"2.1.8 Build 1", true, "secret", NetworkType.WIFI2G, "TP-LINK_Camera_0A1B", "onBoarding.InputWifiPasswordFragment"},
                {"2.1.8 Build 1", true, "secret", NetworkType.ETHERNET, "HomeNet", "onBoarding.InputWifiPasswordFragment"},
        };
        int n = 0;
        for (Object[] c : cases) {
            onWifi((String) c[4]);
            DeviceContextImpl camera = new DeviceContextImpl();
            // The post-increment gives each case its own MAC, ending 10 to 15, so no case reuses a
            // cached camera.
            camera.setMacAddress("50-C7-BF-00-00-1" + n++);
            camera.setModel(DeviceModel.CAMERA_NC200);
            camera.setSoftwareVersion((String) c[0]);
            camera.setPasswordCorrect((Boolean) c[1]);
            camera.setPassword((String) c[2]);
            camera.setNetworkType((NetworkType) c[3]);
            // The step finds the camera in the user's device cache by the MAC passed in the
            // arguments.
            DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(camera);

            Bundle args = new Bundle();
            args.putString("camera_mac_address", camera.getMacAddress());
            activity.showStep("onBoarding.OneCameraFoundFragment", args);
            // Idles the looper so the found-camera step has its view before its Next button is
            // clicked.
            step(activity);
            click(view(activity, R.id.actionNextBtn));
            assertEquals(c[5], step(activity).getTag());
            // Going back to the first step cuts the history, so each case starts from the same
            // place.
            activity.showStep("onBoarding.ChooseCameraModelFragment", null);
        }
    }

    @Test
    public void aNewCameraPasswordIsFiveToTwentyAllowedCharactersAndNotTheDefault() {
        DeviceContextImpl camera = new DeviceContextImpl();
        camera.setMacAddress("50-C7-BF-00-00-21");
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(camera);
        Bundle args = new Bundle();
        args.putString("camera_mac_address", camera.getMacAddress());
        activity.showStep("onBoarding.SetCameraPwdFragment", args);
        step(activity);
        MultiOperationInputLayout password = view(activity, R.id.device_pwd_input_layout);
        // "abcd" has 4 characters, one under the minimum, so it fails on length. "admin" has a
        // valid length of 5 but is the default. "pass word" has 9 characters but its space is not
        // allowed.
        String[][] cases = {{"abcd", "device_pwd_length_incorrect"}, {"admin", "device_pwd_can_not_admin"},
                {"pass word", "device_pwd_allow_char"}};
        for (String[] c : cases) {
            password.setText(c[0]);
            click(view(activity, R.id.actionNextBtn));
            // The string id is resolved by name at run time; a missing name gives 0, and getString
            // then throws.
            int message = activity.getResources().getIdentifier(c[1], "string", activity.getPackageName());
            assertEquals(activity.getString(message), password.errorView.getText().toString());
        }
        // No case passes the checks, so the step never advances.
        assertEquals("onBoarding.SetCameraPwdFragment", step(activity).getTag());
    }

    @Test
    public void aLocationNameIsAtMostThirtyTwoAllowedCharactersAndNotABuiltInOne() {
        Bundle args = new Bundle();
        args.putString("camera_mac_address", "50-C7-BF-00-00-31");
        activity.showStep("onBoarding.NameLocationFragment", args);
        step(activity);
        MultiOperationInputLayout name = view(activity, R.id.fragment_name_location_input_layout);

        // This name is 33 characters, one over the limit of 32, so a toast about length is shown.
        name.setText("Thirty-three characters, too long");
        click(view(activity, R.id.fragment_name_location_submit_btn));
        assertEquals(activity.getString(R.string.onBoarding_location_name_lenght), toast());

        // The slash is not an allowed character.
        name.setText("Attic/Loft");
        click(view(activity, R.id.fragment_name_location_submit_btn));
        assertEquals(activity.getString(R.string.device_setting_camera_name_invalid_character), toast());

        // A built-in name fails in the error bar, not a toast, so the message helper reads the
        // bar's text.
        name.setText(activity.getString(R.string.onBoarding_set_location_kitchen));
        click(view(activity, R.id.fragment_name_location_submit_btn));
        assertEquals(activity.getString(R.string.onBoarding_name_location_already_exists),
                message(view(activity, R.id.fragment_set_location_error_bar)));
        // No failed name ends the flow.
        assertFalse(activity.isFinishing());
    }
}
