/*
 * Shows a single restart button whose click calls the listener's onDeviceNotFindRetry. If
 * setShowChangePassword(true) was called before setupViews, the button shows the change-password
 * text for that one setup. The flag is then cleared, so later setups keep the layout's own text.
 */
package com.jaltatia.tpcamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class DeviceNotFindFragment extends TPBaseFragment {

    @BindView(R.id.rL_device_not_find_content)
    ViewGroup mViewRoot;
    @BindView(R.id.btn_device_not_find_restart)
    Button mRestartButton;

    private SearchCameraActivity activity;
    private DeviceNotFindListener listener;
    /**
     * One-shot flag, read and reset in setupViews.
     */
    private boolean showChangePassword = false;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_device_not_find_restart:
                    onRestartClicked();
                    break;
            }
        }
    };

    /**
     * The same callback fires whether the button shows its default text or the change-password
     * text.
     */
    private void onRestartClicked() {
        if (listener != null)
            listener.onDeviceNotFindRetry();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_not_find, container, false);
    }

    public void setListener(DeviceNotFindListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only if called before setupViews. A later call waits for the next setup.
     */
    public void setShowChangePassword(boolean showChangePassword) {
        this.showChangePassword = showChangePassword;
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        // The cast fails unless the host is a SearchCameraActivity.
        activity = (SearchCameraActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(activity, mViewRoot);
        if (showChangePassword) {
            mRestartButton.setText(getResources().getString(R.string.action_change_password));
            showChangePassword = false;
        }
        mRestartButton.setOnClickListener(clickListener);
    }

    public interface DeviceNotFindListener {
        void onDeviceNotFindRetry();
    }
}
