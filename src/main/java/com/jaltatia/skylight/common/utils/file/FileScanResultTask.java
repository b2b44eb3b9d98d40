/*
 * Hands a finished scan list to the scan task's callback; FileScanTask posts it to the main
 * looper, so onScanned runs on the main thread.
 */
package com.jaltatia.skylight.common.utils.file;

import java.util.ArrayList;
import java.util.List;

public final class FileScanResultTask implements Runnable {

    public final FileScanTask scanTask;
    public final List fileInfos;

    public FileScanResultTask(FileScanTask fileScan, ArrayList fileInfos) {
        super();
        this.scanTask = fileScan;
        this.fileInfos = fileInfos;
    }

    @Override
    public final void run() {
        scanTask.callback.onScanned((ArrayList<FileUtils.FileInfo>) this.fileInfos);
    }
}
