/*
 * Runnable queued by SdCardFormatCallback to poll SD-card state again after a failed or errored
 * state reply. It uses the presenter's formatProgress counter as an attempt count: each run
 * increments it, then either waits five seconds and asks the presenter to fetch state again, or,
 * once the count reaches 20, resets it and shows the failure in the view. Both mode values run the
 * same steps.
 */
package sdcard;

import com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity.SdCardSettingPresenter;

public final class SdCardRetryTask implements Runnable {
    public final SdCardFormatCallback callback;
    public final int mode;

    public SdCardRetryTask(SdCardFormatCallback callback_param, int mode_param) {
        this.mode = mode_param;
        this.callback = callback_param;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SdCardSettingPresenter sdCardSettingPresenter = this.callback.presenter;
                sdCardSettingPresenter.formatProgress = sdCardSettingPresenter.formatProgress + 1;
                // Starting from 0, runs 1 to 19 each wait and refetch, and the 20th run takes the
                // failure branch; if every refetch leads to another retry, that is about 95
                // seconds of waiting before failure is shown.
                if (this.callback.presenter.formatProgress < 20) {
                    try {
                        // The sleep blocks the executor thread. An interrupt ends the wait early,
                        // and the refetch is skipped.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the executor can still see the interrupt
                        // after the early return.
                        Thread.currentThread().interrupt();
                        return;
                    }

                    this.callback.presenter.fetchSdcardState(this.callback.deviceContext);
                } else {
                    // Resetting lets a later format attempt count from zero again.
                    this.callback.presenter.formatProgress = 0;
                    // The failure is shown only while a view is attached; otherwise nothing
                    // reports it.
                    if (this.callback.presenter.isViewAttached()) {
                        this.callback.presenter.getView().showFormatFailed();
                    }
                }
                return;
            default:
                SdCardSettingPresenter sdCardSettingPresenter2 = this.callback.presenter;
                sdCardSettingPresenter2.formatProgress = sdCardSettingPresenter2.formatProgress + 1;
                if (this.callback.presenter.formatProgress < 20) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }

                    this.callback.presenter.fetchSdcardState(this.callback.deviceContext);
                } else {
                    this.callback.presenter.formatProgress = 0;
                    if (this.callback.presenter.isViewAttached()) {
                        this.callback.presenter.getView().showFormatFailed();
                    }
                }
                return;
        }
    }
}
