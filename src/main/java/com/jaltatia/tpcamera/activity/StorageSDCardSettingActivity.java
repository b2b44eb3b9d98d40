/*
 * Shows the current camera's SD card status and drives card formatting. initData loads a cached
 * SDCardBean from SettingsDatabase and then queries the card state. Each parsed answer updates the
 * bean, saves it and posts message 0 to redraw the screen. Formatting runs as a chain of handler
 * messages: after the format command, progress is polled (message 1) until it passes 99. The state
 * is then polled (message 2) until it reads "ok", which posts success (message 3). Any error, or
 * more than ten seconds since the start, posts failure (message 4). formatting and timeoutMillis
 * are static, so all instances of the activity share them.
 */
package com.jaltatia.tpcamera.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.api.message.SdCardMessageManager;
import com.jaltatia.tpcamera.database.SettingsDatabase;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.SDCardBean;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.log.LogUtil;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.dialog.ConfirmDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageSDCardSettingActivity extends BaseActivity {

    /**
     * Created in initData. Messages 0–4 map to refresh, progress poll, state poll, success and
     * failure, and all pending messages are removed in onDestroy.
     */
    private StorageSDCardHandler handler;
    @BindView(R.id.sd_storage_status_image)
    ImageView mSdStatusView;

    @BindView(R.id.storage_sd_format_btn)
    Button mSdFormatBtn;

    @BindView(R.id.sd_storage_memory_progressbar)
    ProgressBar mMemoryBar;

    @BindView(R.id.sd_storage_memory_used_text)
    TextView mMemoryUsedText;

    @BindView(R.id.sd_storage_total_memory_text)
    TextView mTotalMemoryText;

    @BindView(R.id.sd_storage_status_text)
    TextView mSdStatusText;

    @BindView(R.id.sd_abnormal_text)
    TextView mSdAbnormalText;

    @BindView(R.id.sd_abnormal_image)
    ImageView mSdAbnormalImage;

    private SettingsDatabase sdCardStore;
    private static boolean formatting = false;
    private SDCardBean sdCard;
    private SdCardMessageManager presenter;
    /**
     * Set in startFormat and compared by both retry helpers, so the ten-second budget covers
     * progress and state polling together. For example, if progress reaches 100 at 8 s, only about
     * 2 s remain for the card to report "ok".
     */
    private long formatStartTime = 0;
    /**
     * True when initData found a cached bean; it chooses update over save when the bean is
     * persisted.
     */
    private boolean cardStored = true; //SD相关持久化数据的读取状态
    private LoadingDialog loadingDialog;
    private LoadingDialog formatDialog;
    private static long timeoutMillis = 10 * 1000;  //10秒超时
    /**
     * These four dialog views are assigned in showFormatDialog's initializer. They are null until
     * the first format dialog is shown, which is why the result handlers check formatDialog first.
     */
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView statusImage;
    private TextView resultText;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_storage_sd_setting);
    }


    /**
     * Example: "1.5GB" gives [1572864, 1], "512MB" gives [524288, 1], and text without a unit
     * gives [0, 1]. A non-numeric prefix throws NumberFormatException.
     */
    private int[] parseSize(String sizeStr){
        // [0] 数值, [1] 以KB为单位的倍数
        int[] size = new int[2];
        // size[0] is normalised to KB, and size[1] is 1 in every branch. Math.round(float)
        // saturates, so totals above Integer.MAX_VALUE KB (about 2048 GB) are clamped.
        if(sizeStr.contains("KB")){
            size[0] = Math.round(Float.valueOf(sizeStr.replace("KB","")));
            size[1] = 1;
        }
        else if(sizeStr.contains("MB")){
            size[0] = Math.round(Float.valueOf(sizeStr.replace("MB","")) * 1024);
            size[1] = 1;
        }
        else if (sizeStr.contains("GB")) {
            size[0] = Math.round(Float.valueOf(sizeStr.replace("GB","")) * 1048576);
            size[1] = 1;
        }
        else{
            size[0] = 0;
            size[1] = 1;
        }
        return size;

    }

    /**
     * With formatSuccessRetry true, this is a step in the post-format chain: an "ok" answer posts
     * success, and anything else schedules another check within the timeout.
     */
    public void querySdState(final boolean formatSuccessRetry) {

        presenter.getSdCardState(new ApiCallbacks.LoadCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // In retry mode a failed request still retries, until scheduleStateCheck hits the
                // timeout.
                if (formatSuccessRetry) {
                    scheduleStateCheck();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (state == TPBaseActivity.ActivityState.DESTROY) {
                    return;
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // getJSONObject and getString throw JSONException when a key is missing; the
                    // exception is only logged, so nothing is redrawn or saved for that answer.
                    JSONObject getSdState = json.getJSONObject("get_sd_state");
                    String state = getSdState.getString("state");
                    sdCard.setState(state);
                    // Only "ok" carries sizes; other states keep the sizes already in the bean.
                    if (state.equalsIgnoreCase("ok")) {
                        sdCard.setTotal(getSdState.getString("total"));
                        sdCard.setFree(getSdState.getString("free"));
                        sdCard.setUsed(getSdState.getString("used"));
                        if(formatSuccessRetry){
                            handler.sendEmptyMessage(3);
                        }
                    }
                    else {
                        if(formatSuccessRetry){
                            //每1秒刷新一次状态，超过10秒算超时
                            scheduleStateCheck();
                        }
                    }
                    // The screen is redrawn for every parsed answer, including the ones received
                    // while polling after a format.
                    handler.sendEmptyMessage(0);
                    if (sdCardStore != null) {
                        if (cardStored) {
                            sdCardStore.update(sdCard);
                        } else {
                            sdCardStore.save(sdCard);
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.log(e);
                }
            }
        });
    }
    /**
     * 查询SD格式化的进度
     */
    private void queryFormatProgress() {
        // Example: error_code 0, is_formatting true and format_progress 40 retries in one second.
        // Progress 100 moves on to state polling. is_formatting false at progress 60 reports
        // failure. A missing object throws NullPointerException, which is caught and retried.
        presenter.getFormatProgress(new ApiCallbacks.LoadCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                retryFormatQuery();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject getFormatSdJson = json.optJSONObject("get_format_sd_card");

                    if (getFormatSdJson.optInt("error_code") == 0) {
                        formatting = getFormatSdJson.getBoolean("is_formatting");
                        int progress = getFormatSdJson.getInt("format_progress");

                        // Progress is checked before the formatting flag, so 100 counts as done
                        // even if is_formatting is still true.
                        if (progress > 99) {
                            handler.sendEmptyMessage(2);
                        } else if (!formatting) {
                            //既没成功也没在格式化,出错了
                            handler.sendEmptyMessage(4);
                        } else {
                            //还在格式化中
                            retryFormatQuery();
                        }
                    } else {
                        retryFormatQuery();
                    }

                } catch (Exception jse) {
                    retryFormatQuery();
                }
                Log.e("getSdCard", result);

            }
        });
    }

    private static class StorageSDCardHandler extends Handler {
        private StorageSDCardSettingActivity activity;

        StorageSDCardHandler(StorageSDCardSettingActivity activity) {
            this.activity = new WeakReference<StorageSDCardSettingActivity>(activity).get();
        }

        @Override
        public void handleMessage(Message msg) {
            // The dispatch runs only while activity is set; onDestroy clears it so that late
            // messages do nothing.
            super.handleMessage(msg);
            if(activity != null){
                switch (msg.what) {
                    case 0:
                        this.activity.refreshStatus();
                        break;
                    case 1:
                        this.activity.queryFormatProgress();
                        break;
                    case 2:
                        this.activity.querySdState(true);
                        break;
                    case 3:
                        this.activity.onFormatSuccess();
                        break;
                    case 4:
                        this.activity.onFormatFailure();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * The format command is only a request. error_code 0 starts progress polling through
     * retryFormatQuery, while a failed call, a nonzero code or an unreadable body goes straight to
     * failure.
     */
    private void startFormat() {
        formatting = true;
        formatStartTime = System.currentTimeMillis();
        presenter.formatSdCard(new ApiCallbacks.ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                formatting = false;
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject formatDataJson = json.optJSONObject("set_format_sd_card");
                    if (formatDataJson.optInt("error_code") == 0) {
                        retryFormatQuery();
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (Exception jse) {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    private void retryFormatQuery() {
        // Example: with formatStartTime at t=0, a call at t=3 s queues a progress query for t=4 s.
        // A call at t=10.5 s gives 10500 > 10000 and posts failure.
        if ((System.currentTimeMillis() - formatStartTime) > timeoutMillis) {
            handler.sendEmptyMessage(4);
        } else {
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }
    private void onFormatSuccess(){
        // Re-enables the button that was disabled when formatting began.
        mSdFormatBtn.setEnabled(true);
        if (formatDialog != null) {
            // The spinner and progress text are swapped for a result icon and text, and the dialog
            // closes itself 1.5 s later.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.INVISIBLE);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.sd_format_success);
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(R.string.sd_format_success);
            formatDialog.dismissDelayed(1500L);
        }
    }
    private void scheduleStateCheck(){
        // Uses the same start time and limit as retryFormatQuery, so time already spent on
        // progress polling counts here too.
        if ((System.currentTimeMillis() - formatStartTime) > timeoutMillis) {
            handler.sendEmptyMessage(4);
        } else {
            handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }

    private void onFormatFailure(){
        // The failure path mirrors onFormatSuccess, showing the failure image and text instead.
        mSdFormatBtn.setEnabled(true);
        if (formatDialog != null) {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.INVISIBLE);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.sd_format_failure);
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(R.string.sd_format_failure);
            formatDialog.dismissDelayed(1500L);
        }
    }

    @OnClick(R.id.storage_sd_format_btn)
    void showSdFormatDialog(View view) {
        //弹框提示
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setMessage(R.string.sd_format_tip)
                .setPositiveButton(R.color.blue, R.string.common_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The button stays disabled until onFormatSuccess or onFormatFailure runs.
                        mSdFormatBtn.setEnabled(false);
                        showFormatDialog();
                        //正在格式化
                        startFormat();

                    }
                })
                .setNegativeButton(R.color.blue, R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }


    private void showFormatDialog() {
        // Any earlier format dialog is closed first, so the dialog view fields always belong to
        // the one that is showing.
        if (formatDialog != null) {
            formatDialog.dismiss();
            formatDialog = null;
        }

        formatDialog = new LoadingDialog(this, R.layout.dialog_format_status, new LoadingDialog.ViewInitializer() {
            @Override
            public void onViewCreated(View dialogView) {

                progressText = (TextView) dialogView.findViewById(R.id.progress_tv);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                statusImage = (ImageView) dialogView.findViewById(R.id.format_status_image);
                resultText = (TextView) dialogView.findViewById(R.id.result_tv);
                // The result text stays hidden until an outcome is known.
                resultText.setVisibility(View.GONE);
            }
        });
        // The dialog cannot be cancelled, so the user cannot close it while the format is in
        // progress; only dismissDelayed closes it.
        formatDialog.setCancelable(false);
        formatDialog.show();
    }


    private void refreshStatus() {

        // Visibility starts from the presenter's canFormat; the "none" state below hides the
        // button again.
        if (presenter.canFormat()) {
            mSdFormatBtn.setVisibility(View.VISIBLE);
        } else {
            mSdFormatBtn.setVisibility(View.GONE);
        }
        mMemoryUsedText.setText(sdCard.getUsed());
        mTotalMemoryText.setText("/".concat(sdCard.getTotal()));
        mMemoryUsedText.setVisibility(View.VISIBLE);
        mTotalMemoryText.setVisibility(View.VISIBLE);

        // Example: total "32GB" and used "8GB" parse to 33554432 KB and 8388608 KB.
        // 1000*8388608/33554432 gives 250, so the bar shows a quarter full. A total that parses to
        // 0 leaves the bar at 0.
        int sMemoryUse = 0;
        if(parseSize(sdCard.getTotal())[0]!=0){
            int[] totalMemoryList = parseSize(sdCard.getTotal());
            int[] usedMemoryList = parseSize(sdCard.getUsed());
            float usedRatio = usedMemoryList[0]/(totalMemoryList[1]*1.0f);
            float totalRatio = totalMemoryList[0]/(totalMemoryList[1]*1.0f);
            sMemoryUse = (int)(1000*usedRatio*usedMemoryList[1]/(totalRatio*totalMemoryList[1]));
        }
        mMemoryBar.setMax(1000);
        mMemoryBar.setProgress(sMemoryUse);
        // The normal drawable is reapplied on every refresh, so the insufficient-space drawable
        // set below does not carry over to a later state.
        mMemoryBar.setProgressDrawable(getResources().getDrawable(R.drawable.sd_memory_sufficient_progress_bg));

        String state = sdCard.getState();



        // Only "normal" and "ok" (case-insensitive) count as healthy. Every other state zeroes the
        // bar and hides the size texts.
        if (state.equalsIgnoreCase("normal") || state.equalsIgnoreCase("ok")) {
            mSdStatusView.setImageResource(R.drawable.normal_status);
            mSdStatusText.setText(R.string.sd_format_status_normal);
            mSdStatusText.setTextColor(getResources().getColor(R.color.setting_top_info));
            mSdAbnormalText.setText(R.string.sd_format_status_normal_detail);
            mSdAbnormalImage.setImageResource(R.drawable.sd_good_condition);
        } else {
            mMemoryBar.setProgress(0);
            mSdStatusView.setImageResource(R.drawable.abnormal_status);
            mSdStatusText.setTextColor(getResources().getColor(R.color.red));
            mSdAbnormalImage.setImageResource(R.drawable.sd_bad_condition);
            mMemoryUsedText.setVisibility(View.INVISIBLE);
            mTotalMemoryText.setVisibility(View.INVISIBLE);

            if (state.equalsIgnoreCase("none")) {
                mSdFormatBtn.setVisibility(View.GONE);
                mSdStatusText.setText(R.string.sd_format_status_no_sd);
                mSdAbnormalText.setText(R.string.sd_format_status_no_sd_detail);
            } else if (state.equalsIgnoreCase("format") || state.equalsIgnoreCase("nonsupport") || state.equalsIgnoreCase("no partition")) {

                mSdStatusText.setText(R.string.sd_format_status_need_format);
                mSdAbnormalText.setText(R.string.sd_format_status_need_format_detail);
            } else if (state.equalsIgnoreCase("read only")) {
                mSdStatusText.setText(R.string.sd_format_status_read_only);
                mSdAbnormalText.setText(R.string.sd_format_status_read_only_detail);
            } else if (state.equalsIgnoreCase("insufficient space")) {
                mSdStatusText.setText(R.string.sd_format_status_insufficient_memory);
                mSdAbnormalText.setText(R.string.sd_format_status_insufficient_memory_detail);
                // For insufficient space the bar is forced full even though the size texts are
                // hidden.
                mMemoryBar.setProgress(1000);
                mMemoryBar.setProgressDrawable(getResources().getDrawable(R.drawable.sd_memory_insufficient_progress_bg));

            } else {
                mSdStatusText.setText(R.string.sd_format_status_need_format);
                mSdAbnormalText.setText(R.string.sd_format_status_need_format_detail);
            }
        }
    }


    @OnClick(R.id.storage_sd_back_btn)
    void activityFinish(View view) {

        Intent intent = new Intent();
        // The caller receives the raw state string under SD_STATUS with result code 1255.
        intent.putExtra("SD_STATUS", sdCard.getState());
        setResult(1255, intent);
        finish();
        ActivityNavigator.applyTransition(1, this);
    }

    @Override
    public void onBackPressed() {
        // Goes through activityFinish so the result is set before the default back handling runs.
        activityFinish(null);
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        super.initData();
        CameraBeen curCamera = ((TpCameraApplication) getApplication()).getCurrentCamera();
        sdCardStore = SettingsDatabase.getInstance();
        // The cache key is "SD_CARD_MAC_" followed by the camera's MAC; the same key is stored in
        // a new bean so that later saves use it.
        sdCard = sdCardStore.get("SD_CARD_MAC_" + curCamera.getMac(), SDCardBean.class);

        if (sdCard == null) {
            cardStored = false;
            sdCard = new SDCardBean();
            sdCard.setSdCameraMac("SD_CARD_MAC_" + curCamera.getMac());
            // The blocking dialog appears only when there is no cached bean. With a cache,
            // onResume draws the cached values while the query runs.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
        presenter = new SdCardMessageManager(curCamera, this);

        handler = new StorageSDCardHandler(this);
        // The first query runs without the retry flag, so a non-"ok" answer is only drawn and not
        // retried.
        querySdState(false);

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Clearing activity makes any message that is still being delivered a no-op.
            handler.activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the bean on every resume, before the next state answer arrives.
        refreshStatus();
    }
}
