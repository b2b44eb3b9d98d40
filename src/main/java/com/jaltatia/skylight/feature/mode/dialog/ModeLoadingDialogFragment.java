/*
 * Non-cancellable progress dialog showing how many devices have been processed out of a total.
 * updateProgress may run before the dialog is added; the count is then kept in pendingProgress and
 * written into the text view at the next onResume.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class ModeLoadingDialogFragment extends TPDialogFragment {

    @BindView(R.id.mode_loading_progress_tv)
    TextView progressTv;

    /**
     * Holds only the count part, for example "3/5 "; onResume adds the devices string after it.
     */
    public String pendingProgress;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_mode_loading, viewGroup);
    }

    @Override
    public final void initViews() {
        // Blocks both touches outside the dialog and cancelling, so only code can close it.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public final void initData() {

    }

    /**
     * Example: updateProgress(3, 5) on an added fragment shows "3/5 " followed by the devices
     * string and stores "3/5 " so onResume rebuilds the same text.
     */
    public final void updateProgress(int current, int total) {
        if (isAdded()) {
            String progress = getResources().getString(R.string.mode_active_devices);
            progressTv.setText(current + "/" + total + " " + progress);
            pendingProgress = (current + "/" + total + " ");
        } else {
            pendingProgress = (current + "/" + total + " ");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Applies the latest stored progress, if any.
        if (pendingProgress != null) {
            progressTv.setText(pendingProgress + getResources().getString(R.string.mode_active_devices));
        }
    }
}
