/*
 * Moves bytes from source to target with FileChannel.transferTo and reports to an optional
 * FileSaveCallback: onSaved once both files are closed, or onError with the exception message for
 * any IOException, after printing its stack trace.
 */
package com.jaltatia.skylight.common.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Copies source to target on whichever thread runs it, and copyFileAsync uses a new thread, so the callbacks
 * run off the main thread. FileOutputStream truncates an existing target.
 */
public final class FileCopyTask implements Runnable {

    public final File source;
    public final File target;
    public final FileUtils.FileSaveCallback callback;

    public FileCopyTask(File source, File target, FileUtils.FileSaveCallback callback) {
        super();
        this.source = source;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final FileUtils.FileSaveCallback callback = this.callback;
        try (FileInputStream in = new FileInputStream(this.source);
             FileOutputStream out = new FileOutputStream(this.target)) {
            FileChannel ic = in.getChannel();
            FileChannel oc = out.getChannel();
            long size = ic.size();
            long pos = 0;
            while (pos < size) {
                // transferTo may move fewer bytes than asked, so pos advances by each count; for a
                // 10 MB file, a first call moving 8 MB leaves a second call asking for the last 2
                // MB.
                long n = ic.transferTo(pos, size - pos, oc);
                // A zero or negative count ends the loop so a stalled transfer cannot spin; an
                // empty source skips the loop and still gives an empty target and onSaved.
                if (n <= 0) {
                    break;
                }
                pos += n;
            }
            // Closing before onSaved means a listener sees a finished, closed target; closing
            // these streams again at the end of the try block has no effect.
            in.close();
            oc.close();

            if (callback != null) {
                callback.onSaved();
            }
        } catch (IOException ex) {
            // A missing source or unwritable target arrives here as FileNotFoundException, so it
            // also reaches onError; getMessage may be null.
            ex.printStackTrace();
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        }
    }
}
