/*
 * Routes a tapped notification into the app. Once startup is complete, it checks the login, reads
 * the NotificationBean extra and makes sure a cloud server address is known for the account. It
 * then looks the notification's device up in the cached cloud device list. Depending on that
 * result, it opens MainActivity with the bean, opens MainActivity without it, or starts device
 * discovery and waits. Discovery results arrive through the DeviceDiscoveryCallback methods, which
 * are registered only between onResume and onPause, and notificationBean carries the payload from
 * the first pass to those later callbacks.
 */
package com.jaltatia.skylight.feature.notification;

import android.content.Intent;

import mvp.MvpPresenter;

import butterknife.BindView;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.CrashCheckUtil;
import com.jaltatia.skylight.fcm.NotificationBean;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryCallback;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.widget.loading.LoadingView;

import app.callback.ResponseDispatcher;

import appinit.AppStartupPresenter;
import appinit.AppStartupView;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NotificationReceiveActivity extends TPMvpActivity<AppStartupView, AppStartupPresenter> implements AppStartupView, DeviceDiscoveryCallback {

    /**
     * Passed to finishWithAnim on every exit path of this screen.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Shown in initData and hidden before each redirect to MainActivity that carries no bean;
     * startDeviceBinding leaves it as it is.
     */
    @BindView(R.id.notification_receive_loading_view)
    LoadingView mLoadingView;
    /**
     * Set only in handleNotification from the intent extra. While it stays null, both discovery
     * callbacks fall back to a plain MainActivity launch.
     */
    public NotificationBean notificationBean;

    @Override
    public final void setupContent() {
        CrashCheckUtil.getInstance().setAppStatus(CrashCheckUtil.AppStatus.NORMAL);
        setContentView(R.layout.activity_notification_receive);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new AppStartupPresenter();
    }

    @Override
    public final void initViews() {
        // If app startup has not finished, the notification is not handled on this path; the
        // presenter's permission request is started on a separate thread instead.
        if (AppContext.initComplete) {
            handleNotification();
        } else {
            // Copied into a local so the lambda uses the presenter reference held at this moment.
            AppStartupPresenter startupPresenter = presenter;
            new Thread(() -> startupPresenter.doRequestPermission(this)).start();
        }
    }

    @Override
    public final void initData() {
        mLoadingView.show();
    }


    /**
     * Decides between opening the main screen now and waiting for discovery. For example, a cached
     * device whose id matches and whose isRemote() is set goes straight to startDeviceBinding. An
     * empty cache, or a match with no state known, only starts discovery and leaves the rest to
     * the callbacks.
     */
    public final void checkCloudDevice() {
        List<DeviceContextImpl> devices = DeviceCacheManagerImpl
                .getInstance(AppContext.getUserContext())
                .getCloudDeviceList();

        if (devices != null && devices.size() > 0) {
            for (DeviceContextImpl device : devices) {
                if (device.getDeviceId().equals(notificationBean.getDeviceId())) {
                    // Neither reachable state is known yet, so discover the device again
                    if (device.isLocal() == null && device.isRemote() == null) {
                        // On wifi the running cloud discovery timer is restarted; on any other
                        // network type a cloud discovery is scheduled instead, and the same choice
                        // is repeated below for an empty cache.
                        if ("wifi".equals(AppContext.getNetworkType())) {
                            DeviceDiscoveryService.getInstance().restartCloudDiscoveryTimer();
                        } else {
                            DeviceDiscoveryService.getInstance().scheduleCloudDiscovery();
                        }
                    } else {
                        startDeviceBinding();
                    }
                    return;
                }
            }
            // No cached device has the notification's id, so the main screen is still opened with
            // the bean.
            startDeviceBinding();

        } else {
            // With a null or empty cache, discovery starts only if a login token exists; without
            // one this method does nothing further.
            if (!StringUtils.isEmpty(AppContext.getLoginToken())) {
                if ("wifi".equals(AppContext.getNetworkType())) {
                    DeviceDiscoveryService.getInstance().restartCloudDiscoveryTimer();
                } else {
                    DeviceDiscoveryService.getInstance().scheduleCloudDiscovery();
                }
            }
        }
    }


    /**
     * Hands the bean on under the same "NotificationBean" key it arrived with, then finishes this
     * screen. Both steps run on a new thread rather than on the caller's thread.
     */
    public final void startDeviceBinding() {
        new Thread(() -> {
            Intent mnIntent = new Intent(this, MainActivity.class);
            mnIntent.putExtra("NotificationBean", notificationBean);
            startActivity(mnIntent);
            finishWithAnim(DEFAULT_FLAG);
        }).start();
    }

    public final void handleNotification() {
        Intent intent = getIntent();
        // Without both a current account and a login token, any payload is ignored and the user
        // lands on the plain main screen.
        if (StringUtils.isEmpty(AppContext.getCurrentLoginAccount()) || StringUtils.isEmpty(AppContext.getLoginToken())) {
            mLoadingView.hide();
            startActivity(new Intent(this, MainActivity.class));
            finishWithAnim(DEFAULT_FLAG);
            return;
        }

        if (intent.hasExtra("NotificationBean")) {
            notificationBean = (NotificationBean) intent.getSerializableExtra("NotificationBean");
            // The key may be present yet deserialize to null; that case is treated like a missing
            // extra.
            if (notificationBean == null) {
                mLoadingView.hide();
                startActivity(new Intent(this, MainActivity.class));
                finishWithAnim(DEFAULT_FLAG);
                return;
            }

            // If no app server address is cached for this account yet, it is requested first and
            // checkCloudDevice is not called here. The reply goes to a ResponseDispatcher bound to
            // this activity.
            if (StringUtils.isEmpty(AppCloudUrlContext.getCurrentAppServerUrlV2(AppContext.getCurrentLoginAccount()))) {
                // Request the app cloud url

                AccountStatusAndUrlRequest accountStatusAndUrlRequest = new AccountStatusAndUrlRequest();
                accountStatusAndUrlRequest.setCloudUserName(AppContext.getCurrentLoginAccount());
                accountStatusAndUrlRequest.setAppType(AppContext.getAppName());

                IOTRequest request = IOTRequest.builder().withRequest(accountStatusAndUrlRequest).build();
                AppServerService.getInstance().invoke(request, new ResponseDispatcher(this, 2));
            } else {
                checkCloudDevice();
            }
        } else {
            mLoadingView.hide();
            startActivity(new Intent(this, MainActivity.class));
            finishWithAnim(DEFAULT_FLAG);
        }
    }

    @Override
    public final void requestCloudDiscoveryOnce() {
        if (notificationBean != null) {
            startDeviceBinding();
        } else {
            mLoadingView.hide();
            startActivity(new Intent(this, MainActivity.class));
            finishWithAnim(DEFAULT_FLAG);
        }
    }

    /**
     * This callback and the two that follow are ignored. Only requestCloudDiscoveryOnce and
     * stopLocalDiscovery move this screen on.
     */
    @Override
    public final void requestLocalDiscoveryOnce() {
    }

    @Override
    public final void startCloudDiscovery() {
    }

    @Override
    public final void startLocalDiscovery() {
    }

    @Override
    public final void stopLocalDiscovery() {
        // Same outcome as requestCloudDiscoveryOnce, so the end of local discovery also ends the
        // wait.
        if (notificationBean != null) {
            startDeviceBinding();
        } else {
            mLoadingView.hide();
            startActivity(new Intent(this, MainActivity.class));
            finishWithAnim(DEFAULT_FLAG);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Removing the callback here and adding it in onResume means this screen receives
        // discovery results only while it is resumed.
        DeviceDiscoveryService.getInstance().callbacks.remove(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        DeviceDiscoveryService.getInstance().addCallback(this);
    }


}
