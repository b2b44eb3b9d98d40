/*
 * Runnable that writes a bitmap to a path as a JPEG at quality 90, replacing any file already
 * there. Both mode values run the same steps, so mode does not change the result.
 */
package play.handlers;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapSaveTask implements Runnable {

    public final int mode;
    public final String path;
    public final Bitmap bitmap;

    public BitmapSaveTask(String path, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.path = path;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Mode 0 and every other value delete, compress and flush identically.
        switch (this.mode) {
            case 0:
                File file = new File(this.path);
                // Removing the old file first means the stream writes into a fresh file rather
                // than an existing one.
                if (file.exists()) {
                    file.delete();
                }
                // Try-with-resources closes the stream even if compress throws; any exception is
                // caught and dropped, so run reports nothing to its caller and a partial file may
                // remain.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } catch (Exception ignored) {
                }
                break;
            default:
                File file1 = new File(this.path);
                if (file1.exists()) {
                    file1.delete();
                }
                try (FileOutputStream out = new FileOutputStream(file1)) {
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
