/*
 * Onboarding step where the user picks a location icon for the camera whose MAC address arrives in
 * the fragment arguments. initViews builds a DeviceAvatarAdapter with 23 built-in names and
 * images, initData attaches it to a three-column grid, and onResume lists custom avatar files
 * asynchronously. LocationViewHolder and MenuClickListener read this fragment's adapter, callback
 * and nextStepBtn to steer selection and edit mode. doNextStep saves the chosen avatar through the
 * presenter and hands a bundle to the next onboarding step.
 */
package com.jaltatia.skylight.feature.onBoarding.setLocation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;

import java.util.ArrayList;

import app.avatar.DeviceAvatarAdapter;
import app.avatar.DeviceAvatarPresenter;
import app.avatar.LocationListener;
import app.avatar.SetLocationScanCallback;

import org.apache.commons.lang.StringUtils;

public class SetLocationFragment extends TPMvpFragment<SetLocationView, DeviceAvatarPresenter>
        implements LocationListener, SetLocationView {

    /**
     * Progress value reported to the onboarding activity from initData.
     */
    public final int stepProgress = 80;

    @BindView(R.id.fragment_set_location_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_set_location_next_layout)
    View nextStepBtn;

    @BindView(R.id.fragment_set_location_loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.fragment_set_location_error_bar)
    ErrorBar mErrorBar;

    public String cameraMacAddress;
    /**
     * Set in onAttach only when the activity implements OnBoardingStepShowCallBack; otherwise it
     * stays null, and the uses in this fragment check for that.
     */
    public OnBoardingStepShowCallBack callback;
    /**
     * Created in initViews; initData and the click handlers need it to exist, so initViews must
     * run first.
     */
    public DeviceAvatarAdapter adapter;

    public final MenuClickListener menuListener = new MenuClickListener(this);

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_set_location, container, false);
    }

    @Override
    public final void initViews() {
        // The arguments must be present; a missing key leaves the address null, and that null is
        // then forwarded in every bundle.
        cameraMacAddress = getArguments().getString("camera_mac_address");
        adapter = new DeviceAvatarAdapter();
        // Names and images are parallel arrays: the same index gives a built-in icon's label and
        // its drawable, so both must keep the same order and length.
        adapter.avatarNameResIds = new int[]{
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
        adapter.avatarImageResIds = new int[]{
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
        // 23 matches the length of both arrays. With no files listed yet, the flags cover only the
        // built-ins and start all false, so nothing is selected.
        adapter.selectedFlags = new boolean[23];
        adapter.fileInfos = new ArrayList<>();
        adapter.fragment = this;
        for (int index = 0; index < adapter.selectedFlags.length; index++) {
            adapter.selectedFlags[index] = false;
        }
        adapter.notifyDataSetChanged();
        // LocationViewHolder casts this listener back to SetLocationFragment.
        adapter.listener = this;
    }

    @Override
    public final void initData() {
        if (callback != null) {
            callback.onStepCompleted();
            callback.setOnBoardingProgress(stepProgress);
        }

        // Uses the adapter built in initViews; the grid shows three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        // Stays disabled until a tile is picked.
        nextStepBtn.setEnabled(false);
    }

    @Override
    public final DeviceAvatarPresenter createPresenter() {
        return new DeviceAvatarPresenter();
    }

    @OnClick
    public void doNextStep() {
        mErrorBar.hideIfShown();
        mLoadingView.show();
        // save avatar file
        int selectedItemPosition = adapter.getSelectedPosition();
        Bundle bundle = new Bundle();
        bundle.putString("camera_mac_address", cameraMacAddress);
        boolean isFileItem = adapter.isFileItem(selectedItemPosition);
        bundle.putBoolean("Customized_Flag", isFileItem);
        // The third saveAvatar argument is false for a custom file and true for a built-in icon;
        // the item name is passed in both cases.
        if (isFileItem) {
            String avatarName = adapter.getItemName(selectedItemPosition);
            presenter.saveAvatar(getContext(), cameraMacAddress, false, avatarName);
            bundle.putString("LocationName", avatarName);
            // Inside this branch the check always holds, so the path always comes from fileInfos
            // at the selected position.
            String customizedFilePath = adapter.isFileItem(selectedItemPosition) ?
                    ((FileUtils.FileInfo) adapter.fileInfos.get(selectedItemPosition)).getFilePath() : "";
            bundle.putString("Customized_FilePath", customizedFilePath);
        } else {
            presenter.saveAvatar(getContext(), cameraMacAddress, true, adapter.getItemName(selectedItemPosition));
            bundle.putString("LocationName", adapter.getItemName(selectedItemPosition));
        }

        if (callback != null) {
            // With a null or empty login token the flow goes to the completion screen; otherwise
            // it goes to AlmostDone, with the same bundle.
            if (StringUtils.isEmpty(AppContext.getLoginToken())) {
                callback.showStep("onBoarding.OnBoardingCompleteFragment", bundle);
            } else {
                callback.showStep("onBoarding.AlmostDoneFragment", bundle);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        // The activity is cast only after the type check, so a host without the interface leaves
        // callback null.
        if (activity instanceof OnBoardingStepShowCallBack) {
            callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the custom avatar directory is listed again each time the step
        // returns. Results arrive later through SetLocationScanCallback, which is built with this
        // fragment.
        SetLocationScanCallback filesCallback = new SetLocationScanCallback(this);
        FileUtils.listFilesAsync(FileUtils.getDeviceCropAvatarDir(), 1, filesCallback);
    }
}
