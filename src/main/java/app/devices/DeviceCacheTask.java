package app.devices;

import com.jaltatia.camera.manage.device.DeviceSaveCacheManager;
import com.jaltatia.camera.manage.device.DeviceSaveManager;

/**
 * Clears the device list that an older version saved, once, on the first start of this version.
 */
public final class DeviceCacheTask implements Runnable {
    public final int type;

    public DeviceCacheTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        DeviceSaveManager.getInstance().deviceList.clear();
        DeviceSaveCacheManager.getInstance().writeEncryptedContent("");
    }
}
