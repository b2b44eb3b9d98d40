/*
 * Onboarding step that shows an animated status picture and, on its next action, checks location
 * access before showing the step named onBoarding.ConnectSoftApFragment. On Android O and later,
 * coarse and fine location permission must be granted first. On API 27 and later, a GPS or network
 * location provider must also be on. When a check fails, the fragment shows a request or a dialog
 * and stops. Permission results go through EasyPermissions back to the denied and granted
 * callbacks, and a second action opens a reset help step.
 */
package com.jaltatia.skylight.feature.onBoarding.checkStatus;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CheckStatusFragment extends TPFragment implements EasyPermissions.PermissionCallbacks {
    public final int progressValue = 20;
    @BindView(R.id.fragment_check_status_iv)
    ImageView mStatusView;
    public final String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    public OnBoardingStepShowCallBack stepCallback;

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        if (stepCallback != null) {
            stepCallback.setOnBoardingProgress(progressValue);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; a plain denial leaves the user on
        // this screen to try again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_check_status, container, false);
    }

    @OnClick
    public void doClickTip() {
        if (stepCallback != null) {
            stepCallback.showStep("onBoarding.ResetNC210CameraFragment", null);
        }
    }

    @OnClick
    public void nextStep() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                // Request code 1 comes back through onRequestPermissionsResult; returning here
                // means a later grant does not continue on its own.
                EasyPermissions.requestPermissions(this, getString(R.string.onboarding_no_location_permission_content),
                        1, locationPermissions);
                return;
            }
            // Example: on API 26 with permissions granted, this provider check is skipped and the
            // flow goes straight to the next step.
            if (Build.VERSION.SDK_INT >= 27) {
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network_enable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // Either provider being enabled is enough to continue.
                if (!gps_enable && !network_enable) {
                    OpenLocationDialog dialog = new OpenLocationDialog();
                    dialog.show(getFragmentManager(), "openLocationDialog");
                    return;
                }
            }
        }
        if (stepCallback != null) {
            stepCallback.showStep("onBoarding.ConnectSoftApFragment", null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            stepCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
        // fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resource must inflate to an AnimationDrawable or the cast below throws; the
        // animation restarts on each resume.
        mStatusView.setImageResource(R.drawable.soft_ap_led_status);
        AnimationDrawable animationDrawable = (AnimationDrawable) mStatusView.getDrawable();
        animationDrawable.start();
    }

}
