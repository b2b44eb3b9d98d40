/*
 * Runs the whole add-camera flow as a signed-in user. Each test signs a new account in through
 * AccountRig, opens onboarding from the mode tab's no-camera offer and plugs in a CameraStandIn
 * with a MAC of its own. Steps are told apart by the tag of the current onboarding fragment. The
 * app's discovery runs in real time, so waiting mixes idling the main looper with real sleeps.
 * System properties give the app the camera's access point and discovery port and set how the
 * camera behaves; they are cleared after each test.
 */
package com.jaltatia.skylight.feature.onBoarding;

import static com.jaltatia.skylight.feature.AccountRig.PASSWORD;
import static com.jaltatia.skylight.feature.AccountRig.click;
import static com.jaltatia.skylight.feature.AccountRig.message;
import static com.jaltatia.skylight.feature.onBoarding.OnBoardingRulesTest.onWifi;
import static com.jaltatia.skylight.feature.onBoarding.OnBoardingRulesTest.step;
import static com.jaltatia.skylight.feature.onBoarding.OnBoardingRulesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonObject;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.device.DeviceSaveCacheManager;
import com.jaltatia.camera.manage.device.DeviceSaveManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.db.model.DeviceListInfo;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.live.LiveFragment;
import com.jaltatia.skylight.feature.onBoarding.nameLocation.NameLocationFragment;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;
import com.jaltatia.widget.customDropDownList.CustomDropDownList;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.device.avatar.AvatarPresenter;
import listener.SafeClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.camera.CameraStandIn;

/**
 * Adding a camera as a signed-in user does it, from the mode tab's set-up offer, with cameras of the
 * stand-in plugged in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
    private AccountRig rig;
    private MainActivity main;
    /**
     * The onboarding screen opened by openOnBoarding, whose current fragment the step helpers
     * read.
     */
    private OnBoardingActivity onBoarding;
    /**
     * Plugged in by openOnBoarding. second is plugged only by the search test, which is why stop()
     * skips a null one.
     */
    private CameraStandIn camera;
    private CameraStandIn second;
    /** Each test plugs in cameras of its own, as the app keeps what it found in memory. */
    private static int plugged;

    @Before
    public void signIn() throws Exception {
        // The stand-in is its own access point at this address of this machine.
        System.setProperty("skylight.softap.address", "127.0.0.2");
        onWifi("Home");
        // A new app each test, but the click guard's last click time is a static of the JVM.
        SafeClickListener.lastClickTime = 0;
        // A new app knows no camera yet: drop the cameras an earlier test's app kept in memory.
        DeviceCacheManagerImpl.instance = null;
        // Resetting the cache alone would leave the saved-device list, both in the
        // DeviceSaveManager singleton and in its prefs file, so all three are reset.
        DeviceSaveManager.instance = null;
        new File(DeviceSaveCacheManager.getInstance().cacheDirPath, "DeviceSavePrefs").delete();
        rig = new AccountRig();
        LoginActivity login = AccountRig.startApp();
        // A new address each test: the app keeps each account's server address.
        String email = "ann" + System.nanoTime() + "@example.com";
        // rig.account registers the fresh address on the rig's cloud before the login screen uses
        // it.
        rig.account(email, true);
        AccountRig.input(login, R.id.login_email_et).setText(email);
        AccountRig.input(login, R.id.login_password_et).setText(PASSWORD);
        click(login.findViewById(R.id.login_btn));
        // Signing in must lead to MainActivity, after which the Wi-Fi is set to Home again.
        main = AccountRig.next(login, MainActivity.class);
        onWifi("Home");
    }

    @After
    public void stop() {
        // Lets the click guards re-arm and ends the app's searches, as the end of its process does.
        shadowOf(Looper.getMainLooper()).idle();
        DeviceDiscoveryService.getInstance().stopLocalDiscoveryTask();
        DeviceDiscoveryService.getInstance().stopCloudDiscovery();
        for (CameraStandIn c : new CameraStandIn[]{camera, second}) {
            if (c != null) {
                c.stop();
            }
        }
        // Each test sets only some of these, so all four are cleared so that no wired, soft-AP,
        // model or MAC setting carries into the next test.
        System.clearProperty("camera.wired");
        System.clearProperty("camera.softAp");
        System.clearProperty("camera.model");
        System.clearProperty("camera.mac");
        rig.stop();
    }

    /** Waits, in real time, for the app's own discovery, letting the screens' clock run meanwhile. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds, each advancing the looper 100 ms and sleeping 50 ms, give about 15 s of real
        // time and 30 s of screen time.
        await(condition, 300);
    }

    /**
     * Polls up to rounds times and asserts once more at the end, so a condition still false fails
     * with "timed out". For example, 900 rounds give 90 s on the screens' clock.
     */
    private static void await(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Turns a timeout into a message that names both the tag waited for and the tag actually
     * shown.
     */
    private void awaitStep(String tag) throws InterruptedException {
        try {
            await(() -> tag.equals(step(onBoarding).getTag()));
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + tag + " on " + step(onBoarding).getTag());
        }
    }

    /** The mode tab offers the set-up when no camera is known; the user plugs one in. */
    private void openOnBoarding() throws Exception {
        openOnBoarding("admin");
    }

    /**
     * With no camera known, the current-setting row shows the offer dialog, and its set-up button
     * opens OnBoardingActivity. Only then is the camera plugged in.
     */
    private void openOnBoarding(String cameraPassword) throws Exception {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.current_setting_layout));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("noCameraDialogInModeActive");
        click(offer.getView().findViewById(R.id.mode_no_cam_go_to_setup));
        onBoarding = AccountRig.next(main, OnBoardingActivity.class);
        // ++plugged gives each test a new MAC. The first plugged camera is 50-C7-BF-00-01-01, and
        // the next test's camera is 50-C7-BF-00-02-01.
        camera = plugIn(String.format("50-C7-BF-00-%02X-01", ++plugged), cameraPassword);
    }

    /**
     * Sets camera.mac before creating the camera with the given password, then points the app's
     * discovery at that camera's discovery port.
     */
    private static CameraStandIn plugIn(String mac, String password) throws Exception {
        System.setProperty("camera.mac", mac);
        CameraStandIn plugged = new CameraStandIn(0, 0, password);
        System.setProperty("skylight.discovery.port", String.valueOf(plugged.discoveryPort()));
        return plugged;
    }

    /**
     * The cameras of that model that the app found on the LAN and has not bound, read from its
     * device cache.
     */
    private static List<DeviceContextImpl> unboundOnTheLan(DeviceModel model) {
        return DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getLocalUnBindDeviceListByModel(model);
    }

    /** Chooses a model, follows the plug-in tips and the wired connection's tips, then searches. */
    private void searchFor(DeviceModel model) throws InterruptedException {
        awaitStep("onBoarding.ChooseCameraModelFragment");
        RecyclerView grid = view(onBoarding, R.id.chooseCameraListView);
        // The click goes to a child view, so four models must be both in the adapter and laid out.
        await(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        // The NC200 is reached through the more-options dialog, while any other model clicks the
        // grid's first item.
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
        // The wait before searching is always for an unbound NC200, whatever model was chosen.
        click(view(onBoarding, R.id.actionSearchBtn));
        awaitStep("onBoarding.SearchingCameraFragment");
    }

    /** Searches for the NC200, goes on with the one camera found and, its password being the default, sets a new one. */
    private void setANewPasswordOnTheCameraFound() throws InterruptedException {
        searchFor(DeviceModel.CAMERA_NC200);
        awaitStep("onBoarding.OneCameraFoundFragment");
        click(view(onBoarding, R.id.actionNextBtn));
        awaitStep("onBoarding.SetCameraPwdFragment");
        type(R.id.device_pwd_input_layout, "NewPass1");
        click(view(onBoarding, R.id.actionNextBtn));
    }

    private void type(int id, String text) {
        ((MultiOperationInputLayout) view(onBoarding, id)).setText(text);
    }

    @Test
    public void aWiredCameraIsAddedFromTheModeTabAndThenShowsOnTheLiveTab() throws Exception {
        System.setProperty("camera.wired", "true");
        openOnBoarding();
        setANewPasswordOnTheCameraFound();
        // The new password reaches the camera asynchronously, so the test waits for it to read
        // NewPass1.
        await(() -> "NewPass1".equals(camera.password));

        // The camera is wired: it is given the phone's Wi-Fi network; a wrong key does not join it.
        awaitStep("onBoarding.InputWifiPasswordFragment");
        // The SSID field fills in asynchronously with the phone's network, Home. A wrong key must
        // then show onBoarding_wifi_failed in the error bar.
        await(() -> "Home".equals(((TextView) view(onBoarding, R.id.input_wifi_password_wifi_ssid)).getText().toString()));
        type(R.id.input_wifi_password_et, "wrong-key");
        click(view(onBoarding, R.id.actionNextBtn));
        String failed = onBoarding.getString(R.string.onBoarding_wifi_failed);
        await(() -> failed.equals(message(view(onBoarding, R.id.error_bar))));

        // The user picks another network, then sets it up by hand.
        click(view(onBoarding, R.id.input_wifi_password_change_wifi_tv));
        awaitStep("onBoarding.ChangeNetworkFragment");
        RecyclerView networks = view(onBoarding, R.id.onBoarding_change_network_recyclerView);
        // Three rows must exist and the third must be laid out. Cafe is the second row, and the
        // third opens ManuallySetUpWifiFragment.
        await(() -> networks.getAdapter().getItemCount() == 3 && networks.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Cafe", ((TextView) networks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wifi_name)).getText().toString());
        click(networks.findViewHolderForAdapterPosition(2).itemView);
        awaitStep("onBoarding.ManuallySetUpWifiFragment");
        type(R.id.manually_set_up_wifi_ssid, "Home");
        CustomDropDownList modes = view(onBoarding, R.id.manually_set_up_wifi_drop_down_list);
        // Opening the drop-down lays out its options, and the third one is picked. The network is
        // then saved by hand, and the camera must report having joined Home.
        click(modes.listLayout);
        await(() -> modes.recyclerView.findViewHolderForAdapterPosition(2) != null);
        click(modes.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.drop_down_item_tv));
        type(R.id.manually_set_up_wifi_password, "secret123");
        click(view(onBoarding, R.id.actionSaveBtn));
        awaitStep("onBoarding.SetLocationFragment");
        assertEquals("Home", camera.joinedSsid);

        // Position 12 needs the next button afterwards, while position 22 in the next test moves
        // on by itself to the icon steps.
        pickLocation(12);
        click(view(onBoarding, R.id.fragment_set_location_next_layout));

        // Bound to the account, then done.
        awaitStep("onBoarding.OnBoardingCompleteFragment");
        assertTrue(camera.bound);
        click(view(onBoarding, R.id.onBoarding_complete_btn));
        assertTrue(onBoarding.isFinishing());

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        // The camera's MAC is normalized to the form the app's cache and live list use. The wait
        // needs both the cloud binding and the live tab's entry.
        LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag("Main.LiveFragment");
        String mac = SystemTools.normalizeMac(camera.mac);
        await(() -> {
            DeviceContextImpl device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(mac);
            return device != null && Boolean.TRUE.equals(device.isBoundToCloud())
                    && live.devices.stream().anyMatch(d -> mac.equals(d.getMacAddress()));
        });
    }

    /** Picks a location of the grid, scrolling to it as the user does. */
    private void pickLocation(int position) throws InterruptedException {
        RecyclerView locations = view(onBoarding, R.id.fragment_set_location_recycler_view);
        // Scrolling first matters because findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        locations.scrollToPosition(position);
        await(() -> locations.findViewHolderForAdapterPosition(position) != null);
        click(locations.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_set_location_layout));
    }

    @Test
    public void aWifiCameraWithItsOwnPasswordGetsACroppedIconOfItsOwn() throws Exception {
        // With a non-default password the camera asks for that password rather than a new one. A
        // wrong one must show onBoarding_set_wifi_pwd_incorrect under the field.
        openOnBoarding("secret");
        searchFor(DeviceModel.CAMERA_NC200);
        awaitStep("onBoarding.OneCameraFoundFragment");
        click(view(onBoarding, R.id.actionNextBtn));

        // Its password is asked for, and a wrong one is refused by the camera.
        awaitStep("onBoarding.InputCameraPwdFragment");
        MultiOperationInputLayout password = view(onBoarding, R.id.device_pwd_input_layout);
        type(R.id.device_pwd_input_layout, "wrong1");
        click(view(onBoarding, R.id.actionNextBtn));
        String refused = onBoarding.getString(R.string.onBoarding_set_wifi_pwd_incorrect);
        await(() -> refused.equals(password.errorView.getText().toString()));
        type(R.id.device_pwd_input_layout, "secret");
        click(view(onBoarding, R.id.actionNextBtn));

        // Already on the phone's Wi-Fi, so the location comes next; the user makes an icon of a photo.
        awaitStep("onBoarding.SetLocationFragment");
        pickLocation(22);
        awaitStep("onBoarding.CustomizeIconFragment");
        click(view(onBoarding, R.id.fragment_customize_icon_album_btn));
        // A 400 by 300 single-colour PNG is written to the cache dir. It is handed back as the
        // album's result through the activity's next started-for-result intent.
        File photo = new File(onBoarding.getCacheDir(), "attic.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult album = shadowOf(onBoarding).getNextStartedActivityForResult();
        shadowOf(onBoarding).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        awaitStep("onBoarding.CropIconFragment");
        // Crop becomes enabled only after the image loads, so the test waits for it.
        await(() -> view(onBoarding, R.id.fragment_crop_icon_crop_btn).isEnabled());
        click(view(onBoarding, R.id.fragment_crop_icon_crop_btn));
        awaitStep("onBoarding.NameLocationFragment");
        // The presenter is kept now because the step is gone by the time its executor is checked.
        AvatarPresenter namer = ((NameLocationFragment) step(onBoarding)).presenter;
        type(R.id.fragment_name_location_input_layout, "Attic");
        click(view(onBoarding, R.id.fragment_name_location_submit_btn));

        awaitStep("onBoarding.OnBoardingCompleteFragment");
        String mac = SystemTools.normalizeMac(camera.mac);
        // DeviceInfo is keyed by the normalized MAC. The custom name, the non-default flag and the
        // cropped file named after it must all be saved.
        DeviceInfo saved = (DeviceInfo) AppContext.getDaoSession().getDeviceInfoDao().load(mac);
        assertEquals("Attic", saved.getAvatarName());
        assertFalse(saved.getIsDefaultAvatarName());
        assertTrue(new File(FileUtils.getDeviceCropAvatarDir(), "Attic.png").exists());
        assertTrue(camera.bound);
        // The naming step is gone, and with it the thread that saved the icon.
        assertTrue(namer.executor.isShutdown());
    }

    @Test
    public void aCameraBoundToAnotherAccountEndsOnBindFailedAndCanBeUsedAnyway() throws Exception {
        openOnBoarding();
        // The camera was bound to someone else's account before.
        String bob = "bob" + System.nanoTime() + "@example.com";
        // Makes bob on the cloud, then binds the camera to him through /device/bind with his
        // credentials and the camera's id and MAC. The call must answer 200.
        rig.account(bob, true);
        JsonObject bind = new JsonObject();
        bind.addProperty("cloudUserName", bob);
        bind.addProperty("cloudPassword", PASSWORD);
        bind.addProperty("deviceId", camera.deviceId);
        bind.addProperty("deviceMac", camera.mac);
        HttpURLConnection connection = (HttpURLConnection) new URL(rig.cloud.url() + "/device/bind").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(bind.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());

        setANewPasswordOnTheCameraFound();
        awaitStep("onBoarding.SetLocationFragment");
        pickLocation(12);
        click(view(onBoarding, R.id.fragment_set_location_next_layout));

        // Binding to this account fails on AlmostDoneFragment, which shows a
        // BindFailedDialogFragment among the step's child fragments. "Use anyway" then finishes
        // onboarding with no binding.
        awaitStep("onBoarding.AlmostDoneFragment");
        await(() -> step(onBoarding).getChildFragmentManager().findFragmentByTag("onBoarding.BindFailedDialogFragment") != null);
        DialogFragment failed = (DialogFragment) step(onBoarding).getChildFragmentManager().findFragmentByTag("onBoarding.BindFailedDialogFragment");
        click(failed.getView().findViewById(R.id.use_anyway_action));
        assertTrue(onBoarding.isFinishing());
        assertFalse(camera.bound);
        // The local device-list entry is keyed by the account plus the normalized MAC.
        DeviceListInfo listed = (DeviceListInfo) AppContext.getDaoSession().getDeviceListInfoDao()
                .load(AppContext.getCurrentLoginAccount() + SystemTools.normalizeMac(camera.mac));
        assertTrue(listed.getAddToLocalDeviceListFlag());
    }

    @Test
    public void aCameraOfItsOwnNetworkJoinsTheHomeNetworkOrGetsLost() throws Exception {
        // Both properties are set before openOnBoarding creates the camera. The phone then joins
        // the camera's network and the fourth grid item is chosen.
        System.setProperty("camera.softAp", "true");
        System.setProperty("camera.model", "NC210");
        openOnBoarding();
        onWifi("TP-LINK_Camera_0001");
        awaitStep("onBoarding.ChooseCameraModelFragment");
        RecyclerView grid = view(onBoarding, R.id.chooseCameraListView);
        await(() -> grid.getChildCount() == 4);
        click(grid.getChildAt(3).findViewById(R.id.deviceModelItem));
        awaitStep("onBoarding.PluginTipsFragment");
        click(view(onBoarding, R.id.actionNextBtn));

        // The LED check needs the location permission and a location service on.
        awaitStep("onBoarding.CheckStatusFragment");
        // Both location permissions are granted and GPS is enabled through Robolectric's shadows
        // before next is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        shadowOf((LocationManager) onBoarding.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(view(onBoarding, R.id.fragment_check_status_next_layout));
        awaitStep("onBoarding.ConnectSoftApFragment");
        // The camera must be found as exactly one unbound NC210 before the soft-AP step goes on.
        await(() -> unboundOnTheLan(DeviceModel.CAMERA_NC210).size() == 1);
        click(view(onBoarding, R.id.fragment_connect_soft_ap_next_tv));
        awaitStep("onBoarding.OneCameraFoundFragment");
        click(view(onBoarding, R.id.actionNextBtn));
        awaitStep("onBoarding.SetCameraPwdFragment");
        type(R.id.device_pwd_input_layout, "NewPass1");
        click(view(onBoarding, R.id.actionNextBtn));

        // A wrong key leaves the camera on its own network, and after a minute the app says so.
        awaitStep("onBoarding.InputWifiPasswordFragment");
        // On this path the skip action is hidden, so a network must be given.
        assertEquals(View.GONE, view(onBoarding, R.id.skipActionTextView).getVisibility());
        await(() -> "Home".equals(((TextView) view(onBoarding, R.id.input_wifi_password_wifi_ssid)).getText().toString()));
        type(R.id.input_wifi_password_et, "wrong-key");
        click(view(onBoarding, R.id.actionNextBtn));
        // The lost-network dialog takes over the InputWifiPasswordFragment tag, so the test waits
        // for that tag to hold a DialogFragment. 900 rounds give 90 s on the screens' clock.
        await(() -> step(onBoarding).getFragmentManager().findFragmentByTag("onBoarding.InputWifiPasswordFragment") instanceof DialogFragment, 900);
        DialogFragment lost = (DialogFragment) step(onBoarding).getFragmentManager().findFragmentByTag("onBoarding.InputWifiPasswordFragment");
        assertEquals("Home", ((TextView) lost.getDialog().findViewById(R.id.onBoarding_get_lost_wifi_tv)).getText().toString());
        lost.dismiss();

        // The right key: the camera joins the home network and the phone goes back to it.
        type(R.id.input_wifi_password_et, "secret123");
        click(view(onBoarding, R.id.actionNextBtn));
        // The camera joining Home is awaited before the phone is put back on Home.
        await(() -> "Home".equals(camera.joinedSsid));
        onWifi("Home");
        awaitStep("onBoarding.SetLocationFragment");
        pickLocation(12);
        click(view(onBoarding, R.id.fragment_set_location_next_layout));
        awaitStep("onBoarding.OnBoardingCompleteFragment");
        assertTrue(camera.bound);
    }

    @Test
    public void theSearchEndsOnTheFailureStepTheOneCameraOrTheList() throws Exception {
        openOnBoarding();
        // The only camera is found as an NC200, so searching for an NC450 must end on
        // FailedFindCameraFragment, and back returns to ConnectRouterTipsFragment.
        searchFor(DeviceModel.CAMERA_NC450);
        awaitStep("onBoarding.FailedFindCameraFragment");
        onBoarding.onBackPressed();
        awaitStep("onBoarding.ConnectRouterTipsFragment");

        // plugged is not increased, so the second camera keeps this test's number and ends in -02.
        // The discovery port list then names both cameras.
        second = plugIn(String.format("50-C7-BF-00-%02X-02", plugged), "admin");
        System.setProperty("skylight.discovery.port", camera.discoveryPort() + "," + second.discoveryPort());
        // Three backs lead from ConnectRouterTips to ChooseCameraModel, undoing searchFor's three
        // steps forward.
        for (int i = 0; i < 3; i++) {
            onBoarding.onBackPressed();
        }
        await(() -> unboundOnTheLan(DeviceModel.CAMERA_NC200).size() == 2);
        searchFor(DeviceModel.CAMERA_NC200);
        // With two cameras found, the list step must show both.
        awaitStep("onBoarding.CameraFoundFragment");
        RecyclerView found = view(onBoarding, R.id.deviceFoundListView);
        await(() -> found.getChildCount() == 2);
    }
}
