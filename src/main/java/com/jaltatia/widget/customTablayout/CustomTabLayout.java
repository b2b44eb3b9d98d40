/*
 * Connects a TabLayout to a ViewPager of control fragments for the device identified by
 * macAddress. It works in live or VOD mode, in a normal or fullscreen variant. bind creates the
 * fragments for the chosen variant and fills the pager adapter through a setUp method.
 * setupWithViewPager then builds one tab per page, and configureTabs sets their icons. The setUp
 * methods also recompute liveTabCount or vodTabCount, which configureTabs reads, so they must run
 * first. setMode rebuilds the pages and tabs while the view is attached, and onChangeTime
 * schedules work only in VOD mode.
 */
package com.jaltatia.widget.customTablayout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.animation.BackgroundTask;

import app.device2.DeviceHelper;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.play.control.ViewPagerAdapter;
import com.jaltatia.skylight.feature.play.control.cameraControl.CameraControlFragment;
import com.jaltatia.skylight.feature.play.control.cameraControl.FullscreenCameraControlFragment;
import com.jaltatia.skylight.feature.play.control.eventList.EventListFragment;
import com.jaltatia.skylight.feature.play.control.imageControl.FullscreenImageControlFragment;
import com.jaltatia.skylight.feature.play.control.imageControl.ImageControlFragment;
import com.jaltatia.skylight.feature.play.control.ptzControl.FullScreenPtzControlFragment;
import com.jaltatia.skylight.feature.play.control.ptzControl.PtzControlFragment;
import com.jaltatia.skylight.feature.play.vod.CalendarChangedCallback;
import com.jaltatia.skylight.feature.play.vod.VodRulerChangeTimeCallback;


import org.apache.commons.lang.BooleanUtils;

public class CustomTabLayout extends TabLayout implements VodRulerChangeTimeCallback {
    /**
     * Bound to the looper of the thread that constructs the view; onChangeTime posts delayed tasks
     * to it.
     */
    public final Handler handler = new Handler();
    public boolean speakerSupported = true;
    public boolean attached = false;
    public static boolean sharedFlag;
    public String macAddress;
    public ViewPager viewPager;
    /**
     * Static, so it is shared by every instance; bind sets it back to 100 on each call.
     */
    public static int maxItems = 100;
    /**
     * Static; reset to 1 whenever any instance is attached to a window.
     */
    public static double scaleFactor = 1;
    public TPActivity activity;
    public ViewPagerAdapter pagerAdapter;
    public CameraControlFragment cameraControlFragment;
    public ImageControlFragment imageControlFragment;
    public PtzControlFragment ptzControlFragment;
    public EventListFragment eventListFragment;
    public CalendarChangedCallback calendarCallback;
    /**
     * Chosen by configureTabs from the mode; the indices line up with the order of the pager
     * pages.
     */
    public int[] selectedIcons;
    public int[] unselectedIcons;
    /**
     * The number of tabs that get icons, copied from liveTabCount or vodTabCount by configureTabs.
     */
    public int tabCount;
    /**
     * Created and registered once, on the first non-fullscreen configureTabs call.
     */
    private TabSelectedListener tabSelectedListener;

    public FullscreenCameraControlFragment fullscreenCameraFragment;
    public FullscreenCameraControlFragment fullscreenCameraBackupFragment;
    public FullscreenImageControlFragment fullscreenImageFragment;
    public FullScreenPtzControlFragment fullscreenPtzFragment;

    public boolean fullScreen;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomTabLayout(Context context) {
        super(context);
    }

    /**
     * The number of pages in the current adapter for each mode, set by the setUp methods. Live
     * mode has 2, or 3 with PTZ. VOD has 2 in the normal layout and 1 in fullscreen.
     */
    public int liveTabCount = 1;
    public int vodTabCount = 1;

    public enum MODE {
        MODE_LIVE, MODE_VOD
    }

    public MODE mode = MODE.MODE_LIVE;
    public boolean hasPtz;

    /**
     * Rebuilds the page list of the fullscreen adapter for the current mode. Live mode holds the
     * camera, image and, when hasPtz is set, PTZ pages. VOD mode holds only the camera page, with
     * SolmeRio turned off and closed. The adapter is reattached to the pager on every call.
     */
    private void setUpFullScreenViewPager(ViewPager viewPager) {
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(this.activity.getSupportFragmentManager());
        }
        pagerAdapter.fragments.clear();
        if (mode == MODE.MODE_LIVE) {
            liveTabCount = 1;
            fullscreenCameraFragment.supportSolmeRio = speakerSupported;
            fullscreenCameraFragment.setVod(false);
            pagerAdapter.addFragment(fullscreenCameraFragment);
            // The image page is given the cached device for macAddress directly, instead of an
            // arguments bundle.
            fullscreenImageFragment.deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(this.macAddress);
            pagerAdapter.addFragment(fullscreenImageFragment);
            liveTabCount++;
            if(hasPtz)
            {
                pagerAdapter.addFragment(fullscreenPtzFragment);
                liveTabCount++;
            }
        }else{
            vodTabCount = 1;
            fullscreenCameraFragment.setSupportSolmeRio(false);
            fullscreenCameraFragment.closeSolmeRio();
            fullscreenCameraFragment.setVod(true);
            pagerAdapter.addFragment(fullscreenCameraFragment);
        }
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the pages the same way for the normal layout, but VOD mode puts the event list first
     * and the camera page second. The adapter is attached to the pager only when it is first
     * created; later calls rely on notifyDataSetChanged.
     */
    private void setUpViewPager(ViewPager viewPager) {
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(this.activity.getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.fragments.clear();
        if (mode != MODE.MODE_VOD) {
            liveTabCount = 1;
            cameraControlFragment.supportSolmeRio = speakerSupported;
            cameraControlFragment.setVod(false);
            pagerAdapter.addFragment(cameraControlFragment);
            imageControlFragment.deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(this.macAddress);
            pagerAdapter.addFragment(imageControlFragment);
            liveTabCount++;
            if(hasPtz)
            {
                pagerAdapter.addFragment(ptzControlFragment);
                liveTabCount++;
            }
        } else {
            vodTabCount = 1;
            pagerAdapter.addFragment(eventListFragment);
            vodTabCount++;
            cameraControlFragment.setSupportSolmeRio(false);
            cameraControlFragment.closeSolmeRio();
            cameraControlFragment.setVod(true);
            pagerAdapter.addFragment(cameraControlFragment);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * In the normal layout, setCalendarChangedCallback must be called first, because the callback
     * is handed to the event list fragment only here. Fragments are created anew on each call. The
     * camera, PTZ and event list fragments receive the MAC address in a bundle under "macAddress".
     */
    public final void bind(TPActivity tpActivity, String macAddress, ViewPager viewPager, boolean fullScreen) {
        this.activity = tpActivity;
        this.macAddress = macAddress;
        this.viewPager = viewPager;
        // A limit of 2 keeps every page alive when there are at most three pages, so switching
        // tabs does not recreate fragments.
        this.viewPager.setOffscreenPageLimit(2);
        this.fullScreen = fullScreen;
        //detect if this device has ptz
        CameraModules cameraModules = DeviceHelper.getCameraModules(DeviceHelper.getDeviceContext(macAddress));
        if (BooleanUtils.isTrue(cameraModules.isSupportPTZ())) {
            hasPtz = true;
        }
        speakerSupported = cameraModules.isSupportSpeaker();
        maxItems = 100;
        Bundle bundle = new Bundle();
        bundle.putString("macAddress", this.macAddress);
        if(fullScreen)
        {
            fullscreenCameraFragment = new FullscreenCameraControlFragment();
            fullscreenCameraBackupFragment = new FullscreenCameraControlFragment();
            fullscreenImageFragment = new FullscreenImageControlFragment();
            fullscreenPtzFragment = new FullScreenPtzControlFragment();
            fullscreenCameraFragment.setArguments(bundle);
            fullscreenCameraBackupFragment.setArguments(bundle);
            fullscreenPtzFragment.setArguments(bundle);
            setUpFullScreenViewPager(viewPager);
            // setupWithViewPager creates one tab per adapter page, so the adapter must be filled
            // first and configureTabs must follow.
            setupWithViewPager(viewPager);
            configureTabs();
        }else{
            cameraControlFragment = new CameraControlFragment();
            imageControlFragment = new ImageControlFragment();
            ptzControlFragment = new PtzControlFragment();
            eventListFragment = new EventListFragment();
            cameraControlFragment.setArguments(bundle);
            ptzControlFragment.setArguments(bundle);
            eventListFragment.setCalendarChangedCallback(calendarCallback);
            eventListFragment.setArguments(bundle);
            setUpViewPager(viewPager);
            setupWithViewPager(viewPager);
            configureTabs();
        }
    }

    /**
     * Reinitialises only the image control page of the active variant, and only when that page
     * exists and has been added to a FragmentManager.
     */
    public final void refreshFragment(){
        if(fullScreen) {
            if(fullscreenImageFragment != null && fullscreenImageFragment.isAdded()){
                fullscreenImageFragment.reInit();
            }
        }else {
            if(imageControlFragment != null && imageControlFragment.isAdded()){
                imageControlFragment.reInit();
            }
        }
    }

    /**
     * The icon arrays are indexed by page: camera, image, PTZ for live mode; event list, camera
     * for VOD mode.
     */
    public final int[] defaultIcons = new int[]{R.drawable.camera_control_default, R.drawable.image_control_default, R.drawable.pantilt_default};
    public final int[] disabledIcons = new int[]{R.drawable.camera_control_disable, R.drawable.image_control_disable, R.drawable.pantilt_disable};
    public final int[] whiteIcons = new int[]{R.drawable.camera_control_white, R.drawable.image_control_white, R.drawable.pantilt_white};
    public final int[] vodSelectedIcons = new int[]{R.drawable.event_list_active, R.drawable.camera_control_default};
    public final int[] vodUnselectedIcons = new int[]{R.drawable.event_list_default, R.drawable.camera_control_disable};

    /**
     * Picks the icon arrays and tabCount for the mode, then sets icons on the first tabCount tabs.
     * In the normal layout the selected tab gets its selected icon and the others get their
     * unselected icon. If no tab is selected, getSelectedTabPosition returns -1 and every tab gets
     * an unselected icon. Fullscreen uses the white icons for all tabs. Example: live mode with
     * PTZ and tab 1 selected gives camera disabled, image default, pantilt disabled.
     */
    public final void configureTabs() {
        if (mode == MODE.MODE_VOD) {
            selectedIcons = this.vodSelectedIcons;
            unselectedIcons = this.vodUnselectedIcons;
            tabCount = this.vodTabCount;
        } else {
            selectedIcons = this.defaultIcons;
            unselectedIcons = this.disabledIcons;
            tabCount = this.liveTabCount;
        }
        if(!this.fullScreen)
        {
            for (int i = 0; i < tabCount; i++) {
                if (i == getSelectedTabPosition()) {
                    getTabAt(getSelectedTabPosition()).setIcon(selectedIcons[getSelectedTabPosition()]);
                } else {
                    getTabAt(i).setIcon(unselectedIcons[i]);
                }
            }
            // The null check keeps the listener from being added again on every reconfigure.
            if (tabSelectedListener == null) {
                tabSelectedListener = new TabSelectedListener(this);
                addOnTabSelectedListener(tabSelectedListener);
            }
        }else
        {
            for(int i =0;i<tabCount;i++){
                getTabAt(i).setIcon(whiteIcons[i]);
            }
        }
    }

    /**
     * Returns at once when the mode is unchanged. While the view is detached, only the field is
     * stored, and the setUp methods read it on the next bind. While attached, the pager and tabs
     * are rebuilt for the new mode immediately.
     */
    public void setMode(MODE mode) {
        Log.logError("eventList setMode",""+mode);
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (attached) {
            if(fullScreen)
            {
                setupWithViewPager(viewPager);
                setUpFullScreenViewPager(viewPager);
                configureTabs();
            }else{
                setupWithViewPager(viewPager);
                setUpViewPager(viewPager);
                configureTabs();
            }
            // getTabAt returns null for -1 or an out-of-range index, so reselection is skipped
            // when no valid tab is selected.
            if(getTabAt(getSelectedTabPosition())!=null)
                getTabAt(getSelectedTabPosition()).select();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        scaleFactor = 1;
        // The attached flag lets setMode rebuild immediately; it is cleared again on detach.
        attached = true;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public final void onChangeTime(Long time) {
        Log.logError("eventList onRulerTimeChanged",""+mode);
        // Only VOD mode reacts to ruler time changes, by posting a BackgroundTask with the new
        // time to run one second later on handler.
        if(mode == MODE.MODE_VOD)
            handler.postDelayed(new BackgroundTask(9, this, time), 1000);
    }

    public void setCalendarChangedCallback(CalendarChangedCallback callback){
        this.calendarCallback = callback;
    }
}
