/*
 * Hosts LocalDeviceFragment and shows an app update dialog when a newer version is reported.
 * initData builds a VersionPresenter whose listener logs out on an expired login and shows the
 * dialog on a new version. onInitComplete registers for the SKYLIGHT_VERSION_UPDATE event, which
 * asks the presenter to handle a new version. The dialog is built once and reused until a button
 * closes it; closing resets the cached dialog and its tips view.
 */
package com.jaltatia.tpcamera.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseFragmentActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseFragmentActivity;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.business.app.version.VersionListener;
import com.jaltatia.tpcamera.business.app.version.VersionPresenter;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.fragment.LocalDeviceFragment;
import com.jaltatia.tpcamera.model.db.AppVersionBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.AppStoreHelper;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class LocalDeviceActivity extends BaseFragmentActivity{

    /**
     * Cached dialog; null means the next new version builds a fresh one.
     */
    private AlertDialog updateDialog;
    private VersionPresenter versionPresenter;
    private final int mode = 2;
    /**
     * Tips view of the cached dialog, kept so a repeat call only updates the text.
     */
    private TextView tipsView = null;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_local_device);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        ActivityNavigator.applyTransition(1, this);
    }

    @Override
    public void onDestroy() {
        if (versionPresenter != null) {
            versionPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The presenter is resumed before the superclass's onResume runs.
        versionPresenter.onResume();
        super.onResume();
    }

    @Override
    protected void initData() {

        versionPresenter = new VersionPresenter(this,this);
        // The listener is attached before super.initData runs.
        versionPresenter.setListener(new VersionListener() {
            @Override
            public void onVersionError(int errorCode, String msg) {
                // Only an expired login acts; other version errors are ignored.
                if (ErrorCodes.isLoginExpired(errorCode)) {
                    logoutWithToast();
                }
            }

            @Override
            public void onNewVersion(AppVersionBeen newVersion) {
                // Skips the dialog once the activity is destroyed, since there is no live window
                // to show it in.
                if (TPBaseFragmentActivity.FragmentActivityState.DESTROY != state) {
                    showUpdateDialog(newVersion);
                }
            }

            @Override
            public void onNoUpdate(String msg) {

            }
        });
        super.initData();
    }

    private void showUpdateDialog(AppVersionBeen newVersion) {

        // Example: type 2 shows the skippable layout with a "no" button; type 1 or any other value
        // shows the forced layout with only the update button.
        final int updateType = newVersion.getAppUpdateType();
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this).create();

            View dialogView;
            // 类型 2 可以跳过更新，其他类型强制更新
            if (updateType == 2) {
                dialogView = View.inflate(this, R.layout.dialog_update_app, null);
                LayoutHelper.adjustLayout(this,(ViewGroup)dialogView.findViewById(R.id.root));
                Button noUpdateButton = (Button) dialogView.findViewById(R.id.backButton);
                noUpdateButton.setText(R.string.firmware_update_old_no);
                noUpdateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View noUpdate) {
                        updateDialog.dismiss();
                        resetUpdateDialog();
                    }
                });
            } else {
                dialogView = View.inflate(this, R.layout.dialog_force_to_update, null);
                LayoutHelper.adjustLayout(this,(ViewGroup)dialogView.findViewById(R.id.root));
            }

            // Both layouts must contain tipsTextView and updateButton, since these are looked up
            // after the branch.
            tipsView = (TextView) dialogView.findViewById(R.id.tipsTextView);

            tipsView.setText(newVersion.getVersionLog());
            // Lets a long version log scroll inside the text view.
            tipsView.setMovementMethod(new ScrollingMovementMethod());



            Button updateButton = (Button) dialogView.findViewById(R.id.updateButton);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppStoreHelper.openAppStore(LocalDeviceActivity.this);
                    // In the forced layout the dialog stays open after the store opens, and
                    // touches outside it do not close it.
                    if (updateType == 2) {
                        updateDialog.dismiss();
                        resetUpdateDialog();
                    }
                }
            });

            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
            // The content is set after show because AlertDialog installs its own layout when first
            // shown, which would replace an earlier setContentView.
            updateDialog.setContentView(dialogView);
        }else{
            // A reused dialog keeps its original layout and update type; only the log text
            // changes.
            tipsView.setText(newVersion.getVersionLog());
            updateDialog.show();
        }
    }

    private void resetUpdateDialog(){
        // Clearing both fields makes the next new version build a new dialog for its own update
        // type.
        updateDialog = null;
        tipsView = null;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Places the fragment into R.id.id_content.
        replaceFragment(R.id.id_content, new LocalDeviceFragment());
    }

    @Override
    public void onInitComplete() {
        // Keyed by the class's simple name, matching the unregister call below.
        EventCenter.getInstance().register("SKYLIGHT_VERSION_UPDATE", LocalDeviceActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {

                // The event content is not read; any event under this name asks the presenter to
                // handle a new version.
                versionPresenter.handleNewVersion();
                return super.onEvent(event);
            }
        });
        super.onInitComplete();
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {

        // Every unregisterReceiver call on this activity also drops the version event listener
        // before the superclass unregisters the receiver.
        EventCenter.getInstance().unregister("SKYLIGHT_VERSION_UPDATE", LocalDeviceActivity.class.getSimpleName());
        super.unregisterReceiver(receiver);
    }
}
