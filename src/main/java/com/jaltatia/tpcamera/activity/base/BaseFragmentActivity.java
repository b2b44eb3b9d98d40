/*
 * Base for fragment activities that adds four things to TPBaseFragmentActivity: background
 * tracking through both lifecycle callbacks and screen broadcasts, a web notice dialog driven by
 * the EVENT_NEW_NOTICE event, an ActivityPresenter, and session logout. onCreate registers the
 * broadcast receiver and builds the presenter before super.onCreate. That chain runs initAll and
 * then onInitComplete, where the notice listener is registered. releaseResources removes the
 * listener during super.onDestroy. The receiverRegistered flag keeps register and unregister
 * paired, because the receiver can also unregister itself on an exit broadcast.
 */
package com.jaltatia.tpcamera.activity.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.LoginActivity;
import com.jaltatia.tpcamera.business.base.presenter.ActivityPresenter;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.widget.CommonDialog;

import java.util.List;
import java.util.Map;

public abstract class BaseFragmentActivity extends TPBaseFragmentActivity {

    /**
     * Cleared by onStop when the app is reported in background; onResume restarts the manager only
     * after that has happened.
     */
    private boolean isActive = true;

    /**
     * Guards registerReceiver and unregisterReceiver so each runs once per registration, since
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered = false;

    private CommonDialog noticeDialog;
    private WebView noticeWebView;

    private ActivityPresenter presenter;
    
    /**
     * Builds the dialog and its WebView only for the first notice. Later notices reuse both, load
     * the new href into the existing WebView and show the dialog again.
     */
    private void showNoticeDialog(Map<String, String> extraInfo) {
        String noticeUrl = extraInfo.get("href");
        if (noticeDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            
            LayoutInflater inflater = LayoutInflater.from(this);
            View noticeView = inflater.inflate(R.layout.dialog_new_message, null);
            noticeWebView = (WebView) noticeView.findViewById(R.id.notice_webview);
            noticeWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            noticeWebView.getSettings().setJavaScriptEnabled(true);
            noticeWebView.loadUrl(noticeUrl);
            // Returning true after loading the URL keeps clicked links inside the dialog's WebView
            // instead of handing them to another app.
            noticeWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            builder.setView(noticeView);

            Button closeBtn = (Button) noticeView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                }

            });

            noticeDialog = builder.build();
        } else {
            noticeWebView.loadUrl(noticeUrl);
        }

        noticeDialog.show();
    }

    /**
     * Screen off stops the manager. USER_PRESENT (device unlocked) restarts it unless another
     * package's task is on top. EXITAPP or EXITTAB unregisters this receiver, stops the manager
     * and finishes this activity.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                return;
            }

            Logger.debug("TabActivity receive BroadCast------->>" + action);
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                onAppBackground();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                 if (!isOtherAppOnTop(context)) {
                     onAppForeground();
                 }
            } else if (action.equals("EXITAPP") || action
                    .equals("EXITTAB")) {
                // Unregistering here clears receiverRegistered, so onDestroy will not unregister a
                // second time.
                unregisterScreenReceiver();
                onAppBackground();
                finish();
            }
        }
    };

    // true only when the top task belongs to another package
    private boolean isOtherAppOnTop(Context context) {
        // Asks only for the single most recent task. A null or empty result counts as no other app
        // on top, so the caller restarts the manager.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(1);
        if (null != appTasks && !appTasks.isEmpty()) {
            ComponentName topActivity = appTasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    private void onAppBackground() {
        ((TpCameraApplication) getApplication()).stopManager();
    }

    private void onAppForeground() {
        ((TpCameraApplication) getApplication()).startManager();
    }

    private void registerScreenReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction("EXITAPP");
            intentFilter.addAction("EXITTAB");

            registerReceiver(screenReceiver, intentFilter);
        }
    }

    private void unregisterScreenReceiver() {
        receiverRegistered = false;
        unregisterReceiver(screenReceiver);
    }

    public void logoutWithToast() {
        logout(false);
    }
    
    /**
     * Same sequence as the plain base class. The push rejection flag is written through a new
     * LocalPrefDataBeen on this context, while auto-login is turned off through the application's
     * shared preference object.
     */
    protected void logout(boolean silently) {
        TpCameraApplication app = (TpCameraApplication) getApplication();
        try {
            com.google.android.gcm.GCMRegistrar.unregister(app);
        } catch (Exception e) {
        }
        
        LocalPrefDataBeen dataBeen = new LocalPrefDataBeen(this);
        dataBeen.setRejectPush(false);
        Logger.log("TEST", "setIsPushMsg false");
        app.setToken("");
        AppConfig.setToken("");
        app.setPassword("");
        app.setDeviceId(null);

        DaoImp.clearDevices();

        if (!silently) {
            Toast.makeText(this, R.string.long_time_since_last_login, Toast.LENGTH_SHORT).show();
        }
        TpCameraApplication.getLocalPref().setAutoLogin(false);
        launchClass(this, LoginActivity.class);
        ActivityNavigator.applyTransition(1, this);
        finish();
    }
    
    @Override
    public void onInitComplete() {
        // The listener is keyed by this class's simple name, and releaseResources unregisters with
        // that same key. The event's first argument is cast to a map, and its href entry becomes
        // the dialog's URL.
        EventCenter.getInstance().register("EVENT_NEW_NOTICE", getClass().getSimpleName(),
                new EventListener() {
                    @Override
                    public Boolean onEvent(Event event) {
                        super.onEvent(event);
                        Map<String, String> extraInfo = (Map<String, String>) event.getArgs()[0];
                        showNoticeDialog(extraInfo);
                        return false;
                    }

                });
        super.onInitComplete();
    }
    @Override
    public void releaseResources() {
        EventCenter.getInstance().unregister("EVENT_NEW_NOTICE", getClass().getSimpleName());
        super.releaseResources();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (!receiverRegistered) {
            registerScreenReceiver();
        }
        // Created before super.onCreate so the presenter already exists when initAll and
        // onInitComplete run inside it.
        presenter = new ActivityPresenter(this, this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; its chain calls releaseResources and cancels HTTP tasks
        // before the receiver and the presenter are torn down.
        super.onDestroy();
        if (receiverRegistered) {
            unregisterScreenReceiver();
        }
        
        if(presenter != null){
            presenter.destroy();
        }    
    }

    @Override
    public void onResume() {
        if (!isActive) {
            isActive = true;
            onAppForeground();
        }
        // presenter is assigned in onCreate, which always precedes onResume.
        presenter.resume();
        super.onResume();
    }

    @Override
    public void onStop() {
        // A stop counts as app-level only when SystemUtil.isAppInBackground returns true;
        // otherwise the manager keeps running.
        if (SystemUtil.isAppInBackground(this)) {
            isActive = false;
            onAppBackground();
        }

        super.onStop();
    }

}
