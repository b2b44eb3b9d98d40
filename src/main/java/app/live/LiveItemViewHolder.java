/*
 * Drives one device's card in the live list. Taps on the card pick one of several actions: toggle
 * the title bar, stop the stream, open the full-screen player, or start playback after a
 * firmware-update check. After startLive registers this holder with StreamDisplayManager for
 * deviceId, it receives loading, speed and failure callbacks. The failure and destroy callbacks
 * tear the stream down and bring the control view back. The streaming flag decides whether stop
 * work runs, and attached decides whether views are touched.
 */
package app.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayCommonCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.GLSurfaceViewGPU;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.LiveStreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.LiveStreamConnectionInfo;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.UpdateFwManager;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.RensaNoCheck;
import com.jaltatia.skylight.feature.mainTab.live.LiveItemAdapter;
import com.jaltatia.skylight.feature.mainTab.live.dialog.UpdateFwDialogFragment;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.liveControlView.LiveControlView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import callback.MemoryDeleteCallback;

import org.apache.commons.lang.BooleanUtils;

/**
 * One holder per list item: it listens to its own views' clicks, its item view's attach state,
 * display callbacks and the update dialog's choice.
 */
public final class LiveItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, StreamDisplayCommonCallback, View.OnAttachStateChangeListener, UpdateFwDialogFragment.UpdateFwDialogListener {

	public boolean liveStarted = false;

	public final ImageView bgImageView;
	public final GLSurfaceViewGPU surfaceView;

	public final View titleLayout;

	public final View loadingView;
	public final LiveControlView controlView;
	public final View offlineCover;
	public final TextView speedText;

	/**
	 * Read from preferences in the constructor with default true; when false, onSpeedChanged hides
	 * the speed text instead of updating it.
	 */
	public boolean speedVisible = true;

	public final LiveItemAdapter adapter;

	/**
	 * Key for every stream, display, cache and preference call here; refreshPreviewImage calls
	 * equals on it, so it must be set before callbacks arrive.
	 */
	public String deviceId;

	/**
	 * Compared with 105, 107 and 109 by the play and preview clicks to decide whether the update
	 * dialog comes before playback; 0 and any other value go straight on.
	 */
	public int fwUpdateType = 0;

	/**
	 * Kept by the attach-state listener; the stop paths change views only while it is true, so a
	 * detached card is left alone.
	 */
	public boolean attached = false;
	/**
	 * Cleared during the preview-click handling and set again at its end; onClick returns at once
	 * while it is false.
	 */
	public boolean clickEnabled = true;

	/**
	 * Set by startLive and cleared by every stop path; onPlayFailed, onRelayTimeLimitFailure and
	 * the close click release the stream only when it is true.
	 */
	public boolean streaming = false;
	public MemoryDeleteCallback listener;

	public boolean initialLoad = true;
	/**
	 * Receives title-bar messages 0 and 1 and a delayed message 2; every stop path empties its
	 * queue.
	 */
	public final MultiTypeHandler handler = new MultiTypeHandler(this, Looper.getMainLooper(), 5);

	public LiveItemViewHolder(LiveItemAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		speedVisible = PreferenceHelper.getInstance().preferences.getBoolean("REAL_TIME_SPEED_VISIBLE", true);

		bgImageView = itemView.findViewById(R.id.defaultBgImageView);
		bgImageView.setOnClickListener(this);
		surfaceView = itemView.findViewById(R.id.liveItemSurfaceView);

		// The card, preview image, play, close and more buttons and the control view all route to
		// onClick, which tells them apart by view id.
		itemView.findViewById(R.id.liveItemView).setOnClickListener(this);
		ImageView pauseView = itemView.findViewById(R.id.lcv_play);
		pauseView.setOnClickListener(this);

		titleLayout = itemView.findViewById(R.id.liveTitleLayout);

		ImageView closeLiveBtn = itemView.findViewById(R.id.closeImageView);
		closeLiveBtn.setOnClickListener(this);

		TextView moreOptionBtn = itemView.findViewById(R.id.moreOptionBtn);
		moreOptionBtn.setOnClickListener(this);

		ImageView liveIndicatorImageView = itemView.findViewById(R.id.liveIndicatorImageView);

		loadingView = itemView.findViewById(R.id.live_loading_view);
		controlView = itemView.findViewById(R.id.live_control_view);
		offlineCover = itemView.findViewById(R.id.offlineCoverView);

		speedText = itemView.findViewById(R.id.networkSpeedTextView);

		controlView.setOnClickListener(this);
		// Keeps the attached flag current as the list attaches and detaches this card.
		itemView.addOnAttachStateChangeListener(this);
		itemView.setOnClickListener(this);
	}

	@Override
	public void onPictureCaptured(final Bitmap frame, int bitmapByteCount) {}

	@Override
	public void onDisplayStarted() {
	}

	/**
	 * The speed is shown as given, e.g. 12.5 becomes "12.5 KB/s".
	 */
	@Override
	public void onSpeedChanged(float speed) {
		if (BooleanUtils.isFalse(speedVisible)) {
			speedText.setVisibility(View.GONE);
		} else {
			speedText.setVisibility(View.VISIBLE);
			speedText.setText(speed + " KB/s");
		}
	}

	@Override
	public void onBufferingChanged() {

	}

	/**
	 * Shows a network error toast, then releases this device's display client and live stream and
	 * brings the control view back.
	 */
	@Override
	public void onPlayFailed() {
		if (streaming) {
			CustomToast.makeToastFromResource(adapter.fragment.getContext(), R.string.network_error_msg, Toast.LENGTH_SHORT).show();
			Log.logError("LiveItemAdapter", "playFatalException");
			StreamDisplayManager.getInstance().removeClient(deviceId);
			StreamManager.getInstance().stopLiveStream(deviceId);
			// Drops pending messages, including a delayed message 2 from the more-options click,
			// so none runs after the stream stops.
			handler.removeCallbacksAndMessages(null);
			// Animations run only on an attached card; a detached card skips the view changes.
			if (attached) {
				if (titleLayout.getVisibility() == View.VISIBLE) {
					titleLayout.startAnimation(adapter.hideAnimation);
					titleLayout.setVisibility(View.GONE);
				}

				loadingView.setVisibility(View.GONE);
				controlView.startAnimation(adapter.liveControlEnterAnimation);
				controlView.setVisibility(View.VISIBLE);
			}
		}
		// Cleared even when not streaming, so a repeated failure leaves the same state.
		streaming = false;
	}

	@Override
	public void onRelayTimeLimitFailure() {
		// Same teardown as onPlayFailed, without the toast.
		if (streaming) {
			Log.logError("LiveItemAdapter", "relayTimeLimitFailure");
			StreamDisplayManager.getInstance().removeClient(deviceId);
			StreamManager.getInstance().stopLiveStream(deviceId);
			handler.removeCallbacksAndMessages(null);
			if (attached) {
				if (titleLayout.getVisibility() == View.VISIBLE) {
					titleLayout.startAnimation(adapter.hideAnimation);
					titleLayout.setVisibility(View.GONE);
				}

				loadingView.setVisibility(View.GONE);
				controlView.startAnimation(adapter.liveControlEnterAnimation);
				controlView.setVisibility(View.VISIBLE);
			}
		}
		streaming = false;
	}

	@Override
	public void refreshPreviewImage(String macAddress) {
		// Only reacts to its own device: it pauses the surface, then loads the stored preview URL
		// into a HeadExitAnimationListener target. The catch covers Glide rejecting the context,
		// such as a destroyed activity.
		if (deviceId.equals(macAddress)) {
			surfaceView.onPause();
			DeviceInfo deviceInfo = AppContext.getDaoSession().getDeviceInfoDao().load(deviceId);
			if (deviceInfo != null) {
				try {
					Glide.with(adapter.fragment.getContext()).asBitmap().load(deviceInfo.getPreImageUrl()).into(new HeadExitAnimationListener(this, 1));
				} catch (IllegalArgumentException e) {}
			}
		}
	}

	@Override
	public void onFrameCaptured(Bitmap frame) {

	}

	@Override
	public void onDisplayPaused() {
	}

	/**
	 * Unlike the failure paths, runs whether or not streaming is set: it sends statistics for the
	 * cached device, hides the title without animation and pauses the surface if attached.
	 */
	@Override
	public void onDisplayDestroyed() {
		System.currentTimeMillis();
		StatisticsManager.getInstance().sendFeedback(DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceId));
		streaming = false;
		Log.logError("LiveItemAdapter", "displayDestroy");
		handler.removeCallbacksAndMessages(null);

		if (attached) {
			titleLayout.setVisibility(View.GONE);

			loadingView.setVisibility(View.GONE);
			controlView.startAnimation(adapter.liveControlEnterAnimation);
			controlView.setVisibility(View.VISIBLE);

			surfaceView.onPause();
		}
	}

	@Override
	public void onDisplayIdle() {

	}


	@Override
	public void onStreamReady() {

	}

	@Override
	public void onStreamStopped() {

	}

	@Override
	public void onStreamError() {
	}

	@Override
	public void onStreamStarted() {

	}

	@Override
	public void onLoadingStarted() {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFinished() {
		// Hides both the spinner and the default background image; the close click shows that
		// image again.
		loadingView.setVisibility(View.GONE);
		bgImageView.setVisibility(View.GONE);
		if (initialLoad) {
			initialLoad = false;
		}
	}

	@Override
	public void onPlayStateChanged() {

	}

	@Override
	public void onSolmeRioStart() {
	}

	@Override
	public void onSolmeRioStop() {
	}

	@Override
	public void onClick(View v) {
		// While clickEnabled is false, every click is ignored.
		if (!clickEnabled) return;

		switch (v.getId()) {
			case R.id.liveItemView:
				// A card tap does nothing until a stream runs.
				if (!streaming) return;
				// toggle the title bar
				if (titleLayout.getVisibility() != View.VISIBLE) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
				break;
			case R.id.closeImageView:

				// Stops only a running stream; unlike the failure paths it also hides the speed
				// text and shows the background image again.
				if (streaming) {
					StreamDisplayManager.getInstance().removeClient(deviceId);
					StreamManager.getInstance().stopLiveStream(deviceId);
					handler.removeCallbacksAndMessages(null);
					if (attached) {
						speedText.setVisibility(View.GONE);
						bgImageView.setVisibility(View.VISIBLE);
						if (titleLayout.getVisibility() == View.VISIBLE) {
							titleLayout.startAnimation(adapter.hideAnimation);
							titleLayout.setVisibility(View.GONE);
						}
						loadingView.setVisibility(View.GONE);
						controlView.startAnimation(adapter.liveControlEnterAnimation);
						controlView.setVisibility(View.VISIBLE);
					}
				}
				streaming = false;

				break;
			case R.id.moreOptionBtn: {
				// Keeps only this device's stream. Under the StreamManager lock, each other entry
				// has its connections released and cleared and its connection stopped, and then
				// the entry is removed. For example, entries A, B, C with deviceId B leave only B.
				// An entry with a null list is removed without stopping its connection.
				StreamManager streamManager = StreamManager.getInstance();
				String macAddress = deviceId;
				// release the live streams of every other device
				synchronized (streamManager) {
					Iterator iterator = streamManager.liveStreamInfos.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						if (!((String) entry.getKey()).equals(macAddress)) {
							List<LiveStreamConnection> liveStreamConnections = ((LiveStreamConnectionInfo) entry.getValue()).getLiveStreamConnections();
							if (liveStreamConnections != null) {
								for (LiveStreamConnection connection : liveStreamConnections) {
									if (connection != null) {
										connection.release();
									}
								}
								liveStreamConnections.clear();
								LiveConnectionManager.getInstance().stopConnection((String) entry.getKey());
							}
							// Removing through the iterator lets the map change while it is being
							// iterated.
							iterator.remove();
						}
					}
				}
				handler.removeCallbacksAndMessages(null);
				// Message 2 fires 500 ms later, while the player activity is starting.
				handler.sendEmptyMessageDelayed(2, 500);

				Intent intent = new Intent();
				intent.setClass(adapter.fragment.getActivity(), VideoPlayActivity.class);
				// The player activity gets the device id in the "Current_Mac" extra.
				intent.putExtra("Current_Mac", deviceId);
				((TPActivity) adapter.fragment.getActivity()).startActivityWithAnim(intent, 0);
				break;
			}
			case R.id.lcv_play: {
				// For example, type 107 with updateFlag_<deviceId> already set plays at once,
				// while 107 without it opens the dialog. The dialog is given autoPlay false, so
				// onUpdateLater goes straight to RensaNoCheck without checking whether the device
				// is online.
				int hasUpdate = fwUpdateType;
				// 105, 109 and an unconfirmed 107 show the firmware update dialog first
				if (hasUpdate != 105 && hasUpdate != 109 && (hasUpdate != 107 || UpdateFwManager.getInstance().isFlagSet("updateFlag_" + deviceId))) {
					RensaNoCheck.checkWithFragment(deviceId, adapter.fragment, new PageHolder(this));
					break;
				}
				UpdateFwDialogFragment dialogFragment = new UpdateFwDialogFragment();
				dialogFragment.setUpdateParams(this, hasUpdate, false);
				dialogFragment.show(adapter.fragment.getActivity().getSupportFragmentManager(), "updateFwDialog");
				break;
			}
			case R.id.defaultBgImageView: {
				// While loading shows, a preview tap toggles the title bar like a card tap.
				// Otherwise it plays only if the device is online, or opens the update dialog with
				// autoPlay true.
				if (loadingView.getVisibility() == View.VISIBLE) {
					if (titleLayout.getVisibility() != View.VISIBLE) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
					break;
				}
				clickEnabled = false;
				int hasUpdate = fwUpdateType;
				if (hasUpdate != 105 && hasUpdate != 109 && (hasUpdate != 107 || UpdateFwManager.getInstance().isFlagSet("updateFlag_" + deviceId))) {
					playIfOnline();
				} else {
					UpdateFwDialogFragment dialogFragment = new UpdateFwDialogFragment();
					dialogFragment.setUpdateParams(this, hasUpdate, true);
					dialogFragment.show(adapter.fragment.getActivity().getSupportFragmentManager(), "updateFwDialog");
				}
				clickEnabled = true;
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		attached = true;
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		attached = false;
	}

	@Override
	public void onUpdateLater(int hasUpdate, boolean autoPlay) {
		if (hasUpdate == 107) {
			UpdateFwManager.getInstance().stateMap.put("updateFlag_" + deviceId, Boolean.TRUE);
		}

		// autoPlay is the value given when the dialog was shown: true from the preview click,
		// which also needs the device online, and false from the play button.
		if (autoPlay) {
			playIfOnline();
		} else {
			RensaNoCheck.checkWithFragment(deviceId, adapter.fragment, new PageHolder(this));
		}
	}

	@Override
	public void onUpdate() {
		// Passes the update choice on to the control view.
		controlView.onUpdate();
	}

	/**
	 * Starts this card's live view in place, the reverse of the teardown in the failure paths.
	 */
	public void startLive() {
		// Set first, so a failure callback arriving during or after playLive takes the teardown
		// branch.
		streaming = true;
		loadingView.setVisibility(View.VISIBLE);
		controlView.startAnimation(adapter.liveControlExitAnimation);
		controlView.setVisibility(View.GONE);
		// Registering before playLive lets this holder receive the loading, speed and failure
		// events for deviceId from the start.
		StreamDisplayManager.getInstance().registerCallback(deviceId, this);
		StreamDisplayManager.getInstance().playLive(deviceId, surfaceView);
	}

	public void playIfOnline() {
		DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceId);
		// A device missing from the cache or not online is skipped silently; a null online value
		// counts as offline.
		if (deviceContext != null && BooleanUtils.isTrue(deviceContext.isDeviceOnline())) {
			RensaNoCheck.checkWithFragment(deviceId, adapter.fragment, new PageHolder(this));
		}
	}
}
