package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import b0.LoadFuture;

import com.bumptech.glide.c;
import com.bumptech.glide.i_2;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.network.response.ResponseHandler;
import com.jaltatia.skylight.common.manage.multiMedia.stream.download.DownloadStreamConnection;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackActivity;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesFragment;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.skylight.feature.play.download.ImageType;
import com.jaltatia.tplink.appserver.AbstractAppServer;

import f0.PendingPost;

import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.schedulers.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import j4.PresenterCallback;

import k3.LatchCountDownListener;
import k3.PendingTask;

import lb.DisposableTask;

import app.messenger.ImmediateExecutor;
import app.messenger.MessengerIpcClient2;
import app.messenger.MessengerIpcRequest;

import org.apache.commons.lang.BooleanUtils;

import m3.CrashReporter;

import feature.memories.MemoriesPresenter;

// Runnable that performs one of several deferred actions, selected by kind.
public final class ActionTask implements Runnable {

    /**
     * Each kind reads target, payload and extra as different types, so a mismatched kind fails
     * with ClassCastException inside run().
     */
    public final int kind;
    public final Object payload;
    public final Object extra;
    public final Object target;

    public ActionTask(Object target, Serializable payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Fixes kind at 4 and stores the Context in payload, the message in extra and the latch in
     * target, which is the layout case 4 casts to.
     */
    public ActionTask(Context target, CloudMessage payload, CountDownLatch latch) {
        this.kind = 4;
        this.payload = target;
        this.extra = payload;
        this.target = latch;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The handler receives the single invocation result wrapped in a one-element
                // array.
                Object[] result = {((AbstractAppServer) target).invoke((IOTRequest) payload)};
                ((ResponseHandler) extra).handle(result);
                break;
            case 1:
                // For example, base "/cmd", user "u1", start "100" and key "k" give
                // "/cmd?userid=u1&start_time=100&picturetype=k".
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(((DownloadStreamConnection) target).downloadCommandUrl);
                urlBuilder.append("?userid=").append(((DownloadStreamConnection) target).userId);
                urlBuilder.append("&start_time=").append((String) payload);
                urlBuilder.append("&picturetype=").append(((ImageType) extra).getKey());
                String commandUrl = urlBuilder.toString();
                boolean sendCommandSuccess;
                // BooleanUtils.isTrue treats null as false, so an unknown locality sends the
                // command remotely.
                sendCommandSuccess = BooleanUtils.isTrue(((DownloadStreamConnection) target).deviceContext.isLocal()) ?
                        DownloadStreamConnection.sendLocalCommand((DownloadStreamConnection) target, commandUrl) :
                        DownloadStreamConnection.sendRemoteCommand((DownloadStreamConnection) target, commandUrl);
                if (!sendCommandSuccess && ((DownloadStreamConnection) target).callback != null) {
                    new Exception("Download command send failed!");
                    ((DownloadStreamConnection) target).callback.onDownloadStarted((String) payload, (ImageType) extra);
                }
                break;
            case 2:
                DisposableTask disposable = ((g_2) target).a((Runnable) extra);
                ((SequentialDisposable) payload).replace(disposable);
                break;
            case 3:
                File file = new File((String) payload);
                // An existing file is kept as is, so repeated runs fetch the image only once.
                if (!file.exists()) {
                    try {
                            VideoPlayActivity activity = (VideoPlayActivity) target;
                            i_2 request = c.c(activity).d(activity).k().I((String) extra);
                            LoadFuture future = new LoadFuture();
                            request.F(future, future, request, PendingPost.DIRECT_EXECUTOR);
                            Bitmap bitmap = (Bitmap) future.get();
                            FileOutputStream fos = new FileOutputStream(file);
                            // PNG is lossless, so Android ignores the quality value here.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            fos.flush();
                            fos.close();
                    } catch (Exception ignored) {
                    }
                }
                break;

            case 4:
                // Reports the received cloud message as handled, then counts down the latch.
                final PendingTask task;
                // The id is read from "google.message_id" first, with "message_id" as the
                // fallback.
                String senderId = ((CloudMessage) extra).c.getStringExtra("google.message_id");
                if (senderId == null) {
                    senderId = ((CloudMessage) extra).c.getStringExtra("message_id");
                }
                // With no id there is nothing to report, but a completed task is still used so the
                // latch is always counted down.
                if (TextUtils.isEmpty(senderId)) {
                    task = CrashReporter.completedTask(null);
                } else {
                    Bundle data = new Bundle();
                    String s = ((CloudMessage) extra).c.getStringExtra("google.message_id");
                    if (s == null) {
                        s = ((CloudMessage) extra).c.getStringExtra("message_id");
                    }
                    data.putString("google.message_id", s);
                    // The product id is copied only when present, so a missing extra is never sent
                    // as 0.
                    if (((CloudMessage) extra).c.hasExtra("google.product_id")) {
                        data.putInt("google.product_id", ((CloudMessage) extra).c.getIntExtra("google.product_id", 0));
                    }
                    data.putBoolean("supports_message_handled", true);
                    MessengerIpcClient2 client = MessengerIpcClient2.getInstance((Context) payload);
                    int requestId;
                    // Taking the id under the client's lock gives concurrent callers distinct
                    // request ids.
                    synchronized (client) {
                        requestId = client.nextRequestId++;
                    }
                    task = client.enqueue(new MessengerIpcRequest(requestId, 2, data, 0));
                }
                // The latch is counted down on completion, whichever branch produced the task.
                task.addCompleteListener(ImmediateExecutor.INSTANCE, new LatchCountDownListener((CountDownLatch) target));
                break;
            case 5:
                int ZERO = FeedBackActivity.ZERO;
                ((FeedBackActivity) target).compressAndPost((File) payload, (Uri) extra);
                break;
            // Every kind other than 0 to 5 is treated as a memories update.
            default:
                ((MemoriesFragment) ((MemoriesPresenter) ((PresenterCallback) target).presenter).getView()).
                        updateMemories((ArrayList) payload, (ArrayList) extra);
                break;
        }
    }
}
