/*
 * The kind field picks one job, and target, payload and extra are cast to the types that job
 * expects. Kind 0 runs an app-server request and passes the response to a handler. Kind 1 builds a
 * picture download command URL and sends it locally or remotely. Kind 3 fetches an image through
 * Glide and saves it as a PNG file. Kind 5 hands a file and URI to the feedback screen, and any
 * other kind pushes two lists to the memories view. A kind paired with arguments of the wrong
 * types fails with ClassCastException only when run.
 */
package app.task;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.network.response.ResponseHandler;
import com.jaltatia.skylight.common.manage.multiMedia.stream.download.DownloadStreamConnection;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackActivity;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesFragment;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.skylight.feature.play.download.ImageType;
import com.jaltatia.tplink.appserver.AbstractAppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.BooleanUtils;

import feature.memories.MemoriesPresenter;

import tasks.TaskRunner;

// Runnable that performs one of several deferred actions, selected by kind.
public final class ActionTask implements Runnable {

    public final int kind;
    public final Object payload;
    public final Object extra;
    public final Object target;

    /**
     * The payload must be Serializable here even though the field stores it as Object.
     */
    public ActionTask(Object target, Serializable payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The handler receives the single response wrapped in a one-element array.
                Object[] result = {((AbstractAppServer) target).invoke((IOTRequest) payload)};
                ((ResponseHandler) extra).handle(result);
                break;
            case 1:
                // Example: start time "t" and image key "k" give downloadCommandUrl followed by
                // "?userid=" + userId + "&start_time=t&picturetype=k".
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(((DownloadStreamConnection) target).downloadCommandUrl);
                urlBuilder.append("?userid=").append(((DownloadStreamConnection) target).userId);
                urlBuilder.append("&start_time=").append((String) payload);
                urlBuilder.append("&picturetype=").append(((ImageType) extra).getKey());
                String commandUrl = urlBuilder.toString();
                boolean sendCommandSuccess;
                // BooleanUtils.isTrue treats a null isLocal as false, so an unknown location takes
                // the remote path.
                sendCommandSuccess = BooleanUtils.isTrue(((DownloadStreamConnection) target).deviceContext.isLocal()) ?
                        DownloadStreamConnection.sendLocalCommand((DownloadStreamConnection) target, commandUrl) :
                        DownloadStreamConnection.sendRemoteCommand((DownloadStreamConnection) target, commandUrl);
                // A failed send is reported only when a callback is registered; otherwise it
                // passes silently.
                if (!sendCommandSuccess && ((DownloadStreamConnection) target).callback != null) {
                    new Exception("Download command send failed!");
                    ((DownloadStreamConnection) target).callback.onDownloadFailed((String) payload, (ImageType) extra);
                }
                break;
            case 3:
                File file = new File((String) payload);
                // An existing file is treated as already cached and is never downloaded or
                // overwritten again.
                if (!file.exists()) {
                    try {
                            VideoPlayActivity activity = (VideoPlayActivity) target;
                            // Blocks this worker thread until the image has loaded.
                            Bitmap bitmap = Glide.with(activity).asBitmap().load((String) extra).submit().get();
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                // PNG is lossless, so the quality value 90 does not change the
                                // output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                fos.flush();
                                fos.close();
                            }
                    } catch (Exception ignored) {
                        // Deletes any partly written file so a later run retries instead of
                        // treating it as cached.
                        file.delete();
                        if (ignored instanceof InterruptedException) {
                            // Catching Exception swallows the InterruptedException from get(), so
                            // the thread's interrupt flag is set again here.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                break;

            case 5:
                ((FeedBackActivity) target).compressAndPost((File) payload, (Uri) extra);
                break;
            // Every kind other than 0, 1, 3 and 5 is treated as a memories update.
            default:
                ((MemoriesFragment) ((MemoriesPresenter) ((TaskRunner) target).target).getView()).
                        updateMemories((ArrayList) payload, (ArrayList) extra);
                break;
        }
    }
}
