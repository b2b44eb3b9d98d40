/*
 * Runs the app's main tabbed screen: a bottom navigation bar with four tabs, each backed by a
 * fragment that is created on its first selection and afterwards hidden and shown instead of
 * replaced. Selecting a tab sets the toolbar title, sends toolbar menu clicks to the active
 * fragment, picks which menu items are visible, and tears down live stream displays and streams
 * when the live tab is left. Lifecycle callbacks acquire a multicast lock in onCreate and release
 * it in onDestroy, and toggle live reconnection between onResume and onStop. onResume also sends
 * the user to region choice when no region code is stored. As device cache and statistics
 * listener, the activity writes device login and avatar details into the greenDAO device table,
 * and intents carrying "Current_Mac" open the video player.
 */
package com.jaltatia.skylight.feature.mainTab;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.FabricStatisticsManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.RateUsUtil;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.UpdateAppUtil;
import com.jaltatia.skylight.feature.base.BaseView;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.mainTab.device.DeviceFragment;
import com.jaltatia.skylight.feature.mainTab.live.LiveFragment;
import com.jaltatia.skylight.feature.mainTab.me.MeFragment;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesFragment;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.skylight.feature.region.LoginUtils;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.jaltatia.widget.loading.LoadingView;

import callbacks.WindowInsetsListener;
import main.MainPresenter;

import mvp.MvpPresenter;

import org.greenrobot.greendao.AbstractDao;

/**
 * Registers itself with two singleton managers in initViews and unregisters in onDestroy, so those
 * managers never call back into a destroyed activity.
 */
public class MainActivity extends TPMvpActivity<BaseView, MainPresenter> implements BottomNavigationBar.OnTabSelectedListener, BaseView, FabricStatisticsManager.FabricStatisticsManagerCallback, DeviceCacheManagerImpl.DeviceInfoChangeToDbListener {

    /**
     * Index order matches the order items are added to the navigation bar in initData, so a tab
     * position maps directly to the fragment manager tag of that tab's fragment.
     */
    public String[] tabTags;
    public FragmentManager fragmentManager;
    public Toolbar toolbar;
    /**
     * Stays null until the first tab selection; onCreateOptionsMenu reads it to filter the menu
     * for whichever tab is showing.
     */
    public Fragment currentFragment;
    public String lastDeepLink;

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar navigationBar;

    @BindView(R.id.main_loading_view)
    LoadingView mLoadingView;

    @Override
    public final MvpPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_main);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public final void initViews() {
        // These strings are both fragment manager tags and the keys compared in onTabSelected, so
        // renaming one means changing every literal comparison too.
        tabTags = new String[]{"Main.LiveFragment", "Main.DeviceFragment", "Main.MemoriesFragment", "Main.MeFragment"};
        fragmentManager = getSupportFragmentManager();
        // The listener set here is the one cleared in onDestroy; the manager keeps this reference
        // until then.
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).setOnPwdChangeListener(this);
        FabricStatisticsManager.getInstance().setCallback(this);

        handleIntent(getIntent());
    }

    @Override
    public final void initData() {
        // The toolbar is assigned here rather than in initViews, and onTabSelected dereferences
        // it, so no tab may be selected before this line runs.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);

        navigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        navigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // Emptying the bar first ensures the four items added below are the only ones and that
        // their positions line up with tabTags.
        navigationBar.clearAll();
        navigationBar
                .addItem(new BottomNavigationItem(R.drawable.live_navigation, "").setActiveColorResource(R.color.activeNavigation))
                .addItem(new BottomNavigationItem(R.drawable.mode_navigation, "").setActiveColorResource(R.color.activeNavigation))
                .addItem(new BottomNavigationItem(R.drawable.memories_navigation, "").setActiveColorResource(R.color.activeNavigation))
                .addItem(new BottomNavigationItem(R.drawable.me_navigation, "").setActiveColorResource(R.color.activeNavigation))
                .setFirstSelectedPosition(0)
                .initialise();
        // The listener is attached before selectTab(0, true), so that call fires onTabSelected for
        // position 0 and creates the live fragment; initialise alone ran before any listener
        // existed.
        navigationBar.setTabSelectedListener(this);
        navigationBar.selectTab(0, true);

        // handle bottom navigation view's windowInset
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_navigation_bar), new WindowInsetsListener());

        lastDeepLink = "";
        // Only the success of the token fetch is logged; the token value itself is not kept here.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                Log.logDebug("FCM", "get Firebase token");
            }
        });
    }

    /**
     * Builds or reveals the fragment for the tab and then rewires the toolbar around it. For
     * example, position 2 gives tag "Main.MemoriesFragment", the memories title, a
     * MemoriesFragment (new or existing), and memory menu items. A position outside 0 to 3 throws
     * on the tabTags lookup.
     */
    @Override
    public final void onTabSelected(int position) {
        String tag = tabTags[position];
        String title;
        if ("Main.LiveFragment".equals(tag)) {
            title = getString(R.string.app_name);
        } else if ("Main.DeviceFragment".equals(tag)) {
            title = getString(R.string.mode_title);
        } else if ("Main.MemoriesFragment".equals(tag)) {
            title = getString(R.string.main_tab_memories);
        } else if ("Main.MeFragment".equals(tag)) {
            title = getString(R.string.main_tab_me);
        } else {
            title = "";
        }
        toolbar.setTitle(title);

        // A non-null result means the fragment was added on an earlier selection and only hidden
        // by onTabUnselected since.
        Fragment tpFragment = fragmentManager.findFragmentByTag(tag);
        if (tpFragment == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if ("Main.LiveFragment".equals(tag)) {
                tpFragment = new LiveFragment();
            } else if ("Main.DeviceFragment".equals(tag)) {
                tpFragment = new DeviceFragment();
            } else if ("Main.MemoriesFragment".equals(tag)) {
                tpFragment = new MemoriesFragment();
            } else if ("Main.MeFragment".equals(tag)) {
                tpFragment = new MeFragment();
            }

            ft.add(R.id.main_fragment_container, tpFragment, tag);
            // Committing while allowing state loss lets tab switches happen even after state is
            // saved, at the cost of the transaction not being recorded in that saved state.
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Showing the kept instance, paired with hide in onTabUnselected, preserves each
            // fragment's state across tab switches.
            ft.show(tpFragment);
            ft.commitAllowingStateLoss();
        }

        currentFragment = tpFragment;
        boolean isLiveFragment = tpFragment instanceof LiveFragment;
        // 如果离开当前LiveFragment界面 释放多媒体资源
        if (!isLiveFragment) {
            LiveFragment liveFragment = (LiveFragment) fragmentManager.findFragmentByTag("Main.LiveFragment");
            if (liveFragment != null) {
                StreamDisplayManager.getInstance().destroyAll();
                StreamManager.getInstance().destroyAllLiveStreams();
            }
        }

        // Menu clicks go to the memories fragment's actionHelper or the live fragment's
        // liveListener; any other tab clears the listener. Leaving the memories tab for either
        // branch below also exits its edit mode.
        if (tpFragment instanceof MemoriesFragment) {
            MemoriesFragment memoriesFragment = (MemoriesFragment) tpFragment;
            memoriesFragment.onVisibleAndActiveByMainActivity();
            toolbar.setOnMenuItemClickListener(memoriesFragment.actionHelper);
        } else if (isLiveFragment) {
            LiveFragment liveFragment = (LiveFragment) tpFragment;
            toolbar.setOnMenuItemClickListener(liveFragment.liveListener);

            MemoriesFragment memoriesFragment = (MemoriesFragment) fragmentManager.findFragmentByTag("Main.MemoriesFragment");
            if (memoriesFragment != null) {
                memoriesFragment.exitEditMode();
            }
        } else {
            toolbar.setOnMenuItemClickListener(null);

            MemoriesFragment memoriesFragment = (MemoriesFragment) fragmentManager.findFragmentByTag("Main.MemoriesFragment");
            if (memoriesFragment != null) {
                memoriesFragment.exitEditMode();
            }
        }

        // On the first selection from initData the options menu may not be inflated yet; the retry
        // after 200 ms covers that, and onCreateOptionsMenu reapplies the filter once it inflates.
        if (toolbar.getMenu().size() > 0) {
            updateToolbarMenu(tpFragment);
        } else {
            // menu not inflated yet, retry a little later
            Fragment fragment = tpFragment;
            toolbar.postDelayed(() -> updateToolbarMenu(fragment), 200);
        }
    }

    @Override
    public final void onTabReselected(int position) {
    }

    /**
     * Hides rather than removes the fragment, so onTabSelected can later find it by tag and just
     * show it.
     */
    @Override
    public final void onTabUnselected(int position) {
        String tag = tabTags[position];
        Fragment f = fragmentManager.findFragmentByTag(tag);

        if (f != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(f);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Hides every item, then re-shows the ones that belong to the fragment: add and reorder for
     * live, filter and edit for memories, none for device and me. Items that findItem cannot
     * locate are skipped, and an empty menu leaves everything unchanged.
     */
    public final void updateToolbarMenu(Fragment fragment) {
        if (toolbar.getMenu().size() > 0) {
            int size = toolbar.getMenu().size();
            for (int i = 0; i < size; i++) {
                toolbar.getMenu().getItem(i).setVisible(false);
            }
            if (fragment instanceof LiveFragment) {
                MenuItem addMenuItem = toolbar.getMenu().findItem(R.id.live_add);
                MenuItem reorderMenuItem = toolbar.getMenu().findItem(R.id.live_reorder);
                if (addMenuItem != null) {
                    addMenuItem.setVisible(true);
                }
                if (reorderMenuItem != null) {
                    reorderMenuItem.setVisible(true);
                }
            } else if (fragment instanceof DeviceFragment) {

            } else if (fragment instanceof MemoriesFragment) {
                MenuItem filtermMenuItem = toolbar.getMenu().findItem(R.id.memories_filter);
                MenuItem editMenuItem = toolbar.getMenu().findItem(R.id.memories_edit);
                if (filtermMenuItem != null) {
                    filtermMenuItem.setVisible(true);
                }
                if (editMenuItem != null) {
                    editMenuItem.setVisible(true);
                }
            } else if (fragment instanceof MeFragment) {

            }
        }
    }

    @Override
    public final void onBackPressed() {
        // With visible menu items and the memories list in expanded mode, back leaves edit mode;
        // in every other case the task moves to the background instead of finishing, so the
        // activity and its fragments stay alive.
        if (toolbar.getMenu().hasVisibleItems()) {
            MemoriesFragment memoriesFragment = (MemoriesFragment) fragmentManager.findFragmentByTag("Main.MemoriesFragment");
            if (memoriesFragment != null && memoriesFragment.adapter.expanded) {
                memoriesFragment.exitEditMode();
            } else {
                moveTaskToBack(false);
            }
        } else {
            moveTaskToBack(false);
        }
    }

    /**
     * Opens the player for the device named by the "Current_Mac" extra; intents without that extra
     * are ignored.
     */
    public final void handleIntent(Intent intent) {
        if (intent.hasExtra("Current_Mac")) {
            String currentMac = intent.getStringExtra("Current_Mac");

            // the requested device is the one currently playing: open its player after a delay
            if (currentMac.equals(SystemTools.getCurrentVideoPlayMac())) {
                mLoadingView.show();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new OpenVideoPlayTask(this, currentMac), 1000);
            } else {
                Intent videoPlayIntent = new Intent(MainActivity.this, VideoPlayActivity.class);
                videoPlayIntent.putExtra("Current_Mac", currentMac);
                startActivity(videoPlayIntent);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reusing handleIntent lets an already running instance respond to a new "Current_Mac"
        // intent as well.
        handleIntent(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lock is taken only when present and not already held, and any exception is printed
        // and swallowed so creation still completes.
        try {
            if (AppContext.multicastLock != null && !AppContext.multicastLock.isHeld()) {
                Log.logDebug("multicast-test", "acquire");
                AppContext.multicastLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Notification permission is requested only on API 33 and above, only when notifications
        // are currently disabled, and only for accounts other than "Public", compared ignoring
        // case.
        if (!"Public".equalsIgnoreCase(AppContext.getCurrentLoginAccount())) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && !notificationManager.areNotificationsEnabled()) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The single inflated menu holds items for every tab; updateToolbarMenu then hides the
        // ones that don't belong to the current fragment.
        getMenuInflater().inflate(R.menu.menu_memory, menu);

        if (currentFragment != null) {
            if (toolbar.getMenu().size() > 0) {
                updateToolbarMenu(currentFragment);
            } else {
                // menu not inflated yet, retry a little later
                Fragment fragment = currentFragment;
                toolbar.postDelayed(() -> updateToolbarMenu(fragment), 200);
            }
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Live displays and streams are released before the stream manager itself is destroyed,
        // then both listeners are detached before the multicast lock taken in onCreate is
        // released.
        StreamDisplayManager.getInstance().destroyAll();
        StreamManager.getInstance().destroyAllLiveStreams();
        StreamManager.getInstance().destroy();

        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).setOnPwdChangeListener(null);
        FabricStatisticsManager.getInstance().setCallback(null);
        try {
            if (AppContext.multicastLock != null && AppContext.multicastLock.isHeld()) {
                Log.logDebug("multicast-test", "release");
                AppContext.multicastLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        AppContext.refreshDiscoveryState();
        UpdateAppUtil.showUpdateDialog(this);
        RateUsUtil.showRateUsDialog(this);

        LiveConnectionManager liveConnectionManager = LiveConnectionManager.getInstance();
        // While this screen is in front, live reconnection is switched off and any running attempt
        // stopped; onStop switches it back on and cancels pending work.
        liveConnectionManager.setNeedReconnect(false);
        liveConnectionManager.stopReconnect();

        // TextUtils.isEmpty treats null and "" alike, so a missing region code in either form
        // sends the user to region selection, passing a detected country code or "" when none is
        // found.
        if (TextUtils.isEmpty(AppContext.getAccountRegionCode())) {
            Intent regionIntent = new Intent(this, CloudRegionChooseActivity.class);
            String regionCode = LoginUtils.getCountryCode(this);
            if (regionCode == null) {
                regionCode = "";
            }
            regionIntent.putExtra("REGION_CODE", regionCode);
            regionIntent.putExtra("args_is_from_dashboard", true);
            startActivity(regionIntent);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        LiveConnectionManager liveConnectionManager = LiveConnectionManager.getInstance();
        liveConnectionManager.setNeedReconnect(true);
        liveConnectionManager.cancelReconnect();
    }

    /**
     * Upserts login credentials for the device keyed by mac: an existing row keeps its other
     * columns and has only password, token and cookie overwritten, while an unknown mac gets a new
     * row holding just the mac and these three values.
     */
    @Override
    public final void onDeviceInfoChanged(String mac, String deviceLoginPwd, String deviceLoginToken, String deviceLoginCookie) {
        AbstractDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
        DeviceInfo device = (DeviceInfo) deviceInfoDao.load(mac);
        if (device == null) {
            device = new DeviceInfo();
            device.setDeviceMac(mac);
        }
        device.setDeviceLoginPwd(deviceLoginPwd);
        device.setDeviceLoginToken(deviceLoginToken);
        device.setDeviceLoginCookie(deviceLoginCookie);
        deviceInfoDao.insertOrReplace(device);
    }

    /**
     * Despite its name, this stores avatar details rather than a password, using the same
     * load-or-create and insertOrReplace pattern keyed by mac.
     */
    @Override
    public final void onPasswordChanged(Boolean isDefaultAvatarName, String mac, String avatarFilePath, String avatarName) {
        AbstractDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
        DeviceInfo device = (DeviceInfo) deviceInfoDao.load(mac);
        if (device == null) {
            device = new DeviceInfo();
            device.setDeviceMac(mac);
        }
        device.setDeviceAvatarUrl(avatarFilePath);
        device.setAvatarName(avatarName);
        // A null flag counts as true, so null and TRUE both store a default avatar name, and only
        // FALSE stores false.
        if (isDefaultAvatarName == null || isDefaultAvatarName) {
            device.setIsDefaultAvatarName(true);
        } else {
            device.setIsDefaultAvatarName(false);
        }
        deviceInfoDao.insertOrReplace(device);
    }
}
