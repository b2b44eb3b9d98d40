/*
 * Declares callbacks for an integer progress value and for changes in whether cancelling is
 * supported.
 */
package com.jaltatia.widget.updateView;

public interface UpdateStateListener {

    void onProgress(int progress);

    void onSupportCancelChanged(boolean support);

}
