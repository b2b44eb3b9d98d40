/*
 * Shows a camera's detection schedules and lets the user add, edit or delete them. initViews reads
 * the MAC address and initState from the intent and looks up the cached device and its camera
 * modules. initData builds the swipe adapter and shows any cached list. Unless initState is set
 * and a cached list was shown, it also asks the device for its motion, audio and, if supported,
 * crying schedules; onGetSchedule loads fetched schedules into the adapter. Results from
 * ScheduleEditActivity change the adapter's lists. On back, the presenter writes the list to the
 * device cache when anything changed.
 */
package com.jaltatia.skylight.feature.mode.schedule;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.callbacks.ItemScheduleListener;
import callbacks.ResponseDispatcher;
import callbacks.WindowInsetsListener;
import app.listeners.NavigationClickListener;

import mvp.MvpPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.ScheduleUser;
import com.jaltatia.iot.devices.camera.impl.GetScheduleRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.swipeRecyclerView.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCurrentActivity extends TPMvpActivity<ScheduleCurrentView, ScheduleCurrentPresenter> implements ScheduleCurrentView, ItemScheduleListener {

    public ScheduleSwipeAdapter adapter;

    public String macAddress;

    /**
     * Given to the adapter as its schedules list in initData, so changes through adapter.schedules
     * show here while the adapter holds this same object. onAddBtnClick counts this list and
     * onBackPressed saves it.
     */
    public ArrayList scheduleList;

    public boolean scheduleChanged = false;

    /**
     * -1 means no row is chosen. Results 101 and 102 index both adapter lists with it, so it must
     * hold a valid row by then.
     */
    public int selectedPosition = -1;

    public DeviceContextImpl deviceContext;

    @BindView(R.id.schedule_recycler_view)
    SwipeRecyclerView swipeRecyclerView;

    @BindView(R.id.schedule_loading_view)
    LoadingView loadingView;

    public CameraModules cameraModules;

    public boolean supportsPastMidnight;//跨夜

    /**
     * When true and a cached list is shown, initData skips the device request and the loading
     * view.
     */
    public boolean initState;

    @Override
    public final void onGetSchedule(List<Schedule> schedules) {
        loadingView.hide();
        adapter.updateSchedules(schedules);
        adapter.notifyDataSetChanged();
        Log.logError("scheduleList", "onGetSchedule" + schedules.toString());
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new ScheduleCurrentPresenter();
    }

    @Override
    public final void hideLoading() {
        loadingView.hide();
    }

    @Override
    public final void initViews() {
        scheduleList = new ArrayList();
        macAddress = getIntent().getStringExtra("macAddress");
        initState = getIntent().getBooleanExtra("initState", false);
        UserContextImpl userContext = AppContext.getUserContext();
        deviceContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(macAddress);
        cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        // Passed on to the edit screen as the canPastMidnight extra.
        supportsPastMidnight = cameraModules.getSchedule().isSupportPastMidNight();
    }

    @Override
    public final void initData() {
        ScheduleSwipeAdapter scheduleSwipeAdapter = new ScheduleSwipeAdapter();
        scheduleSwipeAdapter.schedules = scheduleList;
        scheduleSwipeAdapter.context = this;
        scheduleSwipeAdapter.itemCount = 0;
        scheduleSwipeAdapter.positions = new ArrayList<>();
        // every schedule gets its own stable item id
        for (int i = 0; i < scheduleList.size(); i++) {
            scheduleSwipeAdapter.positions.add(scheduleSwipeAdapter.itemCount);
            scheduleSwipeAdapter.itemCount++;
        }
        // Stable ids depend on positions staying index-aligned with schedules. Every add and remove
        // below changes both lists together.
        scheduleSwipeAdapter.setHasStableIds(true);
        adapter = scheduleSwipeAdapter;
        swipeRecyclerView.setAdapter(scheduleSwipeAdapter);
        Log.logError("scheduleList", scheduleList.toString());

        boolean cachedListShown = false;
        // Each level of the cached detect data may be null; the cached list is shown only when the
        // whole chain exists.
        if (deviceContext.getDetect() != null && deviceContext.getDetect().getScheduled() != null && deviceContext.getDetect().getScheduled().getScheduleList() != null) {
            adapter.updateSchedules(deviceContext.getDetect().getScheduled().getScheduleList());
            adapter.notifyDataSetChanged();
            cachedListShown = true;
        }
        adapter.setItemScheduleListener(this);
        // The device is asked when initState is false or nothing was cached. For example,
        // initState true with a cached list makes no request.
        if (!initState || !cachedListShown) {
            CameraModules modules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
            GetScheduleRequest request = new GetScheduleRequest();
            int maxSupportScheduleCount = modules.getSchedule().getMaxSupportScheduleCount();
            request.setBeginId(0);
            // Ids are inclusive, so a maximum of 10 schedules asks for ids 0 through 9.
            request.setEndId(maxSupportScheduleCount - 1);
            ArrayList<ScheduleUser> users = new ArrayList<>();
            // Motion and audio schedules are always requested; crying schedules only when the
            // camera supports crying detection.
            users.add(ScheduleUser.MOTION);
            users.add(ScheduleUser.AUDIO);
            if (modules.isSupportCryingDetect()) {
                users.add(ScheduleUser.CRY);
            }
            request.setUsers(users);
            UserContextImpl userContext = AppContext.getUserContext();
            IOTContextImpl iotContext = new IOTContextImpl(userContext, deviceContext);
            IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
            // If no device can be resolved for the schedule module version, the return leaves
            // initData before loadingView.show, so no spinner is left showing.
            requestSchedule:
            {
                SmartDevice device;
                try {
                    device = DeviceFactory.resolve(modules.getSchedule().getModule().getVersion(), iotContext.getDeviceContext());
                } catch (Exception e) {
                    if (presenter.isViewAttached()) {
                        presenter.getView().hideLoading();
                    }
                    return;
                }
                device.invoke(iotRequest, new ResponseDispatcher(0, presenter, deviceContext));
            }
            loadingView.show();
        }
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_schedule);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.mode_edit_schedule_list_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 2));

        View schedule_recycler_view = findViewById(R.id.schedule_recycler_view);
        WindowInsetsListener listener = new WindowInsetsListener();
        ViewCompat.setOnApplyWindowInsetsListener(schedule_recycler_view, listener);
    }

    @OnClick({R.id.schedule_add_btn})
    public void onAddBtnClick() {
        int scheduleMaxCount = cameraModules.getSchedule().getMaxSupportScheduleCount();
        // At the maximum count the edit screen is not opened; a toast shows the limit instead.
        if (scheduleList.size() < scheduleMaxCount) {
            Intent intent = new Intent(ScheduleCurrentActivity.this, ScheduleEditActivity.class);
            intent.putExtra("canPastMidnight", supportsPastMidnight);
            intent.putExtra("mode", "add");
            // Request code 0. The edit screen answers with 100 for a new schedule, 101 for an
            // edited one and 102 for a deletion.
            startActivityForResult(intent, 0);
        } else {
            CustomToast.makeToast(this, 0, String.format(getResources().getString(R.string.Mode_edit_schedule_size), scheduleMaxCount)).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 || resultCode == 101) {
            String startTime = data.getStringExtra("startTime");
            String endTime = data.getStringExtra("endTime");

            boolean[] array = (boolean[]) data.getSerializableExtra("weekDayArr");
            ArrayList<String> weekdayStr = null;
            // Index 0 is Sunday through index 6 Saturday. For example, {false, true, false, true,
            // false, false, false} gives ["MON", "WED"]. A missing array, or one not of length 7,
            // leaves the weekday list null.
            if (array != null && array.length == 7) {
                weekdayStr = new ArrayList<String>();

                if (array[0]) {
                    weekdayStr.add("SUN");
                }
                if (array[1]) {
                    weekdayStr.add("MON");
                }
                if (array[2]) {
                    weekdayStr.add("TUE");
                }
                if (array[3]) {
                    weekdayStr.add("WED");
                }
                if (array[4]) {
                    weekdayStr.add("THU");
                }
                if (array[5]) {
                    weekdayStr.add("FRI");
                }
                if (array[6]) {
                    weekdayStr.add("SAT");
                }

            }

            Schedule tpSchedule = new Schedule();
            tpSchedule.setBeginTime(startTime);
            tpSchedule.setEndTime(endTime);
            tpSchedule.setWeekDay(weekdayStr);
            // Every added or edited schedule is saved as enabled, whatever its earlier state.
            tpSchedule.setEnable(true);
            if (resultCode == 100) {
                scheduleChanged = true;

                adapter.schedules.add(tpSchedule);
                // The new row gets id itemCount, and the counter then moves on. With itemCount 3
                // the id is 3 and itemCount becomes 4, so ids are not reused after removals.
                adapter.positions.add(adapter.itemCount++);
                Log.logError("scheduleList", "addOneSchedule" + adapter.schedules.toString());
                adapter.notifyDataSetChanged();
                Log.logError("scheduleList", "onActivityResult" + scheduleList.toString());
            }
            if (resultCode == 101) {
                scheduleChanged = true;
                // Only the schedule is replaced; positions is left alone, so the row keeps its
                // stable id.
                adapter.schedules.set(selectedPosition, tpSchedule);
                adapter.notifyItemChanged(selectedPosition);
            }
        } else if (resultCode == 102) {
            // A deletion reads nothing from the returned intent.
            adapter.schedules.remove(selectedPosition);
            // selectedPosition is an int, so this removes by position, keeping positions aligned
            // with schedules.
            adapter.positions.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            scheduleChanged = true;
        }
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        if (scheduleChanged) {
            // The cache is written only when something was added, edited or deleted.
            presenter.saveSchedules(macAddress, scheduleList);
        }
        intent.putExtra("isScheduleChanged", scheduleChanged);
        // The result code is always 102; the caller learns whether anything changed from the
        // isScheduleChanged extra.
        setResult(102, intent);
        finishWithAnim(0);
    }
}
