/*
 * A dialog that shows a camera model's picture and offers two choices. initViews reads the model
 * from the fragment arguments under "camera_model", and initData picks the image from that model.
 * initViews must therefore run before initData, or the image stays as the layout sets it. Both
 * choices dismiss the dialog and then call onNoThanks or onContinue on the listener set through
 * setOnWiredConnectListener, if one is set.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.wiredConnect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class WiredConnectDialogFragment extends TPDialogFragment {

    public interface WiredConnectListener {
        void onNoThanks();
        void onContinue();
    }

    /**
     * Filled by the view binding rather than in this class, and it must be set before initData
     * calls setImageResource on it.
     */
    @BindView(R.id.cameraModelImageView)
    ImageView cameraModelImageView;

    public DeviceModel cameraModel;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_wired_connect, container);
    }

    @Override
    public final void initViews() {
        // getArguments() must be non-null here or this line throws. The cast also requires the
        // stored value to be a DeviceModel or null.
        cameraModel = (DeviceModel) getArguments().get("camera_model");
    }

    @Override
    public final void initData() {
        // Uses the cameraModel read in initViews. NC230, NC220, NC210 and NC200 all reuse the
        // NC250 image, and NC260 uses the nc_200 drawable. A null or unlisted model keeps the
        // layout's own image.
        if (cameraModel == DeviceModel.CAMERA_NC450) {
            cameraModelImageView.setImageResource(R.drawable.camera_found_nc_450);
        } else if (cameraModel == DeviceModel.CAMERA_NC260) {
            cameraModelImageView.setImageResource(R.drawable.camera_found_nc_200);
        } else if (cameraModel == DeviceModel.CAMERA_NC250) {
            cameraModelImageView.setImageResource(R.drawable.camera_found_nc_250);
        } else if (cameraModel == DeviceModel.CAMERA_NC230) {
            cameraModelImageView.setImageResource(R.drawable.camera_found_nc_250);
        } else if (cameraModel == DeviceModel.CAMERA_NC220) {
            cameraModelImageView.setImageResource(R.drawable.camera_found_nc_250);
        } else if (cameraModel == DeviceModel.CAMERA_NC210) {
            cameraModelImageView.setImageResource(R.drawable.camera_found_nc_250);
        } else if (cameraModel == DeviceModel.CAMERA_NC200) {
            cameraModelImageView.setImageResource(R.drawable.camera_found_nc_250);
        }
    }

    @OnClick(R.id.noThanksTextView)
    public void doClickNoThanks() {
        dismissAllowingStateLoss();
        // Dismissed before the callback, so onNoThanks runs while the dialog is already closing.
        if (listener != null) {
            listener.onNoThanks();
        }
    }

    @OnClick(R.id.continueTextView)
    public void doClickContinue() {
        dismissAllowingStateLoss();
        // Without a listener, continue only dismisses, exactly like no-thanks.
        if (listener != null) {
            listener.onContinue();
        }
    }

    /**
     * Declared below the click handlers but read by both of them. Left null, either choice just
     * dismisses.
     */
    public WiredConnectListener listener;

    public void setOnWiredConnectListener(WiredConnectListener listener) {
        this.listener = listener;
    }
}
