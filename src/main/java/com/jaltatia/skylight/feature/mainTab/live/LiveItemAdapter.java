/*
 * Binds a list of device contexts to live-list cards in a RecyclerView, one card per device. Each
 * bind first loads the device's preview image from the local database through Glide. It then
 * refreshes the card's LiveControlView: the firmware update state from a per-device util held by
 * UpdateFwManager, the online mask, the bottom status text derived from the last detection event,
 * the alias and the avatar. Last, it sets the holder's offline cover and whether clicks are
 * accepted, from the item's online flag and whether live has started. The fragment supplies the
 * context and activity, and the four entry and exit animations are loaded once at construction.
 */
package com.jaltatia.skylight.feature.mainTab.live;

import callback.MemoryDeleteCallback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;
import app.live.HeadExitAnimationListener;
import app.live.LiveItemViewHolder;

import com.bumptech.glide.Glide;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.UpdateFwManager;
import com.jaltatia.widget.liveControlView.LiveControlView;
import com.jaltatia.widget.updateView.UpdateStateListener;

import liveControl.handlers.LiveControlUpdateTask;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.BooleanUtils;

/**
 * Uses a raw List, so every element must be a DeviceContext and every holder a LiveItemViewHolder,
 * because onBindViewHolder casts both without checking.
 */
public class LiveItemAdapter extends RecyclerView.Adapter {
    public final Fragment fragment;
    public final List items;
    public UpdateStateListener liveUpdateStateListener;

    public final Animation showAnimation;
    public final Animation hideAnimation;
    public final Animation liveControlEnterAnimation;
    public final Animation liveControlExitAnimation;

    public LiveItemAdapter(Fragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
        // The fragment's context is needed to load all four animations, so build the adapter while
        // the fragment is attached.
        Context context = fragment.getContext();
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.head_enter);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.head_exit);
        liveControlEnterAnimation = AnimationUtils.loadAnimation(context, R.anim.live_control_view_enter);
        liveControlExitAnimation = AnimationUtils.loadAnimation(context, R.anim.live_control_view_exit);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the
        // position it was created for; onCreateViewHolder ignores the type and always inflates the
        // same layout.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        LiveItemViewHolder holder = (LiveItemViewHolder) viewHolder;
        Fragment fragment = this.fragment;
        DeviceContext item = (DeviceContext) items.get(pos);
        // Replaced on every bind, so the holder's deviceId names the device that is currently at
        // this position.
        holder.deviceId = item.getMacAddress();

        String macAddress = item.getMacAddress();
        ImageView bgImageView = holder.bgImageView;
        bgImageView.setTag(macAddress);
        TimeZone zone = null;
        try {
            // The preview row is looked up by mac; with no row the image is cleared so a rebound
            // card does not keep an earlier picture, and any exception from the lookup or the load
            // is printed and binding goes on.
            DeviceInfo deviceInfo = AppContext.getDaoSession().getDeviceInfoDao().load(item.getMacAddress());
            if (deviceInfo != null) {
                Glide.with(fragment.getContext())
                        .asBitmap()
                        .load(deviceInfo.getPreImageUrl())
                        .into(new HeadExitAnimationListener(holder, 0));
            } else {
                bgImageView.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback is created on a holder's first bind and reused after that, so the control
        // view gets the same listener instance each time.
        if (holder.listener == null) {
            holder.listener = new MemoryDeleteCallback(this, holder, 12, false);
        }
        FragmentActivity activity = fragment.getActivity();
        LiveControlView controlView = holder.controlView;
        controlView.setActivity(activity, fragment);
        controlView.setUpdateStateListener(holder.listener);

        String deviceMac = item.getMacAddress();
        boolean macChanged;
        // If the control view has no deviceId yet, equals returns false, so a first bind also
        // counts as a change.
        if (!deviceMac.equals(controlView.deviceId)) {
            macChanged = true;
        } else {
            macChanged = false;
        }
        controlView.deviceId = deviceMac;
        controlView.deviceContext = DeviceHelper.getDeviceContext(deviceMac);
        LinkieManager manager = LinkieManager.getInstance(AppContext.getUserContext());
        DeviceContextImpl deviceContext = controlView.deviceContext;
        controlView.cameraModules = manager.getCameraModules(deviceContext);
        // When no context is found for the mac, this whole control-view block is skipped and only
        // the holder's offline state below is updated.
        if (controlView.deviceContext != null) {
            //      固件升级状态
            if (!controlView.pendingFlag) {
                if (controlView.updateFwUtil == null || macChanged) {
                    // The util is swapped only on first use or after a mac change, and the old
                    // util's listener is cleared only if it still points at this view, so another
                    // view that has taken the util over keeps its listener.
                    if (controlView.updateFwUtil != null && controlView.updateFwUtil.listener == controlView) {
                        controlView.updateFwUtil.setListener(null);
                    }
                    controlView.updateFwUtil = UpdateFwManager.getInstance().getOrCreateUtil(controlView.deviceId);
                }
                controlView.updateFwUtil.setMacAddress(controlView.deviceId);
                controlView.updateFwUtil.setListener(controlView);
                // The status is stored in updateMode and sent to the update listener before the
                // switch turns it into view state and an updating flag.
                int state = controlView.updateMode = controlView.updateFwUtil.checkUpdateStatus();
                UpdateStateListener listener = controlView.updateStateListener;
                if (listener != null) {
                    listener.onProgress(state);
                }
                boolean updating;
                switch (controlView.updateMode) {
                    case 105:
                        controlView.updateView.showReady();
                        updating = false;
                        break;
                    case 106:
                        controlView.updateView.showNoUpdate();
                        updating = false;
                        break;
                    case 107:
                        // For this status, a flag set in the manager under this device's key makes
                        // the card show no update instead of ready.
                        if (UpdateFwManager.getInstance().isFlagSet("updateFlag_" + controlView.deviceId)) {
                            controlView.updateView.showNoUpdate();
                            updating = false;
                            break;
                        }
                        controlView.updateView.showReady();
                        updating = false;
                        break;
                    case 108:
                        // If the view is already updating, the download is not started again and
                        // the card simply stays in the updating state.
                        if (!controlView.updating) {
                            controlView.supportCancel = controlView.updateFwUtil.supportsCancelDownload;
                            controlView.updateSystemStatus("downloading");
                            controlView.updateView.setWithProgress(controlView.updateFwUtil.supportsDownloadStatus);
                            controlView.updateView.setSupportCancel(controlView.updateFwUtil.supportsCancelDownload);
                            controlView.updateView.circleView.startAnimation();
                            UpdateStateListener updatingListener = controlView.updateStateListener;
                            if (updatingListener != null) {
                                controlView.updating = true;
                                updatingListener.onSupportCancelChanged(true);
                            }
                            // A failed progress query is printed and the card is reset to ready.
                            try {
                                controlView.updateFwUtil.startUpdate(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                controlView.resetUpdateState();
                                updating = false;
                                break;
                            }
                        }
                        updating = true;
                        break;
                    case 109:
                        controlView.updateView.showReady();
                        updating = false;
                        break;
                    case 110:
                        controlView.updateView.showInstalling();
                        updating = true;
                        break;
                    default:
                        updating = false;
                        break;
                }
                // This overwrites any value set inside the 108 case, so the rest of the bind sees
                // the switch's local result.
                controlView.updating = updating;
            }
            // This also runs when pendingFlag skipped the switch, so the listener is always told
            // the current updating value.
            UpdateStateListener listener = controlView.updateStateListener;
            if (listener != null) {
                listener.onSupportCancelChanged(controlView.updating);
            }
            // The play button is hidden while updating; the online branch below may show it again.
            if (BooleanUtils.isTrue(controlView.updating)) {
                controlView.playIv.setVisibility(View.GONE);
            } else {
                controlView.playIv.setVisibility(View.VISIBLE);
            }
            // Online cards are fully opaque and have no mask; if the device state is null, the
            // bottom text is left as it was.
            if (BooleanUtils.isTrue(controlView.deviceContext.isDeviceOnline())) {
                controlView.setAlpha(1.0F);
                controlView.maskOfflineIv.setVisibility(View.GONE);
                if (controlView.deviceContext.getDeviceState() != null) {
                    // isFalse treats a null cloud binding as bound, so the local-only text appears
                    // only when the binding is explicitly false.
                    if (BooleanUtils.isFalse(controlView.deviceContext.isBoundToCloud())) {
                        controlView.bottomTv.setText(R.string.live_list_camera_state_local);
                    } else if (!controlView.updating) {
                        controlView.playIv.setVisibility(View.VISIBLE);
                        // Devices that support neither motion nor sound detection show an empty
                        // bottom line.
                        if (!controlView.cameraModules.isSupportMotionDetect() && !controlView.cameraModules.isSupportSoundDetect()) {
                            controlView.bottomTv.setText("");
                        } else if (controlView.deviceContext.getDeviceState().getLastEventInfo() != null) {
                            //      距最近一次侦测事件的分钟数
                            int minutes = (int) ((System.currentTimeMillis()
                                    - controlView.deviceContext.getDeviceState().getLastEventInfo().getTime() * 1000L) / 1000.0 / 60.0);
                            // Event time is in seconds, hence the times 1000, and the minute count
                            // is cut toward zero. Under an hour the count is shown plus one, so an
                            // event 30 minutes ago reads 31, while 90 minutes falls to the hour
                            // branch and reads 1.
                            if (minutes < 60) {
                                String string = controlView.getResources().getString(R.string.live_list_detected_message_min);
                                controlView.bottomTv.setText(String.format(string, Integer.valueOf(minutes + 1)));
                            } else if (minutes < 1440) {
                                String string = controlView.getResources().getString(R.string.live_list_detected_message_hour);
                                controlView.bottomTv.setText(String.format(string, Integer.valueOf(minutes / 60)));
                            } else if (minutes < 10080) {
                                // 1440 and 10080 are one day and one week in minutes; here days
                                // are minutes divided by 1440 and cut, so 2000 minutes reads 1.
                                String string = controlView.getResources().getString(R.string.live_list_detected_message_day);
                                controlView.bottomTv.setText(String.format(string, Integer.valueOf(minutes / 60 / 24)));
                            } else if (minutes < 44640) {
                                // Covers 10080 up to 44640 minutes, that is 7 to 31 days; the date
                                // uses the device's time zone when its area resolves and the
                                // phone's default otherwise.
                                String string = controlView.getResources().getString(R.string.live_list_detected_message_date);
                                DeviceState deviceState = controlView.deviceContext.getDeviceState();
                                if (deviceState != null) {
                                    TimezoneState timezoneState = deviceState.getTimezoneState();
                                    if (timezoneState != null) {
                                        zone = SystemTools.getTimeZone(timezoneState.getArea());
                                    }
                                }
                                TimeZone deviceZone = zone == null ? TimeZone.getDefault() : zone;
                                long eventTime = controlView.deviceContext.getDeviceState().getLastEventInfo().getTime();
                                Object[] args = new Object[1];
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeZone(deviceZone);
                                calendar.setTimeInMillis(eventTime * 1000L);
                                TextView stateTextView = controlView.bottomTv;
                                // Calendar months start at zero, hence the plus one, so the
                                // seventh of March gives 3/7.
                                args[0] = calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DAY_OF_MONTH);
                                stateTextView.setText(String.format(string, args));
                            } else {
                                controlView.bottomTv.setText(R.string.live_list_no_detected_30_days);
                            }
                        } else {
                            controlView.bottomTv.setText("");
                        }
                    } else {
                        // A bound, online device that is updating hides play and shows the
                        // updating mark instead of the event text.
                        controlView.playIv.setVisibility(View.GONE);
                        controlView.bottomTv.setText(R.string.state_updating_mark);
                    }
                }
            } else {
                // An offline device that is updating shows the installing view instead of the
                // offline mask, so a device that drops offline during install still reads as
                // updating.
                controlView.playIv.setVisibility(View.GONE);
                if (!controlView.updating) {
                    controlView.maskOfflineIv.setVisibility(View.VISIBLE);
                    controlView.bottomTv.setText(R.string.live_list_offline);
                    controlView.updateView.showNoUpdate();
                } else {
                    controlView.maskOfflineIv.setVisibility(View.GONE);
                    controlView.updateView.showInstalling();
                    controlView.bottomTv.setText(R.string.state_updating_mark);
                }
            }
            controlView.cameraNameTv.setText(controlView.deviceContext.getDeviceAlias());
            //      视图尚未完成布局时延迟加载
            if (controlView.locationIv.getWidth() == 0) {
                // A width of 0 means the avatar view has not been laid out yet, so the work goes
                // to a task posted on this view 200 ms later.
                controlView.postDelayed(new LiveControlUpdateTask(controlView, 0), 200L);
            } else {
                SystemTools.setDeviceAvatar(controlView.getContext(), controlView.locationIv, controlView.deviceContext);
            }
        }

        //      首页在线状态管理
        boolean offline = BooleanUtils.isFalse(item.isDeviceOnline());
        View offlineCover = holder.offlineCover;
        // This uses the list item's own online flag, not the control view's context, so it runs
        // even when that context was null. When offline, the cover is hidden once live has
        // started; clicks are accepted only when the device is online and live has not started.
        if (offline) {
            if (holder.liveStarted) {
                offlineCover.setVisibility(View.GONE);
            } else {
                offlineCover.setVisibility(View.VISIBLE);
            }
            holder.clickEnabled = false;
        } else {
            offlineCover.setVisibility(View.GONE);
            if (!holder.liveStarted) {
                holder.clickEnabled = true;
            } else {
                holder.clickEnabled = false;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = DeviceHelper.inflateView(parent, R.layout.item_live, parent, false);
        return new LiveItemViewHolder(this, view);
    }

    public void setLiveUpdateStateListener(UpdateStateListener liveUpdateStateListener) {
        this.liveUpdateStateListener = liveUpdateStateListener;
    }
}
