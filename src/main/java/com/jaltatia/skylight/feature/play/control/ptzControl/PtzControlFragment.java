/*
 * Portrait panel for moving a camera's pan-tilt head and working with its stored preset positions.
 * The device address taken from the arguments in initViews drives everything else: it becomes the
 * presenter's deviceId, the preset folder key for the adapter built in initData, and the snapshot
 * target. Control buttons call the presenter, while the preset button swaps the control pad for a
 * two-column grid of snapshots. Tapping the add tile leads to a snapshot, first passing through a
 * storage permission request (code 4) and, when that is denied, the system settings screen (code
 * 5).
 */
package com.jaltatia.skylight.feature.play.control.ptzControl;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.SavePtzSettingCallback;
import com.jaltatia.skylight.common.utils.AppPermissionUtils;
import com.jaltatia.skylight.feature.base.BaseView;
import com.jaltatia.skylight.feature.base.TPMvpFragment;

import java.util.List;

import mvp.MvpPresenter;

import app.play.ptz.PtzPresenter;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AppSettingsDialog;

public class PtzControlFragment extends TPMvpFragment<BaseView, PtzPresenter> implements BaseView, PtzPreSettingAdapter.PtzSettingListener, EasyPermissions.PermissionCallbacks, SavePtzSettingCallback {

    @BindView(R.id.ptz_control_pre_setting_layout)
    View mPreSettingLayout;

    @BindView(R.id.ptz_control_pre_setting_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ptz_control_pre_setting_edit_tv)
    TextView mEditPreSettingTv;

    @BindView(R.id.ptz_control_layout)
    View mPtzControlLayout;

    /**
     * Set from the "macAddress" argument in initViews; initData and all snapshot calls read it
     * afterwards.
     */
    public String macAddress;

    /**
     * Portrait adapter; built once in initData and set on the RecyclerView every time the grid is
     * shown.
     */
    public PtzPreSettingAdapter adapter;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ptz_control, container, false);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new PtzPresenter();
    }

    @Override
    public final void initViews() {
        // A fragment created without arguments throws here; a missing key only leaves the address
        // null.
        macAddress = getArguments().getString("macAddress");
        presenter.deviceId = macAddress;
        presenter.requestPtzBasis();
    }

    @Override
    public final void initData() {
        // false selects the portrait background for the add tile.
        adapter = new PtzPreSettingAdapter(this, macAddress, false);
        // Starts in view mode, so delete icons are hidden and the add tile is visible.
        adapter.setEditMode(false);
        adapter.listener = this;
    }

    @OnClick
    public void backToOrigin() {
        presenter.moveToCenter();
    }

    @OnClick
    public void closePtzPreSetting() {
        // Edit mode and the label are reset first, so the grid always reopens in view mode.
        adapter.setEditMode(false);
        mEditPreSettingTv.setText(R.string.action_edit);
        mPtzControlLayout.setVisibility(View.VISIBLE);
        mPreSettingLayout.setVisibility(View.GONE);
    }

    @OnClick
    public void showPtzPreSetting() {
        // The control pad is hidden before the grid is shown; only one of the two layouts is
        // visible at a time.
        mPtzControlLayout.setVisibility(View.GONE);
        mPreSettingLayout.setVisibility(View.VISIBLE);
        // The layout manager is replaced on every opening, in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
    }

    @OnClick
    public void stopPtz() {
        presenter.stopAllPtz();
    }

    @Override
    public final void onAddPreSetting() {
        // Once storage access is held, the snapshot starts right away and onSavePtzSetting follows
        // when it is saved.
        if (AppPermissionUtils.hasStoragePermission(getContext())) {
            StreamDisplayManager.getInstance().startSnapshotWithPtzCallback(macAddress, this);
        } else {
            // Code 4 must match the checks in onPermissionsGranted and onPermissionsDenied.
            int requestCode = 4;
            String rationale = getString(R.string.permission_storage_requested);
            AppPermissionUtils.requestPermissionsFromFragment(requestCode, this, rationale);
        }
    }

    @Override
    public final void onPreSettingSelected(int x, int y) {
        presenter.moveToCoordinate(x, y, macAddress);
    }

    @OnClick
    public void editPtzPreSetting() {
        // After the toggle, the label reads Done while editing and Edit otherwise.
        adapter.setEditMode(!adapter.editing);
        if (adapter.editing) {
            mEditPreSettingTv.setText(R.string.action_done);
        } else {
            mEditPreSettingTv.setText(R.string.action_edit);
        }
    }

    @OnClick
    public void horizontalCruise() {
        // Patrol modes are sent as the strings "horizontal" and "vertical".
        presenter.setBuiltInPatrol("horizontal");
    }

    @OnClick
    public void verticalCruise() {
        presenter.setBuiltInPatrol("vertical");
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Other request codes are ignored, so only the add-preset request resumes the snapshot.
        if (4 == requestCode) {
            StreamDisplayManager.getInstance().startSnapshotWithPtzCallback(macAddress, this);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> deniedPerms) {
        // Request 4 maps to settings-dialog code 5, which onActivityResult looks for; any other
        // code maps to -1 and is not handled on return.
        int requestCodeIfOpenSettingPermissionDenied = 4 == requestCode ? 5 : -1;
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setRequestCode(requestCodeIfOpenSettingPermissionDenied);
        builder.build().show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 comes only from the settings dialog opened in onPermissionsDenied.
        if (5 == requestCode) {
            // Has just back from system setting activity, check whether this permission is granted.
            if (AppPermissionUtils.hasStoragePermission(getContext())) {
                StreamDisplayManager.getInstance().startSnapshotWithPtzCallback(macAddress, this);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onSavePtzSetting() {
        // Rescans the preset folder so the just-saved snapshot shows as a tile.
        adapter.loadPreSettings();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The presenter's PTZ info is cleared when the view is torn down.
        presenter.ptzInfo = null;
    }
}
