/*
 * Forwards a row click to the adapter's listener with the holder's position at click time, so
 * recycled or moved rows report where they are now; nothing happens when no listener was captured.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork;

import android.view.View;

public final class WifiItemClickListenerImpl implements View.OnClickListener {
    public final ChangeNetworkWifiListAdapter.WifiListViewHolder viewHolder;
    public final ChangeNetworkWifiListAdapter.OnWifiItemClickListener listener;

    public WifiItemClickListenerImpl(ChangeNetworkWifiListAdapter.WifiListViewHolder viewHolder, ChangeNetworkWifiListAdapter.OnWifiItemClickListener listener) {
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onWifiItemClick(viewHolder.getAdapterPosition());
        }
    }
}
