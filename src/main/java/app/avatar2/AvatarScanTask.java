/*
 * Runnable that lists the device crop-avatar directory asynchronously. The listing result goes to
 * a SnapshotScanCallback, which reads the presenter, name, MAC, URI and context stored in these
 * fields.
 */
package app.avatar2;

import android.content.Context;
import android.net.Uri;

import com.jaltatia.skylight.common.utils.file.FileUtils;

public final class AvatarScanTask implements Runnable {
    public final Context context;
    public final AvatarPresenter presenter;
    public final String avatarName;
    public final String deviceMac;
    public final Uri fileUri;

    public AvatarScanTask(AvatarPresenter presenter, String avatarName, String deviceMac, Uri fileUri, Context context) {
        this.presenter = presenter;
        this.avatarName = avatarName;
        this.deviceMac = deviceMac;
        this.fileUri = fileUri;
        this.context = context;
    }

    @Override
    public final void run() {
        // The callback keeps this task so it can reach those fields.
        SnapshotScanCallback callback = new SnapshotScanCallback(this);
        FileUtils.listFilesAsync(FileUtils.getDeviceCropAvatarDir(), 1, callback);
    }
}
