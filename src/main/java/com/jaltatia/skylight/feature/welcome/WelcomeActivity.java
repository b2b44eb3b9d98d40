/*
 * Runs the launch screen in three stages: settle the agreement step, get storage permission, then
 * start app loading. initData calls showPrivacyStep, which shows the inline agreement layout,
 * shows PPUpdateDialog, or goes straight to checkStoragePermission once PR_HAS_UPDATE_PVC_TOU is
 * stored. The permission paths lead to startAppLoading, except when a denied permission can no
 * longer be requested. startAppLoading posts the presenter's delayed MSG_NAVIGATION, resets its
 * two readiness flags and runs StartupTask on a new thread. The navigate methods are the
 * WelcomeView side, called by the presenter and callbacks to leave for login or main.
 */
package com.jaltatia.skylight.feature.welcome;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import callbacks.ResponseDispatcher;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AppSettingsDialog;
import app.startup.StartupTask;
import app.welcome.WelcomeLinkClickListener;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.AppPermissionUtils;
import com.jaltatia.skylight.common.utils.CrashCheckUtil;
import com.jaltatia.skylight.common.utils.SpanUtils;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.login.LoginActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WelcomeActivity extends TPMvpActivity<WelcomeView, WelcomePresenter> implements WelcomeView, EasyPermissions.PermissionCallbacks {

    public View vPvcTouLayout;
    public CheckBox checkBox;
    public TextView policyText;
    public TextView actionButton;

    public PPUpdateDialog ppUpdateDialog;

    @Override
    public final WelcomePresenter createPresenter() {
        return new WelcomePresenter();
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
        showPrivacyStep();
    }

    @Override
    public final void setupContent() {
        CrashCheckUtil.getInstance().setAppStatus(CrashCheckUtil.AppStatus.NORMAL);
        setContentView(R.layout.activity_welcome);

        vPvcTouLayout = findViewById(R.id.pvc_tou_layout);
        checkBox = findViewById(R.id.checkbox);
        policyText = findViewById(R.id.text);
        actionButton = findViewById(R.id.action_button);
    }

    @Override
    public final void showPrivacyStep() {
        // Three cases. If the flag is stored, go straight to the permission check. If the flag is
        // missing, and account or token is empty, and skipFlag is unset, show the inline
        // agreement. Otherwise show PPUpdateDialog. Example: flag false with both account and
        // token non-empty gives the dialog.
        if (!PreferenceHelper.getInstance().preferences.getBoolean("PR_HAS_UPDATE_PVC_TOU", false)) {
            if ((StringUtils.isEmpty(AppContext.getCurrentLoginAccount()) || StringUtils.isEmpty(AppContext.getLoginToken())) && !PreferenceHelper.getInstance().preferences.getBoolean("skipFlag", false)) {
                // show privacy policy and tou
                vPvcTouLayout.setVisibility(View.VISIBLE);
                checkBox.setChecked(false);
                // The button's enabled state follows the checkbox; both start off, since the box
                // is unticked here and the button is disabled below.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> actionButton.setEnabled(isChecked));

                String pp = getString(R.string.about_item_title_privacy);
                String tou = getString(R.string.about_item_title_terms);

                SpanUtils.setClickableSpans(this, policyText, R.string.check_pp_tou,
                        pp, tou, ContextCompat.getColor(this, R.color.color_5B87C8),
                        ContextCompat.getColor(this, R.color.color_4D5B87C8),
                        new WelcomeLinkClickListener(this),
                        new WelcomeLinkClickListener(this));

                actionButton.setEnabled(false);
                actionButton.setClickable(false);
                actionButton.setOnClickListener(view -> {
                    // The tick is checked again at click time. Only then is the flag stored, the
                    // layout hidden and the permission check started, so the next launch takes the
                    // first case.
                    if (checkBox.isChecked()) {
                        PreferenceHelper.getInstance().putBoolean("PR_HAS_UPDATE_PVC_TOU", true);
                        vPvcTouLayout.setVisibility(View.GONE);
                        checkStoragePermission();
                    }
                });
                return;
            } else {
                vPvcTouLayout.setVisibility(View.GONE);
                // One dialog instance is created and reused on later calls; its listener is a
                // WelcomeLinkClickListener bound to this activity.
                if (ppUpdateDialog == null) {
                    ppUpdateDialog = new PPUpdateDialog();
                    ppUpdateDialog.setPPClickInterface(new WelcomeLinkClickListener(this));
                    ppUpdateDialog.setCancelable(false);
                }
                ppUpdateDialog.show(getSupportFragmentManager(), "ppUpdateDialog");
                return;
            }
        } else {
            vPvcTouLayout.setVisibility(View.GONE);

            checkStoragePermission();
            return;
        }
    }

    @Override
    public final void navigateToLogin() {
        startActivityAndFinish(LoginActivity.class, 2);
    }

    @Override
    public final void navigateToHome() {
        // With an empty API URL for the current account, it first sends
        // AccountStatusAndUrlRequest, and ResponseDispatcher passes the reply to the presenter
        // with the account. With a URL already known, presenter.login runs at once.
        WelcomePresenter presenter = getPresenter();
        String account = AppContext.getCurrentLoginAccount();
        String url = AppCloudUrlContext.getCurrentAppAccountApiUrl(account);
        if (StringUtils.isEmpty(url)) {
            AccountStatusAndUrlRequest request = new AccountStatusAndUrlRequest();
            request.setCloudUserName(account);
            request.setAppType(AppContext.getAppName());
            AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(request).build(), new ResponseDispatcher(17, presenter, account));
        } else {
            presenter.login();
        }
    }

    @Override
    public final void navigateToGuide() {
        navigateToMain();
    }

    @Override
    public final void onAccountCheckFailed() {
        navigateToLogin();
    }

    @Override
    public final void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // overridePendingTransition only affects a transition when called right after
        // startActivity or finish, so it stays after both.
        this.finishWithAnim(0);
        int[] anims = TPActivity.getTransitionAnims(2);
        overridePendingTransition(anims[0], anims[1]);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; it starts loading whatever resultCode or data come
        // back.
        switch (requestCode) {
            case 16061:
                startAppLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        startAppLoading();
    }

    //denied but can not check any more, launch a Dialog
    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        pub.devrel.easypermissions.helper.PermissionHelper<?> permissionChecker =
                pub.devrel.easypermissions.helper.PermissionHelper.newInstance(this);

        // The first denied permission that shows no rationale opens the app settings dialog and
        // ends the method. Loading starts only if every denied permission can still be requested.
        for (String perm : perms) {
            if (!permissionChecker.shouldShowRequestPermissionRationale(perm)) {
                AppSettingsDialog.Builder builderBasic = new AppSettingsDialog.Builder(this);
                builderBasic.build().show();

                return;
            }
        }

        startAppLoading();
    }

    public final void onPermissionsRationale() {

    }

    public final void startAppLoading() {
        // The message fires after NAVIGATE_DURATION, 1500 ms, on the presenter's main-looper
        // handler. The flags are cleared before StartupTask starts, so each run begins with both
        // false.
        getPresenter().delayHandler.sendEmptyMessageDelayed(WelcomePresenter.MSG_NAVIGATION, WelcomePresenter.NAVIGATE_DURATION);
        WelcomePresenter presenter = getPresenter();
        presenter.viewReady = false;
        presenter.dataReady = false;
        new Thread(new StartupTask(4, presenter, this)).start();
    }

    public final void checkStoragePermission() {
        // If storage permission is already held, loading starts now; otherwise a request goes out
        // with code 1 and loading waits for the permission callbacks.
        if (AppPermissionUtils.hasStoragePermission(this)) {
            startAppLoading();
        } else {
            AppPermissionUtils.requestPermissionsFromActivity(this, getString(R.string.permission_storage_requested),
                    1);
        }
    }
}
