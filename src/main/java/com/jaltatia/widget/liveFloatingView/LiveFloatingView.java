/*
 * A swipeable list card for one camera that shows its name, avatar, SD card, network, recent
 * detection text and firmware update state, and lets the user drag it sideways to reveal controls.
 * setMacAddress is the main entry: it loads the device context and camera modules, binds the
 * per-MAC update util from UpdateFwManager with this view as its listener, and redraws every
 * indicator. Touch handling scrolls the parent view and snaps it open or shut on release, while
 * asking the parent views given to setParentView not to intercept. Update callbacks drive the
 * progress widget, write a system status into the device cache, and tell the state listener
 * whether a download is running.
 */
package com.jaltatia.widget.liveFloatingView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.iot.devices.common.SetDownloadCancelRequest;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.UpdateFwManager;
import com.jaltatia.skylight.common.utils.UpdateFwUtil;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.MessageHandlerCallback;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.RensaNoCheck;
import com.jaltatia.skylight.feature.mainTab.live.dialog.UpdateFwDialogFragment;
import com.jaltatia.widget.fixRequestDisallowTouchEventPtrFrameLayout.FixRequestDisallowTouchEventPtrFrameLayout;
import com.jaltatia.widget.updateView.UpdateStateChangeListener;
import com.jaltatia.widget.updateView.UpdateStateListener;
import com.jaltatia.widget.updateView.UpdateView;

import app.callback.ResponseDispatcher;
import app.device.avatar.BackgroundTask;
import app.device2.DeviceHelper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import live.LivePasswordCallback;
import animation.ScrollAnimationListener;
import live.SettingPasswordCallback;

import org.apache.commons.lang.BooleanUtils;

public class LiveFloatingView extends RelativeLayout implements UpdateFwUtil.UpdateFwListener, UpdateStateChangeListener, View.OnClickListener, UpdateFwDialogFragment.UpdateFwDialogListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Raw X of the previous move event; each move scrolls the parent by the difference from it.
     */
    public float lastX;
    public float moveX;
    /**
     * Raw X at touch down, the origin for the drag slop test in onInterceptTouchEvent.
     */
    public float downX;
    /**
     * Whether the card last snapped open; picks the release threshold in onTouchEvent and is
     * cleared whenever a new MAC is bound.
     */
    public boolean revealed = false;
    /**
     * Last value sent to the parent views, so setParentsDisallowIntercept forwards only changes.
     */
    public boolean disallowIntercept = false;

    /**
     * True when the latest setMacAddress differs from the previous one, including the first call
     * when the old MAC is still null; forces a fresh update util.
     */
    public boolean macChanged = false;

    public DeviceContextImpl deviceContext;
    public UpdateFwUtil updateFwUtil;
    /**
     * Last code returned by checkUpdateStatus, passed on to the update dialog.
     */
    public int updateState = 0;
    public Activity activity;
    public Fragment fragment;
    /**
     * Raw list that is expected to hold ViewGroups, since setParentsDisallowIntercept casts it to
     * List<ViewGroup>.
     */
    public List parentViews;
    public CameraModules cameraModules;
    public String macAddress;
    /**
     * Whether the card treats an update as running; it selects the offline mask and bottom text in
     * setMacAddress.
     */
    public boolean downloading = false;
    public UpdateStateListener stateListener;

    public Context context;
    public TextView cameraNameView;
    public TextView bottomTextView;
    public ImageView slideLeftView;
    public UpdateView updateView;
    public CardView cardView;
    public FrameLayout deviceSettingView;
    public ImageView locationView;
    public ImageView sdcardView;
    public ImageView networkView;
    public ImageView maskOfflineView;

    /**
     * Created on the first ready click and reused afterwards.
     */
    public UpdateFwDialogFragment updateDialog;

    /**
     * Built with the Handler(Callback) constructor, so it uses the Looper of the thread that
     * creates the view and routes messages to a MessageHandlerCallback bound to this view.
     */
    public final Handler handler = new Handler(new MessageHandlerCallback(this, 2));

    /**
     * Cached from the upgrade module or the update util; decides whether onDownloadStart also
     * sends a cancel request to the camera.
     */
    public boolean supportCancel;
    public boolean attached;

    /**
     * Views that receive disallow-intercept requests while the card is dragged; with none set,
     * drags still scroll but parents may take the gesture.
     */
    public void setParentView(List<ViewGroup> parentViews) {
        this.parentViews = parentViews;
    }

    public void setUpdateStateListener(UpdateStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Each constructor inflates the same layout through initViews.
     */
    public LiveFloatingView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveFloatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as root, caches the child views and wires click
     * listeners; it runs from every constructor, so the fields are set before any other method.
     */
    public final void initViews(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.widget_live_floating_view, this);
        cameraNameView = view.findViewById(R.id.lfv_camera_name);
        bottomTextView = view.findViewById(R.id.lfv_bottom_tv);
        slideLeftView = view.findViewById(R.id.lfv_slide_left);

        updateView = view.findViewById(R.id.lfv_update_view);
        deviceSettingView = view.findViewById(R.id.lfv_device_setting);
        cardView = view.findViewById(R.id.lfv_card_view);
        maskOfflineView = view.findViewById(R.id.lfv_mask_offline);

        deviceSettingView.setOnClickListener(this);
        cardView.setOnClickListener(this);

        // View.inflate with a root returns the root itself, so searching this view finds the same
        // inflated child.
        locationView = findViewById(R.id.lfv_location_iv);
        locationView.setOnClickListener(this);

        // The update widget reports its button clicks and state changes back to this view.
        updateView.setListener(this);

        sdcardView = view.findViewById(R.id.lfv_sdcard_iv);
        networkView = view.findViewById(R.id.lfv_network_iv);
    }

    /**
     * Registers again on attach because onDetachedFromWindow drops the listener, and the util may
     * be shared with other cards for the same MAC.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (updateFwUtil != null) {
            updateFwUtil.setListener(this);
        }
    }

    /**
     * The listener is cleared only while it still points at this view, so a card that has since
     * taken over the same util keeps its callbacks.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (updateFwUtil != null && updateFwUtil.listener == this) {
            updateFwUtil.setListener(null);
        }
    }

    /**
     * Taps pass through to the children; a move steals the gesture once the finger is more than 3
     * dp from the down point, which at density 3 is 9 px, so a 10 px drift intercepts.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                return Math.abs(moveX - downX) > SystemTools.dpToPx(getContext(), 3.0F);
            case MotionEvent.ACTION_DOWN:
                setParentsDisallowIntercept(true);
                lastX = downX = ev.getRawX();
                return false;
            default:
                return false;
        }
    }

    /**
     * Forwards only changes, since the condition is equivalent to disallowIntercept != isDisallow;
     * the custom pull-to-refresh layout also gets its own flag besides the standard request.
     */
    public final void setParentsDisallowIntercept(boolean isDisallow) {

        if (!disallowIntercept && isDisallow || disallowIntercept && !isDisallow) {
            disallowIntercept = isDisallow;
            if (parentViews != null) {
                for (ViewGroup viewGroup : (List<ViewGroup>) parentViews) {
                    if (viewGroup instanceof FixRequestDisallowTouchEventPtrFrameLayout) {
                        ((FixRequestDisallowTouchEventPtrFrameLayout) viewGroup).setDisallowInterceptTouchEvent(isDisallow);
                    }
                    viewGroup.requestDisallowInterceptTouchEvent(isDisallow);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The parent's scroll offset is the card's drag position: positive means shifted left to
        // reveal the controls on the right, zero means closed.
        int scrollX = ((View) getParent()).getScrollX();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = event.getRawX();
            setParentsDisallowIntercept(true);
            // Dragging works only while the offset is in [0, 240 dp); the offset is read before
            // this event's scroll, so one move can overshoot past 240 dp and later moves are then
            // ignored.
            if (scrollX >= 0 && scrollX < SystemTools.dpToPx(context, 240.0F)) {
                // A leftward finger move gives a negative delta, so scrollBy(-deltaX) raises the
                // offset.
                int deltaX = (int) (moveX - lastX);
                ((View) getParent()).scrollBy(-deltaX, 0);
                lastX = moveX;
                if (scrollX <= SystemTools.dpToPx(context, 200.0F)) {
                    // Fades the slide hint as the card opens; for example, an offset of 100 dp
                    // gives 255 - 0.5 * 255 = 127.5, cast to 127, and past 200 dp it is fully
                    // hidden.
                    slideLeftView.setImageAlpha((int) (255.0F - scrollX / (float) SystemTools.dpToPx(context, 200.0F) * 255.0F));
                } else {
                    slideLeftView.setImageAlpha(0);
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setParentsDisallowIntercept(false);
            // 200 dp is the fully open offset that the card snaps to.
            int maxOffset = SystemTools.dpToPx(context, 200.0F);
            int offsetThreshold;
            // Hysteresis: an open card stays open unless pushed back below 150 dp, while a closed
            // card opens once dragged past 50 dp.
            if (revealed) {
                offsetThreshold = SystemTools.dpToPx(context, 150.0F);
            } else {
                offsetThreshold = SystemTools.dpToPx(context, 50.0F);
            }

            if (scrollX >= 0 && scrollX < offsetThreshold) {
                // Duration scales with distance, up to 400 ms for a full 200 dp; for example, 100
                // dp gives 100 * 400 / 200 = 200 ms, computed in pixels so density cancels out.
                int duration = scrollX * 400 / maxOffset;
                ValueAnimator animator = ValueAnimator.ofInt(0, 1).setDuration(duration);
                animator.addUpdateListener(new ScrollAnimationListener(this, animator, scrollX, -scrollX, 0));
                animator.start();
                revealed = false;
            } else if (scrollX >= offsetThreshold) {
                // The distance is negative when the drag overshot 200 dp, hence the abs below; for
                // example, 220 dp gives -20 dp and 40 ms.
                int distance = maxOffset - scrollX;
                int duration = Math.abs(distance) * 400 / maxOffset;
                ValueAnimator animator = ValueAnimator.ofInt(0, 1).setDuration(duration);
                animator.addUpdateListener(new ScrollAnimationListener(this, animator, scrollX, distance, 0));
                animator.start();
                revealed = true;
            } else if (scrollX < 0) {
                ((View) getParent()).scrollTo(0, 0);
            }
        }
        // Consumes every event so the rest of the move and up sequence keeps arriving here.
        return true;
    }

    /**
     * Shows the ready state only when the device state has firmware info and an upgrade module
     * exists, then copies its progress and cancel support into the widget; deviceContext and
     * cameraModules must already be set by setMacAddress.
     */
    public final void updateUpgradeState() {
        boolean sysStateOk = deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getFirmwareInfo() != null;
        if (sysStateOk && cameraModules.getUpgrade() != null) {
            updateView.showReady();
            supportCancel = cameraModules.getUpgrade().isSupportCancelDownload();
            boolean withProgress = cameraModules.getUpgrade().isSupportGetDownloadStatus();
            updateView.setWithProgress(withProgress);
            updateView.setSupportCancel(supportCancel);
        }
    }

    @Override
    public final void onCancelled() {
        resetToNormal();
    }

    @Override
    public final void onPause() {

    }


    /**
     * The card and location views also route here, but only the device-setting view acts, opening
     * the password check before settings.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.lfv_device_setting) {
            RensaNoCheck.checkWithFragment(macAddress, fragment, new SettingPasswordCallback(LiveFloatingView.this));
        }
    }

    /**
     * Builds a new context holding only the MAC and a state with the given system status, and
     * hands it to the shared device cache that checkDevicePassword later reads.
     */
    public final void updateDeviceStatus(String status) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(macAddress);
        DeviceState deviceState = new DeviceState();
        deviceState.setSystemStatus(status);
        deviceContext.setDeviceState(deviceState);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }


    /**
     * The activity must be a TPActivity, because onReadyToUpdateClick casts it to show the dialog;
     * the fragment is handed to the RensaNoCheck calls.
     */
    public void setActivity(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onReadyToUpdateClick() {
        if (updateDialog == null) {
            updateDialog = new UpdateFwDialogFragment();
        }
        updateDialog.setUpdateParams(this, updateState, true);
        // The tag includes the MAC so each camera's dialog gets its own tag in the fragment
        // manager.
        updateDialog.show(((TPActivity) activity).getSupportFragmentManager(), "updateFwDialog" + macAddress);
    }

    @Override
    public final void onNoUpdateClick() {
        checkDevicePassword();
    }

    @Override
    public final void onDownloadProgress(int progress) {
        Log.logError("UpdateFW", "progress is " + progress);
        updateView.setProgress(progress);
        // At 100 percent the cache is marked as rebooting.
        if (progress == 100) {
            updateDeviceStatus("rebooting");
        }
    }

    /**
     * Switches the widget to progress, then starts the update; the cache is marked downloading
     * only when startUpdate returns normally, and a throw resets the card instead.
     */
    @Override
    public final void onUpdate() {
        updateView.circleView.toggleProgress();
        if (stateListener != null) {
            // downloading is raised only when a state listener is set.
            downloading = true;
            stateListener.onSupportCancelChanged(true);
        }
        // A failure to start is logged and the card is reset to normal.
        try {
            updateFwUtil.startUpdate(true);
        } catch (Exception e) {
            e.printStackTrace();
            resetToNormal();
            return;
        }
        updateDeviceStatus("downloading");
    }

    /**
     * For code 107, stores TRUE under the same key that setMacAddress later checks with isFlagSet,
     * so the next bind shows no update instead of ready.
     */
    @Override
    public final void onUpdateLater(int newVersion, boolean showRensaNo) {
        if (newVersion == 107) {
            UpdateFwManager.getInstance().stateMap.put("updateFlag_" + macAddress, Boolean.TRUE);
        }
        if (showRensaNo) {
            checkDevicePassword();
        }
    }

    @Override
    public final void onDownloadStarted() {
    }

    /**
     * Cancels the local update first; when cancel is supported, it also resolves the camera from
     * the upgrade module's version and sends a SetDownloadCancelRequest, with the response going
     * to a ResponseDispatcher bound to this view. If resolution throws, no request is sent.
     */
    @Override
    public final void onDownloadStart() {
        updateFwUtil.cancelUpdate();
        if (supportCancel) {
            Camera camera;
            try {
                camera = (Camera) DeviceFactory.resolve(cameraModules.getUpgrade().getModule().getVersion(), deviceContext);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            SetDownloadCancelRequest request = new SetDownloadCancelRequest();
            IOTRequest iotRequest = new IOTRequest(new IOTContextImpl(AppContext.getUserContext(), deviceContext), request);
            camera.invoke(iotRequest, new ResponseDispatcher(this, 8));
        }
    }

    @Override
    public final void onDownloading() {
    }

    /**
     * Ends a download: the widget shows no update and the listener learns cancel is no longer
     * possible.
     */
    @Override
    public final void onComplete() {
        updateView.showNoUpdate();
        if (stateListener != null) {
            downloading = false;
            stateListener.onSupportCancelChanged(false);
        }
    }


    @Override
    public final void onError() {
        resetToNormal();
    }

    /**
     * Shared failure and cancel path: restores the ready button, marks the cache normal, and
     * clears downloading when a listener exists.
     */
    public final void resetToNormal() {
        updateView.resetToReady();
        updateDeviceStatus("normal");
        if (stateListener != null) {
            downloading = false;
            stateListener.onSupportCancelChanged(false);
        }
    }

    /**
     * Rebinds the card to a camera and redraws it; macAddress must be non-null because equals is
     * called on it.
     */
    public void setMacAddress(String macAddress) {
        if (!macAddress.equals(this.macAddress)) {
            macChanged = true;
        } else {
            macChanged = false;
        }
        this.macAddress = macAddress;
        revealed = false;
        disallowIntercept = false;
        deviceContext = DeviceHelper.getDeviceContext(macAddress);
        // The modules are looked up before the null check; when no context is found the method
        // returns with the previous content still shown.
        cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        if (deviceContext == null) {
            return;
        }
        boolean updating = false;
        // A new util is fetched only on the first bind or a MAC change; the old one is detached
        // only if it still reports to this view.
        if (updateFwUtil == null || macChanged) {
            if (updateFwUtil != null && updateFwUtil.listener == this) {
                updateFwUtil.setListener(null);
            }
            updateFwUtil = UpdateFwManager.getInstance().getOrCreateUtil(this.macAddress);
        }
        // MAC and listener are set on every bind, also retaking a shared util from another card.
        updateFwUtil.setMacAddress(this.macAddress);
        updateFwUtil.setListener(this);
        updateState = updateFwUtil.checkUpdateStatus();
        if (stateListener != null) {
            stateListener.onProgress(updateState);
        }
        // Each status code selects the update widget's look; codes not listed here leave it as it
        // was.
        switch (updateState) {
            case 105: {
                updateView.showReady();
                updateUpgradeState();
                break;
            }
            case 106: {
                updateView.showNoUpdate();
                break;
            }
            case 107: {
                // Code 107 shows no update once onUpdateLater has set this MAC's flag.
                if (UpdateFwManager.getInstance().isFlagSet("updateFlag_" + this.macAddress)) {
                    updateView.showNoUpdate();
                } else {
                    updateView.showReady();
                    updateUpgradeState();
                }
                break;
            }
            case 108: {
                // Resumes tracking of a running download without restarting it if this card
                // already tracks one; startUpdate(false) differs from the true used by onUpdate.
                if (!downloading) {
                    supportCancel = updateFwUtil.supportsCancelDownload;
                    updateDeviceStatus("downloading");
                    updateView.setWithProgress(updateFwUtil.supportsDownloadStatus);
                    updateView.setSupportCancel(updateFwUtil.supportsCancelDownload);
                    updateView.circleView.toggleProgress();
                    if (stateListener != null) {
                        downloading = true;
                        stateListener.onSupportCancelChanged(true);
                    }
                    try {
                        updateFwUtil.startUpdate(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resetToNormal();
                        // Breaking here skips the assignment below, so a failed resume is not
                        // treated as updating.
                        break;
                    }
                }
                updating = true;
                break;
            }

            case 110: {
                updateView.showInstalling();
                updating = true;
                break;
            }
            case 109: {
                updateView.showReady();
                updateUpgradeState();
                break;
            }
        }
        // Overwrites downloading whether or not a listener exists, unlike the callbacks above.
        downloading = updating;
        if (stateListener != null) {
            stateListener.onSupportCancelChanged(updating);
        }

        if (BooleanUtils.isTrue(deviceContext.isDeviceOnline())) {
            setAlpha(1.0f);
            maskOfflineView.setVisibility(GONE);
            if (deviceContext.getDeviceState() != null) {
                DeviceState deviceState = deviceContext.getDeviceState();
                // -1: unknown, 0: no card, 1: usable, 2: any other card state
                int sdCardState = -1;

                // A missing SD state leaves -1 and hides the icon; any state other than none, ok
                // or formatting counts as 2.
                if (deviceState.getSdcardState() != null && deviceState.getSdcardState().getState() != null) {
                    if (deviceState.getSdcardState().getState().equals("none")) {
                        sdCardState = 0;
                    } else if (deviceState.getSdcardState().getState().equals("ok") || deviceState.getSdcardState().getState().equals("formatting")) {
                        sdCardState = 1;
                    } else {
                        sdCardState = 2;
                    }
                }

                if (sdCardState == -1) {
                    sdcardView.setVisibility(GONE);
                } else if (sdCardState == 0) {
                    sdcardView.setVisibility(VISIBLE);
                    sdcardView.setImageResource(R.drawable.icon_live_sd_card_disable);
                } else if (sdCardState == 1) {
                    sdcardView.setVisibility(VISIBLE);
                    sdcardView.setImageResource(R.drawable.icon_live_sd_card_active);
                } else {
                    sdcardView.setVisibility(VISIBLE);
                    sdcardView.setImageResource(R.drawable.icon_live_sd_card_broken);
                }

                // The NC210 always gets the Wi-Fi icon, whatever its network type.
                if (deviceContext.getModel() == DeviceModel.CAMERA_NC210) {
                    updateWifiIcon();
                } else {
                    NetworkType networkType = deviceContext.getNetworkType();
                    networkView.setVisibility(VISIBLE);
                    if (networkType != null) {
                        if (networkType == NetworkType.ETHERNET) {
                            networkView.setImageResource(R.drawable.ethernet_blue);
                        } else {
                            updateWifiIcon();
                        }
                    } else {
                        // An unknown network type hides the icon.
                        networkView.setVisibility(GONE);
                    }
                }

                // isFalse matches only Boolean.FALSE, so a null binding counts as cloud-bound; the
                // local label wins over the updating label.
                if (BooleanUtils.isFalse(deviceContext.isBoundToCloud())) {
                    bottomTextView.setText(R.string.live_list_camera_state_local);
                } else if (!downloading) {
                    if (cameraModules.isSupportMotionDetect() || cameraModules.isSupportSoundDetect()) {
                        if (deviceContext.getDeviceState().getLastEventInfo() != null) {
                            // Event time is in seconds; the result is whole minutes since the
                            // event, for example 90 minutes gives 90 and then the hour branch
                            // shows 90 / 60 = 1.
                            int lastTime = (int) (((System.currentTimeMillis() - (long) deviceContext.getDeviceState().getLastEventInfo().getTime() * 1000) / 1000.0) / 60.0);
                            if (lastTime < 60) {
                                String tips = getResources().getString(R.string.live_list_detected_message_min);
                                bottomTextView.setText(String.format(tips, lastTime));
                            } else if (lastTime < 60 * 24) {
                                String tips = getResources().getString(R.string.live_list_detected_message_hour);
                                bottomTextView.setText(String.format(tips, lastTime / 60));
                            } else if (lastTime < 60 * 24 * 7) {
                                String tips = getResources().getString(R.string.live_list_detected_message_day);
                                bottomTextView.setText(String.format(tips, lastTime / 60 / 24));
                            } else if (lastTime < 60 * 24 * 31) {
                                String tips = getResources().getString(R.string.live_list_detected_message_date);
                                DeviceState deviceStateState = deviceContext.getDeviceState();
                                TimeZone timeZone = null;
                                TimezoneState timezoneState = null;
                                if (deviceStateState != null) {
                                    timezoneState = deviceStateState.getTimezoneState();
                                }
                                if (timezoneState != null) {
                                    // The date uses the camera's own time zone when it resolves,
                                    // otherwise the phone's default.
                                    timeZone = SystemTools.getTimeZoneById(timezoneState.getArea());
                                }
                                if (timeZone == null) {
                                    timeZone = TimeZone.getDefault();
                                }
                                long detectedTs = deviceContext.getDeviceState().getLastEventInfo().getTime();
                                Calendar c = Calendar.getInstance();
                                c.setTimeZone(timeZone);
                                c.setTimeInMillis(detectedTs * 1000);
                                // Calendar months start at 0, so March 5 is shown as 3/5.
                                bottomTextView.setText(String.format(tips, (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DATE)));
                            } else {
                                bottomTextView.setText(R.string.live_list_no_detected_30_days);
                            }
                        } else {
                            bottomTextView.setText("");
                        }
                    } else {
                        bottomTextView.setText("");
                    }
                } else {
                    bottomTextView.setText(R.string.state_updating_mark);
                }
            }

        } else {
            sdcardView.setVisibility(GONE);
            networkView.setVisibility(GONE);
            if (!downloading) {
                maskOfflineView.setVisibility(VISIBLE);
                if (BooleanUtils.isFalse(deviceContext.isBoundToCloud())) {
                    bottomTextView.setText(R.string.live_list_camera_state_local);
                } else {
                    bottomTextView.setText("");
                }
                updateView.showNoUpdate();
            } else {
                maskOfflineView.setVisibility(GONE);
                updateView.showInstalling();
                bottomTextView.setText(R.string.state_updating_mark);
            }
        }

        cameraNameView.setText(deviceContext.getDeviceAlias());

        // A width of 0 means the image view has no size yet, so instead of drawing the avatar now
        // a BackgroundTask is posted on this view after 200 ms.
        if (locationView.getWidth() == 0) {
            postDelayed(new BackgroundTask(this, 12), 200);
        } else {
            SystemTools.setDeviceAvatar(getContext(), locationView, deviceContext);
        }
    }


    /**
     * Reads the cached device, which updateDeviceStatus also writes, and asks for the password
     * only when it is online.
     */
    public final void checkDevicePassword() {
        DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        if (deviceContext != null && BooleanUtils.isTrue(deviceContext.isDeviceOnline())) {
            RensaNoCheck.checkWithFragment(macAddress, fragment, new LivePasswordCallback(LiveFloatingView.this));
        }
    }

    /**
     * Strength buckets: 1 to 25, 26 to 50, 51 to 75 and 76 to 100 map to one through four bars;
     * zero, negative or above 100 hides the icon, as does a missing wireless state.
     */
    public final void updateWifiIcon() {
        if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getWirelessState() != null) {
            networkView.setVisibility(VISIBLE);
            int wifi = deviceContext.getDeviceState().getWirelessState().getWirelessStrength();
            if (wifi > 0 && wifi <= 25) {
                networkView.setImageResource(R.drawable.wifi_1);
            } else if (wifi > 25 && wifi <= 50) {
                networkView.setImageResource(R.drawable.wifi_2);
            } else if (wifi > 50 && wifi <= 75) {
                networkView.setImageResource(R.drawable.wifi_3);
            } else if (wifi > 75 && wifi <= 100) {
                networkView.setImageResource(R.drawable.wifi_4);
            } else {
                networkView.setVisibility(GONE);
            }
        } else {
            networkView.setVisibility(GONE);
        }
    }

    /**
     * Only the card and the SD icon change; the setting and location views keep their state.
     */
    public void setCardViewEnable(boolean enable) {
        cardView.setEnabled(enable);
        sdcardView.setEnabled(enable);
    }

}
