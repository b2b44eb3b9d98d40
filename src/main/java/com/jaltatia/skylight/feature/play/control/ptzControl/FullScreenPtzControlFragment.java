/*
 * Full-screen panel for steering a camera's pan-tilt head and managing its saved preset positions.
 * initViews reads the device address from the arguments, gives it to the presenter and requests
 * the PTZ basics. initData then builds the preset adapter in landscape mode from that address, so
 * the address must already be set when initData runs. Taps go either to the presenter for moves,
 * stops and patrols, or switch between the control pad and the preset grid. Adding a preset needs
 * storage permission, obtained through request codes 4 and 5, before a snapshot starts; its save
 * callback rescans the grid.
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

public class FullScreenPtzControlFragment extends TPMvpFragment<BaseView, PtzPresenter> implements BaseView, PtzPreSettingAdapter.PtzSettingListener, EasyPermissions.PermissionCallbacks, SavePtzSettingCallback {

    @BindView(R.id.ptz_control_pre_setting_layout)
    View mPreSettingLayout;

    @BindView(R.id.ptz_control_pre_setting_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ptz_control_pre_setting_edit_tv)
    TextView mEditPreSettingTv;

    @BindView(R.id.ptz_control_layout)
    View mPtzControlLayout;

    /**
     * Device address from the "macAddress" argument; it is the presenter's deviceId, the adapter's
     * folder key and the snapshot target.
     */
    public String macAddress;

    /**
     * Created in initData and attached to the RecyclerView each time showPtzPreSetting runs.
     */
    public PtzPreSettingAdapter adapter;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_full_screen_ptz_control, container, false);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new PtzPresenter();
    }

    @Override
    public final void initViews() {
        // getArguments() must return a bundle here or this line throws; a bundle without the key
        // leaves the address null.
        macAddress = getArguments().getString("macAddress");
        presenter.deviceId = macAddress;
        presenter.requestPtzBasis();
    }

    @Override
    public final void initData() {
        // true picks the landscape background for the add tile; the constructor also starts the
        // preset file scan at once.
        adapter = new PtzPreSettingAdapter(this, macAddress, true);
        // Starts in view mode, so delete icons stay hidden and the add tile shows.
        adapter.setEditMode(false);
        adapter.listener = this;
    }

    @OnClick
    public void backToOrigin() {
        presenter.moveToCenter();
    }

    @OnClick
    public void closePtzPreSetting() {
        // Leaving edit mode and resetting the label here means the grid always reopens in view
        // mode with the label reading Edit.
        adapter.setEditMode(false);
        mPreSettingLayout.setVisibility(View.GONE);
        mPtzControlLayout.setVisibility(View.VISIBLE);
        mEditPreSettingTv.setText(R.string.action_edit);
    }

    @OnClick
    public void showPtzPreSetting() {
        mPreSettingLayout.setVisibility(View.VISIBLE);
        // A new two-column layout manager and the same adapter are set on every opening.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        mPtzControlLayout.setVisibility(View.GONE);
    }

    @OnClick
    public void stopPtz() {
        presenter.stopAllPtz();
    }

    @Override
    public final void onAddPreSetting() {
        // With storage access the snapshot starts at once and this fragment, as
        // SavePtzSettingCallback, is told when it is saved.
        if (AppPermissionUtils.hasStoragePermission(getContext())) {
            StreamDisplayManager.getInstance().startSnapshotWithPtzCallback(macAddress, this);
        } else {
            // Request code 4 ties this request to onPermissionsGranted and onPermissionsDenied; the three must use
            // the same value.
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
        // The label follows the adapter flag after the toggle: Done while editing, Edit otherwise.
        adapter.setEditMode(!adapter.editing);
        if (adapter.editing) {
            mEditPreSettingTv.setText(R.string.action_done);
        } else {
            mEditPreSettingTv.setText(R.string.action_edit);
        }
    }

    @OnClick
    public void horizontalCruise() {
        // The patrol mode is passed as a plain string; verticalCruise passes "vertical".
        presenter.setBuiltInPatrol("horizontal");
    }

    @OnClick
    public void verticalCruise() {
        presenter.setBuiltInPatrol("vertical");
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the storage request made in onAddPreSetting resumes the snapshot; other codes do
        // nothing.
        if (4 == requestCode) {
            StreamDisplayManager.getInstance().startSnapshotWithPtzCallback(macAddress, this);
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> deniedPerms) {
        // A denial of request 4 opens the app settings dialog with code 5, which onActivityResult
        // checks on return; any other code becomes -1, which nothing here checks.
        int requestCodeIfOpenSettingPermissionDenied = 4 == requestCode ? 5 : -1;
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setRequestCode(requestCodeIfOpenSettingPermissionDenied);
        builder.build().show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onSavePtzSetting() {
        // A snapshot was saved, so the preset folder is scanned again and its new tile can appear.
        adapter.loadPreSettings();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the presenter's cached PTZ info together with the view.
        presenter.ptzInfo = null;
    }
}
