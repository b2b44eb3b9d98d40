/*
 * Handles the camera's Wi-Fi scan reply for ChangeNetWorkPresenter. On success it drops access
 * points with empty SSIDs and moves the network whose decoded SSID matches
 * OnBoardingActivity.currentSsid to the front. It then writes the result into both the fragment's
 * wifiList and InputWifiPasswordFragment.accessPoints before refreshing the adapter. On every
 * outcome, if the view is still attached, it hides the loading view and ends the pull-to-refresh.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork;

import android.view.View;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.AccessPoint;
import com.jaltatia.iot.devices.common.ScanWiFiResponse;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingActivity;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class ScanWifiResponseHandler extends CloudResponseHandler {

    public final ChangeNetWorkPresenter presenter;

    public ScanWifiResponseHandler(ChangeNetWorkPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(IOTResponse response) {

        final ScanWiFiResponse wiFiResponse = (ScanWiFiResponse) response.getData();
        List<AccessPoint> aps = wiFiResponse.getAccessPoints();

        List<AccessPoint> apList = aps;
        // Entries are removed through the iterator so the list can be edited while it is walked;
        // StringUtils.isEmpty treats null and the empty string alike.
        for (Iterator<AccessPoint> ite = apList.iterator(); ite.hasNext(); ) {
            AccessPoint next = ite.next();
            String ssid = next.getSsid();
            if (StringUtils.isEmpty(ssid)) {
                ite.remove();
            }
        }
        // If the view is no longer attached, nothing is shown and the static cache is not updated
        // either.
        if (this.presenter.isViewAttached()) {
            ChangeNetworkFragment view = (ChangeNetworkFragment) presenter.getView();
            View loadingView = view.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            PtrFrameLayout ptrFrameLayout = view.ptrFrameLayout;
            if (ptrFrameLayout != null) {
                ptrFrameLayout.refreshComplete();
            }

            // the network the phone is currently on goes first
            ArrayList<AccessPoint> currentNetwork = new ArrayList<>();
            AccessPoint currentAp = null;
            // Only the first match is moved; for [A, B, C] with B current, the result is [B, A,
            // C]. With no match, the order is unchanged.
            for (Iterator<AccessPoint> iterator = apList.iterator(); iterator.hasNext(); ) {
                AccessPoint accessPoint = iterator.next();
                if (Utils.base64Decode(accessPoint.getSsid()).equals(OnBoardingActivity.currentSsid)) {
                    currentAp = accessPoint;
                    iterator.remove();
                    break;
                }
            }
            if (currentAp != null) {
                currentNetwork.add(currentAp);
            }
            currentNetwork.addAll(apList);

            // Contents are replaced in place because the adapter holds this same list object.
            view.wifiList.clear();
            view.wifiList.addAll(currentNetwork);
            // initViews reads this cached list the next time this screen is created.
            InputWifiPasswordFragment.accessPoints = currentNetwork;

            view.wifiListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is not changed on failure, so the previous networks stay on screen; only the
     * loading indicators are cleared.
     */
    @Override
    public void onFailure(IOTResponse response) {

        if (presenter.isViewAttached()) {
            ChangeNetworkFragment view = (ChangeNetworkFragment) presenter.getView();
            View loadingView = view.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            PtrFrameLayout ptrFrameLayout = view.ptrFrameLayout;
            if (ptrFrameLayout != null) {
                ptrFrameLayout.refreshComplete();
            }
        }


    }

    /**
     * Same handling as onFailure.
     */
    @Override
    public void onError(IOTResponse response) {
        if (presenter.isViewAttached()) {
            ChangeNetworkFragment view = (ChangeNetworkFragment) presenter.getView();
            View loadingView = view.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            PtrFrameLayout ptrFrameLayout = view.ptrFrameLayout;
            if (ptrFrameLayout != null) {
                ptrFrameLayout.refreshComplete();
            }
        }


    }
}
