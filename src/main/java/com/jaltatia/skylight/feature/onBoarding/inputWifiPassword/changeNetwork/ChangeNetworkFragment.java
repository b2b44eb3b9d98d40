/*
 * Onboarding screen that lists Wi-Fi networks seen by the camera and lets the user pick one or
 * choose manual setup. It starts from the access points cached in
 * InputWifiPasswordFragment.accessPoints. On every resume it asks the presenter either to enable
 * the camera's wireless or to scan, based on wirelessEnabled. The response handler writes scan
 * results back into wifiList. Because the adapter holds the same list object, notifyDataSetChanged
 * is enough to refresh the rows. Picking a row stores the choice and moves the activity to the
 * next step through stepCallBack.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import changenetwork.ChangeNetworkPtrHandler;
import changenetwork.ChangeNetworkView;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.AccessPoint;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordFragment;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class ChangeNetworkFragment extends TPMvpFragment<ChangeNetworkView, ChangeNetWorkPresenter>
        implements ChangeNetworkView, ChangeNetworkWifiListAdapter.OnWifiItemClickListener {

    @BindView(R.id.onBoarding_change_network_recyclerView)
    RecyclerView wifiRecyclerView;

    @BindView(R.id.change_network_ptr_frame)
    PtrFrameLayout ptrFrameLayout;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Shared by reference with wifiListAdapter.data; replace its contents in place rather than
     * assigning a new list, or the adapter keeps showing the old one.
     */
    public ArrayList<AccessPoint> wifiList;

    public ChangeNetworkWifiListAdapter wifiListAdapter;
    public OnBoardingStepShowCallBack stepCallBack;
    /**
     * Chooses the request made in onResume; set from the WirelessStatus argument and forced to
     * true by onWirelessError.
     */
    public boolean wirelessEnabled;
    public String cameraMacAddress;
    public DeviceContextImpl deviceContext;
    /**
     * Counts wireless failures for onWirelessError; the third failure stops the retries.
     */
    public int retryCount = 0;
    /**
     * Delayed retry messages are posted here and cleared in onPause.
     */
    public final MultiTypeHandler retryHandler = new MultiTypeHandler(this, 12);


    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_change_network, container, false);
    }

    @Override
    public final void initViews() {
        // Both arguments are read here; the cast to boolean unboxes, so a missing WirelessStatus
        // entry throws a NullPointerException.
        cameraMacAddress = (String) getArguments().get("camera_mac_address");
        wirelessEnabled = (boolean) getArguments().get("WirelessStatus");

        // The device context is looked up by MAC address in the user's device cache, and both
        // presenter requests target it.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(cameraMacAddress);

        // A fresh list copies the cached access points, so clearing wifiList later does not empty
        // the list held in InputWifiPasswordFragment.
        wifiList = new ArrayList<>();
        ArrayList<AccessPoint> accessPoints = InputWifiPasswordFragment.accessPoints;
        if (accessPoints != null) {
            wifiList.addAll(accessPoints);
        }
    }

    @Override
    public final void initData() {
        if (stepCallBack != null) {
            stepCallBack.setOnBoardingProgress(60);
        }
        ArrayList<AccessPoint> data = wifiList;
        // The listener is set before setAdapter, which matters because the adapter captures the
        // listener only when it creates each view holder.
        wifiListAdapter = new ChangeNetworkWifiListAdapter();
        wifiListAdapter.data = data;
        wifiListAdapter.setOnWifiItemClickListener(this);
        if (wifiRecyclerView != null) {
            wifiRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            wifiRecyclerView.setLayoutManager(layoutManager);
            wifiRecyclerView.setAdapter(wifiListAdapter);

            FragmentActivity activity = getActivity();
            // The divider is a filled 0.5 dp strip in the onboarding divider color;
            // WifiListDecoration needs the context set to convert its insets to pixels.
            final int dividerColor = getResources().getColor(R.color.onBoarding_divider);
            WifiListDecoration decoration = new WifiListDecoration();
            decoration.context = activity;
            Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            decoration.dividerPaint = dividerPaint;
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStyle(Paint.Style.FILL);
            decoration.dividerHeight = SystemTools.dpToPx(activity, 0.5f);
            wifiRecyclerView.addItemDecoration(decoration);

        }
        if (ptrFrameLayout != null) {
            // The same header object serves as the header view and a UI handler, so it receives
            // the pull, refresh and reset callbacks that switch its text and icons.
            final PtrWifiListHeader ptrWifiListHeader = new PtrWifiListHeader(getActivity());
            ptrFrameLayout.setHeaderView(ptrWifiListHeader);
            ptrFrameLayout.addPtrUIHandler(ptrWifiListHeader);
            ptrFrameLayout.setPtrHandler(new ChangeNetworkPtrHandler(this));
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Called when the wireless request cannot be sent. With retryCount starting at 0, the first
     * and second failures raise it to 1 and 2 and post message 2 after 3000 ms. The third raises
     * it to 3, hides the loading view and shows an error toast.
     */
    public final void onWirelessError() {
        wirelessEnabled = true;
        // retry after a delay, give up and report after the third failure
        if (++retryCount < 3) {
            retryHandler.sendEmptyMessageDelayed(2, 3000L);
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            Context context = getContext();
            CustomToast.makeToastFromResource(context, R.string.network_error_unknown, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWifiItemClick(int position) {


        // Row positions match the adapter: with three networks, positions 0 to 2 are networks and
        // 3 is the manual entry. Any other value, such as -1 from a holder with no position yet,
        // is ignored.
        if (position == wifiList.size()) {
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", cameraMacAddress);
            stepCallBack.showStep("onBoarding.ManuallySetUpWifiFragment", bundle);
        } else if (position < wifiList.size() && position >= 0) {
            AccessPoint accessPoint = wifiList.get(position);
            // The chosen access point is passed on through a static field, and only the MAC
            // address goes in the bundle.
            InputWifiPasswordFragment.connectedAccessPoint = accessPoint;
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", cameraMacAddress);
            stepCallBack.showStep("onBoarding.InputWifiPasswordFragment", bundle);
        }
    }

    @Override
    public final ChangeNetWorkPresenter createPresenter() {
        return new ChangeNetWorkPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // stepCallBack stays null when the host activity does not implement
        // OnBoardingStepShowCallBack.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            stepCallBack = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing pending messages keeps a delayed retry from firing while the screen is paused;
        // onResume starts a new request instead.
        retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wirelessEnabled) {
            presenter.enableWireless(deviceContext);
        } else {
            presenter.scanWifi(deviceContext);
        }

    }
}
