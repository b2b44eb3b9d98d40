/*
 * Shows a two-button update prompt and reports the user's choice to a listener. A caller stores
 * the listener, update type and mandatory flag through setUpdateParams. createView inflates the
 * layout, and initViews sets the label of the later button. The update button dismisses the prompt
 * and then calls onUpdate. The later button first passes the stored type and flag to
 * onUpdateLater, then dismisses.
 */
package com.jaltatia.skylight.feature.mainTab.live.dialog;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class UpdateFwDialogFragment extends TPDialogFragment {
    /**
     * Only carried back to the listener in onUpdateLater; nothing in this class acts on it.
     */
    public boolean mandatory;
    public int updateType;

    @BindView(R.id.update_fw_later)
    TextView laterTv;

    public UpdateFwDialogListener mListener;

    /**
     * Sets only the listener, so updateType stays 0 and mandatory stays false unless
     * setUpdateParams runs.
     */
    public void setOnQuitDialogListener(UpdateFwDialogListener listener) {
        mListener = listener;
    }

    @Override
    public final void initData() {

    }

    public interface UpdateFwDialogListener {
        void onUpdateLater(int updateType, boolean mandatory);

        void onUpdate();
    }

    @OnClick(R.id.update_fw_update)
    public void doUpdate() {
        // dismissAllowingStateLoss lets the tap close the prompt even after the host has saved its
        // instance state.
        this.dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onUpdate();
        }
    }

    @OnClick(R.id.update_fw_later)
    public void doUpdateLater() {
        // update type 105 gets no "later" callback
        if (updateType != 105){
            if (mListener != null) {
                mListener.onUpdateLater(updateType, mandatory);
            }
        }
        this.dismissAllowingStateLoss();
    }

    /**
     * force is stored as mandatory, and the listener replaces any set through
     * setOnQuitDialogListener.
     */
    public final void setUpdateParams(UpdateFwDialogListener listener, int updateType, boolean force) {
        Log.e("jordanlee",updateType+"");
        this.mListener = listener;
        this.updateType = updateType;
        this.mandatory = force;
    }

    @Override
    public final void initViews() {
        laterTv.setText(R.string.action_later);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_update_fw, container);
    }
}
