/*
 * Turns the completion of a camera task command into a refresh signal: the command's data string
 * is ignored, and an empty message with code 0 goes to the activity's handler, reached through the
 * refresh callback.
 */
package dortara;

import com.jaltatia.camera.manage.LinkieTaskCommand;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaRefreshCallback;

public final class TaskCompleteCallback implements LinkieTaskCommand.TaskCommandCallback {
    public final DortaRaRefreshCallback callback;

    public TaskCompleteCallback(DortaRaRefreshCallback dortaRaRefreshCallback) {
        this.callback = dortaRaRefreshCallback;
    }

    @Override
    public final void onCommand(String data) {
        this.callback.activity.handler.sendEmptyMessage(0);
    }
}
