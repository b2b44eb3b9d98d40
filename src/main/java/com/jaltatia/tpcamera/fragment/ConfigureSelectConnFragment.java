/*
 * Lets the user choose between a wireless and a wired connection and reports the choice to a
 * ConnSelectListener. The choice lives only in the selected flags of the two check images and two
 * labels. Row clicks flip those flags, onResume resets them to wireless, and submit reads whether
 * the wired check is selected.
 */
package com.jaltatia.tpcamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class ConfigureSelectConnFragment extends TPBaseFragment {

    @BindView(R.id.rL_select_wireless_content)
    ViewGroup mContentLayout;
    @BindView(R.id.ll_select_wireless_left)
    RelativeLayout mWirelessLayout;
    @BindView(R.id.iv_wireless_check)
    ImageView mWirelessCheck;
    @BindView(R.id.tv_wireless_type)
    TextView mWirelessTextView;
    @BindView(R.id.ll_select_wireless_right)
    RelativeLayout mWireLayout;
    @BindView(R.id.iv_wire_check)
    ImageView mWireCheck;
    @BindView(R.id.tv_wire_type)
    TextView mWireTextView;
    @BindView(R.id.btn_select_wireless_submit)
    Button mSubmitButton;

    /**
     * Set in prepareActivity, and the cast there fails unless the host is a SearchCameraActivity.
     */
    private SearchCameraActivity activity;
    private ConnSelectListener listener;
    /**
     * One handler for both rows and the submit button, told apart by view id. Any other id is
     * ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_select_wireless_left:
                    selectWirelessOption();
                    break;
                case R.id.ll_select_wireless_right:
                    selectWiredOption();
                    break;
                case R.id.btn_select_wireless_submit:
                    submitSelection();
                    break;
            }
        }
    };

    /**
     * Sends true when the wired option is selected and false otherwise. With no listener the click
     * does nothing.
     */
    private void submitSelection() {
        if (listener != null)
            listener.onWifiConnectResult(mWireCheck.isSelected());
    }

    /**
     * Each option keeps its image and label in step, so after either method exactly one option
     * shows as selected.
     */
    private void selectWirelessOption() {
        mWireCheck.setSelected(false);
        mWirelessCheck.setSelected(true);
        mWireTextView.setSelected(false);
        mWirelessTextView.setSelected(true);
    }

    private void selectWiredOption() {
        mWireCheck.setSelected(true);
        mWirelessCheck.setSelected(false);
        mWireTextView.setSelected(true);
        mWirelessTextView.setSelected(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_conn, container, false);
    }

    public void setListener(ConnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = (SearchCameraActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(activity, mContentLayout);
        mWirelessLayout.setOnClickListener(clickListener);
        mWireLayout.setOnClickListener(clickListener);
        mSubmitButton.setOnClickListener(clickListener);
    }

    /**
     * Every resume starts from the wireless option, so a wired choice made before pausing is lost.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectWirelessOption();
    }

    public interface ConnSelectListener {
        void onWifiConnectResult(boolean isWired);
    }
}
