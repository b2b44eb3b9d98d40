/*
 * Lists a directory on the worker thread that listFilesAsync starts, sorts the entries with a
 * FileSortComparator set to sortOrder, and turns each into a FileInfo holding name, absolute path
 * and last-modified time. The callback hears back on the main looper either way: through a
 * FileScanResultTask with the list, or through an EmptyScanResultTask when there is nothing to
 * report.
 */
package com.jaltatia.skylight.common.utils.file;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import support.FileSortComparator;

public final class FileScanTask implements Runnable {

    public final String path;
    public final int sortOrder;
    public final FileUtils.FileScanCallback callback;

    public FileScanTask(String path, int sortOrder, FileUtils.FileScanCallback callback) {
        super();
        this.path = path;
        this.sortOrder = sortOrder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final File targetDir = new File(path);
        // listFiles returns null when path is not a directory or cannot be read, so a missing
        // folder and an empty one both take the empty branch.
        if (targetDir.listFiles() != null && targetDir.listFiles().length > 0) {
            List<File> files = new ArrayList<>(Arrays.asList(targetDir.listFiles()));
            FileSortComparator comparator = new FileSortComparator();
            comparator.sortOrder = sortOrder;
            Collections.sort(files, comparator);
            List<FileUtils.FileInfo> fileInfos = new ArrayList<>(files.size());
            for (File file : files) {
                final FileUtils.FileInfo fileInfo = new FileUtils.FileInfo();
                fileInfo.setFileName(file.getName());
                fileInfo.setFilePath(file.getAbsolutePath());
                fileInfo.setLastModifyTime(file.lastModified());
                fileInfos.add(fileInfo);
            }

            // A Handler on the main looper moves onScanned off this worker thread and onto the
            // main thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            final FileScanResultTask fileScanResultTask = new FileScanResultTask(this, (ArrayList) fileInfos);
            handler.post(fileScanResultTask);
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            final EmptyScanResultTask emptyRunnable = new EmptyScanResultTask(this);
            handler.post(emptyRunnable);
        }
    }
}
