/*
 * Lets the user pick a picture for a custom location avatar from the gallery or the camera, then
 * chains the follow-up screens through onActivityResult. A picked or captured picture goes to
 * CropAvatarActivity with request code 1002. That screen's result with code 1003 carries the
 * cropped URI to NameLocationActivity with code 1004. Its result with code 1005 carries the
 * location name, which is returned to the caller with result code 13 before this screen finishes.
 * Gallery access depends on storage permission, which is handled through EasyPermissions.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.AppPermissionUtils;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;

import app.listeners.NavigationClickListener;
import pub.devrel.easypermissions.helper.PermissionHelper;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AppSettingsDialog;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;

public class CustomizeAvatarActivity extends TPActivity implements PermissionCallbacks {
    @BindView(R.id.take_photo_btn)
    Button mTakePhotoBtn;

    /**
     * Read from the launching intent in initViews and passed on to the crop and naming screens.
     */
    public String macAddress;
    /**
     * Holds the camera target and then the input handed to cropping; each capture or gallery pick
     * overwrites it.
     */
    public Uri photoUri;
    /**
     * Every capture writes to this one cache file and replaces the previous photo.
     */
    public final String avatarFileName = "device_avatar.jpg";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_customize_avatar);
    }

    @Override
    public final void initViews() {
        macAddress = getIntent().getStringExtra("macAddress");
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }


    @Override
    public final void initData() {
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.onBoarding_customize_icon_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setNavigationIcon(R.drawable.back_button);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 24));
        // Devices without a camera keep only the gallery option.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            mTakePhotoBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.select_photo_btn)
    public void selectPhoto() {
        // The gallery picker needs storage permission. Without it, permission is requested with
        // code 1006, and the grant path in onPermissionsGranted opens the same picker.
        if (AppPermissionUtils.hasStoragePermission(this)) {
            // Request code 2 marks a gallery pick in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 2);
        } else {
            AppPermissionUtils.requestPermissionsFromActivity(this, getString(R.string.permission_read_storage_requested), 1006);
        }
    }

    @OnClick(R.id.take_photo_btn)
    public void takePhoto() {
        final File avatarFile = new File(getCacheDir(), avatarFileName);
        // The file URI is turned into a FileProvider content URI whose authority is the package
        // name plus ".fileprovider", so the camera app can be given access to the cache file.
        photoUri = Uri.fromFile(avatarFile);
        final String uriScheme = photoUri.getScheme();
        if ("file".equals(uriScheme)) {
            photoUri = FileProvider.getUriForFile(this, AppContext.getAppPackageName().concat(".fileprovider"), avatarFile);
        } else {
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        Intent takePhotoIntent = new Intent();
        takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to photoUri, and request code 1
        // marks a capture in onActivityResult.
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePhotoIntent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The chained results are checked before RESULT_OK, because the crop and naming screens
        // answer with their own result codes, 1003 and 1005.
        if (requestCode == 1004 && resultCode == 1005) {
            Intent mReturnIntent = new Intent();
            mReturnIntent.putExtra("locationName", intent.getStringExtra("locationName"));
            setResult(13, mReturnIntent);
            finishWithAnim(0);
        } else if (requestCode == 1002 && resultCode == 1003) {
            // The cropped image URI from CropAvatarActivity's result is forwarded unchanged along
            // with the MAC address.
            Intent intentUploadDeviceAvatar = new Intent(this, NameLocationActivity.class);
            intentUploadDeviceAvatar.putExtra("macAddress", macAddress);
            intentUploadDeviceAvatar.putExtra("device_avatar_output_uri", (Uri) intent.getParcelableExtra("device_avatar_output_uri"));
            startActivityForResult(intentUploadDeviceAvatar, 1004);
        } else if (resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            if (requestCode == 1) {
                // A null photoUri is rebuilt to point at the same cache file the capture writes
                // to, so the crop screen still reads the captured picture.
                if (photoUri == null) {
                    File photoFile = new File(getCacheDir(), avatarFileName);
                    photoUri = Uri.fromFile(photoFile);
                    final String uriScheme = photoUri.getScheme();
                    if ("file".equals(uriScheme)) {
                        photoUri = FileProvider.getUriForFile(this, AppContext.getAppPackageName().concat(".fileprovider"), photoFile);
                    } else {
                        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    }
                }
                bundle.putParcelable("device_avatar_input_uri", photoUri);
            } else if (requestCode == 2) {
                // A gallery pick returns the chosen image URI as the result data; if that URI is
                // null, the method returns without cropping.
                photoUri = intent.getData();
                bundle.putParcelable("device_avatar_input_uri", photoUri);
            }
            if (photoUri == null) {
                return;
            }
            Intent intentCropDeviceAvatar = new Intent(this, CropAvatarActivity.class);
            intentCropDeviceAvatar.putExtra("macAddress", macAddress);
            intentCropDeviceAvatar.putExtras(bundle);
            startActivityForResult(intentCropDeviceAvatar, 1002);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the platform result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public final void onPermissionsGranted(int requestCode, List<String> list) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> list) {
        // Denied permissions that can still be explained are skipped. The first one that cannot
        // leads to a single settings dialog, and the loop then stops.
        PermissionHelper permissionManager = PermissionHelper.newInstance(this);
        for (String permission : list) {
            if (permissionManager.shouldShowRequestPermissionRationale(permission)) {
                continue;
            }
            // Permission can no longer be requested: point the user to the app settings
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.build().show();
            break;
        }
    }
}
