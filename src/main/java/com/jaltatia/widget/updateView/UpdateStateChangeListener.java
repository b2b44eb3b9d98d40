package com.jaltatia.widget.updateView;

/**
 * UpdateView implements this and passes each call on to its own listener after updating its icon.
 */
public interface UpdateStateChangeListener {

    /**
     * Called when progress is toggled on a view without a progress bar.
     */
    void onPause();

    /**
     * Called when the view is clicked while downloading or paused and cancelling is supported.
     */
    void onDownloadStart();

    /**
     * Called when progress is toggled on a view with a progress bar.
     */
    void onDownloading();

    /**
     * Called when the view is clicked in the no-update state.
     */
    void onNoUpdateClick();

    /**
     * Called when the view is clicked in the ready-to-update state.
     */
    void onReadyToUpdateClick();
}
