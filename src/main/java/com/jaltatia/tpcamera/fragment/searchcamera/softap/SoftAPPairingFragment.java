/*
 * One step page of the SoftAP flow. From here the user can open the system Wi-Fi picker, move on
 * once the phone is on the camera's network, or open the two-bar-codes help page. Every move goes
 * through gotoStep, which swaps pages on the host SearchCameraActivity and records the new step
 * number there. Next is enabled only while the current SSID starts with the camera prefix. This is
 * checked in onResume and again on each Wi-Fi change event received between registerListeners and
 * unregisterListeners.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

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
import com.jaltatia.tpcamera.utils.NetworkBinder;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.fragment.searchcamera.SearchCameraBaseFragment;

/**
 * This page is for users to enter Android WiFi setting page to connect to camera found SSID.
 * Then go back to return the app, the following of process will be processed.
 */
public class SoftAPPairingFragment extends SearchCameraBaseFragment {
    @BindView(R.id.btn_left)
    Button btnSkipToWifiList;
    @BindView(R.id.btn_right)
    Button btnNext;
    @BindView(R.id.softap_pairing_faq)
    TextView tvPairingFAQ;

    private SearchCameraActivity activity;

    /**
     * Action codes passed to gotoStep by the three click handlers; any other value makes gotoStep
     * do nothing.
     */
    private int actionWifiList = 0;
    private int actionNext     = 1;
    private int actionFaq      = 2;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_pairing, container, false);
    }

    public void gotoStep(int stepVal) {
        if (stepVal == actionWifiList) {
            Intent intent = new Intent();
            // Opens the system screen for picking a Wi-Fi network; when the user returns, onResume
            // rechecks the SSID.
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivity(intent);
        } else if (stepVal == actionNext) {
            activity.showSearchResultAgain();
            // Set state as step 6.
            activity.setSoftApStep(6);
        } else if (stepVal == actionFaq) {
            SoftAPTwoBarCodesFragment fragment = new SoftAPTwoBarCodesFragment();
            activity.showFragmentAt(fragment, 0, false);
            // Change to step 5.
            activity.setSoftApStep(5);
        }
    }

    @Override
    public void registerListeners() {
        // Registered under the class's simple name, which is also the key unregisterListeners
        // passes.
        EventCenter.getInstance().register("EVENT_WIFI_CHANGED", SoftAPPairingFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                // Events that arrive once the fragment has reached DESTROY are ignored, so the
                // button is not touched. A null SSID counts as not connected and disables Next.
                if (fragmentState != TPBaseFragment.FragmentState.DESTROY) {
                    String ssid = new NetworkBinder(getActivity()).getCurrentSsid();
                    if (ssid != null && ssid.startsWith("TP-LINK_Camera_")) {
                        btnNext.setEnabled(true);
                    }
                    else {
                        btnNext.setEnabled(false);
                    }
                }
                return false;
            }
        });
        // The listener is added before the parent's registerListeners runs, and removed before the
        // parent's unregisterListeners runs.
        super.registerListeners();
    }

    @Override
    public void unregisterListeners() {
        EventCenter.getInstance().unregister("EVENT_WIFI_CHANGED", SoftAPPairingFragment.class.getSimpleName());
        super.unregisterListeners();
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = (SearchCameraActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        btnSkipToWifiList.setText(getResources().getString(R.string.softap_pairing_left_button_tip));
        btnSkipToWifiList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStep(actionWifiList);
            }
        });
        btnNext.setText(getResources().getString(R.string.common_next));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStep(actionNext);
            }
        });
        tvPairingFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStep(actionFaq);
            }
        });
    }

    @Override
    public void handleBackPressed() {
        SoftAPStatusCheckFragment fragment = new SoftAPStatusCheckFragment();
        activity.showFragmentAt(fragment, 0, false);
        // Change to step 1.
        activity.setSoftApStep(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Next is only enabled while connected to the camera's network.
        String ssid = new NetworkBinder(getActivity()).getCurrentSsid();
        // Rechecked here because the SSID may have changed while another screen, such as the Wi-Fi
        // picker, was in front.
        if (ssid != null && ssid.startsWith("TP-LINK_Camera_")) {
            btnNext.setEnabled(true);
        }
        else {
            btnNext.setEnabled(false);
        }
    }
}
