/*
 * Lets the user pick a location avatar for the device named by the "macAddress" intent extra, from
 * 23 preset entries plus image files found in the device crop-avatar directory, shown in a
 * three-column grid. The toolbar menu toggles the adapter's edit mode. The next-step button hands
 * the selection to DeviceAvatarPresenter through saveAvatar, uploadAvatar or uploadDeviceConfig,
 * the uploads only for a logged-in user with a cloud-bound device. Presenter callbacks return
 * through showUploadResult or onAvatarSaved to finishWithResult, which sets result 103 with the
 * chosen name, or through showUploadError, which keeps the screen open with an error bar.
 * doNextStep relies on macAddress, which initData fills from the intent.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;

import app.listeners.NavigationClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;

import devicesetting.AvatarAdapter;
import devicesetting.AvatarView;
import devicesetting.DeviceAvatarPresenter;
import callbacks.WindowInsetsListener;
import app.avatar.LocationListener;
import devicesetting.LocationFileScanCallback;
import devicesetting.LocationSettingCallback;

import runnables.MenuVisibilityRunnable;

import java.io.File;
import java.util.ArrayList;

import mvp.MvpPresenter;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class LocationSettingActivity
        extends TPMvpActivity<AvatarView, DeviceAvatarPresenter>
        implements AvatarView, LocationListener, Toolbar.OnMenuItemClickListener {
    @BindView(R.id.activity_set_location_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.activity_set_location_next_layout)
    View nextStepBtn;
    @BindView(R.id.activity_set_location_loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.activity_set_location_error_bar)
    ErrorBar mErrorBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_set_location_photo)
    ImageView mAvatarImage;

    /**
     * Null until setMenuItemsVisible applies a value to a non-empty menu; onCreateOptionsMenu
     * reapplies it only when non-null, so a re-created menu keeps the last visibility.
     */
    public Boolean menuVisible = null;

    /**
     * Null when the launching intent has no "macAddress" extra.
     */
    public String macAddress;

    public AvatarAdapter locationAdapter;

    @Override
    public final MvpPresenter createPresenter() {
        return new DeviceAvatarPresenter();
    }

    @Override
    public final void initViews() {
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.onBoarding_set_location_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setNavigationIcon(R.drawable.back_button);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0x15));

        AvatarAdapter adapter = new AvatarAdapter();
        // presetNameResIds and presetImageResIds are parallel: index i of each describes the same
        // preset, and both hold 23 entries ending with the customize item.
        adapter.presetNameResIds = new int[]{
                R.string.onBoarding_set_location_baby_room,
                R.string.onBoarding_set_location_balcony,
                R.string.onBoarding_set_location_bathroom,
                R.string.onBoarding_set_location_bedroom,
                R.string.onBoarding_set_location_cat_tree,
                R.string.onBoarding_set_location_coat_room,
                R.string.onBoarding_set_location_dining_room,
                R.string.onBoarding_set_location_dog_house,
                R.string.onBoarding_set_location_entrance,
                R.string.onBoarding_set_location_fireplace,
                R.string.onBoarding_set_location_garage,
                R.string.onBoarding_set_location_gym,
                R.string.onBoarding_set_location_kitchen,
                R.string.onBoarding_set_location_living_room,
                R.string.onBoarding_set_location_office,
                R.string.onBoarding_set_location_outdoor,
                R.string.onBoarding_set_location_safe,
                R.string.onBoarding_set_location_shop,
                R.string.onBoarding_set_location_study,
                R.string.onBoarding_set_location_swimming_pool,
                R.string.onBoarding_set_location_warehouse,
                R.string.onBoarding_set_location_window,
                R.string.onBoarding_set_location_customize
        };
        adapter.presetImageResIds = new int[]{
                R.drawable.location_baby_room,
                R.drawable.location_balcony,
                R.drawable.location_bathroom,
                R.drawable.location_bedroom,
                R.drawable.location_cat_tree,
                R.drawable.location_coat_room,
                R.drawable.location_dining_room,
                R.drawable.location_dog_house,
                R.drawable.location_entrance,
                R.drawable.location_fireplace,
                R.drawable.location_garage,
                R.drawable.location_gym,
                R.drawable.location_kitchen,
                R.drawable.location_living_room,
                R.drawable.location_office,
                R.drawable.location_outdoor,
                R.drawable.location_safe,
                R.drawable.location_shop,
                R.drawable.location_study,
                R.drawable.location_swimming_pool,
                R.drawable.location_warehouse,
                R.drawable.location_window,
                R.drawable.location_customize
        };
        // Sized 23 to match the preset arrays; change it together with them when presets are added
        // or removed.
        adapter.selectedStates = new boolean[23];
        adapter.fileInfos = new ArrayList<>();
        adapter.activity = this;
        for (int i = 0; i < adapter.selectedStates.length; i++) {
            adapter.selectedStates[i] = false;
        }
        adapter.notifyDataSetChanged();

        locationAdapter = adapter;
        locationAdapter.listener = this;
        // Three columns put the 23 presets into eight rows, the last holding two (7 × 3 = 21, plus
        // 2).
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(locationAdapter);

        // Starts disabled; onMenuItemClick enables it only when the adapter is out of edit mode
        // and has a selected position of 0 or more.
        nextStepBtn.setEnabled(false);
    }

    @Override
    public final void initData() {
        Intent intent = getIntent();
        macAddress = intent.getStringExtra("macAddress");
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }

    @OnClick(R.id.activity_set_location_next_layout)
    public void doNextStep() {
        // The loading view shown here is hidden again by finishWithResult or showUploadError.
        mErrorBar.hideIfShown();
        mLoadingView.show();
        int selection = locationAdapter.getSelectedPosition();
        String filePath = "";
        // The file branch resets both retry counters, writes a local avatar copy and takes its
        // path from fileInfos at the same position; the other branch resets only the config
        // counter and passes a null path to saveAvatar.
        if (locationAdapter.isFileItem(selection)) {
            String name = locationAdapter.getItemName(selection);
            DeviceAvatarPresenter avatarPresenter = presenter;
            if (locationAdapter.isFileItem(selection)) {
                filePath = ((FileUtils.FileInfo) locationAdapter.fileInfos.get(selection)).getFilePath();
            }
            avatarPresenter.avatarRetryCount = 0;
            avatarPresenter.configRetryCount = 0;
            DeviceContext deviceContext = DeviceHelper.getDeviceContext(macAddress);
            // Only a logged-in user with a cloud-bound device uploads to the cloud
            boolean uploadToCloud = !StringUtils.isEmpty(AppContext.getLoginToken())
                    && BooleanUtils.isTrue(deviceContext.isBoundToCloud());
            // Read once so the same value is passed to replaceDeviceAvatar and used in the local
            // path below.
            String timestamp = String.valueOf(System.currentTimeMillis());
            FileUtils.replaceDeviceAvatar(this, macAddress, name, timestamp);
            if (uploadToCloud) {
                avatarPresenter.uploadAvatar(macAddress, name, filePath);
            } else {
                // Without a cloud upload the avatar path is the device avatar directory, a
                // separator, the timestamp, the name and ".png"; timestamp T and name "Kitchen"
                // give <avatar dir>/TKitchen.png.
                avatarPresenter.saveAvatar(macAddress, false, false, name,
                        FileUtils.getDeviceAvatarDir(macAddress).concat(File.separator).concat(timestamp).concat(name).concat(".png"));
            }
        } else {
            DeviceAvatarPresenter avatarPresenter = presenter;
            String name = locationAdapter.getItemName(selection);
            if (locationAdapter.isFileItem(selection)) {
                filePath = ((FileUtils.FileInfo) locationAdapter.fileInfos.get(selection)).getFilePath();
            }
            // Only configRetryCount is reset here; avatarRetryCount keeps its earlier value, as
            // this branch calls no avatar upload.
            avatarPresenter.configRetryCount = 0;
            DeviceContext deviceContext = DeviceHelper.getDeviceContext(macAddress);
            boolean uploadToCloud = !StringUtils.isEmpty(AppContext.getLoginToken())
                    && BooleanUtils.isTrue(deviceContext.isBoundToCloud());
            // saveAvatar receives the cloud flag and a null path; uploadDeviceConfig follows only
            // when uploadToCloud is true.
            avatarPresenter.saveAvatar(macAddress, uploadToCloud, true, name, null);
            if (uploadToCloud) {
                avatarPresenter.uploadDeviceConfig(macAddress, name, filePath, true);
            }
        }
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_set_location);
        // Runs right after setContentView, since findViewById needs the content view to be set
        // first.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_set_location_next_layout), new WindowInsetsListener());
    }

    @Override
    public final void showDeviceAvatar(String filePath, boolean isLocationConfigSaved) {
        // do nothing
    }

    @Override
    public final void showUploadResult(String fileName, String filePath, boolean isLocationConfigSaved) {
        // An empty path means there is no image to show, so the result is returned at once;
        // otherwise Glide loads the file as a circle sized to mAvatarImage, and
        // LocationSettingCallback receives the name and flag.
        if (StringUtils.isEmpty(filePath)) {
            finishWithResult(fileName, isLocationConfigSaved);
        } else {
            com.bumptech.glide.Glide
                    .with(this)
                    .load(filePath)
                    .override(mAvatarImage.getWidth(), mAvatarImage.getHeight())
                    .skipMemoryCache(false)
                    .transform(new GlideCircleTransform())
                    .into(new LocationSettingCallback(this, fileName, isLocationConfigSaved));
        }
    }

    @Override
    public final void onAvatarSaved(String fileName, boolean isLocationConfigSaved) {
        finishWithResult(fileName, isLocationConfigSaved);
    }

    public final void finishWithResult(String fileName, boolean isLocationConfigSaved) {
        // Hides progress and errors, then returns result code 103 with extras "locationName" and
        // "isDefault", the latter carrying isLocationConfigSaved.
        mLoadingView.hide();
        mErrorBar.hideIfShown();
        Intent i = new Intent();
        i.putExtra("locationName", fileName);
        i.putExtra("isDefault", isLocationConfigSaved);
        setResult(103, i);
        finishWithAnim(0);
    }

    @Override
    public final void showUploadError() {
        mLoadingView.hide();
        mErrorBar.showMessage(R.string.onBoarding_set_location_error_fail_to_upload_avatar);
    }

    public final void setMenuItemsVisible(boolean visible) {
        // An empty menu (nothing inflated yet) makes the change retry after 200 ms through
        // MenuVisibilityRunnable, and menuVisible stays unchanged until the items exist.
        if (this.toolbar.getMenu().size() > 0) {
            for (int i = 0, n = this.toolbar.getMenu().size(); i < n; i++) {
                this.toolbar.getMenu().getItem(i).setVisible(visible);
            }
            menuVisible = visible;
        } else {
            this.toolbar.postDelayed(new MenuVisibilityRunnable(this, visible), 200);
        }
        // The click listener is attached or removed at once in both cases, so hidden items also
        // stop reacting.
        this.toolbar.setOnMenuItemClickListener(visible ? this : null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0xc (12) with result 0xd (13) is handled; it returns result 0x67, which is
        // 103 as in finishWithResult, but forwards only "locationName" and no "isDefault" extra.
        if (requestCode == 0xc && resultCode == 0xd) {
            Intent i = new Intent();
            i.putExtra("locationName", data.getStringExtra("locationName"));
            setResult(0x67, i);
            finishWithAnim(0);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location, menu);
        // Applies the visibility set earlier; when null, items keep their inflated visibility.
        if (menuVisible != null) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(menuVisible);
            }
        }
        return true;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_location_edit) {
            // The icon is picked from the state before the toggle below: leaving edit mode shows
            // the edit icon, entering it shows the done icon.
            if (locationAdapter.editable) {
                item.setIcon(R.drawable.fragment_set_location_edit_avatar);
            } else {
                item.setIcon(R.drawable.fragment_set_location_edit_avatar_done);
            }
            locationAdapter.editable = !locationAdapter.editable;
            locationAdapter.notifyDataSetChanged();
        }
        // Runs for every menu item, not just edit; leaving edit mode with selection 4 enables the
        // button, while selection -1 keeps it disabled.
        nextStepBtn.setEnabled(!locationAdapter.editable && locationAdapter.getSelectedPosition() >= 0);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rescans the crop-avatar directory on every resume; LocationFileScanCallback receives the
        // results.
        LocationFileScanCallback callback = new LocationFileScanCallback(this);
        FileUtils.listFilesAsync(FileUtils.getDeviceCropAvatarDir(), 1, callback);
    }
}
