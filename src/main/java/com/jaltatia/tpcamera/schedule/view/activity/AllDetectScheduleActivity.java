/*
 * Screen for listing and editing the current camera's detection schedules under the ALL detection
 * type. SchedulePresenter supplies the schedule list and calls back through the ScheduleView
 * methods here for loading, the empty panel, list refreshes and toggle updates, while
 * ScheduleAdapter renders that list. The always-detect toggle disables adding and sends MD and AD
 * switch states to the camera through SwitchStateRequest. Adding and editing go through
 * CreateScheduleActivity with request code 1238, and leaving the screen passes the presenter's
 * exit check before the switch state is returned with result 1251.
 */
package com.jaltatia.tpcamera.schedule.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.jaltatia.tpcamera.config.AppConfig;
import com.alibaba.fastjson.JSON;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.api.request.SwitchStateRequest;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.ScheduleOperateBeen;
import com.jaltatia.tpcamera.model.function.ScheduleSwitchStateBeen;
import com.jaltatia.tpcamera.schedule.presenter.impl.SchedulePresenter;
import com.jaltatia.tpcamera.schedule.view.ConfirmCallback;
import com.jaltatia.tpcamera.schedule.view.ScheduleView;
import com.jaltatia.tpcamera.schedule.view.adapter.ScheduleAdapter;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.widget.SwipeListView;

import java.util.ArrayList;

public class AllDetectScheduleActivity extends BaseActivity implements ScheduleView {

    @BindView(R.id.backImageButton)
    ImageButton backImageButton;
    @BindView(R.id.addScheduleImageButton)
    ImageButton addScheduleImageButton;
    @BindView(R.id.scheduleListview)
    SwipeListView scheduleListview;
    @BindView(R.id.rly_schedule_loading)
    View mLoadingProgressBar;
    @BindView(R.id.no_schedule_panel)
    RelativeLayout noSchedulePanel;
    @BindView(R.id.scheduleAlwaysDetectToggleButton)
    ToggleButton alwaysDetectSwitch;
    private ScheduleAdapter adapter;
    private CameraBeen camera = null;
    private SchedulePresenter presenter;
    /**
     * Taken from the presenter in initViews and handed to the adapter; getSwitchState scans it and
     * onBackPressed passes it to the exit check.
     */
    private ArrayList<ScheduleOperateBeen> scheduleList;
    private final String detectType = "ALL";
    /**
     * Sent to the create screen when adding; the finished schedule is read back from the result
     * intent, not from this field.
     */
    private ScheduleOperateBeen pendingSchedule;
    private TpCameraApplication application;

    /**
     * Builds one MD and one AD entry from the always-detect toggle. When the toggle is checked,
     * both are sent as false; when unchecked, both are sent as true. It runs on every toggle
     * change and again on a confirmed exit.
     */
    private void sendSwitchStates() {
        boolean newAlways;
        ArrayList<ScheduleSwitchStateBeen> switchList = new ArrayList<>();
        newAlways = alwaysDetectSwitch.isChecked();
        if (newAlways == false) {
            ScheduleSwitchStateBeen md_beem = new ScheduleSwitchStateBeen("MD", true);
            ScheduleSwitchStateBeen ad_beem = new ScheduleSwitchStateBeen("AD", true);
            switchList.add(md_beem);
            switchList.add(ad_beem);
        } else if (newAlways == true) {
            ScheduleSwitchStateBeen md_beem = new ScheduleSwitchStateBeen("MD", false);
            ScheduleSwitchStateBeen ad_beem = new ScheduleSwitchStateBeen("AD", false);
            switchList.add(md_beem);
            switchList.add(ad_beem);
        }
        Logger.debug("TEST", "switchList = " + JSON.toJSONString(switchList));
        new SwitchStateRequest(camera, this).execute(new ApiCallbacks.LoadCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        }, switchList);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageButton:
                    onBackPressed();
                    break;
                case R.id.addScheduleImageButton:
                    // Adding is allowed only below AppConfig.maxScheduleCount; for example, with a
                    // limit of 10 and 10 schedules, the full toast is shown instead.
                    if (presenter.getScheduleCount() < AppConfig.maxScheduleCount) {
                        pendingSchedule = new ScheduleOperateBeen();
                        Intent intent = new Intent(AllDetectScheduleActivity.this, CreateScheduleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ALLScheduleOpearteKey", pendingSchedule);
                        intent.putExtra("Add", true);
                        // Pos is one past the maximum count, so it is never a valid list index;
                        // Add = true marks this as a new schedule.
                        intent.putExtra("Pos", AppConfig.maxScheduleCount + 1);
                        intent.putExtra("DetectType", "ALL");
                        intent.putExtras(bundle);
                        // 1238 must match the request code checked in onActivityResult.
                        startActivityForResult(intent, 1238);
                        ActivityNavigator.applyTransition(2, AllDetectScheduleActivity.this);
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.schedule_event_full), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_motion_schedule);
    }

    @Override
    public void showError(String message) {
        // No toast once the activity is destroyed. It uses the application context and shows a
        // fixed string, not message.
        if (state != TPBaseActivity.ActivityState.DESTROY) {
            Toast.makeText(application, getResources().getString(R.string.remote_device_no_camera_info), Toast.LENGTH_LONG).show();
        }
    }

    public void setAddButtonEnabled(boolean isEnabled) {
        addScheduleImageButton.setEnabled(isEnabled);
    }

    @Override
    public void updateToggle(boolean isOn, int type, int pos) {
        switch (type) {
            case 0:
                // The list's children are its shown rows; one scrolled out of sight is drawn again
                // from its schedule.
                View row = scheduleListview.getChildAt(pos - scheduleListview.getFirstVisiblePosition());
                if (row != null) {
                    ToggleButton toggle = (ToggleButton) row.findViewById(R.id.scheduleEnableToggleButton);
                    toggle.setChecked(isOn);
                }
                break;
            case 1:
                // setChecked runs the listener from initData when the state actually changes, so
                // this can also send switch states and refresh the adapter.
                alwaysDetectSwitch.setChecked(isOn);
                // Only turning it on disables adding here; the listener re-enables adding when it
                // goes off.
                if (isOn) {
                    setAddButtonEnabled(false);
                }
                break;
        }

    }

    @Override
    protected void initViews() {
        application = (TpCameraApplication) getApplication();
        camera = application.getCurrentCamera();
        presenter = new SchedulePresenter(this, application, this);
        scheduleList = presenter.getSchedules();

        adapter = new ScheduleAdapter(this, scheduleList, scheduleListview.getRightViewWidth(), "ALL");
        scheduleListview.setAdapter(adapter);

        presenter.startListening("ALL");
        // The starting always-detect state comes from the launching intent's ScheduleSwitchState
        // extra and goes only to the adapter; the toggle itself is not set here.
        boolean isAlways = presenter.getSwitchStateFromIntent(getIntent(), "ScheduleSwitchState");
        adapter.setAlwaysDetect(isAlways);
        adapter.notifyDataSetChanged();
        presenter.refreshSchedules(detectType);
        // super runs last, after every field it might rely on is set.
        super.initViews();
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new ScheduleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Deletes only while the loading view is gone, that is, after hideLoading or
                // showNoSchedulePanel.
                if (mLoadingProgressBar.getVisibility() == View.GONE) {
                    // The child index is the list position minus the first visible position; for
                    // example, position 7 with 5 first visible gives child 2.
                    scheduleListview.deleteItem(scheduleListview.getChildAt(pos - scheduleListview.getFirstVisiblePosition()));
                    presenter.deleteSchedule(detectType, pos);
                }
            }
        });

        adapter.setOnSwitchChangeListener(new ScheduleAdapter.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(ScheduleOperateBeen schedule, int pos, boolean isChecked) {
                // The presenter gets the list position and new state; the schedule object is not
                // passed on.
                presenter.updateSwitchState(detectType, pos, isChecked);
            }
        });

        backImageButton.setOnClickListener(clickListener);
        addScheduleImageButton.setOnClickListener(clickListener);

        alwaysDetectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean newAlways) {
                Logger.debug("TEST", "always---" + newAlways);
                // Sends on every change, including ones caused by updateToggle calling setChecked.
                sendSwitchStates();
                // The adapter receives the new always state before the list is redrawn.
                adapter.setAlwaysDetect(newAlways);
                adapter.notifyDataSetChanged();
                if (newAlways) {
                    setAddButtonEnabled(false);
                } else {
                    setAddButtonEnabled(true);
                }

            }
        });
        super.initData();
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoSchedulePanel() {
        noSchedulePanel.setVisibility(View.VISIBLE);
        // The empty panel replaces the loading view, so item deletion is allowed again.
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideNoSchedulePanel() {
        noSchedulePanel.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        // Tells the adapter a request is in progress so rows can reflect it; hideLoading clears
        // it.
        adapter.setLoading(true);//设置加载状态
    }

    @Override
    public void hideLoading() {
        mLoadingProgressBar.setVisibility(View.GONE);
        adapter.setLoading(false);
    }

    @Override
    public TPBaseActivity.ActivityState getActivityState() {
        return state;
    }


    /**
     * detectType is fixed to ALL, so the first branch always runs: a schedule counts when its
     * active string contains MD or AD.
     */
    public boolean isDetectSchedule(ScheduleOperateBeen schedule) {
        if (detectType.equals("ALL")) {
            return schedule.getActive().contains("MD")
                    || schedule.getActive().contains("AD");
        } else {
            return schedule.getActive().contains("ALL");
        }
    }


    /**
     * Returns 0 when always-detect is on. When it is off, returns 1 if at least one schedule is a
     * detect schedule, else 2; an empty list gives 2.
     */
    public int getSwitchState() {
        if (!alwaysDetectSwitch.isChecked()) {
            for (ScheduleOperateBeen scheduleOperateBeen : scheduleList) {
                if (isDetectSchedule(scheduleOperateBeen)) return 1;
            }
            return 2;
        }

        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1239 is the result code this screen accepts from the create screen; any other result is
        // ignored.
        if (requestCode == 1238 &&
                resultCode == 1239) {
            ScheduleOperateBeen schedule;
            schedule = (ScheduleOperateBeen) data.getExtras().get("ALLScheduleOperateBeenKey");
            // A missing ALLAdd extra defaults to true, so the schedule is added.
            if (data.getBooleanExtra("ALLAdd", true)) {
                presenter.addSchedule("ALL", schedule);
            } else {
                // Editing needs the position sent back; a missing one reads as -1 and the result
                // is dropped.
                int pos = data.getIntExtra("ALLPosition", -1);
                if (pos != -1) {
                    presenter.updateSchedule("ALL", schedule, pos);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Exit proceeds only when the presenter confirms. Switch states are then sent again, and
        // the 0/1/2 value from getSwitchState is returned under ScheduleSwitchStateBack with
        // result 1251.
        presenter.checkBeforeExit(this.scheduleList, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                sendSwitchStates();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                int scheduleState = getSwitchState();
                bundle.putInt("ScheduleSwitchStateBack", scheduleState);
                intent.putExtras(bundle);
                setResult(1251, intent);
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops the ALL listener that initViews started; it runs before super.onStop.
        presenter.stopListening("ALL");
        super.onStop();
    }
}
