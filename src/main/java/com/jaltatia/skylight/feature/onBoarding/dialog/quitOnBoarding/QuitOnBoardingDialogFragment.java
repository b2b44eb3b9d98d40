/*
 * A two-choice dialog for leaving onboarding. The quit view dismisses the dialog and then notifies
 * the listener set through setOnQuitDialogListener. The continue view only dismisses. With no
 * listener set, quitting just closes the dialog like continue does.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.quitOnBoarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class QuitOnBoardingDialogFragment extends TPDialogFragment {

    /**
     * Optional and null until setOnQuitDialogListener runs, so doQuit checks it before use.
     */
    public QuitDialogListener quitListener;

    public interface QuitDialogListener {
        void onQuit();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_quit_onboarding, container);
    }

    @OnClick(R.id.quit_action)
    public void doQuit() {
        // Dismissal is requested before onQuit, so the listener runs with the dialog already
        // closing.
        dismissAllowingStateLoss();
        if (quitListener != null) {
            quitListener.onQuit();
        }
    }

    @OnClick(R.id.continue_action)
    public void doContinue() {
        dismissAllowingStateLoss();
    }

    @Override
    public final void initViews() {
        /* Currently nothing to init. view */
    }

    @Override
    public final void initData() {
        /* Currently nothing to init. data */
    }

    public void setOnQuitDialogListener(QuitDialogListener quitListener) {
        this.quitListener = quitListener;
    }
}
