/*
 * Shows the soft AP SSID passed in the arguments, plus a link that opens the system Wi-Fi
 * settings. initViews reads soft_ap_wifi_SSID, and initData puts the SSID on screen and wires the
 * link.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.getLost;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class GetLostDialogFragment extends TPDialogFragment {

    public String softApSsid;
    public TextView wifiTextView;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dialog_get_lost, container, false);
    }

    @Override
    public final void initViews() {
        if (this.getArguments() != null) {
            this.softApSsid = this.getArguments().getString("soft_ap_wifi_SSID");
        } else {
            // Without arguments, the text view shows an empty string rather than null.
            this.softApSsid = "";
        }
    }

    @Override
    public final void initData() {
        Dialog dialog = this.getDialog();
        // Tapping outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        // The layout is set on the dialog directly, so the views looked up below come from the
        // dialog's own content view, not from the view returned by createView.
        dialog.setContentView(R.layout.fragment_dialog_get_lost);

        this.wifiTextView = dialog.findViewById(R.id.onBoarding_get_lost_wifi_tv);
        dialog.findViewById(R.id.onBoarding_get_lost_goto_wifi_settings_tv)
              .setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));

        this.wifiTextView.setText(this.softApSsid);
    }

}
