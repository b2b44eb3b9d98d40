package com.jaltatia.skylight.feature.onBoarding;

import static com.jaltatia.skylight.feature.AccountRig.PASSWORD;
import static com.jaltatia.skylight.feature.AccountRig.click;
import static com.jaltatia.skylight.feature.AccountRig.message;
import static com.jaltatia.skylight.feature.onBoarding.OnBoardingRulesTest.onWifi;
import static com.jaltatia.skylight.feature.onBoarding.OnBoardingRulesTest.step;
import static com.jaltatia.skylight.feature.onBoarding.OnBoardingRulesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.live.LiveFragment;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import listener.SafeClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.camera.CameraStandIn;

/**
 * Adding a camera as a signed-in user does it, from the mode tab's set-up offer, with cameras of the
 * stand-in plugged in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
    private AccountRig rig;
    private MainActivity main;
    private OnBoardingActivity onBoarding;
    private CameraStandIn camera;
    private CameraStandIn second;

    @Before
    public void signIn() throws Exception {
        onWifi("Home");
        // A new app each test, but the click guard's last click time is a static of the JVM.
        SafeClickListener.lastClickTime = 0;
        rig = new AccountRig();
        LoginActivity login = AccountRig.startApp();
        // A new address each test: the app keeps each account's server address.
        String email = "ann" + System.nanoTime() + "@example.com";
        rig.account(email, true);
        AccountRig.input(login, R.id.login_email_et).setText(email);
        AccountRig.input(login, R.id.login_password_et).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        main = AccountRig.next(login, MainActivity.class);
        onWifi("Home");
    }

    @After
    public void stop() {
        for (CameraStandIn c : new CameraStandIn[]{camera, second}) {
            if (c != null) {
                c.stop();
            }
        }
        System.clearProperty("camera.wired");
        System.clearProperty("camera.mac");
        rig.stop();
    }

    /** Waits, in real time, for the app's own discovery, letting the screens' clock run meanwhile. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void awaitStep(String tag) throws InterruptedException {
        await(() -> tag.equals(step(onBoarding).getTag()));
    }

    /** The mode tab offers the set-up when no camera is known; the user plugs one in. */
    private void openOnBoarding() throws Exception {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.current_setting_layout));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("noCameraDialogInModeActive");
        click(offer.getView().findViewById(R.id.mode_no_cam_go_to_setup));
        onBoarding = AccountRig.next(main, OnBoardingActivity.class);
        camera = plugIn("50-C7-BF-00-00-01");
    }

    private static CameraStandIn plugIn(String mac) throws Exception {
        System.setProperty("camera.mac", mac);
        CameraStandIn plugged = new CameraStandIn(0, 0, "admin");
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        System.setProperty("skylight.discovery.port", String.valueOf(plugged.discoveryPort()));
        return plugged;
    }

    private static List<DeviceContextImpl> unboundOnTheLan(DeviceModel model) {
        return DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getLocalUnBindDeviceListByModel(model);
    }

    /** Chooses a model, follows the plug-in tips and the wired connection's tips, then searches. */
    private void searchFor(DeviceModel model) throws InterruptedException {
        awaitStep("onBoarding.ChooseCameraModelFragment");
        RecyclerView grid = view(onBoarding, R.id.chooseCameraListView);
        await(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        if (model == DeviceModel.CAMERA_NC200) {
            click(view(onBoarding, R.id.moreOptionBtn));
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment models = (DialogFragment) step(onBoarding).getChildFragmentManager().findFragmentByTag("ChooseCameraModelDialog");
            click(models.getDialog().findViewById(R.id.nc200TextView));
        } else {
            click(grid.getChildAt(0).findViewById(R.id.deviceModelItem));
        }
        awaitStep("onBoarding.PluginTipsFragment");
        click(view(onBoarding, R.id.actionNextBtn));
        awaitStep("onBoarding.SelectConnectionFragment");
        click(view(onBoarding, R.id.actionNextBtn));
        awaitStep("onBoarding.ConnectRouterTipsFragment");
        // The user waits for the camera to start up before searching.
        await(() -> !unboundOnTheLan(DeviceModel.CAMERA_NC200).isEmpty());
        click(view(onBoarding, R.id.actionSearchBtn));
        awaitStep("onBoarding.SearchingCameraFragment");
    }

    private void type(int id, String text) {
        ((MultiOperationInputLayout) view(onBoarding, id)).setText(text);
    }

    @Test
    public void aWiredCameraIsAddedFromTheModeTabAndThenShowsOnTheLiveTab() throws Exception {
        System.setProperty("camera.wired", "true");
        openOnBoarding();
        searchFor(DeviceModel.CAMERA_NC200);
        awaitStep("onBoarding.OneCameraFoundFragment");
        click(view(onBoarding, R.id.actionNextBtn));

        // Its password is still the default, so a new one is asked for.
        awaitStep("onBoarding.SetCameraPwdFragment");
        type(R.id.device_pwd_input_layout, "NewPass1");
        click(view(onBoarding, R.id.actionNextBtn));
        await(() -> "NewPass1".equals(camera.password));

        // The camera is wired: it is given the phone's Wi-Fi network; a wrong key does not join it.
        awaitStep("onBoarding.InputWifiPasswordFragment");
        await(() -> "Home".equals(((TextView) view(onBoarding, R.id.input_wifi_password_wifi_ssid)).getText().toString()));
        type(R.id.input_wifi_password_et, "wrong-key");
        click(view(onBoarding, R.id.actionNextBtn));
        String failed = onBoarding.getString(R.string.onBoarding_wifi_failed);
        await(() -> failed.equals(message(view(onBoarding, R.id.error_bar))));
        type(R.id.input_wifi_password_et, "secret123");
        click(view(onBoarding, R.id.actionNextBtn));
        awaitStep("onBoarding.SetLocationFragment");
        assertEquals("Home", camera.joinedSsid);

        RecyclerView locations = view(onBoarding, R.id.fragment_set_location_recycler_view);
        await(() -> locations.getChildCount() > 12);
        click(locations.getChildAt(12).findViewById(R.id.item_set_location_layout));
        click(view(onBoarding, R.id.fragment_set_location_next_layout));

        // Bound to the account, then done.
        awaitStep("onBoarding.OnBoardingCompleteFragment");
        assertTrue(camera.bound);
        click(view(onBoarding, R.id.onBoarding_complete_btn));
        assertTrue(onBoarding.isFinishing());

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag("Main.LiveFragment");
        String mac = SystemTools.normalizeMac(camera.mac);
        await(() -> {
            DeviceContextImpl device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
            return device != null && Boolean.TRUE.equals(device.isBoundToCloud())
                    && live.devices.stream().anyMatch(d -> mac.equals(d.getMacAddress()));
        });
    }

    @Test
    public void theSearchEndsOnTheFailureStepTheOneCameraOrTheList() throws Exception {
        openOnBoarding();
        searchFor(DeviceModel.CAMERA_NC450);
        awaitStep("onBoarding.FailedFindCameraFragment");
        onBoarding.onBackPressed();
        awaitStep("onBoarding.ConnectRouterTipsFragment");

        second = plugIn("50-C7-BF-00-00-02");
        System.setProperty("skylight.discovery.port", camera.discoveryPort() + "," + second.discoveryPort());
        for (int i = 0; i < 3; i++) {
            onBoarding.onBackPressed();
        }
        await(() -> unboundOnTheLan(DeviceModel.CAMERA_NC200).size() == 2);
        searchFor(DeviceModel.CAMERA_NC200);
        awaitStep("onBoarding.CameraFoundFragment");
        RecyclerView found = view(onBoarding, R.id.deviceFoundListView);
        await(() -> found.getChildCount() == 2);
    }

    @Test
    public void onAMobileNetworkEveryStepStopsAtTheNetworkIssue() throws Exception {
        openOnBoarding();
        ConnectivityManager connectivity = (ConnectivityManager) onBoarding.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        onBoarding.showStep("onBoarding.CheckStatusFragment", null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment issue = (DialogFragment) onBoarding.getSupportFragmentManager().findFragmentByTag("OnBoarding.NetworkIssueDialogFragment");
        assertNotNull(issue);
        View gotIt = issue.getView().findViewById(R.id.gitItTextView);
        click(gotIt);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(issue.isRemoving() || !issue.isAdded());
    }
}
