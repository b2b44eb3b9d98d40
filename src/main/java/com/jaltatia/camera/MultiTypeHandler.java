/*
 * Routes Android messages to one of many unrelated objects, chosen by the int type fixed when the
 * handler is built. handleMessage casts the shared target field to the class that type expects and
 * reads msg.what, msg.obj, msg.arg1 or the message Bundle to decide which method of that object to
 * call. Several branches post follow-up messages to a handler held by the target, which forms
 * timed loops: a wave animation frame loop, a staggered list fill, and polling that waits for a
 * device to leave its soft access point address. Cloud and firmware results travel in msg.obj as
 * IOTResponse and are fanned out by status. Everything runs on the Looper the handler was built
 * with.
 */
package com.jaltatia.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.network.response.ResponseHandler;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.LiveStreamPtzCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.SavePtzSettingCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayClient;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayCommonCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.VodStreamDisplayCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.StreamPtzData;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;
import com.jaltatia.skylight.feature.notification.NotificationReceiveActivity;
import com.jaltatia.skylight.feature.onBoarding.chooseCameraModel.ChooseCameraModelFragment;
import com.jaltatia.skylight.feature.onBoarding.dialog.getLost.GetLostDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork.ChangeNetworkFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi.ManuallySetUpWifiFragment;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryCallback;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;
import com.jaltatia.skylight.feature.welcome.WelcomePresenter;
import com.jaltatia.widget.touchListenerFrameLayout.TouchListenerConstraintLayout;
import com.jaltatia.widget.waveview.DoubleWaveView;

import appinit.AppStartupPresenter;

import app.live.LiveItemViewHolder;

import solmerio.SolmeRioSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;


/**
 * One class serves every message kind, so target must hold an instance of the class the chosen
 * type casts to. A mismatch ends in ClassCastException the first time a message arrives, not when
 * the handler is built.
 */
public final class MultiTypeHandler extends Handler {

    /** The camera's address while it is its own access point; the property skylight.softap.address names another. */
    public static String softApAddress() {
        // The property is read on every call, so setting it while the app runs changes the address
        // that the next polling message of type 9 or 14 compares against.
        return System.getProperty("skylight.softap.address", "192.168.183.1");
    }

    /**
     * Public and mutable, and cast again on every message. Types 1, 2, 6, 8, 13 and 15 check it
     * for null. Every other type dereferences it directly, so target must be set before any
     * message of those types is delivered.
     */
    public Object target;
    /**
     * Picks the branch in handleMessage for the life of the handler; messages cannot change it.
     */
    public final int type;

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so this must
     * be built on a thread that has one, usually the main thread.
     */
    public MultiTypeHandler(
            TPFragment fragment, int type) {
        super();
        this.type = type;
        target = fragment;
    }

    /**
     * Uses the given Looper, so messages run on that Looper's thread whatever thread builds the
     * handler.
     */
    public MultiTypeHandler(
            ResponseHandler responseHandler, Looper looper, int type) {
        super(looper);
        this.type = type;
        target = responseHandler;
    }

    /**
     * The most general form: any target and any Looper, with nothing checking that target suits
     * type.
     */
    public MultiTypeHandler(
            Object target, Looper looper, int type) {
        super(looper);
        this.type = type;
        this.target = target;
    }

    /**
     * Leaves target null, which only types that null-check target tolerate unless target is
     * assigned before messages arrive.
     */
    public MultiTypeHandler(int type) {
        super();
        this.type = type;
    }

    /**
     * Like the constructor above but with an explicit Looper; target also starts null here.
     */
    public MultiTypeHandler(
            Looper looper, int type) {
        super(looper);
        this.type = type;
    }

    /**
     * Fixes type to 6. get() is called at once, so target holds the manager itself rather than the
     * WeakReference wrapper.
     */
    public MultiTypeHandler(
            LiveConnectionManager manager, Looper looper) {
        super(looper);
        type = 6;
        target = new WeakReference<>(manager).get();
    }

    /**
     * Declared final so subclasses cannot change the dispatch; the outer switch runs once per
     * message and each branch returns on its own.
     */
    @Override
    public final void handleMessage(Message msg) {
        // Any type other than 0 to 10 and 12 to 15 falls into default, which requires target to be a
        // WelcomePresenter.
        switch (type) {
            default: {
                super.handleMessage(msg);
                int what = msg.what;
                // Throws ClassCastException if the handler was built with an unlisted type but a
                // target other than a WelcomePresenter.
                WelcomePresenter presenter = (WelcomePresenter) target;

                // what 1 marks the view ready and what 2 marks the data ready; navigation runs
                // only once both flags are true, from whichever message arrives second. Example:
                // what 2 sets dataReady while viewReady is still false, so nothing happens; a
                // later what 1 sets viewReady and navigates. Both flags stay true afterwards, so
                // any further 1 or 2 navigates again.
                if (what != 1) {
                    if (what == 2) {
                        presenter.dataReady = true;
                        if (presenter.viewReady) {
                            // StringUtils.isEmpty is true for null and for "", so home needs both
                            // a non-empty account and a non-empty token. Otherwise login is shown
                            // unless the stored skipFlag preference is true, in which case the
                            // guide is shown.
                            if (!StringUtils.isEmpty(AppContext.getCurrentLoginAccount()) &&
                                    !StringUtils.isEmpty(AppContext.getLoginToken())) {
                                // A detached view skips navigation but leaves both flags set, so
                                // the next ready message can still navigate.
                                if (presenter.isViewAttached()) {
                                    presenter.getView().navigateToHome();
                                }
                            } else if (!PreferenceHelper.getInstance().preferences.getBoolean("skipFlag",
                                    false)) {
                                if (presenter.isViewAttached()) {
                                    presenter.getView().navigateToLogin();
                                }
                            } else if (presenter.isViewAttached()) {
                                presenter.getView().navigateToGuide();
                            }
                        }
                    }
                } else {
                    presenter.viewReady = true;
                    // The same three-way choice as the what 2 branch, reached when the view
                    // becomes ready after the data.
                    if (presenter.dataReady) {
                        if (!StringUtils.isEmpty(AppContext.getCurrentLoginAccount()) &&
                                !StringUtils.isEmpty(AppContext.getLoginToken())) {
                            if (presenter.isViewAttached()) {
                                presenter.getView().navigateToHome();
                            }
                        } else if (!PreferenceHelper.getInstance().preferences.getBoolean("skipFlag",
                                false)) {
                            if (presenter.isViewAttached()) {
                                presenter.getView().navigateToLogin();
                            }
                        } else if (presenter.isViewAttached()) {
                            presenter.getView().navigateToGuide();
                        }
                    }
                }
                return;
            }

            case 0: {
                // Type 0 forwards firmware update responses; target must be a
                // FirmwareUpdateResponseHandler.
                FirmwareUpdateResponseHandler handler =
                        (FirmwareUpdateResponseHandler) target;

                // Throws NullPointerException when target is null, before msg.obj is read.
                handler.getClass();
                // msg.obj must be an IOTResponse. A null status makes the enum switch below throw
                // NullPointerException, because Java switches on enums cannot take null.
                IOTResponse response = (IOTResponse) msg.obj;

                // The handler's names don't tell its jobs: handleError takes the download
                // progress, handleFailure reports a failed update and handleProgress a stopped
                // one. CANCELLED has no case here, so it reaches default and is reported as a
                // failure, unlike type 3.
                switch (response.getStatus()) {
                    case SUCCESS:
                        handler.handleSuccess((IOTResponse) msg.obj);
                        return;
                    case FAILED:
                    case UNAUTHORIZED:
                    case FORBIDDEN:
                        handler.handleFailure((IOTResponse) msg.obj);
                        return;
                    case ERROR:
                    case TIMEOUT:
                        handler.handleProgress((IOTResponse) msg.obj);
                        return;
                    case PROGRESS:
                        handler.handleError((IOTResponse) msg.obj);
                        return;
                    default:
                        handler.handleFailure((IOTResponse) msg.obj);
                        return;
                }
            }

            // Type 1 drives a DoubleWaveView. what 0 draws one frame and schedules the next; what
            // 1 stops the loop.
            case 1: {
                super.handleMessage(msg);
                DoubleWaveView view = (DoubleWaveView) target;

                if (view != null) {
                    int what = msg.what;
                    if (what != 0) {
                        if (what == 1) {
                            // Clearing every pending message on the view's handler drops the
                            // queued what 0, and nulling the field marks the animation as stopped.
                            Handler viewHandler = view.handler;
                            if (viewHandler != null)
                                viewHandler.removeCallbacksAndMessages(null);
                            view.handler = null;
                        }
                    } else {
                        // Throws NullPointerException when target is null.
                        view.getClass();
                        // Taken before drawing so the delay below can subtract the time spent
                        // building the frame.
                        long currMillis = System.currentTimeMillis();

                        // Both paths are rebuilt from scratch on each frame; without the reset,
                        // the new points would be appended to the old ones.
                        view.wavePath1.reset();
                        view.wavePath2.reset();

                        if (view.phase2 > Float.MAX_VALUE) {
                            view.phase2 = 0.0F;
                        } else {
                            // Each phase advances by its own step on each frame, so the two waves
                            // drift at different speeds when phaseStep1 and phaseStep2 differ.
                            view.phase2 += view.phaseStep2;
                        }

                        if (view.phase1 > Float.MAX_VALUE) {
                            view.phase1 = 0.0F;
                        } else {
                            view.phase1 += view.phaseStep1;
                        }

                        // The path starts at (startX, baseY), samples the sine every 20 px from x
                        // = 0 up to and including width, then ends at (endX, baseY). Example:
                        // width 100 gives samples at x = 0, 20, 40, 60, 80 and 100, six points in
                        // all.
                        view.wavePath1.moveTo(view.startX, view.baseY);
                        // y = amplitude1 · sin(frequency · x + phase1) + amplitude1 + 20, so y
                        // stays between 20 and 2 · amplitude1 + 20. With amplitude1 = 10 it moves
                        // between 20 and 40 px, and canvas y grows downward.
                        for (float x = 0.0F; x <= view.width; x += 20.0F)
                            view.wavePath1.lineTo(
                                    x,
                                    (float) (
                                            view.amplitude1 * Math.sin(
                                                    view.frequency * x + view.phase1
                                            )
                                                    + view.amplitude1 + 20.0D
                                    )
                            );
                        // Closing at (endX, baseY) lets a fill cover the area between the wave and
                        // the base line.
                        view.wavePath1.lineTo(view.endX, view.baseY);

                        view.wavePath2.moveTo(view.startX, view.baseY);
                        // Wave 2 has no +20 offset, so with amplitude2 = 10 it moves between 0 and
                        // 20 px and sits above wave 1 when the amplitudes are equal.
                        for (float x = 0.0F; x <= view.width; x += 20.0F)
                            view.wavePath2.lineTo(
                                    x,
                                    (float) (
                                            view.amplitude2 * Math.sin(
                                                    view.frequency * x + view.phase2
                                            )
                                                    + view.amplitude2
                                    )
                            );
                        view.wavePath2.lineTo(view.endX, view.baseY);

                        // postInvalidate may be called from a thread other than the UI thread, so
                        // the redraw request works whatever Looper this handler runs on.
                        view.postInvalidate();

                        // Aims for one frame every 16 ms. Example: drawing took 5 ms, so the delay
                        // is 11 ms. If drawing took longer than 16 ms the delay is negative, and
                        // Handler treats a negative delay as zero, so the next frame is posted at
                        // once.
                        long delay = 16L - (System.currentTimeMillis() - currMillis);
                        // Re-posting what 0 to the view's own handler keeps the loop running until
                        // a what 1 clears that handler.
                        view.handler.sendEmptyMessageDelayed(0, delay);
                    }
                }
                return;
            }

            // Type 2 serves an AppStartupPresenter whose view must be a
            // NotificationReceiveActivity; any other view type throws ClassCastException.
            case 2: {
                super.handleMessage(msg);
                AppStartupPresenter receivePresenter =
                        (AppStartupPresenter) target;

                if (receivePresenter != null) {
                    int what = msg.what;
                    // what 1 handles an incoming notification and what 2 starts device binding;
                    // both are skipped while no view is attached.
                    if (what != 1) {
                        if (what == 2) {
                            if (receivePresenter.isViewAttached()) {
                                ((NotificationReceiveActivity) receivePresenter.
                                        getView()).startDeviceBinding();
                            }
                        }
                    } else if (receivePresenter.isViewAttached()) {
                        ((NotificationReceiveActivity) receivePresenter.
                                getView()).handleNotification();
                    }
                }
                return;
            }

            case 3: {
                // Type 3 forwards cloud responses; target must be a CloudResponseHandler, and a
                // null target throws at the getClass call.
                CloudResponseHandler handler =
                        (CloudResponseHandler) target;

                handler.getClass();
                // The mapping: SUCCESS to onSuccess; FAILED, UNAUTHORIZED, FORBIDDEN and any
                // unlisted status to onError; ERROR and TIMEOUT to onFailure; PROGRESS to
                // onResponse. Each case reads msg.obj again.
                switch (((IOTResponse) msg.obj).getStatus()) {
                    case SUCCESS:
                        handler.onSuccess((IOTResponse) msg.obj);
                        return;
                    case FAILED:
                    case UNAUTHORIZED:
                    case FORBIDDEN:
                        handler.onError((IOTResponse) msg.obj);
                        return;
                    // A cancelled request is dropped with no callback, unlike type 0.
                    case CANCELLED:
                        return;
                    case ERROR:
                    case TIMEOUT:
                        handler.onFailure((IOTResponse) msg.obj);
                        return;
                    case PROGRESS:
                        handler.onResponse((IOTResponse) msg.obj);
                        return;
                    default:
                        handler.onError((IOTResponse) msg.obj);
                        return;
                }
            }

            // Type 4 fills the camera model list one item at a time, each step scheduling the next
            // on the fragment's handler.
            case 4: {
                super.handleMessage(msg);
                int what =  msg.what;
                ChooseCameraModelFragment fragment =
                        (ChooseCameraModelFragment) target;
                switch (what) {
                    default:
                        return;

                    case 0:
                        // Clearing and calling notifyDataSetChanged first makes the list empty, so
                        // the insert positions 0 to 3 that follow match the list indices, provided
                        // the steps run in order 0, 1, 2, 3.
                        fragment.deviceModels.clear();
                        fragment.adapter.notifyDataSetChanged();
                        fragment.deviceModels.add(DeviceModel.CAMERA_NC450);
                        fragment.adapter.notifyItemInserted(0);
                        // The delays shrink from 120 to 70 to 50 ms, so all four models appear
                        // about 240 ms after what 0 is handled.
                        fragment.handler.sendEmptyMessageDelayed(1, 120L);
                        return;

                    case 1:
                        fragment.deviceModels.add(DeviceModel.CAMERA_NC260);
                        fragment.adapter.notifyItemInserted(1);
                        fragment.handler.sendEmptyMessageDelayed(2, 70L);
                        return;

                    case 2:
                        fragment.deviceModels.add(DeviceModel.CAMERA_NC250);
                        fragment.adapter.notifyItemInserted(2);
                        fragment.handler.sendEmptyMessageDelayed(3, 50L);
                        return;

                    // The last step posts nothing, which ends the sequence with four models in the
                    // list.
                    case 3:
                        fragment.deviceModels.add(DeviceModel.CAMERA_NC210);
                        fragment.adapter.notifyItemInserted(3);
                        return;
                }
            }
            // Type 5 drives the title overlay and loading state of one live video item.
            case 5: {
                super.handleMessage(msg);
                int what = msg.what;
                LiveItemViewHolder holder =
                        (LiveItemViewHolder) target;
                switch (what) {
                    default:
                        break;

                    // Shows the title with the adapter's show animation and schedules what 1,
                    // which hides it again after 3000 ms.
                    case 0:
                        holder.titleLayout.startAnimation(holder.adapter.showAnimation);
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        holder.handler.sendEmptyMessageDelayed(1, 3000L);
                        break;

                    case 1:
                        // Dropping any queued what 1 on the holder's handler means a hide sent by
                        // hand is not followed by the timed hide playing the hide animation a
                        // second time.
                        holder.handler.removeMessages(1);
                        holder.titleLayout.startAnimation(holder.adapter.hideAnimation);
                        holder.titleLayout.setVisibility(View.GONE);
                        break;

                    // Restores the idle look: controls and background image visible; speed text,
                    // title and loading view gone.
                    case 2:
                        holder.controlView.setVisibility(View.VISIBLE);
                        holder.speedText.setVisibility(View.GONE);
                        holder.bgImageView.setVisibility(View.VISIBLE);
                        holder.titleLayout.setVisibility(View.GONE);
                        holder.loadingView.setVisibility(View.GONE);
                        break;
                }
                return;
            }

            // Type 6 runs live streaming for a LiveConnectionManager; a null manager ignores every
            // message.
            case 6: {
                super.handleMessage(msg);
                LiveConnectionManager manager = (LiveConnectionManager) target;
                if (manager != null) {
                    int what = msg.what;
                    // what 1 starts the live stream; what 2 is the timeout sent after two minutes
                    // in the background and tears it down.
                    if (1 == what) {
                        manager.startLive();
                    } else if (2 == what) {
                        Log.logError(
                                "LiveConnectionManager",
                                "in background 2 minutes"
                        );
                        // The timer handler is cleared first so it cannot post more messages while
                        // teardown runs; nulling the field lets later code see that no timer is
                        // active.
                        if (manager.timerHandler != null) {
                            manager.timerHandler.removeCallbacksAndMessages(null);
                            manager.timerHandler = null;
                        }
                        // HandlerThread.quit stops the worker's Looper and discards the messages
                        // still queued on it; the field is then nulled so that thread is not used
                        // again.
                        HandlerThread thread = manager.workerThread;
                        if (thread != null) {
                            thread.quit();
                            manager.workerThread = null;
                        }
                        // The stream is stopped only after the timer and worker are gone.
                        manager.stopLive();
                    }
                }
                return;
            }

            // Type 7 turns stream events into StreamDisplayClient callbacks. Each callback is
            // null-checked, so a client with no listener set simply ignores that event.
            case 7: {
                super.handleMessage(msg);
                int what = msg.what;
                StreamDisplayClient client =
                        (StreamDisplayClient) target;
                switch (what) {
                    default:
                        break;

                    // what 1 sets previewGenerated and calls onLoadingStarted; what 2 sets
                    // generatingPreview, clears previewGenerated and calls onLoadingFinished.
                    case 1:
                        client.previewGenerated = true;
                        StreamDisplayCommonCallback loadingStartedCallback = client.commonCallback;
                        if (loadingStartedCallback != null)
                            loadingStartedCallback.onLoadingStarted();
                        break;

                    case 2:
                        client.generatingPreview = true;
                        client.previewGenerated = false;
                        StreamDisplayCommonCallback loadingFinishedCallback = client.commonCallback;
                        if (loadingFinishedCallback != null)
                            loadingFinishedCallback.onLoadingFinished();
                        break;

                    case 3:
                        // getSerializable returns null when no "ptzInfo" entry exists, and that
                        // null is passed on to onPtzUpdate.
                        StreamPtzData ptzData = (StreamPtzData)
                                msg.getData().getSerializable("ptzInfo");
                        LiveStreamPtzCallback ptzCallback = client.liveStreamPtzCallback;
                        if (ptzCallback != null)
                            ptzCallback.onPtzUpdate(ptzData);
                        break;

                    case 7:
                        // Width and height are read when the message is handled, not when it was
                        // posted, so the latest size set on the client wins.
                        if (client.surfaceView != null) {
                            client.surfaceView.setVisibility(View.VISIBLE);
                            client.surfaceView.onResume();
                            client.surfaceView.setVideoSize(
                                    client.width, client.height
                            );
                        }
                        break;

                    case 8: {
                        Bundle bundle = msg.getData();
                        Exception error = (Exception) bundle.getSerializable("Exception");
                        StreamDisplayCommonCallback failedCallback = client.commonCallback;
                        if (failedCallback != null)
                            failedCallback.onPlayFailed();
                        break;
                    }

                    case 9: {
                        // client.screenshot is read at handling time, so it holds whatever the
                        // client stored last before this message ran.
                        StreamDisplayCommonCallback capturedCallback = client.commonCallback;
                        if (capturedCallback != null)
                            capturedCallback.onFrameCaptured(client.screenshot);
                        break;
                    }

                    case 10:
                        // Bundle.getLong returns 0 when the key is absent, so a message without
                        // progress reports progress 0.
                        long progress = msg.getData().getLong("vodPlayProgress");
                        VodStreamDisplayCallback progressCallback = client.vodStreamDisplayCallback;
                        if (progressCallback != null)
                            progressCallback.onVodProgress(progress);
                        break;

                    case 11:
                        int timerLeft = msg.getData().getInt("timeLeft");
                        StreamDisplayCommonCallback timerCallback = client.commonCallback;
                        break;
                    case 12:
                        VodStreamDisplayCallback vodStateCallback = client.vodStreamDisplayCallback;
                        if (vodStateCallback != null)
                            vodStateCallback.onVodStateChanged();
                        break;

                    case 13:
                        StreamDisplayCommonCallback relayLimitCallback = client.commonCallback;
                        if (relayLimitCallback != null)
                            relayLimitCallback.onRelayTimeLimitFailure();
                        break;

                    case 14:
                        // getInt returns 0 when "RecordDuration" is missing; the bitmap passed on
                        // is client.previewBitmap as it stands now.
                        int recordDuration = msg.getData().getInt("RecordDuration");
                        StreamDisplayCommonCallback pictureCallback = client.commonCallback;
                        if (pictureCallback != null)
                            pictureCallback.onPictureCaptured(client.previewBitmap, recordDuration);
                        break;

                    case 15:
                        StreamDisplayCommonCallback pausedCallback = client.commonCallback;
                        if (pausedCallback != null)
                            pausedCallback.onDisplayPaused();
                        break;

                    case 16:
                        StreamDisplayCommonCallback destroyedCallback = client.commonCallback;
                        if (destroyedCallback != null)
                            destroyedCallback.onDisplayDestroyed();
                        break;

                    case 17:
                        StreamDisplayCommonCallback previewCallback = client.commonCallback;
                        if (previewCallback != null)
                            previewCallback.refreshPreviewImage(client.mac);
                        break;

                    case 18:
                        StreamDisplayCommonCallback playStateCallback = client.commonCallback;
                        if (playStateCallback != null)
                            playStateCallback.onPlayStateChanged();
                        break;

                    case 19:
                        StreamDisplayCommonCallback bufferingChangeCallback = client.commonCallback;
                        if (bufferingChangeCallback != null)
                            bufferingChangeCallback.onBufferingChanged();
                        break;


                    case 20:
                        // getFloat returns 0.0 when "NetworkSpeed" is absent.
                        if (client.commonCallback != null) {
                            Bundle bundle = msg.getData();
                            float speed = bundle.getFloat("NetworkSpeed");
                            client.commonCallback.onSpeedChanged(speed);
                        }
                        break;

                    case 21:
                        SavePtzSettingCallback ptzSettingCallback = client.savePtzSettingCallback;
                        if (ptzSettingCallback != null)
                            ptzSettingCallback.onSavePtzSetting();
                        // The callback is cleared after one use, so each save registration gets
                        // exactly one notification and a repeated what 21 finds null and does
                        // nothing.
                        client.savePtzSettingCallback = null;
                        break;
                }
                return;
            }

            // Type 8 reports the state of a SolmeRioSession to its callback; the device key
            // identifies the session in each callback.
            case 8: {
                super.handleMessage(msg);
                SolmeRioSession session = (SolmeRioSession) target;
                if (session != null) {
                    int status;
                    int message;
                    SolmeRioStreamCallback callback =
                            null;
                    switch (msg.what) {
                        default:
                            return;

                        // A fault is reported at once, then what 4 is posted to the session's
                        // handler to fire after 60000 ms. When it comes back to a type 8 handler
                        // for this session, onEvent is called and the session is released.
                        case 1:
                            callback = session.callback;
                            if (callback != null)
                                callback.onFault(session.deviceKey);
                            if (session.handler != null)
                                session.handler.sendEmptyMessageDelayed(4, 60000L);
                            return;

                        // msg.arg1 carries the status code and is passed through unchanged.
                        case 2:
                            status = msg.arg1;
                            callback = session.callback;
                            if (callback != null)
                                callback.onStatus(status, session.deviceKey);
                            // The callback runs before release, so it gets the device key while
                            // the session is still intact.
                            session.release();
                            return;

                        case 3:
                            message = msg.arg1;
                            callback = session.callback;
                            if (callback != null)
                                callback.onMessage(message, session.deviceKey);
                            session.release();
                            return;

                        case 4:
                            callback = session.callback;
                            if (callback != null)
                                callback.onEvent(session.deviceKey);
                            session.release();
                            return;
                    }
                }
                return;
            }

            // Type 9 drives the Wi-Fi password step of onboarding, using timeoutHandler to
            // schedule its own retries.
            case 9: {
                super.handleMessage(msg);
                int what = msg.what;
                InputWifiPasswordFragment fragment = (InputWifiPasswordFragment) target;

                // what 1 asks the presenter to scan for Wi-Fi networks near the device.
                if (what == 1) {
                    fragment.presenter.
                            scanWifi(
                                    fragment.deviceContext
                            );
                } else if (what == 2) {
                    // Prefers the cached device with the same MAC address, which may carry a newer
                    // IP address; if the cache has none, the existing context is kept.
                    DeviceContextImpl realDeviceContextImpl = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).
                            getDevice(fragment.deviceContext.getMacAddress());
                    if (realDeviceContextImpl != null)
                        fragment.deviceContext = realDeviceContextImpl;
                    fragment.presenter.
                            fetchWifiInfo(fragment.deviceContext, 3);
                } else if (what == 3) {
                    // The device counts as not yet moved while it is missing from the cache or
                    // still reports the soft AP address.
                    boolean connectedDeviceIsHuntingLan = true;
                    // Looks the device up again on each poll, because the cache entry changes once
                    // the device reports a new address.
                    DeviceContextImpl realDeviceContextImpl = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                            .getDevice(fragment.deviceContext.getMacAddress());
                    // Compares the IP string with softApAddress(), read again on each poll.
                    if (realDeviceContextImpl != null && !realDeviceContextImpl.getIPAddress().equals(softApAddress()))
                        connectedDeviceIsHuntingLan = false;
                    if (connectedDeviceIsHuntingLan) {
                        // resumeCount is only raised here, so the limit of 20 counts from whatever
                        // value the fragment holds. Example: starting at 0, messages 1 to 20 each
                        // re-post what 3 after 3000 ms, about 60 s in all, and message 21 shows
                        // the dialog.
                        fragment.resumeCount++;
                        if (fragment.resumeCount <= 20) {
                            fragment.timeoutHandler.sendEmptyMessageDelayed(3, 3000L);
                        } else {
                            // The stored SSID is Base64 encoded, so it is decoded before it goes
                            // into the dialog arguments under "soft_ap_wifi_SSID".
                            String networkAlias = Utils.base64Decode(InputWifiPasswordFragment.connectedAccessPoint.getSsid());
                            GetLostDialogFragment getLostDialogFragment = new GetLostDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("soft_ap_wifi_SSID", networkAlias);
                            getLostDialogFragment.setArguments(bundle);
                            getLostDialogFragment.show(
                                    fragment.getFragmentManager(),
                                    "onBoarding.InputWifiPasswordFragment"
                            );
                        }
                    } else {
                        // Keeps the cached device with its new address; what 2 then runs after
                        // 2000 ms and asks for its Wi-Fi info.
                        fragment.deviceContext = realDeviceContextImpl;
                        fragment.timeoutHandler.sendEmptyMessageDelayed(2, 2000L);
                    }
                }
                return;
            }

            // Type 10 fans discovery commands out to every registered DeviceDiscoveryCallback, in
            // list order.
            case 10: {
                super.handleMessage(msg);
                int what = msg.what;
                DeviceDiscoveryService service = (DeviceDiscoveryService) target;

                // what 1 starts local discovery, 2 requests one local pass, 3 starts cloud
                // discovery, 4 requests one cloud pass and 5 stops local discovery; other values
                // do nothing.
                if (what == 1) {
                    // A null list is skipped and an empty one does nothing. A callback that adds
                    // to or removes from this ArrayList during the loop makes the for-each throw
                    // ConcurrentModificationException.
                    ArrayList<DeviceDiscoveryCallback> callbacks = service.callbacks;
                    if (callbacks != null)
                        for (DeviceDiscoveryCallback callback : callbacks)
                            callback.startLocalDiscovery();
                } else if (what == 3) {
                    ArrayList<DeviceDiscoveryCallback> callbacks = service.callbacks;
                    if (callbacks != null)
                        for (DeviceDiscoveryCallback callback : callbacks)
                            callback.startCloudDiscovery();
                } else if (what == 5) {
                    ArrayList<DeviceDiscoveryCallback> callbacks = service.callbacks;
                    if (callbacks != null)
                        for (DeviceDiscoveryCallback callback : callbacks)
                            callback.stopLocalDiscovery();
                } else if (what == 2) {
                    ArrayList<DeviceDiscoveryCallback> callbacks = service.callbacks;
                    if (callbacks != null)
                        for (DeviceDiscoveryCallback callback : callbacks)
                            callback.requestLocalDiscoveryOnce();
                } else if (what == 4) {
                    ArrayList<DeviceDiscoveryCallback> callbacks = service.callbacks;
                    if (callbacks != null)
                        for (DeviceDiscoveryCallback callback : callbacks)
                            callback.requestCloudDiscoveryOnce();
                }
                return;
            }

            // Type 12 serves the change-network step: what 1 scans for Wi-Fi and what 2 enables
            // wireless on the device.
            case 12: {
                super.handleMessage(msg);
                int what = msg.what;
                ChangeNetworkFragment fragment = (ChangeNetworkFragment) target;

                if (what == 1) {
                    fragment.presenter.scanWifi(fragment.deviceContext);
                } else if (what == 2) {
                    fragment.presenter.
                            enableWireless(fragment.deviceContext);
                }
                return;
            }

            case 13: {
                super.handleMessage(msg);
                TouchListenerConstraintLayout layout = (TouchListenerConstraintLayout) target;
                // Type 13 relays a touch release to the layout's listener; only what 1 counts, and
                // a missing layout or listener is ignored.
                if (layout != null && msg.what == 1 &&
                        layout.listener != null)
                    layout.listener.onTouchUp();
                return;
            }

            // Type 14 mirrors type 9 for manual Wi-Fi setup, but it uses fragment.handler, calls
            // queryWifiInfo and passes the SSID without decoding it.
            case 14: {
                super.handleMessage(msg);
                int what = msg.what;
                ManuallySetUpWifiFragment fragment = (ManuallySetUpWifiFragment) target;

                // Refreshes the context from the cache by MAC address when an entry exists, then
                // asks for Wi-Fi info with the same second argument 3 as type 9.
                if (what == 2) {
                    DeviceContextImpl device = DeviceCacheManagerImpl.
                            getInstance(AppContext.getUserContext()).
                            getDevice(fragment.deviceContext.getMacAddress());
                    if (device != null)
                        fragment.deviceContext = device;
                    fragment.presenter.
                            queryWifiInfo(
                                    fragment.deviceContext,
                                    3
                            );
                } else if (what == 3) {
                    // Stays true while the device is missing from the cache or still reports the
                    // soft AP address.
                    boolean isDefaultLanIP = true;
                    DeviceContextImpl device =
                            DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).
                                    getDevice(fragment.deviceContext.getMacAddress());

                    if (device != null && !device.getIPAddress().equals(softApAddress()))
                        isDefaultLanIP = false;

                    if (isDefaultLanIP) {
                        fragment.resumeCount++;

                        // The same schedule as type 9: up to 20 re-posts 3000 ms apart, then the
                        // lost-device dialog on the next poll.
                        if (fragment.resumeCount <= 20) {
                            fragment.handler.sendEmptyMessageDelayed(3, 3000L);
                        } else {
                            GetLostDialogFragment dialog = new GetLostDialogFragment();
                            Bundle bundle = new Bundle();
                            // fragment.ssid is passed as stored; type 9 decodes its SSID first.
                            bundle.putString("soft_ap_wifi_SSID", fragment.ssid);

                            dialog.setArguments(bundle);
                            dialog.show(
                                    fragment.getFragmentManager(),
                                    "onBoarding.ManuallySetUpWifiFragment"
                            );
                        }
                    } else {
                        // Stores the moved device and lets what 2 fetch its Wi-Fi info 2000 ms
                        // later.
                        fragment.deviceContext = device;
                        fragment.handler.sendEmptyMessageDelayed(2, 2000L);
                    }
                }
                return;
            }



            // Type 15 reloads the SMTP state for the activity's device on what 1; a null activity
            // or any other what is ignored.
            case 15: {
                super.handleMessage(msg);
                SmtpSettingActivity activity = (SmtpSettingActivity) target;
                if (activity != null && msg.what == 1) {
                    activity.presenter.
                            loadSmtpState(activity.macAddress);
                }
                return;
            }
        }
    }
}
