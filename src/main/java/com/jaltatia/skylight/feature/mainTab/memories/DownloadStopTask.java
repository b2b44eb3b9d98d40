/*
 * RxJava action that stops the download indicator on whichever screen started the download. The
 * type code given at construction says which of four screen classes target is; if the pair does
 * not match, a ClassCastException is thrown when the action runs.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import io.reactivex.functions.Action;

public final class DownloadStopTask implements Action {

    public final Object target;
    public final int type;

    public DownloadStopTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {

        switch (type) {
            case 0: ((MemoriesFragment) target).downloading.stopLoading(); break;
            case 1: ((MemoriesImageActivity) target).downloading.stopLoading(); break;
            case 2: ((MemoriesVideoPlayActivity) target).downloading.stopLoading(); break;
            default: ((MemoriesVideoPlayNC200Activity) target).downloading.stopLoading();
        }
    }
}
