/*
 * Fills the fragment's view fields by finding each required id in the inflated view and casting it
 * to the field's type; a view that is missing or of the wrong type makes the lookup throw. The
 * save button also gets a click listener. unbind clears every bound field and that listener, and
 * it may run only once.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.customDropDownList.CustomDropDownList;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import butterknife.internal.Utils;

import clicks.DialogClickListener;

public class ManuallySetUpWifiFragment_ViewBinding implements Unbinder {
    public ManuallySetUpWifiFragment target;

    /**
     * Keeps the save button so that unbind can detach its click listener.
     */
    public View doClickSaveview;

    @UiThread
    public ManuallySetUpWifiFragment_ViewBinding(ManuallySetUpWifiFragment target, View source) {
        this.target = target;

        target.encryptModeDDL = Utils.findRequiredViewAsType(source, R.id.manually_set_up_wifi_drop_down_list, "field 'encryptModeDDL'", CustomDropDownList.class);
        target.passwordPartRl = Utils.castView(Utils.findRequiredView(source, R.id.manually_set_up_wifi_password_part_rl, "field 'passwordPartRl'"), R.id.manually_set_up_wifi_password_part_rl, "field 'passwordPartRl'", RelativeLayout.class);
        target.rootView = Utils.castView(Utils.findRequiredView(source, R.id.manually_set_up_wifi_root_view, "field 'rootView'"), R.id.manually_set_up_wifi_root_view, "field 'rootView'", RelativeLayout.class);
        target.wifiSSIDInputLayout = Utils.castView(Utils.findRequiredView(source, R.id.manually_set_up_wifi_ssid, "field 'wifiSSIDInputLayout'"), R.id.manually_set_up_wifi_ssid, "field 'wifiSSIDInputLayout'", MultiOperationInputLayout.class);
        target.wifiPwdInputLayout = Utils.castView(Utils.findRequiredView(source, R.id.manually_set_up_wifi_password, "field 'wifiPwdInputLayout'"), R.id.manually_set_up_wifi_password, "field 'wifiPwdInputLayout'", MultiOperationInputLayout.class);
        target.bottomFrameLayout = Utils.castView(Utils.findRequiredView(source, R.id.bottomFrameLayout, "field 'bottomFrameLayout'"), R.id.bottomFrameLayout, "field 'bottomFrameLayout'", FrameLayout.class);
        // The save button is looked up once, then used both for the field and for the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.actionSaveBtn, "field 'actionSaveBtn' and method 'doClickSaveDevice'");
        target.actionSaveBtn = Utils.castView(view, R.id.actionSaveBtn, "field 'actionSaveBtn'", Button.class);
        doClickSaveview = view;
        view.setOnClickListener(new DialogClickListener(target, 12));

        target.errorBar = Utils.castView(Utils.findRequiredView(source, R.id.error_bar, "field 'errorBar'"), R.id.error_bar, "field 'errorBar'", ErrorBar.class);
        target.savePwdCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.manually_set_up_wifi_save_password_cb, "field 'savePwdCheckBox'"), R.id.manually_set_up_wifi_save_password_cb, "field 'savePwdCheckBox'", CheckBox.class);
        target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        ManuallySetUpWifiFragment target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // After this, the fragment's view fields are null, and any fragment code that touches them
        // afterwards gets a NullPointerException.
        this.target = null;
        target.encryptModeDDL = null;
        target.passwordPartRl = null;
        target.rootView = null;
        target.wifiSSIDInputLayout = null;
        target.wifiPwdInputLayout = null;
        target.bottomFrameLayout = null;
        target.actionSaveBtn = null;
        target.errorBar = null;
        target.savePwdCheckBox = null;
        target.loadingView = null;
        // Detaching the listener stops the button from referencing the listener that was built
        // with the fragment.
        doClickSaveview.setOnClickListener(null);
        doClickSaveview = null;
    }
}
