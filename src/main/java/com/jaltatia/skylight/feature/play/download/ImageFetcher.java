/*
 * Supplies image bytes to Glide for one ImageInfo by queuing a request on the per-device download
 * client that FileStreamDisplayManager keeps, then receiving the bytes through
 * onImageDataReceived. loadData reads the MAC, file id and type from the ImageInfo and keeps
 * Glide's callback. Received data is passed to the fetcher's own single-thread executor through an
 * RxJava observable. cancel removes the queued request using the values loadData stored. cleanup
 * closes the stream, disposes the pending delivery and shuts the executor down, after which new
 * data is ignored.
 */
package com.jaltatia.skylight.feature.play.download;

import androidx.annotation.NonNull;
import androidx.core.view.inputmethod.TaggedRxCallback;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.jaltatia.skylight.common.manage.multiMedia.display.FileStreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.download.ImageDownloadClient;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;


public class ImageFetcher implements DataFetcher<InputStream>, ImageFetcherCallback {
    /**
     * One thread per fetcher; the shutdown done in cleanup is also the state onImageDataReceived
     * checks before accepting data.
     */
    public final ExecutorService executor;

    public final ImageInfo imageInfo;
    public ByteArrayInputStream inputStream;

    public String deviceMac;
    public String fileId;
    public ImageType imageType;
    /**
     * volatile, so a cancel made on another thread is seen by a later loadData.
     */
    public volatile boolean cancelled = false;

    /**
     * Subscription for the newest payload; replaced on each delivery and disposed in cleanup.
     */
    public LambdaObserver loadObserver;

    public DataCallback dataCallback;

    public ImageFetcher(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void cleanup() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (loadObserver != null) {
            loadObserver.dispose();
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    @Override
    public final void onImageDataReceived(byte[] data) {
        // Null data, or data arriving after cleanup, is dropped without calling back. A newer
        // payload disposes the pending one, so only the latest is delivered.
        if (data != null && !executor.isShutdown()) {
            if (loadObserver != null) {
                loadObserver.dispose();
            }

            loadObserver = (LambdaObserver) Observable.just(data)
                    .subscribeOn(new ExecutorScheduler(executor, false))
                    .subscribe(new TaggedRxCallback(this, 16), Functions.ON_ERROR_MISSING);
        }
    }


    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        this.dataCallback = callback;
        // A cancel that arrives before loading starts yields onDataReady(null) without queuing any
        // download.
        if (cancelled) {
            callback.onDataReady(null);
        } else {
            // Kept in fields so cancel can find the same queue entry; a cancel before this point
            // sees empty values and removes nothing.
            deviceMac = imageInfo.getDeviceMac();
            fileId = imageInfo.getFileId();
            imageType = imageInfo.getImageType();
            FileStreamDisplayManager fileStreamDisplayManager = FileStreamDisplayManager.getInstance();
            String deviceMac = this.deviceMac;
            String fileId = this.fileId;
            ImageType imageType = this.imageType;
            synchronized (fileStreamDisplayManager) {
                // An empty MAC or file id, or a null type, queues nothing, and the load fails.
                if (!StringUtils.isEmpty(deviceMac) && !StringUtils.isEmpty(fileId) && imageType != null) {
                    ImageDownloadClient imageDownloadClient
                            = fileStreamDisplayManager.clients.get(deviceMac);
                    if (imageDownloadClient == null) {
                        imageDownloadClient = new ImageDownloadClient(deviceMac);
                        // A new client is submitted to the manager's executor, and the submit
                        // result is handed to it before the client is put in the map; the whole
                        // check-then-create runs under the manager's lock, so concurrent loads for
                        // one MAC share one client.
                        imageDownloadClient.setResult(fileStreamDisplayManager.executor.submit(imageDownloadClient));
                        fileStreamDisplayManager.clients.put(deviceMac, imageDownloadClient);
                    }
                    // For example, two thumbnails from the same device queue on one client, each
                    // with its own fetcher as the receiver of its bytes.
                    imageDownloadClient.enqueue(fileId, imageType, this);
                } else {
                    callback.onLoadFailed(new Exception("Missing device MAC, file id or image type"));
                }
            }
        }
    }

    @Override
    public final void cancel() {
        // The flag is set before dequeuing, so a loadData that starts afterwards reports null at
        // once.
        cancelled = true;
        FileStreamDisplayManager fileStreamDisplayManager = FileStreamDisplayManager.getInstance();
        String deviceMac = this.deviceMac;
        String fileId = this.fileId;
        ImageType imageType = this.imageType;
        synchronized (fileStreamDisplayManager) {
            if (!StringUtils.isEmpty(deviceMac) && !StringUtils.isEmpty(fileId) && imageType != null) {
                ImageDownloadClient imageDownloadClient
                        = fileStreamDisplayManager.clients.get(deviceMac);
                if (imageDownloadClient != null) {
                    imageDownloadClient.removeFromQueue(fileId, imageType);
                }
            }
        }
    }



    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        // Glide uses this class to choose the decoders that read the stream.
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE marks the data as fetched from outside the device, which Glide takes into account
        // in its disk caching decisions.
        return DataSource.REMOTE;
    }



}
