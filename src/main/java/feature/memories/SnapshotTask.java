package feature.memories;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatia.skylight.feature.mainTab.memories.MP4Player.MP4Player;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayNC200Activity;
import com.jaltatia.skylight.feature.mainTab.memories.ShowBitmapRunnable;

import java.nio.ByteBuffer;

/**
 * Decodes one frame of the file at filePath into a bitmap off the UI thread, then hands it to the
 * activity for display.
 */
public final class SnapshotTask implements Runnable {
    public final MemoriesVideoPlayNC200Activity activity;
    public final String filePath;
    public final int snapshotMode;

    public SnapshotTask(MemoriesVideoPlayNC200Activity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
        this.snapshotMode = 0;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        MP4Player mp4Player = activity.player;
        String path = this.filePath;
        int mode = this.snapshotMode;
        long[] snapshotInfo = new long[]{0, 0};
        // Equal string literals are interned, so every lock on "CODECING" shares one monitor. The
        // decoder is used here only while it is held.
        synchronized ("CODECING") {
            // A negative InitStream result skips decoding but still reaches delDecoder below.
            if (!(mp4Player.decoder.InitStream(path) < 0)) {
                int snapshot = mp4Player.decoder.snapshot(mp4Player.frameData, snapshotInfo, mode);
                // A negative snapshot result means failure. The decoder is released before
                // returning.
                if (snapshot < 0) {
                    mp4Player.decoder.delDecoder();
                    return;
                }
                // snapshotInfo[0] holds the byte count written to frameData and snapshotInfo[1]
                // the format code, 1 or 2.
                byte[] data = new byte[((int) snapshotInfo[0])];
                System.arraycopy(mp4Player.frameData, 0, data, 0, data.length);
                int format = (int) snapshotInfo[1];
                if (format == 1 && snapshotInfo[0] > 0) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } else if (format == 2 && snapshotInfo[0] > 0) {
                    ByteBuffer producer = mp4Player.frameBuffer;
                    // For format 2 the positive snapshot result is used as the frame width, so 640
                    // gives a 640x480 RGB_565 bitmap.
                    if (snapshot > 0) {
                        int height;
                        // Frame height for the decoded width
                        switch (snapshot) {
                            case 320:
                                height = 240;
                                break;
                            case 640:
                                height = 480;
                                break;
                            case 1280:
                                height = 720;
                                break;
                            default:
                                height = 320;
                        }
                        if (height > 0) {
                            try {
                                // Errors while creating or filling the bitmap are logged and leave
                                // bitmap null, so nothing is shown.
                                Bitmap rgbBitmap = Bitmap.createBitmap(snapshot, height, Bitmap.Config.RGB_565);
                                rgbBitmap.copyPixelsFromBuffer(producer);
                                bitmap = rgbBitmap;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            mp4Player.decoder.delDecoder();
        }
        // The bitmap is posted to the UI thread only after the codec lock is released.
        if (bitmap != null) {
            activity.runOnUiThread(new ShowBitmapRunnable(this, bitmap, 1));
        }
    }
}
