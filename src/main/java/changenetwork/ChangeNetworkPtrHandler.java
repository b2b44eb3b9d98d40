/*
 * Connects a pull-to-refresh frame to the change-network screen, so a completed pull starts a new
 * Wi-Fi scan for the fragment's camera.
 */
package changenetwork;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork.ChangeNetWorkPresenter;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork.ChangeNetworkFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pulling the network list down scans the camera's networks again.
 */
public final class ChangeNetworkPtrHandler implements PtrHandler {
    public final ChangeNetworkFragment fragment;

    public ChangeNetworkPtrHandler(ChangeNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default test, which allows the pull only when the content cannot
        // scroll up any further.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * The fragment's presenter is cast to ChangeNetWorkPresenter on each refresh, so it must be of
     * that type. Nothing here ends the refresh.
     */
    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        ((ChangeNetWorkPresenter) fragment.presenter).scanWifi(fragment.deviceContext);
    }
}
