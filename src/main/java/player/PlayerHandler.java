package player;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.feature.mode.SendCommandsUtil;

/**
 * Posted by SendCommandsUtil for a camera that is offline (type 3), and by a send whose command
 * can't be resolved: the camera's mode change is counted as failed.
 */
public final class PlayerHandler implements Runnable {
    public final int type;
    public final SendCommandsUtil util;
    public final DeviceContext deviceContext;

    public PlayerHandler(int type, SendCommandsUtil util, DeviceContext deviceContext) {
        this.type = type;
        this.util = util;
        this.deviceContext = deviceContext;
    }

    @Override
    public void run() {
        util.handleFail(deviceContext);
    }
}
