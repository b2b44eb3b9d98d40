/*
 * Live video surface whose drag gestures steer a PTZ camera. onLayout reads the camera's
 * capabilities, passes lens angles and view size to the presenter and requests the PTZ basis.
 * showPtzInfo then marks PTZ ready and has the presenter compute its scales. Each touch-down
 * copies the stream-reported position into baseState, onScroll feeds moveCamera at most once every
 * 200 ms, and release sends one final move and stops the remote sender. moveCamera uses offset
 * mode when the camera supports coordinate-by-offset and absolute mode otherwise. Here
 * showLoadingView shows the boundary toast, hideLoadingView clears readiness and
 * setLiveControlsVisible sets mirroring.
 */
package com.jaltatia.skylight.feature.play.ptz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import app.device2.DeviceHelper;

import requests.RequestHelper;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.ptz.Ptz;
import com.jaltatia.iot.devices.camera.linkie.modules.ptz.PtzModule;
import com.jaltatia.iot.devices.camera.linkie.modules.ptz.PtzOpts;
import com.jaltatia.iot.devices.camera.linkie.modules.videoControl.VideoControl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.StreamPtzData;
import com.jaltatia.skylight.common.utils.PtzUtil;
import com.jaltatia.skylight.feature.play.ptz.model.PtzInfo;
import com.jaltatia.skylight.feature.play.ptz.model.PtzOptInfo;
import com.jaltatia.skylight.feature.play.ptz.presenter.LiveVideoPresenter;
import com.jaltatia.skylight.feature.play.ptz.view.LiveVideoView;
import com.jaltatia.widget.customToast.CustomToast;

import org.apache.commons.lang.BooleanUtils;

import ptz.live.LiveVideoResponseHandler;

public class LiveVideoSurfaceView extends MvpSurfaceView<LiveVideoView, LiveVideoPresenter> implements LiveVideoView {
    /**
     * Set while a drag has moved the camera; release sends a final move only when it is set.
     */
    public boolean scrolling;
    /**
     * Time of the last sent move, used by the 200 ms throttle. It is reset to 0 on release so the
     * first move of the next drag goes out at once.
     */
    public long lastMoveTime;
    /**
     * Set only by showPtzInfo and cleared by hideLoadingView; without it moveCamera only shows the
     * not-ready toast.
     */
    public boolean ptzReady;
    public boolean supportsPtz;
    public boolean supportsOffsetCoordinate;
    public boolean liveEnabled = true;
    /**
     * When set, moveCamera inverts both drag axes.
     */
    public boolean mirrored;
    public StreamPtzData ptzState;
    /**
     * Point that drags are measured from. It is copied from ptzState on each touch-down and, in
     * offset mode, moved forward after every sent move.
     */
    public StreamPtzData baseState;
    /**
     * Both toast flags are cleared in onDown, so each toast shows at most once per touch.
     */
    public boolean notReadyToastShown;
    public boolean boundaryToastShown;

    public LiveVideoSurfaceView(Context context) {
        super(context);
    }

    public LiveVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void showLoadingView() {
        // Reached through the presenter when a move target hits the edge of the PTZ range; the
        // flag limits the toast to one per touch.
        if (!boundaryToastShown) {
            boundaryToastShown = true;
            CustomToast.makeToastFromResource(getContext(), R.string.video_live_ptz_ready_boundary, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final LiveVideoPresenter createPresenter() {
        // Starts at 0,0, so a drag made before any stream position arrives is measured from the
        // origin.
        baseState = new StreamPtzData();
        baseState.x = 0;
        baseState.y = 0;
        LiveVideoPresenter presenter = new LiveVideoPresenter();
        presenter.deviceMac = macAddress;
        presenter.deviceContext = DeviceHelper.getDeviceContext(macAddress);
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(presenter.deviceContext);
        if(cameraModules != null && cameraModules.isSupportVideoControl()) {
            VideoControl control = cameraModules.getVideoControl();
            if(control != null && control.isSupportVideoRotate()) {
                // Queries the video rotation state with request code 1 when the camera supports
                // rotation. If the device cannot be resolved, the presenter is returned without
                // sending the query.
                if (presenter.deviceContext != null) {
                    GetVideoRotationStateRequest getVideoRotationStateRequest = new GetVideoRotationStateRequest();
                    CameraModules modules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(presenter.deviceContext);
                    SmartDevice device;
                    try {
                        device = DeviceFactory.resolve(modules.getVideoControl().getModule().getVersion(), presenter.deviceContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return presenter;
                    }
                    device.invoke(RequestHelper.build(IOTRequest.builder()
                                    .withRequest(getVideoRotationStateRequest)
                                    .withDeviceContext(presenter.deviceContext)),
                            new LiveVideoResponseHandler(presenter, 1));
                }
            }
        }
        return presenter;
    }

    @Override
    public final void showPtzInfo(PtzInfo ptzInfo) {
        // ptzReady is set before the scales are computed. Scales are produced only if onLayout has
        // already given the presenter optInfo.
        ptzReady = true;
        presenter.setPtzInfo(ptzInfo);
    }

    @Override
    public final void onTouchReleased(MotionEvent event) {
        if (scrolling && liveEnabled) {
            scrolling = false;
            // Passing release as true bypasses the throttle, so the last finger position is sent
            // when PTZ is ready.
            moveCamera(event, true);
            lastMoveTime = 0;
            if (presenter.sender != null) {
                // Stopping the sender ends the remote passthrough queue at the end of each drag.
                presenter.sender.stop();
            }
        }
    }

    @Override
    public final void hideLoadingView() {
        // Called by the presenter when the modules or the device cannot be resolved. Later drags
        // then show the not-ready toast, and onDown tries again.
        ptzReady = false;
    }

    @Override
    public final void setLiveControlsVisible(boolean mirrored) {
        this.mirrored = mirrored;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops queued remote moves once the view leaves the window.
        if (presenter.sender != null) {
            presenter.sender.stop();
        }
        PtzUtil.ptzCache.remove(macAddress);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        if (supportsPtz) {
            notReadyToastShown = false;
            // Each touch asks again for the PTZ basis until showPtzInfo marks PTZ ready.
            if (!ptzReady) {
                presenter.getPtzBasicInfo();
            }

            // Without a stream position, baseState keeps its last value: 0,0 at first, or wherever
            // the last offset move left it.
            if (ptzState == null) {
                if (!ptzReady && !notReadyToastShown) {
                    notReadyToastShown = true;
                    CustomToast.makeToastFromResource(getContext(), R.string.video_live_ptz_not_ready, Toast.LENGTH_SHORT).show();
                }
            } else {
                if(baseState == null) {
                    baseState = new StreamPtzData();
                }
                baseState.x = ptzState.x;
                baseState.y = ptzState.y;
            }
        }
        boundaryToastShown = false;
        super.onDown(e);
        // Returns false after the superclass has handled the press.
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Capabilities are read again only when the layout size changes, so viewWidth and
        // viewHeight follow the view's size.
        if (changed) {
            CameraModules cameraModules = DeviceHelper.getCameraModules(DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress));
            if(cameraModules != null) {
                supportsPtz = cameraModules.isSupportPTZ();
                Ptz ptz = cameraModules.getPtz();
                if(ptz != null) {
                    PtzOpts ptzOpts = ptz.getOpts();
                    // supportsOffsetCoordinate keeps its previous value when the camera has no PTZ
                    // block.
                    supportsOffsetCoordinate = ptzOpts != null && ptzOpts.getCoordinateByOffset() != null;
                }
                if (supportsPtz && ptz != null) {
                    PtzModule ptzModule = ptz.getModule();
                    if(ptzModule != null) {
                        PtzOptInfo optInfo = new PtzOptInfo();
                        if (ptzModule.getLensAngle() != null) {
                            optInfo.lensAngle = ptz.getModule().getLensAngle();
                        } else {
                            // Uses a lens angle of 64 when the module reports none.
                            optInfo.lensAngle = 64;
                        }
                        optInfo.leftAngle = ptz.getModule().getLeftAngle();
                        optInfo.rightAngle = ptz.getModule().getRightAngle();
                        optInfo.topAngle = ptz.getModule().getTopAngle();
                        optInfo.bottomAngle = ptz.getModule().getBottomAngle();
                        int width = getWidth();
                        int height = getHeight();
                        presenter.optInfo = optInfo;
                        presenter.viewWidth = width;
                        presenter.viewHeight = height;
                    }
                    // Requested after optInfo and the size are stored, so the resulting
                    // showPtzInfo can compute scales from them.
                    presenter.getPtzBasicInfo();
                }
            }
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Steers only when not zoomed (scale at most 1), no scaling gesture is in progress and
        // live control is enabled.
        if (!(scale > 1.0F) && supportsPtz && !scaling && liveEnabled) {
            scrolling = true;
            moveCamera(e2, false);
        }
        super.onScroll(e1, e2, distanceX, distanceY);
        return false;
    }

    public void setLive(boolean live) {
        liveEnabled = live;
    }

    @Override
    public void setMacAddress(String macAddress) {
        super.setMacAddress(macAddress);
    }

    /**
     * The camera's position as its live stream reports it. It is also kept by MAC in
     * PtzUtil.ptzCache, where a preset snapshot (PreviewSaveTask) reads it for the preset's file
     * name; onDetachedFromWindow drops it again.
     */
    public final void setPtzState(StreamPtzData data) {
        ptzState = data;
        if (data != null && macAddress != null) {
            PtzUtil.ptzCache.put(macAddress, data);
        }
    }

    /**
     * Turns the drag from downX, downY to the event into a camera move, at most one per 200 ms
     * except on release.
     */
    public final void moveCamera(MotionEvent event, boolean release) {
        long now = System.currentTimeMillis();
        if (ptzReady) {
            if (now - lastMoveTime > 200 || release) {
                lastMoveTime = now;
                // Before mirroring, a finger moving left gives a positive x and a finger moving
                // down gives a positive y.
                float x = downX - event.getX();
                float y = event.getY() - downY;
                if (mirrored) {
                    x *= -1;
                    y *= -1;
                }
                if (supportsOffsetCoordinate) {
                    // Moving the reference point to the current finger position makes each send
                    // carry only the movement since the previous send.
                    downX = event.getX();
                    downY = event.getY();
                    int baseX = baseState.x;
                    int baseY = baseState.y;
                    int offsetX = (int) x;
                    int offsetY = (int) y;
                    // Converts pixels into PTZ steps. Example: scaleX 0.31 and a 200 px drag give
                    // offsetX 62, since the result is truncated.
                    if (presenter.optInfo != null) {
                        offsetX = Double.valueOf(presenter.scaleX * offsetX).intValue();
                        offsetY = Double.valueOf(presenter.scaleY * offsetY).intValue();
                    }
                    int targetX = baseX + offsetX;
                    int targetY = baseY + offsetY;
                    // clamp the offset so the target stays inside the PTZ range
                    PtzInfo ptzInfo = presenter.ptzInfo;
                    // Example: baseX 3580, offsetX 62 and maxX 3600 give targetX 3642. The offset
                    // shrinks to 20 and the boundary toast shows; landing exactly on the edge
                    // counts too. showPtzInfo stores presenter.ptzInfo just before setting
                    // ptzReady, which this branch requires.
                    if (targetX >= ptzInfo.maxX) {
                        if (presenter.isViewAttached()) {
                            presenter.getView().showLoadingView();
                        }
                        offsetX = presenter.ptzInfo.maxX - baseX;
                    } else if (targetX <= ptzInfo.minX) {
                        if (presenter.isViewAttached()) {
                            presenter.getView().showLoadingView();
                        }
                        offsetX = presenter.ptzInfo.minX - baseX;
                    }
                    ptzInfo = presenter.ptzInfo;
                    if (targetY >= ptzInfo.maxY) {
                        if (presenter.isViewAttached()) {
                            presenter.getView().showLoadingView();
                        }
                        offsetY = presenter.ptzInfo.maxY - baseY;
                    } else if (targetY <= ptzInfo.minY) {
                        if (presenter.isViewAttached()) {
                            presenter.getView().showLoadingView();
                        }
                        offsetY = presenter.ptzInfo.minY - baseY;
                    }
                    // The device context is fetched again from the cache on every move. A local
                    // device takes the LAN path, otherwise a remote one takes the passthrough
                    // path, and with neither nothing is sent.
                    DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(presenter.deviceMac);
                    presenter.deviceContext = deviceContext;
                    if (deviceContext != null) {
                        if (BooleanUtils.isTrue(deviceContext.isLocal())) {
                            presenter.sendCoordinate(offsetX, offsetY, true, true);
                            // baseState moves forward only after a send, so it tracks the position
                            // the camera was last told to reach.
                            baseState.x = baseX + offsetX;
                            baseState.y = baseY + offsetY;
                        } else if (BooleanUtils.isTrue(presenter.deviceContext.isRemote())) {
                            presenter.sendCoordinate(offsetX, offsetY, true, false);
                            baseState.x = baseX + offsetX;
                            baseState.y = baseY + offsetY;
                        }
                    }
                } else {
                    // Absolute mode: downX and downY stay at the touch-down point, so x and y hold
                    // the whole drag, and baseState stays as onDown set it.
                    int baseX = baseState.x;
                    int baseY = baseState.y;
                    int targetX = (int) x;
                    int targetY = (int) y;
                    // The target is baseState plus the scaled drag. Without optInfo, the raw pixel
                    // distance is used as the target and baseState is not added.
                    if (presenter.optInfo != null) {
                        targetX = Double.valueOf(presenter.scaleX * targetX).intValue() + baseX;
                        targetY = Double.valueOf(presenter.scaleY * targetY).intValue() + baseY;
                    }
                    PtzInfo ptzInfo = presenter.ptzInfo;
                    int maxX = ptzInfo.maxX;
                    // Example: baseX 1000, a 300 px drag and scaleX 0.31 give targetX 1093. A
                    // target at or beyond maxX is pinned to maxX and the boundary toast shows.
                    if (targetX >= maxX) {
                        if (presenter.isViewAttached()) {
                            presenter.getView().showLoadingView();
                        }
                        targetX = maxX;
                    } else {
                        int minX = ptzInfo.minX;
                        if (targetX <= minX) {
                            if (presenter.isViewAttached()) {
                                presenter.getView().showLoadingView();
                            }
                            targetX = minX;
                        }
                    }
                    ptzInfo = presenter.ptzInfo;
                    int maxY = ptzInfo.maxY;
                    if (targetY >= maxY) {
                        if (presenter.isViewAttached()) {
                            presenter.getView().showLoadingView();
                        }
                        targetY = maxY;
                    } else {
                        int minY = ptzInfo.minY;
                        if (targetY <= minY) {
                            if (presenter.isViewAttached()) {
                                presenter.getView().showLoadingView();
                            }
                            targetY = minY;
                        }
                    }
                    DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(presenter.deviceMac);
                    presenter.deviceContext = deviceContext;
                    if (deviceContext != null) {
                        if (BooleanUtils.isTrue(deviceContext.isLocal())) {
                            // Sent with fast set to false, so the presenter issues an absolute
                            // set_coordinate on either path.
                            presenter.sendCoordinate(targetX, targetY, false, true);
                        } else if (BooleanUtils.isTrue(presenter.deviceContext.isRemote())) {
                            presenter.sendCoordinate(targetX, targetY, false, false);
                        }
                    }
                }
            }
        } else {
            // PTZ is not ready, so no move is sent, and the toast shows once per touch.
            if (!notReadyToastShown) {
                notReadyToastShown = true;
                CustomToast.makeToastFromResource(getContext(), R.string.video_live_ptz_not_ready, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
