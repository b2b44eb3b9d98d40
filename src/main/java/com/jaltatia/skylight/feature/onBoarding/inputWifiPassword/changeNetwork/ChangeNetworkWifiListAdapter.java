/*
 * Adapter for the network list, showing each AccessPoint in data followed by one extra row for
 * manual setup. Rows use a holder with a name and an icon. A click on a row is forwarded, with its
 * current position, to the listener captured when the holder was created. The position equal to
 * data.size() always means the manual row, and the fragment's click handler relies on the same
 * rule.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.devices.common.AccessPoint;
import com.jaltatia.skylight.R;

import java.util.List;

public class ChangeNetworkWifiListAdapter extends RecyclerView.Adapter {

    /**
     * Must be set before the adapter is attached; it is read by size and never null-checked.
     */
    public List<AccessPoint> data;
    public OnWifiItemClickListener itemClickListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wifi, viewGroup, false);
        // The listener is read once here; calling setOnWifiItemClickListener later only affects
        // holders created afterwards.
        OnWifiItemClickListener listener = itemClickListener;
        WifiListViewHolder holder = new WifiListViewHolder(view);
        holder.wifiName = (TextView) view.findViewById(R.id.wifi_name);
        holder.wifiIcon = (ImageView) view.findViewById(R.id.wifi_iv);
        view.setOnClickListener(new WifiItemClickListenerImpl(holder, listener));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WifiListViewHolder holder = (WifiListViewHolder) viewHolder;

        // The last row reuses the same layout with the manual setup text and a settings icon.
        if (position == data.size()) {
            holder.wifiName.setText(R.string.onBoarding_change_network_manually);
            holder.wifiIcon.setImageResource(R.drawable.settings);
        } else {

            // SSIDs arrive Base64-encoded and are decoded only for display; the list keeps the
            // encoded form.
            String ssid = Utils.base64Decode(data.get(position).getSsid());

            int signal = data.get(position).getSignal();
            // Signal buckets 1–25, 26–50, 51–75 and 76–100 map to wifi_1 through wifi_4; for
            // example, 60 shows wifi_3. A value of 0 or below, or above 100, clears the icon, so a
            // recycled holder does not keep its previous image.
            if (signal > 0 && signal <= 25) {
                holder.wifiIcon.setImageResource(R.drawable.wifi_1);
            } else if (signal > 25 && signal <= 50) {
                holder.wifiIcon.setImageResource(R.drawable.wifi_2);
            } else if (signal > 50 && signal <= 75) {
                holder.wifiIcon.setImageResource(R.drawable.wifi_3);
            } else if (signal > 75 && signal <= 100) {
                holder.wifiIcon.setImageResource(R.drawable.wifi_4);
            } else {
                holder.wifiIcon.setImageDrawable(null);
            }
            holder.wifiName.setText(ssid);

        }


    }

    @Override
    public int getItemCount() {
        // the extra last row is the "set up manually" entry
        return data.size() + 1;
    }

    public void setOnWifiItemClickListener(OnWifiItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public static class WifiListViewHolder extends RecyclerView.ViewHolder {
        public TextView wifiName;
        public ImageView wifiIcon;


        public WifiListViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the adapter position of the clicked row, which is data.size() for the manual entry.
     */
    public interface OnWifiItemClickListener {

        void onWifiItemClick(int position);
    }
}
