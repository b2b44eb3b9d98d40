package com.jaltatia.skylight.feature.mainTab.me;

import static com.jaltatia.skylight.feature.mainTab.MainTabRig.click;
import static com.jaltatia.skylight.feature.AccountRig.next;
import static com.jaltatia.skylight.feature.mainTab.MainTabRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.editProfile.EditProfileActivity;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.MainTabRig;
import com.jaltatia.skylight.feature.mainTab.me.about.AboutActivity;
import com.jaltatia.skylight.feature.mainTab.me.faq.FaqActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackGlobal;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackInfoActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackPresenter;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice.FeedBackChooseDeviceActivity;
import com.jaltatia.skylight.feature.mainTab.me.preference.PreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Me tab, from the app's start after login, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private static final String EMAIL = "ann@example.com";
    private AccountRig rig;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        rig = new AccountRig();
        main = MainTabRig.logIn(rig, EMAIL);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Tab index 3 is the Me tab; the frames let the tab switch run before the fragment is looked
     * up by its tag.
     */
    private MeFragment meTab() {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        MainTabRig.frames(100);
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("Main.MeFragment");
    }

    /**
     * Clicks the view with the given id inside the fragment and returns the screen that click
     * started, as next reports it for the fragment's activity.
     */
    private static <T extends Activity> T opened(Fragment fragment, int id, Class<T> screen) {
        click(fragment.getView().findViewById(id));
        return next(fragment.getActivity(), screen);
    }

    /**
     * Returns null when no dialog with that tag is showing, which the update test relies on to
     * prove nothing opened.
     */
    private static DialogFragment dialog(androidx.fragment.app.FragmentManager manager, String tag) {
        MainTabRig.frames(100);
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    @Test
    public void showsTheAccountAndOpensAboutFaqPreferencesAndProfile() {
        MeFragment me = meTab();
        // The e-mail shown is the one the account logged in with.
        assertEquals(EMAIL, me.emailTxv.getText().toString());
        assertEquals(main.getString(R.string.me_logout), me.logoutTxv.getText().toString());

        AboutActivity about = opened(me, R.id.me_about_rll, AboutActivity.class);
        // The version row reads the app name, a space and the software version.
        assertEquals(about.getString(R.string.app_name) + " 1.0.0",
                ((TextView) about.findViewById(R.id.about_app_version)).getText().toString());

        FaqActivity faq = opened(me, R.id.me_faq_rll, FaqActivity.class);
        WebView page = faq.findViewById(R.id.faq_web_view);
        assertEquals(AppContext.getAppConfig().getFaqUrlConfig().getFaqUrl(), shadowOf(page).getLastLoadedUrl());
        // A link to another page leaves the app.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://127.0.0.1/elsewhere", null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(faq).getNextStartedActivity().getAction());

        PreferenceActivity preference = opened(me, R.id.me_preference_rll, PreferenceActivity.class);
        CheckBox live = preference.findViewById(R.id.preference_live_cb);
        // On a fresh account the box starts checked. One click stores LIVE_ICON_VISIBLE as false
        // and hides the preview icon on the same screen.
        assertTrue(live.isChecked());
        live.performClick();
        assertFalse(PreferenceHelper.getInstance().preferences.getBoolean("LIVE_ICON_VISIBLE", true));
        assertEquals(View.GONE, preference.findViewById(R.id.preference_live_iv).getVisibility());
        // A second activity built from scratch reads the stored choice, not the first screen's
        // state.
        PreferenceActivity again = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        assertFalse("the choice is kept", ((CheckBox) again.findViewById(R.id.preference_live_cb)).isChecked());

        // Only checks that the profile screen opens.
        opened(me, R.id.me_personal_profile, EditProfileActivity.class);
    }

    @Test
    public void feedbackWithAPictureAndAChosenCameraIsSent() throws Exception {
        DeviceCacheManagerImpl cache = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
        // Two cameras go straight into the device cache with distinct MACs; each alias takes the
        // MAC's last character, giving "Cam 1" and "Cam 2".
        for (String mac : new String[]{"AA-BB-CC-00-00-01", "AA-BB-CC-00-00-02"}) {
            DeviceContextImpl camera = new DeviceContextImpl();
            camera.setMacAddress(mac);
            camera.setDeviceAlias("Cam " + mac.substring(mac.length() - 1));
            camera.setSoftwareVersion("1.0.0");
            cache.putDevice(camera);
        }
        FeedBackChooseDeviceActivity choose = opened(meTab(), R.id.me_feed_back_rll, FeedBackChooseDeviceActivity.class);
        // Position 1 is added to the selection directly instead of tapping a row; the mail's MAC
        // check below shows it is the second camera stored.
        choose.selectedPositions.add(1);
        click(choose.findViewById(R.id.feed_back_choose_device_go_on_btn));
        // Going on leaves exactly the one chosen camera in the static FeedBackGlobal.errorDevices.
        assertEquals(1, FeedBackGlobal.errorDevices.size());
        FeedBackInfoActivity info = next(choose, FeedBackInfoActivity.class);
        // Skipping the info step leads straight to the message screen.
        click(info.findViewById(R.id.feed_back_info_skip));
        FeedBackActivity feedback = next(info, FeedBackActivity.class);

        // A blank message is refused before anything is sent.
        EditText text = feedback.findViewById(R.id.feed_back_et);
        // Text made only of spaces counts as blank. The refusal is a custom toast whose text sits
        // in toast_tv.
        text.setText("   ");
        click(feedback.findViewById(R.id.feed_back_submit_btn2));
        assertEquals(main.getString(R.string.feedback_empty),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());

        // A real 64 by 48 PNG is written to the cache directory and passed both as a file and as a
        // URI. waitFor polls because the picture reaches the adapter later, not during the call.
        File picture = new File(feedback.getCacheDir(), "door.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        feedback.compressAndPost(picture, Uri.fromFile(picture));
        waitFor(() -> feedback.picAdapter.getPathList().size() == 1);

        text.setText("The door camera stops at night");
        click(feedback.findViewById(R.id.feed_back_submit_btn2));
        waitFor(() -> feedback.successDialog != null);
        String mail = rig.cloud.outbox().get(rig.cloud.outbox().size() - 1);
        assertTrue(mail, mail.contains("The door camera stops at night"));
        assertTrue(mail, mail.contains("Mac: AA-BB-CC-00-00-02"));
        assertTrue(mail, mail.contains("[1 attachment(s)]"));
        assertTrue("the next feedback reuses the stored URL", FeedBackPresenter.getCachedFeedBackUrl().startsWith("http"));
    }

    @Test
    public void aPhotoTakenWhileTheFeedbackScreenIsRecreatedIsAttached() throws Exception {
        // The feedback screen is built on its own, without the Me tab, so the controller can
        // recreate it.
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        click(screen.get().findViewById(R.id.feed_back_take_photo_btn));
        // The path is read before recreation. The recreated instance has to still know it, because
        // the camera result below carries no data intent, and the photo can only be found through
        // that path.
        File photo = screen.get().photoFile;
        // The phone turns while the camera app is open, then the camera writes the photo.
        screen.recreate();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeedBackActivity feedback = screen.get();
        // Request code 1001 with RESULT_OK is the camera's reply to the take-photo button.
        feedback.onActivityResult(1001, Activity.RESULT_OK, null);
        waitFor(() -> feedback.picAdapter.getPathList().size() == 1);
    }

    @Test
    public void rateUsAndTheUpdateOffer() {
        MeFragment me = meTab();
        // The rate dialog is shown in the fragment's manager, found through getFragmentManager.
        click(me.getView().findViewById(R.id.me_rate_us_rll));
        DialogFragment rate = dialog(me.getFragmentManager(), "GotoStoreDialogFragment");
        // The right button records the rating in the "rateUs" preferences and starts a store
        // intent from the application context; the intent's data ends in the app's package name.
        click(rate.getView().findViewById(R.id.rate_us_result_right_btn_txv));
        assertTrue(main.getSharedPreferences("rateUs", 0).getBoolean("isRated", false));
        Intent store = shadowOf(main.getApplication()).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith(AppContext.getAppPackageName()));

        // No update pending: the version row opens nothing.
        click(me.getView().findViewById(R.id.me_version_rll));
        assertNull(dialog(me.getFragmentManager(), "UpdateAppFragment"));
        // Level 2 and a change log mark an update as pending; initData reloads them, so the row
        // now opens the update dialog.
        AppContext.setUpdateLevel(2);
        AppContext.setUpdateLog("Faster start");
        me.initData();
        click(me.getView().findViewById(R.id.me_version_rll));
        DialogFragment update = dialog(me.getFragmentManager(), "UpdateAppFragment");
        // Declining resets the level to -1 and clears updateAppFlag in the "updateApp"
        // preferences.
        click(update.getView().findViewById(R.id.dialog_app_update_negative_tv));
        assertEquals(-1, AppContext.getUpdateLevel());
        assertFalse(main.getSharedPreferences("updateApp", 0).getBoolean("updateAppFlag", true));
    }

    @Test
    public void logoutReturnsToLogin() {
        MeFragment me = meTab();
        click(me.getView().findViewById(R.id.logout_ll));
        // The confirm dialog is found in the activity's manager, and its button is found through
        // getDialog rather than the fragment's view.
        DialogFragment confirm = dialog(main.getSupportFragmentManager(), "LogoutConfirmDialog");
        click(confirm.getDialog().findViewById(R.id.logout_logout));
        next(main, LoginActivity.class);
        // After logout the stored token is either null or empty, and both count as signed out.
        assertTrue(AppContext.getLoginToken() == null || AppContext.getLoginToken().isEmpty());
    }
}
