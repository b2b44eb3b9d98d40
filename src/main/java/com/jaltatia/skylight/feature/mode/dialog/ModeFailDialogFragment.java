/*
 * Dialog listing the devices that failed when a mode was applied, with a title, a detail line, and
 * try-again and ignore actions. The caller passes the devices with setFailLists, a listener with
 * setListener, and the texts through updateFailTexts, before or after the dialog shows. initViews
 * copies the stored texts into the views and hands the list to a ModeFailDeviceListAdapter. Both
 * buttons dismiss first and then notify the listener, if one is set.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

import java.util.List;

public class ModeFailDialogFragment extends TPDialogFragment {

    @BindView(R.id.mode_fail_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mode_fail_tips)
    TextView failTips;
    @BindView(R.id.mode_fail_title)
    TextView failTitleTv;

    public ModeFailDeviceListAdapter deviceAdapter;

    public ModeFailDialogListener listener;

    /**
     * Read once in initViews; replacing it later does not reach an adapter that was already built.
     */
    public List<DeviceContext> failDevices;

    /**
     * Kept in fields so texts set before the views exist are applied in initViews.
     */
    public String failTitleText;
    public String failDetailText;

    public void setFailLists(List<DeviceContext> deviceContexts) {
        this.failDevices = deviceContexts;
    }

    public void setListener(ModeFailDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_mode_fail, viewGroup);
    }

    @Override
    public final void initViews() {
        Context context = getContext();

        ModeFailDeviceListAdapter adapter = new ModeFailDeviceListAdapter();
        // The adapter holds this same list reference, so the list should be set before the dialog
        // builds its views.
        adapter.devices = this.failDevices;
        adapter.context = context;
        deviceAdapter = adapter;
        recyclerView.setHasFixedSize(true);
        FragmentActivity activity = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(deviceAdapter);

        failTips.setText(failDetailText);
        failTitleTv.setText(failTitleText);
    }

    @Override
    public final void initData() {

    }

    @OnClick
    public void tryAgainOnClick() {
        // Dismissing with state loss allowed lets a click still close the dialog after the
        // activity has saved its state; the listener runs after the dismiss call.
        dismissAllowingStateLoss();

        if (listener != null) {
            listener.onTryAgain();
        }
    }

    @OnClick
    public void ignoreOnClick() {
        dismissAllowingStateLoss();

        if (listener != null) {
            listener.onIgnore();
        }
    }

    /**
     * Both resources are format strings that take the device name as their argument. The texts are
     * always stored; they are pushed into the views only when the fragment is added, and otherwise
     * initViews applies them later.
     */
    public final void updateFailTexts(Context context, String deviceName) {
        String detailFormat = context.getResources().getString(R.string.mode_active_fail_detail);
        String title = context.getResources().getString(R.string.mode_active_fail_title);

        failDetailText = String.format(detailFormat, deviceName);
        failTitleText = String.format(title, deviceName);

        if (isAdded()) {
            failTips.setText(failDetailText);
            failTitleTv.setText(failTitleText);
        }
    }

    public interface ModeFailDialogListener {
        void onTryAgain();
        void onIgnore();
    }

    public enum Mode {
        HOME,
        AWAY,
        CURRENT_SETTING;
    }
}
