/*
 * Runnable that carries the data for one avatar save: presenter, avatar name, MAC address, context
 * and image URI. When run, it asynchronously lists the crop-avatar directory and hands the listing
 * to an AvatarScanCallback built around this task. That callback reads all of these fields.
 */
package app.device.avatar;

import android.content.Context;
import android.net.Uri;

import com.jaltatia.skylight.common.utils.file.FileUtils;

public final class AvatarSaveTask implements  Runnable {
    public final AvatarPresenter presenter;
    public final String avatarName;
    public final String macAddress;
    public final Context context;
    public final Uri uri;

    public AvatarSaveTask(AvatarPresenter avatarPresenter, String avatarName, String macAddress, Context context, Uri uri) {
        this.presenter = avatarPresenter;
        this.avatarName = avatarName;
        this.macAddress = macAddress;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // The callback keeps a reference to this task, so it can reach the presenter and the save
        // data once the listing arrives.
        FileUtils.listFilesAsync(FileUtils.getDeviceCropAvatarDir(), 1, new AvatarScanCallback(this));
    }
}
