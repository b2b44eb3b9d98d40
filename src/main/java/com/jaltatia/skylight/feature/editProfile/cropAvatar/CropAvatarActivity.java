/*
 * Screen that lets the user crop a chosen photo into an avatar. initViews reads the input URI from
 * the intent and picks a fresh cache file for the output. initData then loads the image into the
 * crop view, with CropImageCallback watching the load, and the crop button runs cropAndSaveImage
 * with an AvatarCompressListener. Upload results come back through the response handlers in this
 * package, which either call showUploadError or hand off to CropAvatarResultTarget to return the
 * output URI.
 */
package com.jaltatia.skylight.feature.editProfile.cropAvatar;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.avatar3.AvatarCompressListener;
import app.avatar3.AvatarPresenter;
import app.avatar3.AvatarView;
import callbacks.WindowInsetsListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.widget.cropImageView.GestureCropImageView;
import com.jaltatia.widget.cropImageView.UCropView;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;

import java.io.File;

import app.listeners.NavigationClickListener;

public class CropAvatarActivity extends TPMvpActivity<AvatarView, AvatarPresenter> implements AvatarView {
    /**
     * Code passed to finishWithAnim by each exit from this screen shown here, including the one in
     * CropAvatarResultTarget.
     */
    public static final int INITIAL_CODE = 0;

    @BindView(R.id.crop_avatar_ucv)
    UCropView uCropView;
    @BindView(R.id.crop_avatar_loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.crop_avatar_error_bar)
    ErrorBar mErrorBar;
    @BindView(R.id.crop_avatar_profile_photo)
    ImageView mAvatarImage;
    @BindView(R.id.crop_avatar_crop_btn)
    ImageButton mCropBtn;

    public GestureCropImageView cropImageView;

    public Uri inputUri;
    public Uri outputUri;

    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public AvatarPresenter createPresenter() {
        return new AvatarPresenter();
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            Bundle arguments = getIntent().getExtras();
            if (arguments != null) {
                inputUri = arguments.getParcelable("avatar_input_uri");
                // The output name is the current time in milliseconds followed by avatar.png, e.g.
                // 1234avatar.png, so each visit writes a new cache file. Both URIs stay null when
                // the intent has no extras.
                outputUri = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + "avatar.png"));
            }
        }
    }

    @Override
    public void initData() {
        // Kept disabled until CropImageCallback.onLoadComplete reports that the image has loaded.
        mCropBtn.setEnabled(false);
        cropImageView = this.uCropView.getCropImageView();
        this.cropImageView.setRotateEnabled(false);
        try {
            if (inputUri != null) {
                // The listener is registered before setImageUri so the load result reaches
                // CropImageCallback.
                cropImageView.setTransformImageListener(new CropImageCallback(this));
                cropImageView.setImageUri(inputUri, outputUri);
            } else {
                // Without an input URI there is nothing to crop, so the screen closes without
                // setting a result.
                finishWithAnim(INITIAL_CODE);
            }
        } catch (Exception e) {
            // Exceptions from loading are only printed; the screen stays open with the crop button
            // still disabled.
            e.printStackTrace();
        }
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_crop_avatar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.crop_avatar_title);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.crop_avatar_crop_btn), new WindowInsetsListener());
    }

    @OnClick
    public void submitAvatar() {
        mErrorBar.hideIfShown();
        // The loading view stays visible until a response handler or CropAvatarResultTarget hides
        // it.
        mLoadingView.setVisibility(View.VISIBLE);
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, new AvatarCompressListener(this));
    }

    public void showUploadError(int errorCode) {
        if (!isFinishing()) {
            mLoadingView.setVisibility(View.GONE);
            // -20685 marks an invalid avatar image
            int messageId = errorCode == -20685 ?
                    R.string.edit_avatar_avatar_invalid : R.string.edit_avatar_upload_failed;
            mErrorBar.showMessage(messageId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes without setting a result, so the caller receives no avatar_output_uri.
        finishWithAnim(INITIAL_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
