/*
 * Lets the user pick a Wi-Fi network seen by the camera, sends that network's settings to the
 * camera, then polls until the camera reports it is connected. The camera API callbacks here only
 * post numbered messages to WifiResultHandler. Its handleMessage routes 106 (scan list) and 107
 * (scan failed) to the list or empty screen, and routes 108, 109 and 110 to the connect flow. A
 * connect runs connectWifi, then checkWifiStatus once a second, and ends in onConnectSuccess or
 * onConnectResult. Outcomes go out through WifiSearchListener. The camera, host activity and
 * handler are set up in prepareActivity.
 */
package com.jaltatia.tpcamera.fragment;

import network.ApiResponse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.adapter.WiFiAdapter;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.cloud.DeviceInfoParser;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.WiFiItemBeen;
import com.jaltatia.tpcamera.utils.Base64Util;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.pullToRefresh.PullToRefreshBase;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchWifiFragment extends TPBaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener {
	@BindView(R.id.btn_search_wifi_restart)
	Button mBtnRestart;
	@BindView(R.id.lly_search_wifi_empty)
	LinearLayout mLlyEmpty;
	@BindView(R.id.lv_search_wifi)
	PullToRefreshListView mLvResult;
	@BindView(R.id.rly_search_wifi_loading)
	RelativeLayout mRlyLoading;
	@BindView(R.id.rly_search_wifi_done)
	RelativeLayout mRlyResult;
	@BindView(R.id.tv_search_wifi_searching)
	TextView mTvLoading;
	@BindView(R.id.rly_search_wifi_root)
	ViewGroup mViewRoot;
	/**
	 * Host activity; it also supplies the camera and the current SSID used to order the list.
	 */
	private SearchCameraActivity activity;
	private CameraBeen camera;
	private SearchWifiFragment.WifiSearchListener listener;
	/**
	 * Created in prepareActivity; its queued messages are cleared in onDestroyView.
	 */
	private SearchWifiFragment.WifiResultHandler handler;
	private WiFiAdapter wifiAdapter;
	/**
	 * Replaced on every scan result. onItemClick indexes it by the clicked row's position, so it
	 * must be the same list that was handed to the adapter.
	 */
	private ArrayList<WiFiItemBeen> wifiItems;
	/**
	 * Set by onItemClick. connectWifi reads its auth type, encryption, channel and extension
	 * channel, and onConnectResult reads its SSID on failure, so a row must be clicked before a
	 * connect.
	 */
	private WiFiItemBeen selectedWifi;
	/**
	 * Latest failure message or status body from polling; passed to onConnectResult once the
	 * retries run out.
	 */
	private String pendingResponse;
	/**
	 * Counts status checks since the last connectWifi; checkWifiStatus gives up once the count
	 * exceeds 20.
	 */
	private int retryCount = 0;

	/**
	 * Path for message 106. It re-enables the pull-to-refresh that onRefresh turned off, shows the
	 * list and rebuilds it. The cast assumes obj is the list parsed in startSearch.
	 */
	private void onSearchResult(Object result) {
		mLvResult.onRefreshComplete();
		mLvResult.setPullToRefreshEnabled(true);
		showResultView();
		List wifis = (List) result;
		updateWifiList(wifis);
	}

	private void showLoading(String msg) {
		mTvLoading.setText(msg);
		mRlyLoading.setVisibility(View.VISIBLE);
		mLlyEmpty.setVisibility(View.GONE);
		mRlyResult.setVisibility(View.GONE);
	}

	/**
	 * Puts the network whose SSID matches the activity's current SSID first and keeps the rest in
	 * scan order; entries whose toItem returns false are skipped. Example: current SSID "A" with
	 * parsed B, A, C gives [A, B, C]. With no A, the placeholder is removed and the result is [B,
	 * C]. If several entries match, each one overwrites slot 0, so only the last is kept.
	 */
	private void updateWifiList(List<String> rawWifis) {
		wifiItems = new ArrayList<>();
		String cameraWifiName = this.activity.getCurrentSsid();
		boolean hasCamera;
		// Reserve the first slot for the matching network, dropped again if it is not found
		if(!cn.finalteam.toolsfinal.StringUtils.isEmpty(cameraWifiName)) {
			wifiItems.add(new WiFiItemBeen());
		}

		hasCamera = false;

		for(int i = 0; i < rawWifis.size(); ++i) {
			WiFiItemBeen wifi = new WiFiItemBeen();
			if(wifi.toItem(rawWifis.get(i))) {
				if(!cn.finalteam.toolsfinal.StringUtils.isEmpty(cameraWifiName) && cameraWifiName.equals(wifi.getSSID())) {
					hasCamera = true;
					wifiItems.set(0, wifi);
				} else {
					wifiItems.add(wifi);
				}
			}
		}

		if(!hasCamera && !cn.finalteam.toolsfinal.StringUtils.isEmpty(cameraWifiName)) {
			wifiItems.remove(0);
		}

		wifiAdapter.setData(wifiItems);
	}

	/**
	 * Path for message 109. Only a result that is neither null nor a String is read as an Integer
	 * code, and code 316 counts as success. Both places here that post 109 pass a String or null:
	 * the setWifi failure message, or pendingResponse after polling gives up. Those reach the
	 * listener as code -2 with the selected SSID.
	 */
	private void onConnectResult(Object result) {
		showResultView();
		if(this.listener != null) {
			int errorcode;
			if(!(result instanceof String) && result != null) {
				errorcode = ((Integer) result).intValue();
				if(316 == errorcode) {
					this.listener.onConnectDone();
				} else {
					this.listener.onConnectWifiFail(errorcode, this.selectedWifi.getSSID());
				}
			} else {
				this.listener.onConnectWifiFail(-2, this.selectedWifi.getSSID());
			}
		}
	}

	private void showResultView() {
		mLlyEmpty.setVisibility(View.GONE);
		mRlyLoading.setVisibility(View.GONE);
		mRlyResult.setVisibility(View.VISIBLE);
		// Slides the panel up over 300 ms, from one full height of itself below its resting place
		// into position.
		TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		mShowAction.setDuration(300L);
		mRlyResult.startAnimation(mShowAction);
	}

	private void showEmptyView() {
		mLlyEmpty.setVisibility(View.VISIBLE);
		mRlyLoading.setVisibility(View.GONE);
		mRlyResult.setVisibility(View.GONE);
		TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		mShowAction.setDuration(300L);
		mLlyEmpty.startAnimation(mShowAction);
	}

	/**
	 * Path for message 110: one poll of the camera's WLAN status. A status containing "Connected"
	 * posts 108. A failure or any other status stores the response and posts another 110 one
	 * second later. The 21st call sends 109 instead, so at most 20 status requests follow a
	 * connect. Once the fragment is destroyed the method returns without posting anything.
	 */
	private void checkWifiStatus() {
		++this.retryCount;
		if(fragmentState == FragmentState.DESTROY) {
			return;
		}
		if(this.retryCount > 20) {
			this.handler.obtainMessage(109, this.pendingResponse).sendToTarget();
		} else {
			CameraApi.getWifiStatus(this.camera, new ApiCallback() {
				@Override
				public void onFailure(int errorcode, String message) {
					SearchWifiFragment.this.pendingResponse = message;
					SearchWifiFragment.this.handler
							.sendMessageDelayed(SearchWifiFragment.this.handler.obtainMessage(110, SearchWifiFragment.this.pendingResponse), 1000L);
				}

				@Override
				public void onSuccess(ApiResponse response, String body) {
					String status = DeviceInfoParser.getField(body, "WlanStatus");
					if(!cn.finalteam.toolsfinal.StringUtils.isEmpty(status) && status.contains("Connected")) {
						SearchWifiFragment.this.handler.obtainMessage(108).sendToTarget();
					} else {
						SearchWifiFragment.this.pendingResponse = body;
						SearchWifiFragment.this.handler
								.sendMessageDelayed(SearchWifiFragment.this.handler.obtainMessage(110, SearchWifiFragment.this.pendingResponse), 1000L);
					}

				}
			}, this,false);
		}

	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_wifi, container, false);
	}

	@Override
	public void initData() {
	}

	/**
	 * Path for message 107: the scan request failed or its body could not be parsed.
	 */
	private void onSearchTimeout() {
		mLvResult.onRefreshComplete();
		mLvResult.setPullToRefreshEnabled(true);
		showEmptyView();
	}

	/**
	 * A confirmed connection reaches the listener as onConnectDone, the same callback used for
	 * error 316.
	 */
	private void onConnectSuccess() {
		showResultView();
		if(this.listener != null) {
			this.listener.onConnectDone();
		}

	}

	public void setListener(SearchWifiFragment.WifiSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * The SSID and password are Base64-encoded before sending, and the password fills two
	 * parameter slots. A null ssid or password skips the request and reports code -1. Success only
	 * means the camera accepted the settings, so message 110 starts status polling. retryCount is
	 * reset first so each connect gets its full 20 checks.
	 */
	public void connectWifi(String ssid, String password) {
		showLoading(this.getString(R.string.common_connecting_long));
		this.retryCount = 0;
		if(ssid != null && password != null) {
			CameraApi.setWifi(this.camera, Base64Util.encode(ssid), this.selectedWifi.AuthType,
					this.selectedWifi.EncrypType, "1", Base64Util.encode(password),
					Base64Util.encode(password), this.selectedWifi.Channel, this.selectedWifi.HtExtCha,
					0, new ApiCallback() {
						@Override
						public void onFailure(int errorcode, String msg) {
							if(SearchWifiFragment.this.fragmentState != FragmentState.DESTROY) {
								SearchWifiFragment.this.handler.obtainMessage(109, msg).sendToTarget();
							}

						}

						@Override
						public void onSuccess(ApiResponse response, String body) {
							if(SearchWifiFragment.this.fragmentState != FragmentState.DESTROY) {
								SearchWifiFragment.this.handler.obtainMessage(110).sendToTarget();
							}

						}
					}, this,false);
		} else if(this.listener != null) {
			this.listener.onConnectWifiFail(-1, ssid);
		}

	}

	/**
	 * Message 106 carries the parsed list; a failed request or a null parse both post 107.
	 * Callbacks that arrive after the fragment is destroyed post nothing.
	 */
	public void startSearch() {
		showLoading(this.getString(R.string.common_searching_long));
		CameraApi.scanWifi(this.camera, new ApiCallback() {
			@Override
			public void onFailure(int errorcode, String msg) {
				if(SearchWifiFragment.this.fragmentState != FragmentState.DESTROY) {
					SearchWifiFragment.this.handler.sendEmptyMessage(107);
				}

			}

			@Override
			public void onSuccess(ApiResponse response, String body) {
				if(SearchWifiFragment.this.fragmentState != FragmentState.DESTROY) {
					List<String> wifis = DeviceInfoParser.parseWifiList(body);
					if(wifis == null) {
						SearchWifiFragment.this.handler.sendEmptyMessage(107);
					} else {
						SearchWifiFragment.this.handler.obtainMessage(106, wifis).sendToTarget();
					}
				}

			}
		}, this,false);
	}

	@Override
	protected void prepareActivity() {
		super.prepareActivity();
		// The host must be a SearchCameraActivity, or this cast throws.
		this.activity = (SearchCameraActivity) this.getActivity();
		this.camera = this.activity.getCamera();
		this.wifiItems = new ArrayList<>();
		LayoutHelper.adjustLayout(this.activity, mViewRoot);
		// The handler is bound to the looper of the thread running prepareActivity, so all message
		// handling runs on that thread.
		this.handler = new SearchWifiFragment.WifiResultHandler(this);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh stays off until onSearchResult or onSearchTimeout turns it back on, so a
		// second pull cannot start another scan while one is running.
		mLvResult.setPullToRefreshEnabled(false);
		mLvResult.setRefreshing();
		this.startSearch();
	}

	@Override
	protected void setupViews() {
		// Uses the activity stored by prepareActivity, so prepareActivity must run first.
		this.wifiAdapter = new WiFiAdapter(this.activity);
		String searchLabel = this.getString(R.string.common_searching_long);
		mLvResult.setRefreshingLabel(searchLabel);
		// Shows the refreshing header from the start, matching the scan that onResume begins.
		mLvResult.setRefreshing();
		mLvResult.setOnRefreshListener(this);
		ListView list = mLvResult.getRefreshableView();
		list.setAdapter(this.wifiAdapter);
		list.setOnItemClickListener(this);
		mBtnRestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchWifiFragment.this.startSearch();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes queued messages, including a delayed 110 poll, so none of them runs against the
		// destroyed views.
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(this.listener != null) {
			this.selectedWifi = this.wifiItems.get(position);
			this.listener.onWifiSelected(this.selectedWifi);
			// NC210 cameras always go to onOpenWifiSelected. Other models connect at once, with an
			// empty password, only when AuthType is "None"; otherwise onWifiSelected is the only
			// callback.
			if(this.camera.getType().startsWith("NC210")) {
				this.listener.onOpenWifiSelected(this.selectedWifi);
			} else if("None".equals(this.selectedWifi.AuthType)) {
				this.connectWifi(this.selectedWifi.getName(), "");
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts a fresh scan.
		this.startSearch();
	}

	/**
	 * onConnectWifiFail receives -1 when credentials are missing, -2 when no numeric code is
	 * available, or the numeric result code otherwise.
	 */
	public interface WifiSearchListener {
		void onConnectWifiFail(int errorCode, String ssid);

		void onWifiSelected(WiFiItemBeen wifi);

		void onOpenWifiSelected(WiFiItemBeen wifi);

		void onConnectDone();
	}

	/**
	 * Routes codes 106 to 110 to the fragment's handlers on the handler's thread. Other codes are
	 * ignored, and nothing runs while fragment is null.
	 */
	private static class WifiResultHandler extends Handler {
		SearchWifiFragment fragment;

		WifiResultHandler(SearchWifiFragment fragment) {
			WeakReference reference = new WeakReference(fragment);
			this.fragment = (SearchWifiFragment) reference.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(this.fragment != null) {
				switch(msg.what) {
				case 106:
					this.fragment.onSearchResult(msg.obj);
					break;
				case 107:
					this.fragment.onSearchTimeout();
					break;
				case 108:
					this.fragment.onConnectSuccess();
					break;
				case 109:
					this.fragment.onConnectResult(msg.obj);
					break;
				case 110:
					this.fragment.checkWifiStatus();
				}
			}

		}
	}
}
