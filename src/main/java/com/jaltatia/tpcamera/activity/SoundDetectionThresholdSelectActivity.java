/*
 * Lets the user choose a sound-detection threshold level for the current camera while a live
 * volume graph is fed from the camera. initData reads a SoundDetectionSettingBean from the intent
 * extras, and initListeners then configures the view from it, so initListeners depends on initData
 * having run first. onResume selects the saved level and starts two handler loops that repeat
 * every second: message 0 polls the camera volume into the decibel field, and message 1 pushes
 * that field into the graph. Picking a level maps its index to a threshold value. Saving sends
 * that value through the presenter and, on success, returns the updated bean as the activity
 * result.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.device.sound.SoundDetectionPresenter;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.SoundDetectionSettingBean;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.soundDetection.SoundDetectionView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundDetectionThresholdSelectActivity extends BaseActivity implements View.OnClickListener, SoundDetectionView.SoundDetectionLevelListener{


    @BindView(R.id.back_btn)
    ImageButton mBackBtn;

    @BindView(R.id.sound_detectionview)
    SoundDetectionView soundDetectionView;

    @BindView(R.id.save_text)
    TextView mSaveText;

    /**
     * In handleMessage, what 0 runs pollVolume and what 1 runs updateDecibels, and each of those
     * methods schedules its own next run.
     */
    private SoundDetectionHandler handler = new SoundDetectionHandler(this);
    /**
     * Latest volume from the camera. pollVolume's callback writes it and updateDecibels reads it
     * every tick. It stays 0 until the first successful poll, and a response with no "value" also
     * sets it to 0 because optInt defaults to 0.
     */
    private int decibel = 0;
    private TpCameraApplication app;
    private CameraBeen camera;
    private SoundDetectionPresenter presenter;
    private List<String> levels;
    /**
     * Parallel to levels: the list index is the level number, and the entry is the threshold
     * string sent to the camera.
     */
    private List<String> thresholdValues;
    /**
     * Starts as the bean's saved threshold and is replaced only when the user picks a level, so
     * saving without a pick sends the original value back.
     */
    private String threshold;
    private SoundDetectionSettingBean settingBean;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sound_detection_threshold_select);
    }

    @Override
    public void initListeners() {
        mBackBtn.setOnClickListener(this);
        mSaveText.setOnClickListener(this);
        soundDetectionView.setSoundDetectionLevelListener(this);

        // Bounds and labels come from settingBean, so a null bean here throws
        // NullPointerException.
        soundDetectionView.setMaxDecibel(settingBean.getMaxVolume());
        soundDetectionView.setMinDecibel(settingBean.getMinVolume());
        soundDetectionView.setLevels(levels);
        // The graph starts from 31 zero samples.
        soundDetectionView.initDecibel(emptyDecibels());
        super.initListeners();
    }

    @Override
    protected void initData() {
        app = (TpCameraApplication) getApplication();
        camera = app.getCurrentCamera();
        presenter = new SoundDetectionPresenter(camera, this);
        // getExtras() returns null when the intent has no extras, so this screen must be opened
        // with the bean under this key.
        settingBean = (SoundDetectionSettingBean) getIntent().getExtras().get("SoundDetectionSettingBean");
        levels = settingBean.getLevels();
        thresholdValues = settingBean.getThresholdValues();
        threshold = settingBean.getThreshold();
        super.initData();
    }

    @Override
    public void onLevelSelected(int level) {
        //level从0开始
       threshold = thresholdValues.get(level);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
               finish();
               break;
            case R.id.save_text:
                //保存音频阈值
                saveThreshold(threshold);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    /**
     * 保存音频阈值
     * @param threshold 音频阈值
     */
    private void saveThreshold(final String threshold) {
        // The dialog stays up until a callback arrives. On failure it is only dismissed and the
        // screen stays open so the user can retry.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();


        presenter.setSoundDetectionThreshold(threshold, new ApiCallbacks.ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // state is kept by the base activity; the dialog is not touched once the activity
                // is destroyed.
                if(state!= TPBaseActivity.ActivityState.DESTROY)
                    loadingDialog.dismiss();

            }

            @Override
            public void onSuccess(String result) {
                if(state!= TPBaseActivity.ActivityState.DESTROY){
                    loadingDialog.dismiss();
                    // This reads the parameter, so the bean gets the level that was actually saved.
                    settingBean.setThreshold(threshold);
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle(); //用Bundle携带数据
                    bundle.putSerializable("SoundDetectionSettingBean",settingBean);
                    intent.putExtras(bundle);
                    // Result code 1249, carrying the updated bean under the same key the screen
                    // was opened with.
                    setResult(1249,intent);
                    finish();

                }

            }
        });
    }

    @Override
    protected void onResume() {
        // If the saved threshold is not in thresholdValues, the view falls back to level 0, but
        // threshold keeps the unmatched value until the user picks a level.
        if(thresholdValues.contains(threshold)){
          soundDetectionView.setCurLevel(thresholdValues.indexOf(threshold));
        }else {
            soundDetectionView.setCurLevel(0);
        }
        // Starts both polling loops. Pending loops are cleared first, so only one pair runs after
        // every resume.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Stopping removes both loops, and the next onResume starts them again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    /**
     * Adds one sample per second whether or not a new poll has arrived, so after a failed poll the
     * previous value is repeated.
     */
    private void updateDecibels() {
        soundDetectionView.addDecibels(decibel);
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    private static class SoundDetectionHandler extends Handler {

        private SoundDetectionThresholdSelectActivity activity;

        public SoundDetectionHandler(SoundDetectionThresholdSelectActivity activity) {
            this.activity =  new WeakReference<SoundDetectionThresholdSelectActivity>(activity).get();
        }


        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while activity is null are dropped.
            if(activity!=null){
                switch (msg.what) {
                    case 1:
                        this.activity.updateDecibels();
                        break;
                    case 0:
                        this.activity.pollVolume();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }

    }

    private int[] emptyDecibels(){
        return new int[31];
    }

    private void pollVolume(){
        // The next poll is queued before the request goes out, so polling keeps a one-second pace
        // regardless of whether or when responses arrive.
        handler.sendEmptyMessageDelayed(0, 1000L);
        presenter.getVolumeForLastSec(new ApiCallbacks.LoadCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onSuccess(String result) {
                // Example: {"get_volume_for_last_sec":{"value":42}} sets decibel to 42. A body
                // without that object leaves decibel unchanged, and unparsable text is caught and
                // logged.
                if(state!= TPBaseActivity.ActivityState.DESTROY){
                    try {
                        JSONObject json = new JSONObject(result);
                        if(json!=null){
                            JSONObject getVolumeForLastSecJson = json.optJSONObject("get_volume_for_last_sec");
                            if(getVolumeForLastSecJson!=null){
                                decibel = getVolumeForLastSecJson.optInt("value");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


}
