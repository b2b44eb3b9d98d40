/*
 * Delivers an empty list to the scan task's callback; FileScanTask posts it to the main looper
 * when the directory listing is null or empty.
 */
package com.jaltatia.skylight.common.utils.file;

import java.util.ArrayList;

public final class EmptyScanResultTask implements Runnable {

    public final FileScanTask scanTask;

    public EmptyScanResultTask(FileScanTask fileScan) {
        super();
        this.scanTask = fileScan;
    }

    @Override
    public final void run() {
        scanTask.callback.onScanned(new ArrayList<>(0));
    }
}
