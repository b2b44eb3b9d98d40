/*
 * Shows the manual firmware update instructions for one camera, found from the MAC address passed
 * in the fragment arguments. initViews looks up the device context, and initData then reads that
 * context's model, software version and IP address. For the two handled camera models it swaps in
 * model-specific step images and may replace the download link text, choosing it by how the
 * current version compares with two thresholds. When attached to an activity that implements the
 * onboarding callback, it reports itself ready and resets progress to 0. The finish button sends
 * the flow back to the camera model choice step.
 */
package com.jaltatia.skylight.feature.onBoarding.manuallyUpdateFw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

import app.device2.DeviceHelper;

import requests.RequestHelper;

import org.apache.commons.lang.StringUtils;

public class ManuallyUpdateFwFragment extends TPFragment {
    @BindView(R.id.firmwareDownloadUrlTextView)
    TextView firmwareDownloadUrlTextView;
    @BindView(R.id.firmwareUpgradeTipsImageView)
    ImageView firmwareUpgradeTipsImageView;
    @BindView(R.id.firmwareUpgradeModeImageView)
    ImageView firmwareUpgradeModeImageView;
    @BindView(R.id.firmwareIpAddress)
    TextView firmwareIpAddress;

    /**
     * Null until initViews runs, and initData dereferences it without a check, so initViews must
     * come first.
     */
    public DeviceContextImpl deviceContext;
    /**
     * Stays null when the host activity does not implement the callback, in which case doFinish
     * does nothing.
     */
    public OnBoardingStepShowCallBack stepCallBack;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_updatefw_mannually, container, false);
    }

    @Override
    public final void initViews() {
        // The arguments bundle is not checked here, so it must be present and carry the MAC
        // address.
        String cameraMac = getArguments().getString("camera_mac_address");
        deviceContext = DeviceHelper.getDeviceContext(cameraMac);
    }

    @Override
    public final void initData() {
        String softwareVersion = deviceContext.getSoftwareVersion();
        if(StringUtils.isNotEmpty(softwareVersion)) {
            // Keep only the version number, without the build suffix
            softwareVersion = softwareVersion.split(" ")[0];
            // For any model other than these two, the images and link text keep whatever the
            // layout defines.
            if (deviceContext.getModel() == DeviceModel.CAMERA_NC200) {
                firmwareUpgradeModeImageView.setImageResource(R.drawable.fw_step_6_nc200);
                firmwareUpgradeTipsImageView.setImageResource(R.drawable.fw_step_5_nc200);
                // The checks go from lowest to highest, so the older threshold wins. A version
                // below 2.1.3 gets the "_b" archive, a version from 2.1.3 up to below 2.1.7 gets
                // the "_a" archive, and anything newer leaves the link text unchanged.
                if (SystemTools.isVersionLower(softwareVersion, "2.1.3")) {
                    firmwareDownloadUrlTextView.setText("http://static.vendor.example/res/down/soft/NC200_v2.1.7_160315_b.zip");
                } else if (SystemTools.isVersionLower(softwareVersion, "2.1.7")) {
                    firmwareDownloadUrlTextView.setText("http://static.vendor.example/res/down/soft/NC200_v2.1.7_160315_a.zip");
                }
            } else if (deviceContext.getModel() == DeviceModel.CAMERA_NC220) {
                firmwareUpgradeModeImageView.setImageResource(R.drawable.fw_step_6_nc220);
                firmwareUpgradeTipsImageView.setImageResource(R.drawable.fw_step_5_nc220);
                // Same two-tier choice as the model above: below 1.1.7 gives the "_b" archive,
                // below 1.1.12 gives the "_a" archive, and otherwise no change.
                if (SystemTools.isVersionLower(softwareVersion, "1.1.7")) {
                    firmwareDownloadUrlTextView.setText("http://static.vendor.example/res/down/soft/NC220_v1.1.12_160321_b.zip");
                } else if (SystemTools.isVersionLower(softwareVersion, "1.1.12")) {
                    firmwareDownloadUrlTextView.setText("http://static.vendor.example/res/down/soft/NC220_v1.1.12_160321_a.zip");
                }
            }
        }

        // StringUtils.isNotEmpty treats null and "" alike, so a device without a known address
        // leaves the field as laid out. Otherwise the text is the localized label joined by ":" to
        // the address.
        if(StringUtils.isNotEmpty(deviceContext.getIPAddress())) {
            firmwareIpAddress.setText(RequestHelper.concatWithSeparator(getResources().getString(R.string.device_setting_ip), ":")
                    .append(deviceContext.getIPAddress()).toString());
        }
    }

    @OnClick(R.id.needHelpTextView)
    public void doClickNeedHelp(){
        Uri uri = Uri.parse("http://www.vendor.example/en/faq-817.html");
        // This opens the help page in whatever app handles ACTION_VIEW. Android throws
        // ActivityNotFoundException if no app can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @OnClick(R.id.actionFinishBtn)
    public void doFinish(){
        if(stepCallBack != null){
            // The step is addressed by its name string and gets no arguments bundle.
            stepCallBack.showStep("onBoarding.ChooseCameraModelFragment", null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() instanceof OnBoardingStepShowCallBack) {
            stepCallBack = ((OnBoardingStepShowCallBack) getActivity());
            stepCallBack.onStepReady();
            stepCallBack.setOnBoardingProgress(0);
        }
    }
}
