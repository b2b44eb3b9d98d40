/*
 * Crops a picked picture into a device avatar. initViews reads the input URI from the intent
 * extras and builds a new output file URI in the cache directory. initData loads the input into
 * the crop view, which writes to that output when the crop button is pressed. Load progress goes
 * to CropProgressCallback and the crop result goes to CropResultCallback.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.cropImageView.GestureCropImageView;
import com.jaltatia.widget.cropImageView.UCropView;
import com.jaltatia.widget.loading.LoadingView;

import app.listeners.NavigationClickListener;
import io.reactivex.disposables.CompositeDisposable;
import callbacks.WindowInsetsListener;

import java.io.File;

public class CropAvatarActivity extends TPActivity {
    public GestureCropImageView cropImageView;
    public Uri inputUri;
    public Uri outputUri;
    public final String avatarFileName = "device_avatar.png";
    /**
     * Disposed in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_crop_icon_ucv)
    UCropView uCropView;
    @BindView(R.id.activity_crop_icon_loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.activity_crop_icon_crop_btn)
    ImageButton mCropBtn;

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_crop_device_avatar);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_crop_icon_crop_btn), new WindowInsetsListener());
    }

    @Override
    public final void initViews() {
        Bundle bundle = getIntent().getExtras();
        bundle.getString("camera_mac_address");
        inputUri = bundle.getParcelable("device_avatar_input_uri");
        // The current time in milliseconds prefixes the file name, for example
        // "12345device_avatar.png", so each opening of this screen gets its own output file.
        outputUri = Uri.fromFile(new File(getCacheDir(), String.valueOf(System.currentTimeMillis()).concat(avatarFileName)));
    }

    @Override
    public final void initData() {
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.onBoarding_resize_customized_icon_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setNavigationIcon(R.drawable.back_button);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 23));
        cropImageView = uCropView.getCropImageView();
        // With rotation gestures off, only scaling and moving change the crop.
        cropImageView.setRotateEnabled(false);
        try {
            // Relies on initViews having set both URIs. A null input leaves the crop view empty,
            // and a load exception is only printed.
            if (inputUri != null) {
                cropImageView.setTransformImageListener(new CropProgressCallback(this));
                cropImageView.setImageUri(inputUri, outputUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The crop button starts disabled.
        mCropBtn.setEnabled(false);
    }

    @OnClick(R.id.activity_crop_icon_crop_btn)
    public void cropBitmap() {
       // The loading view is shown first; the crop is then saved as PNG to outputUri and reported
       // to CropResultCallback.
       mLoadingView.show();
       cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, new CropResultCallback(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // cropImageView is still null if initData has not run. Pending bound-wrapping and zoom
        // runnables are removed so they do not run while the screen is paused.
        if (cropImageView != null) {
            cropImageView.removeCallbacks(cropImageView.wrapCropBoundsRunnable);
            cropImageView.removeCallbacks(cropImageView.zoomRunnable);
        }
    }
}
