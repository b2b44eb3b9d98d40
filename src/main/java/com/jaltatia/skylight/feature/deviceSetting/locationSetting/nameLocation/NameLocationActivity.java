/*
 * Runs the screen that names a location and saves its avatar. Extras read in initViews supply the
 * macAddress string and the cropped avatar uri. initData sets up the toolbar and shows that avatar
 * as a circle. saveAvatar validates the typed name, then hands it, macAddress, the uri and this
 * view to an AvatarScanTask on the presenter's executor. showUploadError and loadAvatarPreview are
 * the view's failure and success entry points, and the preview load ends the screen through
 * AvatarLoadTarget.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.avatar2.AvatarPresenter;
import app.avatar2.AvatarScanTask;
import callbacks.WindowInsetsListener;
import app.avatar2.NameLocationView;
import app.listeners.NavigationClickListener;

import mvp.MvpPresenter;

import com.bumptech.glide.signature.ObjectKey;

import java.util.regex.Pattern;

public class NameLocationActivity extends TPMvpActivity<NameLocationView, AvatarPresenter> implements NameLocationView {
    @BindView(R.id.activity_name_location_photo)
    ImageView mAvatarImage;
    @BindView(R.id.activity_name_location_submit_btn)
    ImageButton locationNameButton;
    @BindView(R.id.activity_name_location_avatar_iv)
    ImageView mLocationAvatar;
    @BindView(R.id.activity_name_location_et)
    EditText mLocationNameEt;
    @BindView(R.id.activity_name_location_input_layout)
    MultiOperationInputLayout mLocationNameInputLayout;
    @BindView(R.id.activity_name_location_loading_view)
    LoadingView mLoadingView;
    /**
     * This stays null when the launching intent lacks the extra, and initData then leaves the
     * avatar view empty.
     */
    public Uri avatarUri;
    public String macAddress;
    @BindView(R.id.activity_name_location_error_bar)
    ErrorBar mErrorBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public MvpPresenter createPresenter() {
        return new AvatarPresenter();
    }

    @Override
    public void initViews() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.macAddress = extras.getString("macAddress");
            this.avatarUri = extras.getParcelable("device_avatar_output_uri");
        }
    }

    @Override
    public void initData() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setContentInsetStartWithNavigation(0);
        this.toolbar.setTitle(R.string.onBoarding_name_location_title);
        this.toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.back_button);

        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 26));

        this.mLocationNameInputLayout.setOperationToggleOnclickListener(new ClearTextClickListener(this));
        this.mLocationAvatar.setSelected(true);
        if (this.avatarUri != null) {
            // The memory cache is skipped so that a bitmap cached earlier under the same uri is
            // not shown again.
            Glide.with(this).load(this.avatarUri).skipMemoryCache(true).transform(new GlideCircleTransform()).into(this.mLocationAvatar);
        }
    }

    @Override
    public void onDestroy() {
        // The screen is gone: a save still queued runs, then the presenter's thread ends.
        this.presenter.executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_name_location);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_name_location_submit_btn), new WindowInsetsListener());
    }

    public void showUploadError(int errorCode) {
        this.mLoadingView.hide();
        // Maps the codes as follows: -20685 to the invalid-avatar text, -2 to the
        // name-already-exists text, -1 to the unknown network error, and any other value to the
        // generic upload failure.
        this.mErrorBar.showMessage(errorCode == -20685 ? R.string.edit_avatar_avatar_invalid : errorCode == -2 ? R.string.onBoarding_name_location_already_exists : errorCode != -1 ? R.string.edit_avatar_upload_failed : R.string.network_error_unknown);
    }

    public void loadAvatarPreview(String avatarUrl) {
        // The timestamp signature gives each call a new cache key, so the same URL is loaded again
        // rather than served from cache. The image is sized to mAvatarImage's current width and
        // height.
        Glide.with(this).load(avatarUrl).override(this.mAvatarImage.getWidth(), this.mAvatarImage.getHeight()).skipMemoryCache(false).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).transform(new GlideCircleTransform()).into(new AvatarLoadTarget(this));
    }

    @OnClick
    public void saveAvatar() {
        this.mErrorBar.hideIfShown();
        // Checks run in this order: length, duplicate name, then allowed characters, and only the
        // first failure is reported. For example, a 40-character name gets the length toast
        // without any duplicate lookup.
        if (this.mLocationNameInputLayout.getTrimText().length() > 32 || this.mLocationNameInputLayout.getTrimText().length() <= 0) {
            CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.onBoarding_location_name_lenght)).show();
        } else if (DeviceAvatarUtil.isLocationNameUsed(this, this.mLocationNameInputLayout.getTrimText())) {
            // A duplicate name is reported through the same error bar as upload failures, via code
            // -2.
            showUploadError(-2);
        } else {
            String trimText = this.mLocationNameInputLayout.getTrimText();
            // 1 to 32 characters, no control characters and none of {}<>'"=:/\&
            if (trimText.length() >= 1 && trimText.length() <= 32
                    ? Pattern.compile("^[^\\x00-\\x1F\\x7F{}<>'\"=:/\\\\&]{1,32}$").matcher(trimText).matches()
                    : false) {
                // Within this screen's code, only showUploadError and AvatarLoadTarget hide this
                // loading view again.
                this.mLoadingView.show();
                AvatarPresenter avatarPresenter = this.presenter;
                String macAddress = this.macAddress;
                Uri uri = this.avatarUri;
                String locationName = this.mLocationNameInputLayout.getTrimText();
                // The task receives the trimmed name read after validation, so it gets exactly the
                // string that passed the checks.
                avatarPresenter.executor.submit(new AvatarScanTask(avatarPresenter, locationName, macAddress, uri, this));
            } else {
                CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.device_setting_camera_name_invalid_character)).show();
            }
        }
    }
}
