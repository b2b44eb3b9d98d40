/*
 * Shows the name of the Wi-Fi network taken from the host activity, in double quotes, with three
 * actions. The left button opens the system Wi-Fi picker, retry calls the listener's
 * onSoftApRetry, and quit clears the activity's selected device and calls onCloseAll. The camera
 * and Wi-Fi item are read from the SearchCameraActivity host in prepareActivity, and setupViews
 * then uses them to fill the views.
 */
package com.jaltatia.tpcamera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.WiFiItemBeen;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class DeviceDifWifiFragment extends TPBaseFragment {

    @BindView(R.id.rL_device_dif_wifi_content)
    ViewGroup mViewRoot;
    @BindView(R.id.tv_top)
    TextView mTop;
    @BindView(R.id.tv_wifi_name)
    TextView mWifiName;
    @BindView(R.id.btn_device_dif_wifi_quit)
    TextView mQuitButton;
    @BindView(R.id.btn_left)
    Button btnSkipToWifiList;
    @BindView(R.id.btn_right)
    Button mRetryButton;

    private SearchCameraActivity activity;
    private CameraBeen camera;
    private DeviceDifWifiListener listener;
    private WiFiItemBeen wifiItem;
    /**
     * Handles only quit and retry, because the left button gets its own listener in setupViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_device_dif_wifi_quit:
                    onQuitClicked();
                    break;
                case R.id.btn_right:
                    onRetryClicked();
                    break;
            }
        }
    };

    /**
     * The selected device is cleared only when a listener is set.
     */
    private void onQuitClicked() {
        if (listener != null) {
            activity.setSelectedDevice(null);
            listener.onCloseAll();
        }
    }

    private void onRetryClicked() {
        if (listener != null)
            listener.onSoftApRetry();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_dif_wifi, null);
    }

    public void setListener(DeviceDifWifiListener listener) {
        this.listener = listener;
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = (SearchCameraActivity) getActivity();
        // Both values are read once here. wifiItem must be non-null, because setupViews reads its
        // SSID.
        camera = activity.getCamera();
        wifiItem = activity.getWifiItem();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(activity, mViewRoot);
        // Wraps the SSID in double quotes, so a network named Home shows as "Home".
        mWifiName.setText("\"" + wifiItem.getSSID() + "\"");

        btnSkipToWifiList.setText(getResources().getString(R.string.softap_pairing_left_button_tip));
        btnSkipToWifiList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PICK_WIFI_NETWORK is the platform action that opens the Wi-Fi network picker.
                // Nothing comes back to this fragment, and the listener is not told.
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
            }
        });
        mRetryButton.setText(getResources().getString(R.string.softap_wrong_network_retry));
        mQuitButton.setOnClickListener(clickListener);
        mRetryButton.setOnClickListener(clickListener);
    }

    public interface DeviceDifWifiListener {
        void onSoftApRetry();

        void onCloseAll();
    }
}
