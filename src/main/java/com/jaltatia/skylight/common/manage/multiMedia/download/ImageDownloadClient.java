/*
 * Downloads images for one device one at a time through StreamManager. The call() loop takes the
 * head of a de-duplicated queue, starts its download with this object as the stream callback, and
 * waits until onDataReceived or onDownloadFailed reports back. queueLock guards downloadQueue and
 * wakes the loop when enqueue adds work, and ackLock wakes it when a download ends. A failed entry
 * stays at the head and is retried until three failures, after which its callback gets null.
 * destroy stops the loop, wakes both waits and cancels the future given to setResult.
 */
package com.jaltatia.skylight.common.manage.multiMedia.download;

import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.DownloadStreamConnectionCallback;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.play.download.ImageFetcherCallback;
import com.jaltatia.skylight.feature.play.download.ImageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;

public class ImageDownloadClient implements DownloadStreamConnectionCallback, Callable {
    /**
     * Downloads in flight for the head entry; call() makes it one before each request and waits
     * until a callback brings it back to zero.
     */
    public final AtomicInteger activeCount;

    public final ArrayList<ImageDownloadInfo> downloadQueue;
    public final String deviceId;

    /**
     * Set through setResult so destroy can cancel, with interruption, the task running call().
     */
    public Future future;
    public final Object ackLock;
    public final Object queueLock;
    /**
     * Cleared only by destroy; after that enqueue and removeFromQueue do nothing and both waits in
     * call() end.
     */
    public boolean running;



    public ImageDownloadClient(String deviceId) {
        activeCount = new AtomicInteger(0);
        this.deviceId = deviceId;
        running = true;
        downloadQueue = new ArrayList<>();
        queueLock = new Object();
        ackLock = new Object();
    }

    @Override
    public final void onDownloadFailed(String fileId, ImageType imageType) {
        // Calls with an empty id or null type return here, leaving the counter and queue untouched
        // and sending no notify.
        if (StringUtils.isEmpty(fileId) || imageType == null) {
            return;
        }

        activeCount.decrementAndGet();

        Log.logDebug("ImageDownloadClient", "图片：" + fileId + "下载失败！");

        synchronized (queueLock) {
            // The first matching entry is marked but kept, so call() takes it again from the head
            // as a retry.
            for (ImageDownloadInfo info : downloadQueue) {
                if (info.getFileId().equals(fileId) && info.getImageType() == imageType) {
                    info.errorCount++;
                    break;
                }
            }
        }

        synchronized (ackLock) {
            Log.logDebug("ImageDownloadClient", "图片：" + fileId + "controlLock2.notifyAll()！");
            ackLock.notifyAll();
        }
    }

    @Override
    public final void onDataReceived(String fileId, ImageType imageType, byte[] bytes) {
        activeCount.decrementAndGet();

        Log.logDebug("ImageDownloadClient", "图片：" + fileId + "下载成功！");

        synchronized (queueLock) {
            // An iterator lets the matched entry be removed while scanning; only the first match
            // gets the bytes.
            for (final Iterator<ImageDownloadInfo> iterator = downloadQueue.iterator(); iterator.hasNext(); ) {
                ImageDownloadInfo info = iterator.next();
                if (info.getFileId().equals(fileId) && info.getImageType() == imageType) {
                    ImageFetcherCallback callback = info.getCallback();
                    if (callback != null) {
                        callback.onImageDataReceived(bytes);
                    }
                    iterator.remove();
                    break;
                }
            }
        }

        synchronized (ackLock) {
            Log.logDebug("ImageDownloadClient", "图片：" + fileId + "controlLock2.notifyAll()！");
            ackLock.notifyAll();
        }
    }

    public final void removeFromQueue(String fileId, ImageType imageType) {
        if (running) {
            ImageDownloadInfo info = new ImageDownloadInfo();
            info.setFileId(fileId);
            info.setImageType(imageType);
            synchronized (queueLock) {
                // Relies on ImageDownloadInfo.equals, which compares only file id and image type,
                // so this probe removes the first queued entry with that pair whatever its
                // callback.
                downloadQueue.remove(info);
            }
            Log.logDebug("ImageDownloadClient", "图片：" + fileId + "移除出下载队列！");
        }
    }


    @Override
    public final Object call() throws InterruptedException {
        Log.logDebug("ImageDownloadClient", "图片下载客户端启动");
        ImageDownloadInfo downloadInfo;

        while (running) {
            synchronized (queueLock) {
                // Wait until a task is queued
                while (running && downloadQueue.size() == 0) {
                    queueLock.wait();
                }
                if (!running) {
                    break;
                }

                // The head is read, not removed; it leaves the queue on success, through
                // removeFromQueue, or after three failures.
                downloadInfo = downloadQueue.get(0);
            }
            // Example: three failed attempts raise errorCount to 3, so the fourth pass hands null
            // to the callback and drops the entry instead of downloading again.
            if (downloadInfo.getErrorCount() >= 3) {
                ImageFetcherCallback callback = downloadInfo.getCallback();
                if (callback != null) {
                    callback.onImageDataReceived(null);
                }
                synchronized (queueLock) {
                    downloadQueue.remove(downloadInfo);
                }
                Log.logDebug("ImageDownloadClient", "图片：" + downloadInfo.getFileId() + "由于下载失败的次数超过3次，将其移出队列！");
                continue;
            }

            Log.logDebug("ImageDownloadClient", "图片：" + downloadInfo.getFileId() + "发送下载命令！");
            // Setting to zero before incrementing makes the counter exactly one for this request,
            // discarding any count left by earlier callbacks.
            activeCount.set(0);

            activeCount.incrementAndGet();
            StreamManager.getInstance().downloadStream(deviceId, downloadInfo.getFileId(), downloadInfo.getImageType(), this);

            // Wait until the current download succeeds or fails
            synchronized (ackLock) {
                while (running && activeCount.get() > 0) {
                    ackLock.wait();
                }
            }
        }
        Log.logDebug("ImageDownloadClient", "图片下载客户端终止");

        return Boolean.TRUE;
    }

    public final void destroy() {
        Log.logDebug("ImageDownloadClient", "设备：" + deviceId + " 下载客户端被销毁");
        running = false;
        StreamManager.getInstance().destroyDownloadStream(deviceId);

        // Both notifies wake call() from either wait so it sees running is false and returns.
        synchronized (queueLock) {
            queueLock.notifyAll();
        }

        synchronized (ackLock) {
            ackLock.notifyAll();
        }

        if (future != null) {
            // Interrupting the thread also ends a wait, since call() lets InterruptedException
            // propagate.
            future.cancel(true);
        }
    }

    public final void enqueue(String fileId, ImageType imageType, ImageFetcherCallback callback) {
        if (running) {
            ImageDownloadInfo info = new ImageDownloadInfo();
            info.setFileId(fileId);
            info.setImageType(imageType);
            info.setCallback(callback);
            synchronized (queueLock) {
                // A request with the same file id and image type as a queued one is ignored, so
                // its callback is dropped.
                if (!downloadQueue.contains(info)) {
                    downloadQueue.add(info);
                    queueLock.notifyAll();
                    Log.logDebug("ImageDownloadClient", "图片：" + fileId + "提交下载任务队列！");
                }
            }
        }
    }

    public void setResult(Future<Boolean> result) {
        future = result;
    }
}
