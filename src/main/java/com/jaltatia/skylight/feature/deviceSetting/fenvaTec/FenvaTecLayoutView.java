/*
 * A layout holding the remote-access checkbox for one device, acting as the view of
 * FenvaTecPresenter. On attach it sets the box from the device's cloud-bound state, dims the
 * layout when binding cannot proceed, and only then installs CheckedChangeListener. The result
 * callbacks below hide the loading indicator and, on most failures, show a network-error toast and
 * uncheck the box. Before each programmatic uncheck they clear checkListenerEnabled, so that
 * change is not read as a user toggle. Callers assign deviceContext and activity; if deviceContext
 * is null at attach, no listener is installed.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;

import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.base.TPMvpRelativeLayout;
import com.jaltatia.skylight.feature.deviceSetting.LoadingViewListener;
import com.jaltatia.widget.customToast.CustomToast;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class FenvaTecLayoutView extends TPMvpRelativeLayout<FenvaTecView, FenvaTecPresenter> implements FenvaTecView {

    /**
     * Must be non-null before setRemoteCbState or onUnbindSuccess runs, since both dereference it
     * without a check.
     */
    public DeviceContextImpl deviceContext;
    /**
     * Package-private so that FenvaTecLayoutView_ViewBinding can assign it; it is null until that
     * binding runs and again after unbind.
     */
    @BindView(R.id.device_setting_remote_cb)
    CheckBox remoteCb;

    public RemoteUnbindDialog unbindDialog;
    public RemoteNotLoginDialog notLoginDialog;
    public RemoteSameWifiDialog sameWifiDialog;

    /**
     * Gets onLoadingRetry when a bind or unbind starts (from the listeners) and onLoadingCancel
     * from each of the six result callbacks here. Null is allowed, and every use checks for it.
     */
    public LoadingViewListener loadingListener;

    public void setLoadingViewListener(LoadingViewListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Used by the listeners to get the fragment manager for dialogs and to start the login screen,
     * so it must be set before the user can toggle the box.
     */
    public TPActivity activity;

    // When false, the next checkbox change is treated as programmatic and ignored by the listener
    public boolean checkListenerEnabled = true;

    /**
     * Changes the enabled state only when isBoundToCloud() is exactly Boolean.FALSE. A bound
     * device, or a null state, leaves the box's enabled state as it is.
     */
    public void setRemoteCbState(boolean isEnable) {
        if (BooleanUtils.isFalse(deviceContext.isBoundToCloud())) {
            remoteCb.setEnabled(isEnable);
        }
    }

    @Override
    public final FenvaTecPresenter createPresenter() {
        return new FenvaTecPresenter();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (deviceContext != null) {
            // The box is set before the listener is attached, so this initial sync does not open
            // dialogs or start a bind. A null bound state shows as unchecked.
            remoteCb.setChecked(BooleanUtils.isTrue(deviceContext.isBoundToCloud()));
            // Only unbound (false or null) devices are dimmed. For example, a logged-in user with
            // isLocal() null gets alpha 1.0, while an empty token or isLocal() false gets 0.6. A
            // bound device keeps its current alpha.
            if (BooleanUtils.isNotTrue(deviceContext.isBoundToCloud())) {
                if (!StringUtils.isEmpty(AppContext.getLoginToken()) && !BooleanUtils.isFalse(deviceContext.isLocal())) {
                    setAlpha(1.0f);
                } else {
                    setAlpha(0.6f);
                }
            }
            remoteCb.setOnCheckedChangeListener(new CheckedChangeListener(this));
        }
    }

    @Override
    public final void onBindCloudSuccess() {
        if (loadingListener != null) {
            loadingListener.onLoadingCancel();
        }
        Log.logError("fenvaTec", "bindCloudSuccess");
        // Restores full opacity in case onAttachedToWindow dimmed the layout.
        setAlpha(1.0f);
    }

    @Override
    public final void onBindCloudFailed() {
        if (loadingListener != null) {
            loadingListener.onLoadingCancel();
        }
        Log.logError("fenvaTec", "bindCloudFailed");
        CustomToast.makeToastFromResource(getContext(), R.string.network_error_msg, Toast.LENGTH_SHORT).show();
        // Without clearing the flag, this uncheck would reach CheckedChangeListener as a user
        // turning the option off and open the unbind dialog.
        checkListenerEnabled = false;
        remoteCb.setChecked(false);
    }

    @Override
    public final void onDevicePasswordIncorrect(Integer errorCode) {
        if (loadingListener != null) {
            loadingListener.onLoadingCancel();
        }
        // -20580 is handled silently, without a toast or a checkbox reset
        if (errorCode != null && errorCode == ErrorConstants.APP_ACCOUNT_IS_NOT_BINDED_TO_DEVICE) {
            return;
        }

        Log.logError("fenvaTec", "rensaNoInCorrect");
        CustomToast.makeToastFromResource(getContext(), R.string.network_error_msg, Toast.LENGTH_SHORT).show();
        checkListenerEnabled = false;
        remoteCb.setChecked(false);
    }

    @Override
    public final void onUnbindSuccess() {
        checkListenerEnabled = false;
        remoteCb.setChecked(false);
        if (loadingListener != null) {
            loadingListener.onLoadingCancel();
        }
        // List.remove removes only the first entry equal to the id; an id that is not present
        // leaves the list unchanged before it is written back.
        String deviceId = deviceContext.getDeviceId();
        List<String> subscriptions = AppContext.getSubscriptions();
        subscriptions.remove(deviceId);
        AppContext.setSubscriptions(subscriptions);
        Log.logError("fenvaTec", "unBindSuccess");
    }

    @Override
    public final void onBindCloudError(Integer errorCode) {
        if (loadingListener != null) {
            loadingListener.onLoadingCancel();
        }
        // For this error code the callback only hides the loading indicator, leaving the box and
        // flag untouched.
        if (errorCode != null && errorCode == ErrorConstants.APP_ACCOUNT_IS_NOT_BINDED_TO_DEVICE) {

        } else {
            CustomToast.makeToastFromResource(getContext(), R.string.network_error_msg, Toast.LENGTH_SHORT).show();
            // A failed unbind leaves the device bound, so the box stays checked, unlike the other
            // failure callbacks. It is checked already, so no change fires and the flag stays on.
            remoteCb.setChecked(true);
        }
    }

    @Override
    public final void onTimeout(Integer errorCode) {
        if (loadingListener != null) {
            loadingListener.onLoadingCancel();
        }
        // Same silent early return for this code as in onDevicePasswordIncorrect.
        if (errorCode != null && errorCode == ErrorConstants.APP_ACCOUNT_IS_NOT_BINDED_TO_DEVICE) {
            return;
        }

        Log.logError("fenvaTec", "timeout");
        CustomToast.makeToastFromResource(getContext(), R.string.network_error_msg, Toast.LENGTH_SHORT).show();
        checkListenerEnabled = false;
        remoteCb.setChecked(false);
    }

    /**
     * The three constructors only pass through to the superclass, for creation in code or
     * inflation from XML with optional attributes and default style.
     */
    public FenvaTecLayoutView(Context context) {
        super(context);
    }

    public FenvaTecLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenvaTecLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
