/*
 * Shows and edits one camera's detection, notification, schedule and SD card settings. initData
 * takes the current camera from the application, builds its presenters, hides sections the camera
 * does not support, and starts two async loads: device settings and schedule. Both loads report
 * into loadCallback, which fills in the schedule summary only after each has set its load state.
 * Each settings row opens an activity for a result, and onActivityResult merges the returned
 * values back into local state. The app toggle edits the shared AppConfig.subscribeMsgList and
 * syncs it through SubscribeManager, after GET_ACCOUNTS is granted through EasyPermissions.
 */
package com.jaltatia.tpcamera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.jaltatia.tpcamera.config.AppConfig;
import com.google.android.gcm.GCMRegistrar;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.MotionDetectionSettingActivity;
import com.jaltatia.tpcamera.activity.SoundDetectionThresholdSelectActivity;
import com.jaltatia.tpcamera.activity.StorageSDCardSettingActivity;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.device.SettingsLoader;
import com.jaltatia.tpcamera.business.camera.motion.MotionDetectionPresenter;
import com.jaltatia.tpcamera.business.api.request.SwitchStateRequest;
import com.jaltatia.tpcamera.business.api.message.SdCardMessageManager;
import com.jaltatia.tpcamera.business.device.sound.SoundDetectionPresenter;
import com.jaltatia.tpcamera.business.push.SubscribeManager;
import com.jaltatia.tpcamera.config.PushConfig;
import com.jaltatia.tpcamera.database.SettingsDatabase;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.MotionSettingsDataBeen;
import com.jaltatia.tpcamera.model.SDCardBean;
import com.jaltatia.tpcamera.model.SoundDetectionSettingBean;
import com.jaltatia.tpcamera.model.SubscribeMsgBeen;
import com.jaltatia.tpcamera.model.function.MotionDetectionBeen;
import com.jaltatia.tpcamera.model.function.ScheduleOperateBeen;
import com.jaltatia.tpcamera.model.function.ScheduleSwitchStateBeen;
import com.jaltatia.tpcamera.model.function.SoundDetectionBeen;
import com.jaltatia.tpcamera.schedule.view.activity.AllDetectScheduleActivity;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import com.jaltatia.tpcamera.utils.log.LogUtil;
import com.jaltatia.tpcamera.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Implements PermissionCallbacks so EasyPermissions can report the GET_ACCOUNTS outcome to
 * onPermissionsGranted and onPermissionsDenied.
 */
public class SDCardSettingFragment extends TPBaseFragment implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks{
	// 邮件通知的开关
	@BindView(R.id.emailToggleButton)
	ToggleButton emailToggleButton;

	/**
	 * Made visible only when the motion detection notifications list contains "AWS", and hidden
	 * when that list lacks it.
	 */
	@BindView(R.id.emailRelativeLayout)
	RelativeLayout mEmailLayout;

	// app通知的开关
	@BindView(R.id.appToggleButton)
	ToggleButton appToggleButton;

	// 邮箱显示
	@BindView(R.id.emailTextView)
	TextView emailTextView;

	// 是否支持邮件通知
	private boolean emailEnabled = false;
	// 是否支持声音检测
	private boolean soundDetectionEnabled = false;
	// 定时器功能是否开启
	private boolean scheduleAvailable = false;
	// 定时器开关是否开启
	private boolean scheduleSwitchOn = false;
	// 0为均开启，1为自定义，2为均关闭
	private int scheduleStateIndex = -1;
	// 0:未加载，1：有开启定时，2：都没开启定时，3：加载失败
	public int scheduleLoadState = 0;
	// 0:未加载，1：加载完成，2：加载失败
	public int deviceLoadState = 0;

	// 加载状态指示
	@BindView(R.id.sd_setting_loading_view)
	View loadingView;

	// 动画
	private Animation showAnimation, hideAnimation;

	private TpCameraApplication application;
	private Activity activity;
	/**
	 * Taken once in initData; every request and the SD card cache key "SD_CARD_MAC_" plus MAC use
	 * this camera.
	 */
	private CameraBeen camera;
	private SettingsLoader settingsLoader;
	/**
	 * Local copy of the motion settings. It is passed to the motion activity and updated from that
	 * activity's result and from the loaded device switch value.
	 */
	private MotionSettingsDataBeen motionSettings;
	/**
	 * Created only when sound detection is supported, so it stays null otherwise.
	 */
	private SoundDetectionSettingBean settingBean;
	private MotionDetectionPresenter motionDetectionManager;
	private SwitchStateRequest scheduleManager;
	

	// 移动侦测、声音检测布局
	@BindView(R.id.motion_detection_layout)
	View motionDetectionLayout;
	@BindView(R.id.sound_detection_layout)
	View soundDetectionLayout;

	// 定时器布局
	@BindView(R.id.schedule_layout)
	View scheduleLayout;

	// 存储方式
	@BindView(R.id.md_storage_layout)
	View mdStorageLayout;
	@BindView(R.id.storage_way)
	TextView curStorageWayText;
	@BindView(R.id.md_storage_hint)
	TextView mdStorageHintText;
	@BindView(R.id.sd_storage_status_image)
	ImageView sdStatusImage;

	/**
	 * String resource shown as the storage way; replaced by the value returned under request code
	 * 1252.
	 */
	private int storageWayTextRes = R.string.md_storage_sd;

	// 移动侦测、声音检测、定时器状态TextView
	@BindView(R.id.motion_detection_state_text)
	TextView motionDetectionStateText;
	@BindView(R.id.sound_detection_state_text)
	TextView soundDetectionStateText;
	@BindView(R.id.schedule_state_text)
	TextView scheduleStateText;

	@BindView(R.id.deviceDetailTv)
	TextView deviceDetailTextView;

	/**
	 * Joins the device and schedule loads; see initData for when it computes the schedule summary.
	 */
	private RefreshCallback loadCallback;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sdcard_setting, container, false);
	}

	/**
	 * If the camera has no MAC, this returns before any loader, presenter or callback is created,
	 * so nothing else is set up.
	 */
	@Override
	public void initData() {
		activity = getActivity();
		application = (TpCameraApplication) activity.getApplication();
		camera = application.getCurrentCamera();

		if (camera.getMac() == null) {
			return;
		}

		settingsLoader = new SettingsLoader(camera, this);
		motionSettings = new MotionSettingsDataBeen();
		motionDetectionManager = new MotionDetectionPresenter(camera, this);

		// 加载移动侦测开关与通知
		MotionDetectionBeen been = motionDetectionManager.getMotionDetection();
		// When no motion bean is returned, emailEnabled stays false and the email row keeps its
		// layout visibility.
		if (been != null) {
			// 获取检测区域数值
			motionSettings.setRowCol(been.getMatrix_line(), been.getMatrix_col());
			List<String> notifications = been.getNotifications();
			// emailEnabled is later passed to loadSettings so that the device is asked for its
			// email status.
			if (notifications != null && notifications.contains("AWS")) {
				emailEnabled = true;
				mEmailLayout.setVisibility(View.VISIBLE);
			} else {
				mEmailLayout.setVisibility(View.GONE);
			}
		}

		// 加载定时器设置，根据是否开启定时器判断定时器栏目是否显示
		scheduleManager = new SwitchStateRequest(camera, this);
		// With schedules unsupported, loadScheduleInfo never runs and scheduleLoadState stays 0,
		// so loadCallback never changes the schedule text.
		if (!scheduleManager.isSupported()) {
			scheduleLayout.setVisibility(View.GONE);
			deviceDetailTextView.setVisibility(View.GONE);
		} else {
			scheduleAvailable = true;
			loadScheduleInfo();
		}
		// 加载声音检测设置
		SoundDetectionPresenter soundDetectionPresenter = new SoundDetectionPresenter(camera, this);
		if (!soundDetectionPresenter.isSupported()) {
			soundDetectionEnabled = false;
			soundDetectionLayout.setVisibility(View.GONE);
		} else {
			soundDetectionEnabled = true;
			SoundDetectionBeen soundBeen = soundDetectionPresenter.getSoundDetection();
			settingBean = new SoundDetectionSettingBean();
			// The volume range comes from the last-second reading. The threshold labels and values
			// come from resource arrays, and the starting threshold is the first option the device
			// reports.
			settingBean.setMaxVolume(soundBeen.getVolume_for_last_sec().getMax());
			settingBean.setMinVolume(soundBeen.getVolume_for_last_sec().getMin());
			List<String> opts = soundBeen.getThreshold().getOpts();
			if (opts != null && opts.size() > 0) {
				settingBean.setThresholdValues(getSoundThresholdValues());
				settingBean.setLevels(getSoundThresholdLabels());
				settingBean.setThreshold(soundBeen.getThreshold().getOpts().get(0));
			}
		}

		loadCallback = new RefreshCallback() {
			@Override
			public void refresh() {
				// Waits until both loads have reported; each load calls refresh itself, so
				// whichever finishes second does the work.
				if (scheduleLoadState == 0 || deviceLoadState == 0) {
					return;
				}
				// Only when neither load failed is the index recomputed. Switch off gives 0
				// (always). Switch on with an MD or AD schedule entry gives 1 (customized), and
				// otherwise 2 (never). Example: scheduleLoadState 1, deviceLoadState 1, switch on
				// gives 1. After a failure the previous index is kept; the initial -1 leaves the
				// text unchanged.
				if (scheduleLoadState != 3 && deviceLoadState != 2) {
					if (!scheduleSwitchOn) {
						scheduleStateIndex = 0;
					} else {
						if (scheduleLoadState == 1) {
							scheduleStateIndex = 1;
						} else {
							scheduleStateIndex = 2;
						}
					}
				}
				setScheduleStateText(scheduleStateIndex);
			}
		};

		// The loading view stays up until loadDeviceSettings reports success or failure. Its click
		// goes to the default branch of clickListener, which does nothing.
		loadingView.setVisibility(View.VISIBLE);
		loadDeviceSettings();
		refreshStorageState();

		// Sets the toggle programmatically; isPressed checks in the listener keep such changes
		// from sending subscription updates.
		updateAppToggleState();

		initAnimations();
	}

	@Override
	public void registerListeners() {

		appToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean open) {

				// When checked without permission, permission is requested with request code 0,
				// and the outcome arrives in onPermissionsGranted or onPermissionsDenied.
				if (open) {
					boolean hasGcmPermission = EasyPermissions.hasPermissions(
							getActivity(),
							new String[]{"android.permission.GET_ACCOUNTS"});
					if (hasGcmPermission) {
						// isPressed is true only for a user tap, so programmatic setChecked(true)
						// calls do not subscribe from here.
						if (buttonView.isPressed()) { // 仅处理用户手动切换
							enableAppSubscription();
						}
					} else {
						EasyPermissions.requestPermissions(new PermissionRequest.Builder(SDCardSettingFragment.this, 0, "android.permission.GET_ACCOUNTS")
                    .setRationale(getString(R.string.permission_gcm_requested)).setPositiveButtonText(R.string.action_allow).setNegativeButtonText(R.string.action_deny).build());
					}
				}
				else {
					if(buttonView.isPressed()){
						Logger.log("TEST", "APP开关 开——>关，取消订阅关系");
						// 先是关闭app订阅开关，所以要将已经订阅了的项目取消订阅
						int appSubSize = -1;
						// Removes every entry for this camera, one per pass. The inner loop
						// deletes the first match and breaks, and the outer loop repeats while the
						// size changed during the last pass. Example: [cam, other, cam] goes to
						// size 2, then size 1, then a pass with no removal ends the loop. The
						// starting -1 forces the first pass.
						for (int i = 0; appSubSize != AppConfig.subscribeMsgList.size(); ) {
							appSubSize = AppConfig.subscribeMsgList.size();
							for (i = 0; i < appSubSize; i++) {
								if (AppConfig.subscribeMsgList.get(i).getDeviceID().equals(camera.getDeviceId())) {
									AppConfig.subscribeMsgList.remove(i);
									break;
								}
							}
						}
						// Pushes the reduced subscription list to the push service with the stored
						// token.
						SubscribeManager.syncSubscriptions(PushConfig.pushToken, application, SDCardSettingFragment.this);
					}
				}
			}
		});

		emailToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean open) {
				if (open) {
					emailTextView.setVisibility(View.VISIBLE);
					emailTextView.startAnimation(showAnimation);
				} else {
					emailTextView.startAnimation(hideAnimation);
				}

				// Programmatic changes, such as the loaded email status or a failure rollback,
				// only animate the address and send nothing.
				if (buttonView.isPressed()) {
					updateEmailNotification(open);
				}
			}
		});

		// This text is the address sent by updateEmailNotification.
		emailTextView.setText(application.getEmail());

		loadingView.setOnClickListener(clickListener);
		motionDetectionLayout.setOnClickListener(clickListener);
		soundDetectionLayout.setOnClickListener(clickListener);
		scheduleLayout.setOnClickListener(clickListener);
		mdStorageLayout.setOnClickListener(clickListener);

		if (soundDetectionEnabled) {
			soundDetectionLayout.setVisibility(View.VISIBLE);
		} else {
			soundDetectionLayout.setVisibility(View.GONE);
		}

		// The storage row and hint become visible only when SD card messages are supported;
		// otherwise they keep their layout visibility.
		SdCardMessageManager sdCardMessageManager = new SdCardMessageManager(camera, this);
		if (sdCardMessageManager.isSupported()) {
			mdStorageLayout.setVisibility(View.VISIBLE);
			mdStorageHintText.setVisibility(View.VISIBLE);
		}
	}

	public void refreshStorageState() {
		// Cleared first, so after a failed request the text stays empty, because onFailure does
		// nothing.
		curStorageWayText.setText(""); // 刷新前置空
		SdCardMessageManager manager = new SdCardMessageManager(camera, this);
		manager.getSdCardState(new ApiCallbacks.LoadCallback() {
			@Override
			public void onFailure(int errorCode, String errorMsg) {
			}

			@Override
			public void onSuccess(String result) {
				// The reply may arrive after the fragment is detached or destroyed, when its views
				// and resources must not be touched.
				if (!isAdded() || fragmentState == FragmentState.DESTROY) {
					return;
				}

				try {
					JSONObject state = new JSONObject(result);
					JSONObject info = state.getJSONObject("get_sd_state");
					// 进行数据处理，如显示更新等
					SDCardBean sdCardBean = SettingsDatabase.getInstance().get(
							"SD_CARD_MAC_" + camera.getMac(), SDCardBean.class);
					// The cache is keyed by "SD_CARD_MAC_" plus the MAC; on a miss, a new bean
					// with that key is created.
					if (sdCardBean == null) {
						sdCardBean = new SDCardBean();
						sdCardBean.setSdCameraMac("SD_CARD_MAC_" + camera.getMac());
					}
					String sdState = info.getString("state");
					sdCardBean.setState(sdState);
					// Capacity fields are refreshed only for state "ok"; for other states the
					// previously cached values are kept.
					if (sdState.equalsIgnoreCase("ok")) {
						sdCardBean.setTotal(info.getString("total"));
						sdCardBean.setFree(info.getString("free"));
						sdCardBean.setUsed(info.getString("used"));
					}
					// Saved before the display update, so the storage activity and later loads
					// read the latest state.
					SettingsDatabase.getInstance().save(sdCardBean);
					updateStorageStatus(sdState);
				} catch (JSONException e) {
					LogUtil.log(e);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set when motion or sound detection switches to exactly "on"; at the end it turns on the
		// app toggle and subscribes.
		boolean needSubscribe = false;
		// Request and result codes come in pairs: 1246/1247 motion, 1248/1249 sound, 1250/1251
		// schedule, 1252/1253 storage way, 1254/1255 SD status, and 1 is the return from the app
		// settings dialog.
		if (requestCode == 1246 && resultCode == 1247) {
			MotionSettingsDataBeen motionSettingBean = (MotionSettingsDataBeen) data.getExtras().get("MotionSettingsDataBeen");
			if (motionSettingBean == null) {
				return;
			}

			// 判断是哪项状态开启
			String newStauts = motionSettingBean.getMdSwitchState();
			String oldStaus = motionSettings.getMdSwitchState();
			// Example: old "off" and new "on" subscribes; old "on" and new "on" does not; new
			// "schedule" does not subscribe, though the text shows on.
			if (!newStauts.equals(oldStaus) && newStauts.equals("on")) {
				needSubscribe = true;
			}

			motionSettings.setMdSwitchState(newStauts);
			motionSettings.setDetectionArea(motionSettingBean.getDetectionArea());
			motionSettings.setSensitivity(motionSettingBean.getSensitivity());

			if (newStauts.equalsIgnoreCase("on") || newStauts.equalsIgnoreCase("schedule")) {
				motionDetectionStateText.setText(R.string.state_on);
			} else {
				motionDetectionStateText.setText(R.string.state_off);
			}
		} else if (requestCode == 1248 && resultCode == 1249) {
			SoundDetectionSettingBean soundDetectionBean = (SoundDetectionSettingBean) data.getExtras().get("SoundDetectionSettingBean");
			if (soundDetectionBean == null) {
				return;
			}

			// 判断是哪项状态开启
			String newStauts = soundDetectionBean.getSwitchState();
			String oldStaus = settingBean.getSwitchState();
			if (!newStauts.equals(oldStaus) && newStauts.equals("on")) {
				needSubscribe = true;
			}

			settingBean.setSwitchState(newStauts);
			settingBean.setSensitivity(soundDetectionBean.getSensitivity());
			settingBean.setThreshold(soundDetectionBean.getThreshold());

			if (newStauts.equalsIgnoreCase("on") || newStauts.equalsIgnoreCase("schedule")) {
				soundDetectionStateText.setText(R.string.state_on);
			} else {
				soundDetectionStateText.setText(R.string.state_off);
			}
		} else if (requestCode == 1250 && resultCode == 1251) {
			// 0 means the schedule switch is off, and any other value means on. The same int picks
			// the text, with 0, 1 and 2 meaning always, customized and never.
			int scheduleStateInt = data.getExtras().getInt("ScheduleSwitchStateBack");
			if (scheduleStateInt == 0) {
				scheduleSwitchOn = false;
			} else {
				scheduleSwitchOn = true;
			}
			setScheduleStateText(scheduleStateInt);
		} else if (requestCode == 1252 && resultCode == 1253) {
			// Falls back to the current resource when the extra is missing.
			storageWayTextRes = data.getIntExtra("CURRENT_STORAGE_WAY", storageWayTextRes);
			curStorageWayText.setText(storageWayTextRes);
		} else if (requestCode == 1254 && resultCode == 1255) {
			String sdStorageState = data.getStringExtra("SD_STATUS");
			// A null or empty status is ignored. The cache is updated only if a bean already
			// exists, but the display is updated either way.
			if (!cn.finalteam.toolsfinal.StringUtils.isEmpty(sdStorageState)) {
				SDCardBean sdCardBean = SettingsDatabase.getInstance().get(
						"SD_CARD_MAC_" + camera.getMac(), SDCardBean.class);
				if (sdCardBean != null) {
					sdCardBean.setState(sdStorageState);
					SettingsDatabase.getInstance().save(sdCardBean);
				}
				updateStorageStatus(sdStorageState);
			}
		} else if (requestCode == 1){
			boolean hasPermission = EasyPermissions.hasPermissions(getActivity(),
					new String[]{"android.permission.GET_ACCOUNTS"});
			if(hasPermission){
				appToggleButton.setChecked(true);
				enableAppSubscription();
			} else {
				appToggleButton.setChecked(false);
			}
		}
		
		if(needSubscribe){
			appToggleButton.setChecked(true);
			enableAppSubscription();
		}
	}
	
	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		// Unchecked first because the subscription cannot proceed without the permission.
		appToggleButton.setChecked(false);
		// When the permission is permanently denied, the system prompt cannot appear again, so the
		// user is sent to app settings with request code 1.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
			new AppSettingsDialog.Builder(this)
					.setRationale(getString(R.string.setting_permission_ask_again))
					.setPositiveButton(getString(R.string.common_yes))
					.setNegativeButton(getString(R.string.common_no))
					.setRequestCode(1)
					.build()
					.show();
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		// Subscribes directly, because the listener's isPressed check skips this programmatic
		// change.
		appToggleButton.setChecked(true);
		enableAppSubscription();
	}

	// 判断是否开启App订阅
	public boolean isAppSubscribed() {
		// True if any shared subscription entry has this camera's device ID. The loop does not
		// stop early, but the result is the same, and an empty list gives false.
		int appSubListSize = AppConfig.subscribeMsgList.size();
		boolean result = false;
		for (int i = 0; i < appSubListSize; i++) {
			result |= AppConfig.subscribeMsgList.get(i).getDeviceID().equals(camera.getDeviceId());
		}
		return result;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each row opens its activity for a result with the request code that onActivityResult
			// matches, then applies transition 2.
			switch (v.getId()) {
			case R.id.motion_detection_layout:
				// motionSettings is null only when initData returned early for a camera without a
				// MAC.
				if (motionSettings != null) {
					Intent intent = new Intent(getActivity(), MotionDetectionSettingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MotionSettingsDataBeen", motionSettings);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1246);
					ActivityNavigator.applyTransition(2, activity);
				}
				break;

			case R.id.sound_detection_layout: {
				Intent intent = new Intent(getActivity(), SoundDetectionThresholdSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SoundDetectionSettingBean", settingBean);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1248);
				ActivityNavigator.applyTransition(2, activity);
				break;
			}

			case R.id.schedule_layout: {
				Intent intent = new Intent(activity, AllDetectScheduleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("ScheduleSwitchState", scheduleSwitchOn);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1250);
				ActivityNavigator.applyTransition(2, activity);
				break;
			}

			case R.id.md_storage_layout:
				Intent intent = new Intent(activity, StorageSDCardSettingActivity.class);
				startActivityForResult(intent, 1254);
				ActivityNavigator.applyTransition(2, activity);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
				this);
	}

	private void enableAppSubscription() {
		try {
			// GCMRegistrar.checkDevice throws when the device cannot use GCM; the catch below then
			// shows a toast and unchecks the toggle.
			GCMRegistrar.checkDevice(getActivity());
			if (AppConfig.hasGoogleAccount) {
				// find keeps one "Motion" and one "Audio" entry per camera, so repeated calls add
				// no duplicates.
				if (SubscribeManager.find(camera.getDeviceId(), "Motion", AppConfig.subscribeMsgList) == null) {
					SubscribeMsgBeen sub = new SubscribeMsgBeen();
					sub.setDeviceID(camera.getDeviceId());
					sub.setMsgType("Motion");
					sub.setNotifyNum(AppConfig.notifyNum);
					// Each new entry takes the next global notification number. Example: notifyNum
					// 5 with neither entry present gives Motion 5, Audio 6, and leaves notifyNum
					// at 7.
					AppConfig.notifyNum++;
					AppConfig.subscribeMsgList.add(sub);
				}
				if (SubscribeManager.find(camera.getDeviceId(), "Audio", AppConfig.subscribeMsgList) == null) {
					SubscribeMsgBeen sub = new SubscribeMsgBeen();
					sub.setDeviceID(camera.getDeviceId());
					sub.setMsgType("Audio");
					sub.setNotifyNum(AppConfig.notifyNum);
					AppConfig.notifyNum++;
					AppConfig.subscribeMsgList.add(sub);
				}
				Logger.log("TEST", "APP开关 关——>开，增加订阅关系");
				SubscribeManager.syncSubscriptions(PushConfig.pushToken, application, SDCardSettingFragment.this);
			} else {
				Toast.makeText(getActivity(),
						getActivity().getResources().getString(R.string.GoogleAccount_missing), Toast.LENGTH_LONG).show();
				appToggleButton.setChecked(false);
			}
		} catch (Exception e) {
			// Any failure, including a missing Google services framework, leaves the toggle off.
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.GoogleServicesFramework_missing), Toast.LENGTH_LONG).show();
			appToggleButton.setChecked(false);
		}
	}

	private void updateAppToggleState() {
		// The toggle shows on only if this camera is subscribed and a Google account is present.
		if (!isAppSubscribed()) {
			appToggleButton.setChecked(false);
		} else {
			try {
				GCMRegistrar.checkDevice(getActivity());
				if (AppConfig.hasGoogleAccount) {
					appToggleButton.setChecked(true);
				} else {
					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.GoogleAccount_missing), Toast.LENGTH_LONG).show();
					appToggleButton.setChecked(false);
				}
			} catch (Exception e) {
				// Only UnsupportedOperationException resets the toggle; other exceptions leave it
				// as it was.
				if (e instanceof UnsupportedOperationException) {
					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.GoogleServicesFramework_damaged), Toast.LENGTH_LONG).show();
					appToggleButton.setChecked(false);
				}
			}
		}
	}

	private void initAnimations() {
		// Scales height only, over 300 ms. fillAfter keeps the end frame, from 10% to full height
		// when showing.
		showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.1f, 1.0f);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);

		hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);

		// The hide animation collapses to zero height, then this listener sets the view to GONE so
		// it takes no space.
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				emailTextView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	private void loadDeviceSettings() {
		// The three flags decide which modules the loader queries; missing modules are skipped
		// below through optJSONObject.
		settingsLoader.loadSettings(emailEnabled, soundDetectionEnabled, scheduleAvailable, new ApiCallbacks.LoadCallback() {
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// Failure still marks the device load as done (state 2), so loadCallback can
				// settle once the schedule load reports.
				if (FragmentState.DESTROY != fragmentState) {
					loadingView.setVisibility(View.GONE);
					deviceLoadState = 2;
					loadCallback.refresh();
				}
			}

			@Override
			public void onSuccess(String result) {

				// Ignores replies that arrive after the fragment is detached or destroyed.
				if (!isAdded() || fragmentState == FragmentState.DESTROY) {
					return;
				}

				loadingView.setVisibility(View.GONE);
				try {
					JSONObject jo = new JSONObject(result);
					JSONObject motion = jo.optJSONObject("smartlife.cam.ipcamera.motionDetect");
					JSONObject delivery = jo.optJSONObject("smartlife.cam.ipcamera.delivery");
					JSONObject soundDetection = jo.optJSONObject("smartlife.cam.ipcamera.soundDetect");
					JSONObject scheduleJson = jo.optJSONObject("smartlife.cam.ipcamera.schedule");
					if (motion != null) {
						JSONObject getIsEnableResult = motion.optJSONObject("get_is_enable");
						if (getIsEnableResult != null) {
							// A missing value defaults to "on"; both "on" and "schedule" display
							// as on.
							String newValue = getIsEnableResult.optString("value", "on");
							if (newValue.equalsIgnoreCase("on") || newValue.equalsIgnoreCase("schedule")) {
								motionDetectionStateText.setText(R.string.state_on);
							} else {
								motionDetectionStateText.setText(R.string.state_off);
							}
							motionSettings.setMdSwitchState(newValue);
						}
					}
					if (delivery != null) {
						JSONObject getEmailSettingsResult = delivery.optJSONObject("get_email_status");
						if (getEmailSettingsResult != null) {
							String receiver = getEmailSettingsResult.optString("receiver", application.getEmail());
							// Only "on" counts as enabled; a missing is_enable reads as off.
							boolean notifyIsEnabled = "on".equals(getEmailSettingsResult.optString("is_enable"));
							emailToggleButton.setChecked(notifyIsEnabled);
							// If email is enabled but the device has no receiver or a different
							// one, the switch is sent again with the address currently shown.
							if (notifyIsEnabled && (cn.finalteam.toolsfinal.StringUtils.isEmpty(receiver) || !application.getEmail().equals(receiver))) {
								updateEmailNotification(true);
							}
						}
					}
					if (soundDetection != null) {
						JSONObject getIsEnableResult = soundDetection.optJSONObject("get_is_enable");
						if (getIsEnableResult != null) {
							String newValue = getIsEnableResult.optString("value", "on");
							if (newValue.equalsIgnoreCase("on") || newValue.equalsIgnoreCase("schedule")) {
								soundDetectionStateText.setText(R.string.state_on);
							} else {
								soundDetectionStateText.setText(R.string.state_off);
							}
							settingBean.setSwitchState(newValue);
						}
					}

					if (scheduleJson != null) {
						JSONObject getSwitchResult = scheduleJson.optJSONObject("get_switches");
						// getJSONArray throws when "modules" is absent; the catch then skips the
						// rest of parsing.
						JSONArray modulesJsonArray = getSwitchResult != null ? getSwitchResult.getJSONArray("modules") : new JSONArray();
						ArrayList<ScheduleSwitchStateBeen> list = parseScheduleSwitches(modulesJsonArray);
						Iterator it = list.iterator();
						while (it.hasNext()) {
							ScheduleSwitchStateBeen info = (ScheduleSwitchStateBeen) it.next();
							// Only ever set to true here; a reply with no scheduled module leaves
							// the earlier value.
							if (info.isSchedule()) {
								scheduleSwitchOn = true;
								break;
							}
						}
						JSONObject getOptsResult = scheduleJson.optJSONObject("get_opts");
						if (getOptsResult != null) {
							// The maximum schedule count is stored globally in AppConfig for other
							// screens.
							JSONObject countJson = getOptsResult.getJSONObject("count");
							AppConfig.maxScheduleCount = countJson.getInt("max");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached even after a JSONException, so the device load always counts as complete
				// once a reply arrives.
				deviceLoadState = 1;
				loadCallback.refresh();
			}
		});
	}

	private void loadScheduleInfo() {
		//    当前处于定时器开关的开启状态
		//    开启定时器的子模块，是否为移动侦测、声音检测
		//    是则将scheduleStateText的值设为：自定义
		//    所有的子模块只有关闭和开启中的一种，则选择关闭或开启
		scheduleManager.loadSchedule(new ApiCallbacks.LoadCallback() {
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// Failure marks the schedule load as failed (3), and the summary then keeps its
				// previous index.
				if (FragmentState.DESTROY != fragmentState) {
					scheduleLoadState = 3;
					loadCallback.refresh();
				}
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					JSONObject response = jo.optJSONObject("get_schedule");
					// When there is no get_schedule or the schedule is empty, it returns without
					// calling refresh, so scheduleLoadState stays 0 and the summary is never
					// computed.
					if (response == null) {
						return;
					}
					String scheduleStr = response.optString("schedule", "");
					if (scheduleStr.equals("")) {
						Toast.makeText(application, result, Toast.LENGTH_LONG).show();
						return;
					}
					// State 2 means the schedule parsed but no entry activates motion or audio;
					// any matching entry raises it to 1.
					scheduleLoadState = 2;
					JSONObject scheduleJson = new JSONObject(scheduleStr);
					JSONArray operateJsonArray = scheduleJson.getJSONArray("value");
					// No break, so every entry is parsed, and one match anywhere is enough for
					// state 1.
					for (int i = 0, length = operateJsonArray.length(); i < length; i++) {
						JSONObject operateJSon = (JSONObject) operateJsonArray.get(i);
						ScheduleOperateBeen operate = ScheduleOperateBeen.setScheduleOperateBeen(operateJSon);
						if (operate != null && hasMotionOrAudioActive(operate)) {
							scheduleLoadState = 1;
						}
					}
					loadCallback.refresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public boolean hasMotionOrAudioActive(ScheduleOperateBeen schedule) {
		// A substring test on the active string, so any value containing "MD" or "AD" matches.
		return schedule.getActive().contains("MD") || schedule.getActive().contains("AD");
	}

	private void setScheduleStateText(int state) {
		// Values other than 0, 1 or 2, including the initial -1, leave the text unchanged.
		if (state == 0) { //均开启
			scheduleStateText.setText(R.string.state_always);
		} else if (state == 1) { //自定义
			scheduleStateText.setText(R.string.state_customized);
		} else if (state == 2) { //均关闭
			scheduleStateText.setText(R.string.state_never);
		}
	}

	private List<String> getSoundThresholdLabels() {
		// Display labels for the threshold levels, stored as the bean's levels.
		String[] levels = getResources().getStringArray(R.array.sound_detection_threshold);
		return Arrays.asList(levels);
	}

	private List<String> getSoundThresholdValues() {
		String[] values = getResources().getStringArray(R.array.sound_detection_threshold_values);
		return Arrays.asList(values);
	}

	/**
	 * 解析各模块的定时器开关状态
	 */
	public static ArrayList<ScheduleSwitchStateBeen> parseScheduleSwitches(JSONArray jArray) {
		// Each element needs a string "user" and a boolean "schedule". The first JSONException
		// stops the loop and returns the entries parsed so far.
		ArrayList<ScheduleSwitchStateBeen> retList = new ArrayList<ScheduleSwitchStateBeen>();
		try {
			for (int i = 0; i < jArray.length(); ++i) {
				JSONObject jObject = (JSONObject) jArray.get(i);
				retList.add(new ScheduleSwitchStateBeen(
						jObject.getString("user"),
						jObject.getBoolean("schedule")
				));
			}
		} catch (JSONException e) {
			Logger.log("TEST", "JArray到List格式转化错误");
		}
		return retList;
	}

	/**
	 * 根据存储方式更新存储状态，包括存储状态说明和存储状态指示
	 */
	private void updateStorageStatus(String sdState) {
		// Matching ignores case. "normal" and "ok" show the normal style, and every other state
		// shows red with the abnormal icon.
		if (sdState.equalsIgnoreCase("normal") || sdState.equalsIgnoreCase("ok")) {  //正常
			curStorageWayText.setText(R.string.sd_format_status_normal);
			curStorageWayText.setTextColor(getResources().getColor(R.color.setting_top_info));
			sdStatusImage.setImageResource(R.drawable.normal_status);
		} else {
			curStorageWayText.setTextColor(getResources().getColor(R.color.red));
			sdStatusImage.setImageResource(R.drawable.abnormal_status);
			if (sdState.equalsIgnoreCase("none")) {     //没有SD卡
				curStorageWayText.setText(R.string.sd_format_status_no_sd);
			} else if (sdState.equalsIgnoreCase("format") || sdState.equalsIgnoreCase("nonsupport") || sdState.equalsIgnoreCase("no partition")) {  //需要格式化
				curStorageWayText.setText(R.string.sd_format_status_need_format);
			} else if (sdState.equalsIgnoreCase("read only")) {      //只读状态
				curStorageWayText.setText(R.string.sd_format_status_read_only);
			} else if (sdState.equalsIgnoreCase("insufficient space")) {   //空间不足
				curStorageWayText.setText(R.string.sd_format_status_insufficient_memory);
			} else {                    //默认都是需要格式化的状态
				// Any state not listed above, including an unknown one, is shown as needing a
				// format.
				curStorageWayText.setText(R.string.sd_format_status_need_format);
			}
		}
	}

	/**
	 * Sends the displayed address and the flag. On failure the toggle reverts to !enable, which
	 * animates the address but sends nothing because the change is not pressed.
	 */
	private void updateEmailNotification(final boolean enable) {
		motionDetectionManager.setEmailNotification(
				emailTextView.getText().toString(), enable,
				new ApiCallbacks.ResultCallback() {
					@Override
					public void onFailure(int errorCode, String errorMsg) {
						// Skips the rollback once the fragment is detached or destroyed.
						if (isAdded() && fragmentState != FragmentState.DESTROY) {
							emailToggleButton.setChecked(!enable);
						}
					}

					@Override
					public void onSuccess(String response) {
					}
				});
	}
}
