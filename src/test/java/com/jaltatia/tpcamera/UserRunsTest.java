package com.jaltatia.tpcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaltatia.skylight.Finger;
import com.jaltatia.skylight.PhonePush;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.DetailActivity;
import com.jaltatia.tpcamera.activity.DetectionAreaSelectActivity;
import com.jaltatia.tpcamera.activity.LoginActivity;
import com.jaltatia.tpcamera.activity.ModifyPasswordActivity;
import com.jaltatia.tpcamera.activity.MotionDetectionSettingActivity;
import com.jaltatia.tpcamera.activity.RemoteTabActivity;
import com.jaltatia.tpcamera.activity.SDCardTabActivity;
import com.jaltatia.tpcamera.activity.SDCardVideoPlayActivity;
import com.jaltatia.tpcamera.activity.SoundDetectionThresholdSelectActivity;
import com.jaltatia.tpcamera.activity.VideoActivity;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.schedule.view.activity.AllDetectScheduleActivity;
import com.jaltatia.tpcamera.schedule.view.activity.CreateScheduleActivity;
import com.jaltatia.tpcamera.utils.MemoryChecker;
import com.jaltatia.widget.soundDetection.SoundDetectionView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import network.ApiResponse;

/**
 * The older app's four jobs as a user does them on its screens, against the cloud stand-in and a
 * camera stand-in with its factory password: making an account and logging in, finding a new
 * camera and adding it to the account, watching its video and taking a picture, changing its
 * settings and its detection; each with the refusals a user meets on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TpCameraApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserRunsTest {
    @Rule
    public StandInRule standIns = new StandInRule("admin");

    private ScreenDriver user;

    @Before
    public void openTheApp() throws Exception {
        user = new ScreenDriver().start();
        expect(10, () -> user.screen() instanceof LoginActivity);
    }

    /** Lets time pass until the condition holds; fails, printing the screen, after the seconds. */
    private void expect(double seconds, Callable<Boolean> condition) throws Exception {
        if (!user.waitFor(seconds, condition)) {
            user.print();
            throw new AssertionError("not reached on " + user.screen());
        }
    }

    private void logIn(String email, String password) throws Exception {
        user.type("et_login_account_editor", email);
        user.type("et_login_password_editor", password);
        user.click("btn_login_button");
    }

    /** Makes the account on the cloud, logs in and waits for the camera list. */
    private void loggedIn() throws Exception {
        final Object[] answer = new Object[1];
        AccountApi.request(standIns.cloud.url(), "bo@example.com", "Secret456",
                new ApiCallback() {
                    @Override
                    public void onSuccess(ApiResponse response, String body) {
                        answer[0] = body;
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        answer[0] = errorCode;
                    }
                }, StandInRule.OWNER);
        expect(10, () -> answer[0] != null);
        standIns.activate("bo@example.com");
        logIn("bo@example.com", "Secret456");
        expect(10, () -> user.screen() instanceof RemoteTabActivity);
    }

    /** Adds the camera from the camera list: model NC200, a new password, the name Porch. */
    private void cameraAdded() throws Exception {
        user.click("button_add_new_camera");
        assertTrue(user.row(0));
        user.click("btn_search_camera_pre_submit");
        // The camera answers with its factory password, so the app asks for a new one.
        expect(30, () -> user.dialog() != null && user.view("btn_password_events_submit") != null);
        user.type("et_password", "Camera12");
        user.click("btn_password_events_submit");
        named("Porch");
    }

    /** Names the camera found and finishes, back on the camera list. */
    private void named(String name) throws Exception {
        expect(20, () -> user.view("et_camera_name") != null && user.view("et_camera_name").isShown());
        user.type("et_camera_name", name);
        user.click("btn_rename_camera_submit");
        expect(20, () -> user.view("btn_wireless_sucess_submit") != null && user.view("btn_wireless_sucess_submit").isShown());
        user.click("btn_wireless_sucess_submit");
        expect(20, () -> user.screen() instanceof RemoteTabActivity && user.rows().contains(name));
    }

    @Test
    public void makeAnAccountAndLogIn() throws Exception {
        user.click("tv_new_user");
        user.type("et_email", "ann@example.com");
        user.type("et_password", "Secret123");
        user.type("et_confrim_password", "Secret123");
        // The form has no box to tick; the one the mail asks for comes with the panel after it.
        assertFalse(user.click("rL_check"));
        user.click("btn_register_submit");
        expect(10, () -> standIns.cloud.lastMailTo("ann@example.com") != null);
        assertTrue(user.click("rL_check") && !user.view("btn_auth_submit").isEnabled());
        user.click("iv_register_back");
        assertTrue(user.screen() instanceof LoginActivity);

        // Not activated yet: the app offers to send the activation mail again.
        logIn("ann@example.com", "Secret123");
        expect(10, () -> user.popup() != null && user.view("btn_not_activited_resent") != null);
        user.click("btn_not_activited_submit");
        assertTrue(user.popup() == null && user.screen() instanceof LoginActivity);

        standIns.activate("ann@example.com");
        ShadowToast.reset();
        logIn("ann@example.com", "Wrong1234");
        expect(10, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.log_in_error_wrong_password),
                ShadowToast.getTextOfLatestToast());
        assertTrue(user.screen() instanceof LoginActivity);

        logIn("ann@example.com", "Secret123");
        expect(10, () -> user.screen() instanceof RemoteTabActivity);
        // The phone's push registration reaches the cloud: from then on pushes are shown.
        EventCenter.onGcmRegistered();
        expect(10, () -> TpCameraApplication.getLocalPref().isRejectPush());

        // A password pasted with spaces into the change-password screen loses them.
        user.click("imageButton_me");
        user.click("ll_modify_pswd");
        expect(10, () -> user.screen() instanceof ModifyPasswordActivity);
        user.type("et_modifypassword_editor", "Sec ret 123");
        assertEquals("Secret123", user.text("et_modifypassword_editor"));
    }

    @Test
    public void findANewCameraAndAddIt() throws Exception {
        loggedIn();
        // No NC220 answers the search.
        user.click("button_add_new_camera");
        assertTrue(user.row(2));
        user.click("btn_search_camera_pre_submit");
        expect(30, () -> user.view("rly_search_result_done").getVisibility() == View.GONE);
        assertEquals("", user.rows().trim());

        // The NC200 that answers has had its password changed: the factory one is refused (the
        // camera's error 1011), the app asks for it, and a wrong one is refused too.
        standIns.camera.password = "Other99";
        user.back();
        expect(10, () -> user.view("gv_search_device_all_models") != null && user.view("gv_search_device_all_models").isShown());
        assertTrue(user.row(0));
        user.click("btn_search_camera_pre_submit");
        expect(30, () -> user.dialog() != null && user.view("btn_password_events_submit") != null);
        ShadowToast.reset();
        user.type("et_password", "Guess123");
        user.click("btn_password_events_submit");
        expect(20, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_events_login_password_incorrect),
                ShadowToast.getTextOfLatestToast());
        expect(20, () -> user.dialog() != null && user.view("btn_password_events_submit") != null);
        user.type("et_password", "Other99");
        user.click("btn_password_events_submit");
        named("Porch");
        assertEquals("Other99", standIns.camera.password);
        assertTrue(standIns.camera.bound);
        assertTrue(user.rows(), user.rows().contains("Online"));

        // An NC210 is set up through its own network: its first page leads to the light check.
        user.click("button_add_new_camera");
        assertTrue(user.row(1));
        user.click("btn_confirm");
        expect(10, () -> user.view("softap_status_check_faq") != null && user.view("softap_status_check_faq").isShown());
    }

    @Test
    public void watchTheVideoAndTakeAPicture() throws Exception {
        loggedIn();
        cameraAdded();
        assertEquals("Camera12", standIns.camera.password);
        assertTrue(user.row(0));
        expect(20, () -> user.screen() instanceof VideoActivity && !user.text("text_timestamp").isEmpty());

        // A push's notification opens the video over this one; back here, the stream plays again
        // and its start takes the loading off.
        PhonePush phone = new PhonePush(standIns.cloud::push, true);
        phone.follow(user.screen());
        expect(10, () -> TpCameraApplication.getLocalPref().isRejectPush());
        phone.push("Motion", user.screen());
        user.waitSeconds(1);
        phone.click("notification");
        user.waitSeconds(1);
        user.back();
        expect(20, () -> user.screen() instanceof VideoActivity && !user.view("loading_panel").isShown());

        final File pictures = new File(MemoryChecker.getRootPath() + File.separator + "DCIM" + File.separator + "Skylight");
        for (int i = 1; i <= 3; i++) {
            Thread.sleep(1000); // a picture's name has its second
            user.click("sib_operator_photo");
            final int taken = i;
            expect(10, () -> count(pictures, ".jpg") >= taken);
        }
        user.click("v_video_back_btn");
        expect(10, () -> user.screen() instanceof RemoteTabActivity);
        // The second of three pictures deleted, the next one shows with its own count.
        user.click("LocalTab_radio_button1");
        assertTrue(user.row(2));
        expect(10, () -> "2/3".equals(user.text("textView_count")));
        user.click("imageButton_rubbishBin");
        assertTrue(user.tap("Delete"));
        expect(10, () -> "2/2".equals(user.text("textView_count")));
        user.back();
        user.click("LocalTab_radio_button0");

        // The SD card: the schedule limit the camera gives, and its detections; one plays from the card.
        AppConfig.maxScheduleCount = 0;
        assertTrue(user.tap("SD card"));
        expect(10, () -> AppConfig.maxScheduleCount == 10);
        user.click("messageImageView");
        expect(10, () -> user.rows().contains("MD") && user.rows().contains("AD"));
        assertTrue(user.row(1));
        expect(10, () -> user.screen() instanceof SDCardVideoPlayActivity && !"00:00".equals(user.text("currentTimeTextView")));
        user.back();
        // Deleted in the list's edit mode, it leaves the list.
        user.click("editTextView");
        // All selected and one taken off, "select all" selects them all again.
        user.click("selectAllTextView");
        final String all = user.text("selectCountTextView");
        assertTrue(user.row(1));
        user.click("selectAllTextView");
        assertEquals(all, user.text("selectCountTextView"));
        user.click("selectAllTextView");
        assertTrue(user.row(1));
        user.click("deleteImageButton");
        assertTrue(user.tap("Delete"));
        expect(10, () -> user.rows().contains("MD") && !user.rows().contains("AD"));
        user.back();
        expect(10, () -> user.screen() instanceof RemoteTabActivity);

        // Its password changed elsewhere: the camera refuses the stream, and the screen says so.
        standIns.camera.password = "Changed1";
        assertTrue(user.row(0));
        final String failed = RuntimeEnvironment.getApplication().getString(R.string.video_fail_to_connect_to_device);
        expect(20, () -> user.screen() instanceof VideoActivity && user.dialog() != null && user.shown(failed) != null);
    }

    @Test
    public void changeTheCameraSettings() throws Exception {
        loggedIn();
        cameraAdded();
        assertTrue(user.tap("Camera info"));
        expect(10, () -> user.screen() instanceof DetailActivity && "ON".equals(user.text("tb_led")));
        // The camera dropped its sessions: the app logs in to it again and the change is made.
        standIns.camera.tokens.clear();
        user.click("tb_led");
        expect(10, () -> "off".equals(standIns.camera.state.get("led").getAsJsonObject("get_state")
                .get("value").getAsString()));

        // The time zone, the camera's video not opened before: the screen read its modules.
        expect(10, () -> "Europe/London GMT+00:00".equals(user.text("tv_timezone_info")));
        user.click("rl_timezone");
        assertTrue(user.row(19));
        user.click("timeZoneSaveTextView");
        expect(10, () -> "Europe/Paris".equals(standIns.camera.state.get("dateTime").getAsJsonObject("get_time_zone")
                .get("area").getAsString()));
        assertEquals("Europe/Paris GMT+01:00", user.text("tv_timezone_info"));

        user.click("rl_setting_camera_name");
        user.type("editText_modify_cam_name", "Garden");
        user.click("tv_next");
        expect(10, () -> user.screen() instanceof DetailActivity && "Garden".equals(user.text("tv_default_name")));
        assertEquals("OFF", user.text("tb_led"));
        user.click("button_back");
        expect(10, () -> user.screen() instanceof RemoteTabActivity && user.rows().contains("Garden"));

        // A newer firmware: the camera installs it, reports its version and keeps the name it was given.
        standIns.cloud.publishFirmware("HW-" + standIns.camera.model, "3.0.0 Build 1", "Update", "Faster video");
        assertTrue(user.tap("Camera info"));
        user.click("rl_firmware");
        expect(10, () -> user.view("textView_new").isShown());
        user.waitSeconds(1);
        user.click("rl_firmware");
        user.click("btn_update_firmware");
        user.waitSeconds(1);
        user.click("btn_update");
        expect(10, () -> "3.0.0 Build 1".equals(standIns.camera.firmware));
        user.click("button_back");
        expect(20, () -> "3.0.0 Build 1".equals(DaoImp.getDeviceBasicBeenList("").get(0).getCur_fwVer())
                && "Garden".equals(DaoImp.getDeviceBasicBeenList("").get(0).getAlias()));
    }

    @Test
    public void setTheDetectionOnTheSdCard() throws Exception {
        loggedIn();
        cameraAdded();
        assertTrue(user.tap("SD card"));
        expect(10, () -> user.screen() instanceof SDCardTabActivity && "Always".equals(user.text("schedule_state_text")));
        user.click("settingImageView");

        // The detection area: the motion screen shows it, its editor sends it as the camera keeps it.
        user.click("motion_detection_layout");
        expect(10, () -> user.screen() instanceof MotionDetectionSettingActivity);
        user.click("motion_detection_area_container");
        expect(10, () -> user.screen() instanceof DetectionAreaSelectActivity);
        user.click("chooseView_container");
        user.click("save_btn");
        expect(10, () -> user.screen() instanceof MotionDetectionSettingActivity);
        assertEquals("[" + "255,".repeat(13) + "127," + "255,".repeat(10) + "-1]", cameraValue("motionDetect", "get_detect_region").toString());
        user.click("back_btn");

        // The sound threshold starts from the camera's (50), and the one chosen comes back.
        user.click("sound_detection_layout");
        expect(10, () -> user.screen() instanceof SoundDetectionThresholdSelectActivity);
        assertEquals(2, ((SoundDetectionView) user.view("sound_detectionview")).curLevel);
        user.click("sound_detectionview");
        user.click("save_text");
        expect(10, () -> user.screen() instanceof SDCardTabActivity && "60".equals(cameraValue("soundDetect", "get_threshold").getAsString()));
        user.click("sound_detection_layout");
        expect(10, () -> user.screen() instanceof SoundDetectionThresholdSelectActivity);
        assertEquals(1, ((SoundDetectionView) user.view("sound_detectionview")).curLevel);
        user.back();

        // The schedules: left unchanged, detection stays always on; else a new one is customized.
        user.click("schedule_layout");
        expect(10, () -> user.screen() instanceof AllDetectScheduleActivity);
        assertTrue(((ToggleButton) user.view("scheduleAlwaysDetectToggleButton")).isChecked());
        user.click("backImageButton");
        expect(10, () -> user.screen() instanceof SDCardTabActivity && "Always".equals(user.text("schedule_state_text")));
        user.click("schedule_layout");
        user.click("scheduleAlwaysDetectToggleButton");
        user.click("addScheduleImageButton");
        expect(10, () -> user.screen() instanceof CreateScheduleActivity);
        user.click("saveTextView");
        expect(10, () -> user.screen() instanceof AllDetectScheduleActivity && user.rows().contains("07:30 - 20:30"));
        user.click("backImageButton");
        expect(10, () -> user.screen() instanceof SDCardTabActivity
                && user.text("schedule_state_text").equals(RuntimeEnvironment.getApplication().getString(R.string.state_customized)));

        // More schedules than the screen shows, all on. With the camera unplugged, a switch
        // turned off is refused once and turns on again, in the list scrolled down too.
        for (int i = 0; i < 9; i++) {
            standIns.camera.schedules.add(JsonParser.parseString("{\"id\":" + (90 + i) + ",\"begin\":\"0" + i + ":00\",\"end\":\"0" + i
                    + ":30\",\"weekday\":[\"SUN\"],\"user\":[\"MD\",\"AD\"],\"active\":[\"MD\",\"AD\"]}").getAsJsonObject());
        }
        user.click("schedule_layout");
        expect(10, () -> user.screen() instanceof AllDetectScheduleActivity && user.rows().contains("00:00 - 00:30"));
        final ListView schedules = (ListView) user.view("scheduleListview");
        standIns.camera.server.stop(0);
        switchRefused(schedules, 0);
        Finger.swipeUp(schedules.getRootView(), schedules, millis -> user.waitSeconds(millis / 1000.0));
        assertTrue(schedules.getFirstVisiblePosition() > 0);
        switchRefused(schedules, schedules.getChildCount() - 1);
    }

    /** Taps the switch of the list's shown row; the camera refuses it: one error, and the switch is on again. */
    private void switchRefused(ListView schedules, int row) throws Exception {
        ShadowToast.reset();
        Finger.click(schedules.getChildAt(row).findViewById(R.id.scheduleEnableToggleButton));
        user.waitSeconds(2);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(((Checkable) schedules.getChildAt(row).findViewById(R.id.scheduleEnableToggleButton)).isChecked());
    }

    private JsonElement cameraValue(String module, String method) {
        return standIns.camera.state.get(module).getAsJsonObject(method).get("value");
    }

    /** The files under the folder, at any depth, whose names end so. */
    private static int count(File folder, String ending) {
        int count = 0;
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            count += files[i].isDirectory() ? count(files[i], ending) : files[i].getName().endsWith(ending) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aFailedDetectionSwitchShowsTheCameraState() throws Exception {
        loggedIn();
        cameraAdded();
        assertTrue(user.tap("SD card"));
        expect(10, () -> user.screen() instanceof SDCardTabActivity);
        user.click("settingImageView");
        user.click("motion_detection_layout");
        expect(10, () -> user.screen() instanceof MotionDetectionSettingActivity
                && ((ToggleButton) user.view("motionDetectionToggleButton")).isChecked());
        // The camera is unplugged: turning detection off fails, and the switch shows it on again.
        standIns.camera.server.stop(0);
        ShadowToast.reset();
        user.click("motionDetectionToggleButton");
        expect(10, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.motion_detection_disable_detection_failed),
                ShadowToast.getTextOfLatestToast());
        assertTrue(((ToggleButton) user.view("motionDetectionToggleButton")).isChecked());
    }

    @Test
    public void aTimeZoneLeftWithBackStaysUnchosen() throws Exception {
        loggedIn();
        cameraAdded();
        assertTrue(user.tap("Camera info"));
        expect(10, () -> user.screen() instanceof DetailActivity && "Europe/London GMT+00:00".equals(user.text("tv_timezone_info")));
        // Back from the camera's name, the list has no zone chosen; one tapped and left with back is not chosen the next time.
        user.click("rl_setting_camera_name");
        user.back();
        user.click("rl_timezone");
        assertTrue(user.row(5));
        user.back();
        user.click("rl_timezone");
        ListView zones = (ListView) user.view("timezone_listview");
        assertTrue(zones.getChildCount() > 0);
        for (int i = 0; i < zones.getChildCount(); i++) {
            assertFalse(((Checkable) zones.getChildAt(i)).isChecked());
        }
    }
}
