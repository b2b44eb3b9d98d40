/*
 * Fetches a remote avatar image and saves it to a local file on whichever thread runs this task.
 */
package avatar;

import com.jaltatia.skylight.common.utils.Log;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * Downloads a device avatar from its URL into the given local file.
 */
public final class AvatarDownloadTask implements Runnable {
    public final String path;
    public final String url;

    public AvatarDownloadTask(String path, String url) {
        this.path = path;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            // copyURLToFile creates missing parent directories and overwrites an existing file. A
            // malformed URL or an I/O error is only logged, so the caller gets no result either
            // way.
            FileUtils.copyURLToFile(new URL(url), new File(path));
        } catch (Exception e) {
            Log.logError("AvatarDownloadTask", "download failed: " + e);
        }
    }
}
