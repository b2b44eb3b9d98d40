/*
 * Onboarding step where the user names the camera's location before the avatar and name are saved.
 * initViews reads the MAC address and avatar Uri from the arguments, and initData reports
 * progress, shows the avatar as a circle and keeps submit disabled until text is entered. On
 * submit, the trimmed name is checked for length, duplication and forbidden characters. A valid
 * name is then handed to the presenter's executor as an AvatarSaveTask with the loading view
 * shown. The name and file path are stored on the fragment so SaveLocationRunnable can read them,
 * along with stepCallBack and the error and loading views, when moving to the next step.
 */
package com.jaltatia.skylight.feature.onBoarding.nameLocation;

import app.device.avatar.AvatarPresenter;
import app.device.avatar.AvatarSaveTask;
import app.device.avatar.DeviceCallbackTask;

import mvp.MvpPresenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.util.regex.Pattern;

public class NameLocationFragment extends TPMvpFragment<DeviceCallbackTask, AvatarPresenter> implements DeviceCallbackTask{

    @BindView(R.id.fragment_name_location_avatar_iv)
    ImageView mLocationAvatar;
    @BindView(R.id.fragment_name_location_et)
    EditText mLocationNameEt;
    @BindView(R.id.fragment_name_location_input_layout)
    MultiOperationInputLayout mLocationNameInputLayout;
    @BindView(R.id.fragment_name_location_loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.fragment_set_location_error_bar)
    ErrorBar mErrorBar;

    @BindView(R.id.fragment_name_location_submit_btn)
    ImageButton locationNameButton;

    public Uri avatarUri;
    public OnBoardingStepShowCallBack stepCallBack;
    /**
     * Progress reported to the host in initData.
     */
    public final int onBoardingProgress = 80;
    /**
     * Set just before the save task is submitted. SaveLocationRunnable later copies them into the
     * next step's bundle.
     */
    public String locationName, customizedFilePath;
    public String macAddress;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_name_location, container, false);
    }

    @Override
    public final void initViews() {
        Bundle bundle = getArguments();
        // Without arguments, both macAddress and avatarUri stay null.
        if (bundle != null) {
            macAddress = bundle.getString("camera_mac_address");
            avatarUri = bundle.getParcelable("device_avatar_output_uri");
        }
    }

    @Override
    public final void initData() {
        if (stepCallBack != null) {
            stepCallBack.setOnBoardingProgress(onBoardingProgress);
        }

        mLocationNameInputLayout.setOperationToggleOnclickListener(new ClearLocationNameListener(this));
        mLocationAvatar.setSelected(true);

        if (avatarUri != null) {
            // Skipping Glide's memory cache makes a new image written to the same Uri show instead
            // of a cached one.
            Glide.with(getContext()).load(avatarUri).skipMemoryCache(true).transform(new GlideCircleTransform()).into(mLocationAvatar);
        }
        // The button is disabled before the watcher is attached, so it starts off and turns on
        // only once text appears.
        locationNameButton.setEnabled(false);
        mLocationNameEt.addTextChangedListener(new LocationNameTextWatcher(this));
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new AvatarPresenter();
    }


    public final void showDuplicateNameError(int errorCode) {
        // The spinner is hidden first, so a duplicate found after a save started does not leave it
        // running. errorCode is not read.
        mLoadingView.hide();
        mErrorBar.showMessage(R.string.onBoarding_name_location_already_exists);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            stepCallBack = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The step is gone for good: a save still queued runs, then the presenter's thread ends.
        presenter.executor.shutdown();
    }

    @OnClick(R.id.fragment_name_location_submit_btn)
    public void saveAvatar() {
        mErrorBar.hideIfShown();
        // Checks run in a fixed order: a name over 32 characters shows a toast, a name already in
        // use shows the error bar, and only then are the characters checked.
        if (mLocationNameInputLayout.getTrimText().length() > 32) {
            CustomToast.makeToastFromResource(getContext(), R.string.onBoarding_location_name_lenght, Toast.LENGTH_SHORT).show();
        } else if (DeviceAvatarUtil.isLocationNameUsed(getContext(), mLocationNameInputLayout.getTrimText())) {
            showDuplicateNameError(-2);
        } else {
            String cameraName = mLocationNameInputLayout.getTrimText();
            boolean nameValid = true;
            // This length check also catches an empty trimmed name. For example, "Living room" (11
            // characters, none forbidden) passes, while "Den<1>" fails on '<' and gets the
            // invalid-character toast.
            if (cameraName.length() < 1 || cameraName.length() > 32) {
                nameValid = false;
            } else {
                // 1 to 32 characters, no control characters or reserved symbols
                Pattern pattern = Pattern.compile("^[^\\x00-\\x1F\\x7F{}<>'\"=:/\\\\&]{1,32}$");
                nameValid = pattern.matcher(cameraName).matches();
            }

            if(nameValid) {
                // The spinner stays up until SaveLocationRunnable or showDuplicateNameError hides
                // it.
                mLoadingView.show();
                locationName = mLocationNameEt.getText().toString().trim();
                customizedFilePath = avatarUri.getPath();
                // The save runs on the presenter's executor, off the click handler, with the same
                // trimmed name, the MAC address, the context and the avatar Uri.
                presenter.executor.submit(new AvatarSaveTask(
                        presenter,
                        mLocationNameEt.getText().toString().trim(),
                        macAddress,
                        getContext(),
                        avatarUri
                ));
            }else{
                CustomToast.makeToastFromResource(getContext(), R.string.device_setting_camera_name_invalid_character, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
