package com.jaltatia.skylight.feature.mainTab.memories;

import task.DownloadTask;

/**
 * type picks the target's class: 0 MemoriesFragment, 1 image activity, 2 video activity, any other
 * value the NC200 activity. A mismatched target throws ClassCastException.
 */
public final class DownloadStopTask implements DownloadTask {

    public final Object target;
    public final int type;

    public DownloadStopTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {

        switch (type) {
            case 0: ((MemoriesFragment) target).downloading.stop(); break;
            case 1: ((MemoriesImageActivity) target).downloading.stop(); break;
            case 2: ((MemoriesVideoPlayActivity) target).downloading.stop(); break;
            default: ((MemoriesVideoPlayNC200Activity) target).downloading.stop();
        }
    }
}
