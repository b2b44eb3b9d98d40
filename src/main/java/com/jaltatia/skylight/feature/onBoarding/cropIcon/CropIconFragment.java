/*
 * Lets the user crop a chosen image into a device avatar during onboarding, then moves to the
 * naming step with the cropped file. initViews reads the MAC address and input image URI from the
 * arguments and picks a fresh output file in the cache directory. initData loads the input into
 * the crop view and leaves the crop button disabled until CropImageListener reports a load.
 * Pressing crop shows the loading view and hands the result to CropResultCallback, which calls
 * navigateToNameLocation. If loading throws here, a non-cancellable invalid-image dialog appears.
 */
package com.jaltatia.skylight.feature.onBoarding.cropIcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.onboarding.callbacks.CropIconBackListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarInvalidDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.widget.cropImageView.GestureCropImageView;
import com.jaltatia.widget.cropImageView.UCropView;
import com.jaltatia.widget.loading.LoadingView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.Objects;

/**
 * 图片裁切界面
 */
public class CropIconFragment extends TPFragment {

    @BindView(R.id.fragment_crop_icon_ucv)
    UCropView uCropView;

    @BindView(R.id.fragment_crop_icon_loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.fragment_crop_icon_crop_btn)
    ImageButton mCropBtn;

    public String macAddress;
    public Uri inputUri;
    public Uri outputUri;
    public OnBoardingStepShowCallBack callback;
    public  GestureCropImageView cropImageView;

    /**
     * Also passed as the onboarding progress value in initData.
     */
    public final int cropQuality = 80;

    public final String avatarFileName = "device_avatar.png";

    /**
     * Disposed in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void initViews() {
        Bundle bundle = getArguments();
        macAddress = bundle.getString("camera_mac_address");
        inputUri = bundle.getParcelable("device_avatar_input_uri");
        // The current time in milliseconds is prefixed to the avatar file name, so crops started
        // in different milliseconds write to different files.
        outputUri = Uri.fromFile(new File(getContext().getCacheDir(), System.currentTimeMillis() + avatarFileName));
    }

    @Override
    public final void initData() {
        if (null != callback) {
            callback.setOnBoardingProgress(cropQuality);
        }

        cropImageView = uCropView.getCropImageView();
        // Rotation gestures are disabled before the image is loaded.
        cropImageView.setRotateEnabled(false);
        try {
            // With no input URI nothing is loaded, so onLoadComplete is never called and the crop
            // button stays disabled.
            if (inputUri != null) {
                CropImageListener cropImageListener = new CropImageListener(this);
                cropImageView.setTransformImageListener(cropImageListener);
                cropImageView.setImageUri(inputUri, outputUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Disables the crop button and shows a dialog that cannot be cancelled. Its back
            // action is handled by CropIconBackListener.
            mCropBtn.setEnabled(false);
            CropAvatarInvalidDialogFragment dialogFragment = new CropAvatarInvalidDialogFragment();
            dialogFragment.setBackToSetLocationListener(new CropIconBackListener(this));
            dialogFragment.setCancelable(false);
            dialogFragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "CropAvatarInvalidDialogFragment");
        }
        // Disabled on every path. CropImageListener.onLoadComplete is what turns it on.
        mCropBtn.setEnabled(false);
    }

    @OnClick
    public void cropBitmap() {
        mLoadingView.setVisibility(View.VISIBLE);
        // Saves as PNG. CropResultCallback hides the loading view again on both success and error.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, new CropResultCallback(this));
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_crop_icon, viewGroup, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            this.callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(null != cropImageView) {
            // Pending crop-bounds and zoom runnables are removed so they don't run while the
            // fragment is paused.
            cropImageView.removeCallbacks(cropImageView.wrapCropBoundsRunnable);
            cropImageView.removeCallbacks(cropImageView.zoomRunnable);
        }
    }

    /**
     * Static so the result callback can call it with the fragment it holds. It sends the MAC
     * address and the cropped file's URI to the naming step, and does nothing without a callback.
     */
    public  static void navigateToNameLocation(CropIconFragment fragment, File croppedIcon) {
        if (null != fragment.callback) {
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", fragment.macAddress);
            bundle.putParcelable("device_avatar_output_uri", Uri.fromFile(croppedIcon));
            fragment.callback.showStep("onBoarding.NameLocationFragment", bundle);
        }
    }
}
