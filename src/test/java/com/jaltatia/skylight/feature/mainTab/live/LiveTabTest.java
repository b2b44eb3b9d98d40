package com.jaltatia.skylight.feature.mainTab.live;

import static com.jaltatia.skylight.feature.mainTab.MainTabRig.click;
import static com.jaltatia.skylight.feature.AccountRig.next;
import static com.jaltatia.skylight.feature.mainTab.MainTabRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieTaskCommand;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.event.CloudDiscoveryUrlFormatEvent;
import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.MainTabRig;
import com.jaltatia.skylight.feature.mainTab.device.DeviceFragment;
import com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl.DeviceReorderActivity;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.RensaNoCheck;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingActivity;
import com.jaltatia.widget.modeItem.ModeItemLayout;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.util.concurrent.atomic.AtomicInteger;

import app.live.LiveItemViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stub.camera.CameraStandIn;

/** The live tab: the account's cameras with their state, reordering, the mode switch and the camera password dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private AccountRig rig;
    private CameraStandIn camera;
    private MainActivity main;
    private LiveFragment live;

    private void start(String cameraPassword) throws Exception {
        rig = new AccountRig();
        camera = new CameraStandIn(0, 0, cameraPassword);
        System.setProperty("skylight.discovery.host", "127.0.0.1");
        System.setProperty("skylight.discovery.port", String.valueOf(camera.discoveryPort()));
        main = MainTabRig.logIn(rig, "bob@example.com");
        live = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag("Main.LiveFragment");
        // Discovery is run synchronously on the test thread instead of waiting for the app to
        // start it.
        new LocalDiscoveryTask().run();
        // The check polls because the camera login and state read finish later. Each try calls
        // refreshDevices(false) so live.devices picks up what was found, and the card counts as
        // ready only when one device is listed and the cache holds its state.
        waitFor(() -> {
            live.refreshDevices(false);
            // Logged in to the camera and its state read: the card is ready.
            return live.devices.size() == 1 && DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                    .getDevice(live.devices.get(0).getMacAddress()).getDeviceState() != null;
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("skylight.discovery.host");
        System.clearProperty("skylight.discovery.port");
        camera.stop();
        rig.stop();
    }

    /**
     * Returns null when no dialog with that tag is showing; the 100 frames give a just-requested
     * dialog time to attach first.
     */
    private DialogFragment dialog(String tag) {
        MainTabRig.frames(100);
        return (DialogFragment) live.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theCameraIsListedAndReorderedAndModesOpen() throws Exception {
        start("admin");
        // With one camera listed, the empty placeholder stays hidden.
        assertEquals(View.GONE, live.emptyView.getVisibility());
        MainTabRig.frames(100);
        // The frames before this line lay out the recycler view, so position 0 has a bound view
        // holder.
        LiveItemViewHolder card = (LiveItemViewHolder) live.liveRecycleView.findViewHolderForAdapterPosition(0);
        DeviceContextImpl device = live.devices.get(0);
        assertEquals(device.getDeviceAlias(), card.controlView.cameraNameTv.getText().toString());
        assertEquals(View.GONE, card.offlineCover.getVisibility());

        live.liveListener.onMenuItemClick(new RoboMenuItem(R.id.live_reorder));
        DeviceReorderActivity reorder = next(main, DeviceReorderActivity.class);
        assertEquals("two headers and the camera", 3, reorder.adapter.getItemCount());
        // The camera sits at position 2 after the two headers and is moved to 1. Going back keeps
        // the new order, which the next line reads back at index 1 of the group bean's child list.
        reorder.moveListener.onMove(2, 1);
        reorder.onBackPressed();
        assertEquals(device.getMacAddress(), AppContext.buildDeviceGroupBean(live.devices).getChildItemList().get(1).getDeviceContext().getMacAddress());

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        MainTabRig.frames(100);
        DeviceFragment modes = (DeviceFragment) main.getSupportFragmentManager().findFragmentByTag("Main.DeviceFragment");
        // The mode guide's first step leads to its second when the home mode's icon is tapped through it.
        DialogFragment guide = (DialogFragment) modes.getChildFragmentManager().findFragmentByTag("modeGuide1DialogFragment");
        View icon = ((ModeItemLayout) main.findViewById(R.id.home_mode_layout)).getIvView();
        int[] place = new int[2];
        icon.getLocationOnScreen(place);
        // A down and then an up at the icon's centre, in screen coordinates, go to the guide
        // dialog's decor view. MotionEvent.obtain takes down time, event time, action, x, y and
        // meta state.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            guide.getDialog().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    place[0] + icon.getWidth() / 2f, place[1] + icon.getHeight() / 2f, 0));
        }
        MainTabRig.frames(100);
        DialogFragment second = (DialogFragment) modes.getChildFragmentManager().findFragmentByTag("modeGuide2DialogFragment");
        // The second guide step is dismissed before the current-setting row is used; the check
        // only asks that some activity was started, not which.
        click(second.getView().findViewById(R.id.mode_guide2_not_now));
        modes.currentSettingLayoutOnclick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDefaultPasswordMustBeReplaced() throws Exception {
        start("admin");
        MainTabRig.frames(100);
        LiveItemViewHolder card = (LiveItemViewHolder) live.liveRecycleView.findViewHolderForAdapterPosition(0);
        // Play on a camera that still has its default password asks for a new one first.
        click(card.itemView.findViewById(R.id.lcv_play));
        DialogFragment set = dialog("mainTab.SetPwdDialogFragment");
        MultiOperationInputLayout field = set.getView().findViewById(R.id.device_pwd_input_layout);
        // "admin", the default itself, is refused as the new password, and the error shows under
        // the field.
        field.setText("admin");
        click(set.getView().findViewById(R.id.submit_action));
        assertEquals(main.getString(R.string.device_pwd_can_not_admin), field.errorView.getText().toString());
        field.setText("Door2024");
        click(set.getView().findViewById(R.id.submit_action));
        waitFor(() -> camera.framesServed > 0);
        assertEquals("Door2024", camera.password);
        assertTrue(card.streaming);
        // Closing the card ends the stream, leaving StreamDisplayManager with no playing devices.
        click(card.itemView.findViewById(R.id.closeImageView));
        assertTrue(StreamDisplayManager.getInstance().getPlayingDevices().isEmpty());
    }

    @Test
    public void aChangedPasswordIsAskedForAndTheResetIsOffered() throws Exception {
        start("admin");
        // Counts calls of the completion callback passed to checkWithFragment, which is how each
        // check's outcome is read.
        AtomicInteger finished = new AtomicInteger();
        String mac = live.devices.get(0).getMacAddress();
        DeviceCacheManagerImpl cache = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
        // Someone changed the camera's password elsewhere: the app's next login to it fails.
        camera.password = "Garden77";
        camera.tokens.clear();
        // The command is called directly. Its failed login marks the cached device's password as
        // incorrect, which waitFor polls for.
        new LinkieTaskCommand(AppContext.getUserContext(), mac, "test").call();
        waitFor(() -> Boolean.FALSE.equals(cache.getDevice(mac).isPasswordCorrect()));
        // With the password known bad, the check opens the input dialog instead of calling back.
        RensaNoCheck.checkWithFragment(mac, live, finished::incrementAndGet);
        DialogFragment input = dialog("mainTab.InputPwdDialogFragment");
        MultiOperationInputLayout field = input.getView().findViewById(R.id.device_pwd_input_layout);
        // A wrong password keeps the dialog open with the incorrect-password error; the right one
        // then runs the callback once.
        field.setText("Wrong99");
        click(input.getView().findViewById(R.id.submit_action));
        waitFor(() -> main.getString(R.string.device_pwd_incorrect).contentEquals(field.errorView.getText()));
        field.setText("Garden77");
        click(input.getView().findViewById(R.id.submit_action));
        waitFor(() -> finished.get() == 1);

        RensaNoCheck.checkWithFragment(mac, live, finished::incrementAndGet);
        assertEquals("a known password needs no dialog", 2, finished.get());

        DeviceContextImpl known = cache.getDevice(mac);
        // Marking the password wrong by hand reopens the dialog without another failed login;
        // putDevice stores the change so the check sees it.
        known.setPasswordCorrect(false);
        cache.putDevice(known);
        RensaNoCheck.checkWithFragment(mac, live, finished::incrementAndGet);
        DialogFragment again = dialog("mainTab.InputPwdDialogFragment");
        click(again.getView().findViewById(R.id.reset_action));
        MainTabRig.frames(100);
        // The reset dialog is a child of the input dialog, so it is looked up in that dialog's own
        // child manager.
        DialogFragment resetDialog = (DialogFragment) again.getChildFragmentManager().findFragmentByTag("mainTab.ResetDeviceDialogFragment");
        click(resetDialog.getView().findViewById(R.id.set_up_action));
        // Choosing to set up again starts onboarding at its plug-in tips step. Neither this reset
        // path nor the reboot path below runs the callback, so the count stays at 2 to the end.
        Intent setUp = shadowOf(main).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), setUp.getComponent().getClassName());
        assertEquals("onBoarding.PluginTipsFragment", setUp.getStringExtra("fragment_tag"));

        DeviceContextImpl overloaded = cache.getDevice(mac);
        // A device flagged as token-overloaded gets a reboot prompt tagged "RensaNoCheck". The
        // prompt cannot be cancelled and closes only through its own button.
        overloaded.setDeviceTokenOverload(true);
        cache.putDevice(overloaded);
        RensaNoCheck.checkWithFragment(mac, live, finished::incrementAndGet);
        DialogFragment reboot = dialog("RensaNoCheck");
        assertTrue(!reboot.isCancelable());
        click(reboot.getView().findViewById(R.id.reboot_camera_back_tv));
        assertEquals(2, finished.get());
    }

    @Test
    public void aBadDiscoveryAddressSignsOutInTheCloudToo() throws Exception {
        start("admin");
        // accountInfoError returns 0 while the token still opens the account in the cloud, and
        // another value once the cloud rejects it.
        String token = AppContext.getLoginToken();
        assertEquals(0, rig.accountInfoError(token));
        // Posted on the default EventBus; the app answers by going back to login.
        EventBus.getDefault().post(new CloudDiscoveryUrlFormatEvent());
        next(main, LoginActivity.class);
        // The app's token no longer opens the account in the cloud.
        waitFor(() -> rig.accountInfoError(token) != 0);
    }
}
