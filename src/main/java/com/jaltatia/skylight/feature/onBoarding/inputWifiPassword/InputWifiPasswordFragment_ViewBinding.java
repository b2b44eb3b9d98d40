/*
 * Connects the fragment's layout to its annotated fields and click handlers. The constructor looks
 * up each required view by id, casts it to the field's type and assigns it. It then attaches a
 * WifiPasswordClickListener to the skip, Next and change-Wi-Fi views, passing indices 0, 1 and 2
 * alongside the views whose lookup descriptions name doClickSkip, doClickNext and
 * changeWifiOnclick. unbind undoes all of this.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import binding.ViewFinder;

import app.onboarding.wifi.WifiPasswordClickListener;

public class InputWifiPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    public InputWifiPasswordFragment target;

    /**
     * The three clickable views are kept so that unbind can detach their listeners.
     */
    public View skipView;
    public View nextButtonView;
    public View changeWifiView;

    /**
     * Annotated to run on the UI thread; each lookup here is of the required kind, for an id
     * expected in source.
     */
    @UiThread
    public InputWifiPasswordFragment_ViewBinding(InputWifiPasswordFragment target, View source) {
        this.target = target;

        target.inputWifiPasswordEt = ViewFinder.findRequiredViewAsType(source, R.id.input_wifi_password_et, "field 'inputWifiPasswordEt'", MultiOperationInputLayout.class);
        target.wifiSSIDTextView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.input_wifi_password_wifi_ssid, "field 'wifiSSIDTextView'"), R.id.input_wifi_password_wifi_ssid, "field 'wifiSSIDTextView'", TextView.class);
        target.strengthIv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.input_wifi_password_wifi_strength_iv, "field 'strengthIv'"), R.id.input_wifi_password_wifi_strength_iv, "field 'strengthIv'", ImageView.class);
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.savePwdCheckBox = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.save_password_cb, "field 'savePwdCheckBox'"), R.id.save_password_cb, "field 'savePwdCheckBox'", CheckBox.class);
        target.savePwdLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.savePwdLayout, "field 'savePwdLayout'"), R.id.savePwdLayout, "field 'savePwdLayout'", LinearLayout.class);
        target.errorBar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.error_bar, "field 'errorBar'"), R.id.error_bar, "field 'errorBar'", ErrorBar.class);
        target.joinNetworkTipsTextView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.joinNetworkTipsTextView, "field 'joinNetworkTipsTextView'"), R.id.joinNetworkTipsTextView, "field 'joinNetworkTipsTextView'", TextView.class);
        // The skip view is looked up once and serves both as the field value and as the click
        // target; Next follows the same pattern.
        View skipView = ViewFinder.findRequiredView(source, R.id.skipActionTextView, "field 'skipActionTextView' and method 'doClickSkip'");
        target.skipActionTextView = ViewFinder.castView(skipView, R.id.skipActionTextView, "field 'skipActionTextView'", TextView.class);
        this.skipView = skipView;
        skipView.setOnClickListener(new WifiPasswordClickListener(target, 0));
        View nextButtonView = ViewFinder.findRequiredView(source, R.id.actionNextBtn, "field 'actionNextBtn' and method 'doClickNext'");
        target.actionNextBtn = ViewFinder.castView(nextButtonView, R.id.actionNextBtn, "field 'actionNextBtn'", Button.class);
        this.nextButtonView = nextButtonView;
        nextButtonView.setOnClickListener(new WifiPasswordClickListener(target, 1));
        // The change-Wi-Fi view has no field in the fragment, only a click handler.
        View changeWifiView = ViewFinder.findRequiredView(source, R.id.input_wifi_password_change_wifi_tv, "method 'changeWifiOnclick'");
        this.changeWifiView = changeWifiView;
        changeWifiView.setOnClickListener(new WifiPasswordClickListener(target, 2));
    }

    @Override
    public final void unbind() {
        InputWifiPasswordFragment target = this.target;
        // Calling unbind a second time throws IllegalStateException instead of touching views that
        // are already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling every field and listener releases the views from the fragment and stops
            // clicks from reaching it after unbinding.
            this.target = null;
            target.inputWifiPasswordEt = null;
            target.wifiSSIDTextView = null;
            target.strengthIv = null;
            target.loadingView = null;
            target.savePwdCheckBox = null;
            target.savePwdLayout = null;
            target.errorBar = null;
            target.joinNetworkTipsTextView = null;
            target.skipActionTextView = null;
            target.actionNextBtn = null;
            skipView.setOnClickListener(null);
            skipView = null;
            nextButtonView.setOnClickListener(null);
            nextButtonView = null;
            changeWifiView.setOnClickListener(null);
            changeWifiView = null;
        }
    }
}
