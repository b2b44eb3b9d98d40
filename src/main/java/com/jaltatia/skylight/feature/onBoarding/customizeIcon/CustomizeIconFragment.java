/*
 * Lets the user choose a device avatar image during onboarding, either by taking a photo with the
 * camera or by picking one from the gallery. It then passes that image's Uri to the crop step.
 * takePhoto starts the capture with request code 1 and openAlbum starts the picker with request
 * code 2. onActivityResult stores the returned Uri in avatarInputUri and calls showStep with it
 * and the camera MAC address that initViews read. Opening the gallery first checks storage
 * permission; when the permission is missing, the request result goes through EasyPermissions to
 * onPermissionsGranted or onPermissionsDenied.
 */
package com.jaltatia.skylight.feature.onBoarding.customizeIcon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.AppPermissionUtils;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CustomizeIconFragment extends TPFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Set in onAttach only when the host activity implements the interface; otherwise it stays
     * null, and initData then skips the progress update.
     */
    public OnBoardingStepShowCallBack onBoardingCallback;
    public String cameraMacAddress;
    /**
     * Holds the image to crop: either the FileProvider content Uri that the camera writes into, or
     * the Uri the picker returned.
     */
    public Uri avatarInputUri;

    /**
     * Value passed to setOnBoardingProgress in initData.
     */
    public final int onBoardingProgress = 80;
    /**
     * takePhoto and onActivityResult both resolve this name in the cache directory, so the capture
     * target and the rebuilt result Uri point at the same file.
     */
    public final String avatarFileName = "device_avatar.jpg";

    @BindView(R.id.fragment_customize_icon_camera_btn)
    Button mTakePhotoBtn;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_customize_icon, container, false);
    }

    @Override
    public final void initViews() {
        // Needs arguments that carry camera_mac_address; the value is forwarded to the crop step
        // in onActivityResult.
        this.cameraMacAddress = getArguments().getString("camera_mac_address");
    }

    @Override
    public final void initData() {
        if(onBoardingCallback != null) {
            onBoardingCallback.setOnBoardingProgress(onBoardingProgress);
        }

        // Checked on each initData; the album button stays usable whether or not a camera exists.
        boolean hasCamera = getActivity().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA);

        //No camera disable the button
        if(!hasCamera) {
            mTakePhotoBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.fragment_customize_icon_camera_btn)
    public void takePhoto() {
        // The file is not created here; the camera app writes into it through the Uri passed as
        // EXTRA_OUTPUT.
        File avatarFile = new File(getActivity().getCacheDir(), avatarFileName);
        avatarInputUri = Uri.fromFile(avatarFile);

        String avatarScheme = avatarInputUri.getScheme();
        // Uri.fromFile always gives a file scheme, so this swaps it for a content Uri from the
        // FileProvider registered under the package name plus .fileprovider. That authority has to
        // match the provider declared for the app, or getUriForFile fails.
        if(ContentResolver.SCHEME_FILE.equals(avatarScheme)) {
            String authority = AppContext.getAppPackageName() + ".fileprovider";
            avatarInputUri = FileProvider.getUriForFile(getContext(), authority, avatarFile);
        }

        Intent takePhotoIntent = new Intent();
        takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, avatarInputUri);
        // Request code 1 marks a camera result in onActivityResult.
        startActivityForResult(takePhotoIntent, 1);
    }

    @OnClick(R.id.fragment_customize_icon_album_btn)
    public void selectPhoto() {
        Context ctx = getContext();
        // If the permission is already held, the picker opens at once; otherwise request code 3 is
        // sent and a grant later arrives in onPermissionsGranted.
        if(AppPermissionUtils.hasStoragePermission(ctx)) {
            openAlbum();
        } else {
            String rationale = getString(R.string.permission_read_storage_requested);
            AppPermissionUtils.requestPermissionsFromFragment(
                    3, this, rationale);
        }
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement the interface, the field keeps whatever value it had
        // before.
        if(getActivity() instanceof OnBoardingStepShowCallBack) {
            onBoardingCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the user stays on this step.
        if(resultCode == Activity.RESULT_OK) {
            Bundle fragArgs = new Bundle();
            // The MAC address travels with the image Uri as an argument for the crop step.
            fragArgs.putString("camera_mac_address", cameraMacAddress);

            if(requestCode == 1) {
                // Need to create output Uri manually
                if(avatarInputUri == null) {
                    File avatarFile = new File(getContext().getCacheDir(), avatarFileName);
                    avatarInputUri = Uri.fromFile(avatarFile);

                    String avatarScheme = avatarInputUri.getScheme();
                    if(ContentResolver.SCHEME_FILE.equals(avatarScheme)) {
                        String authority = AppContext.getAppPackageName() + ".fileprovider";
                        avatarInputUri = FileProvider.getUriForFile(getContext(), authority, avatarFile);
                    } else {
                        avatarInputUri = getContext().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    }
                }
                fragArgs.putParcelable("device_avatar_input_uri", avatarInputUri);
            } else if(requestCode == 2) {
                // The picker returns the chosen image's Uri as the result Intent's data.
                avatarInputUri = data.getData();
                fragArgs.putParcelable("device_avatar_input_uri", avatarInputUri);
            }

            // The crop step is shown only when a Uri was obtained; for example, a picker result
            // with no data leaves it null.
            if(avatarInputUri != null) {
                onBoardingCallback.showStep("onBoarding.CropIconFragment", fragArgs);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked, so any grant opens the picker.
        openAlbum();
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // Once the user has chosen not to be asked again, the system prompt will not appear, so
        // the app settings screen is offered instead; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.build().show();
        }
    }

    public final void openAlbum() {
        Intent cameraIntent = new Intent(Intent.ACTION_PICK,null);
        cameraIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // setAction replaces ACTION_PICK with ACTION_GET_CONTENT, so the intent becomes a content
        // chooser limited to images.
        cameraIntent.setAction(Intent.ACTION_GET_CONTENT);
        cameraIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 2 marks a picker result in onActivityResult.
        startActivityForResult(cameraIntent, 2);
    }

}
