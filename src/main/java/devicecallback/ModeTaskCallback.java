/*
 * When a task command finishes, sends an empty message with what 0 to the handler of the retry
 * owner's activity. The command string is ignored.
 */
package devicecallback;

import com.jaltatia.camera.manage.LinkieTaskCommand;
import com.jaltatia.skylight.feature.mode.ModeRetryCallback;

public final class ModeTaskCallback implements LinkieTaskCommand.TaskCommandCallback {

    public final ModeRetryCallback owner;

    public ModeTaskCallback(ModeRetryCallback modeRetryCallback) {
        this.owner = modeRetryCallback;
    }

    @Override
    public final void onCommand(String command) {
        this.owner.activity.handler.sendEmptyMessage(0);
    }

}
