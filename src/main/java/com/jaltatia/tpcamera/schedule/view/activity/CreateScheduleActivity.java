/*
 * Lets the user pick a daily time range on hour, minute and AM/PM wheels, plus a set of weekdays,
 * then returns the resulting schedule to the screen that launched it. initViews reads the launch
 * extras, builds the wheel labels and loads the schedule object. initData fills the wheels with
 * defaults or with the existing schedule's times, then attaches the listeners. On save, onClick
 * checks the range and the weekdays, writes them into the same schedule object and returns it
 * through setResult.
 */
package com.jaltatia.tpcamera.schedule.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.adapter.WheelTextAdapter;
import com.jaltatia.tpcamera.business.schedule.ScheduleEditor;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.ScheduleOperateBeen;
import com.jaltatia.widget.toast.ToastUtils;
import com.jaltatia.widget.wheelview.views.WheelView;
import com.jaltatia.widget.wheelview.views.WheelChangingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back button, the save text and all seven weekday toggles,
 * all routed through the switch in onClick.
 */
public class CreateScheduleActivity extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.fromHoursWheelView) WheelView mFromHoursWheelView;
	@BindView(R.id.fromMinWheelView) WheelView mFromMinWheelView;
	@BindView(R.id.fromAMPMWheelView) WheelView mFromAMPMWheelView;
	@BindView(R.id.toHoursWheelView) WheelView mToHoursWheelView;
	@BindView(R.id.toMinWheelView) WheelView mToMinWheelView;
	@BindView(R.id.toAMPMWheelView) WheelView mToAMPMWheelView;
	@BindView(R.id.SundayCheckedTextView) CheckedTextView mSundayCheckedTextView;
	@BindView(R.id.MondayCheckedTextView) CheckedTextView mMondayCheckedTextView;
	@BindView(R.id.TuesdayCheckedTextView) CheckedTextView mTuesdayCheckedTextView;
	@BindView(R.id.WednesdayCheckedTextView) CheckedTextView mWednesdayCheckedTextView;
	@BindView(R.id.ThursdayCheckedTextView) CheckedTextView mThursdayCheckedTextView;
	@BindView(R.id.FridayCheckedTextView) CheckedTextView mFridayCheckedTextView;
	@BindView(R.id.SaturdayCheckedTextView) CheckedTextView mSaturdayCheckedTextView;
	@BindView(R.id.backImageButton) ImageButton backImageButton;
	@BindView(R.id.saveTextView) TextView saveTextView;
	/**
	 * The application and its current camera; initViews shows a toast and calls finish when no
	 * camera is available.
	 */
	private TpCameraApplication app;
	private CameraBeen camera;

	private Context context;
	/**
	 * Launch flag from extra "Add" (default true): true creates a new schedule with default times,
	 * false edits the schedule that was passed in and marks the operation "modify".
	 */
	private Boolean isAdd;
	/**
	 * Comes from extra "Pos" (default -1) and is passed back unchanged in the result under
	 * detectType + "Position".
	 */
	private int position;
	/**
	 * Prefix for the extra keys read and written here; the value "ALL" expands to both "MD" and
	 * "AD" when a schedule is added.
	 */
	private String detectType;

	/**
	 * Text sizes given to each adapter and reapplied by updateTextSizes: the selected item gets 24
	 * and the rest get 14.
	 */
	final private int selectedTextSize = 24;
	final private int normalTextSize = 14;
	/**
	 * One adapter per wheel; the from and to wheels share the label lists but keep separate
	 * adapters, so each tracks its own current index.
	 */
	private WheelTextAdapter hoursAdapter;
	private WheelTextAdapter minutesAdapter;
	private WheelTextAdapter fromAmPmAdapter;
	private WheelTextAdapter toHoursAdapter;
	private WheelTextAdapter toMinutesAdapter;
	private WheelTextAdapter toAmPmAdapter;

	/**
	 * Wheel labels built in initViews: hours "00" to "12" (13 items), minutes "00" to "59", then
	 * "AM" and "PM". Each index equals the number it shows, so wheel positions convert directly to
	 * hour and minute values.
	 */
	private List<String> hourItems;
	private List<String> minuteItems;
	private List<String> amPmItems;
	/**
	 * Schedule object taken from the launch bundle; onClick fills it in place and returns that
	 * same instance in the result.
	 */
	private ScheduleOperateBeen schedule;

	@Override
	public void initLayout(){
		setContentView(R.layout.activity_create_event);
	}

	/**
	 * Resizes every item view of the adapter: the one whose text equals tag gets selectedTextSize
	 * and all others get normalTextSize. Each item view is cast to TextView, so the adapter must
	 * supply TextView items.
	 */
	public void updateTextSizes(String tag,WheelTextAdapter adapter)
	{
		ArrayList<View> itemViews = adapter.getItemViews();
		int size = itemViews.size();
		for(int i=0;i<size;i++)
		{
			TextView item = (TextView)itemViews.get(i);
			if(tag.equals(item.getText().toString()))
				item.setTextSize(selectedTextSize);
			else
				item.setTextSize(normalTextSize);
		}
	}

	/**
	 * Zero-pads to two digits, so 7 gives "07" and 12 gives "12". It is used for the wheel labels
	 * and for the "HH:MM" strings built on save.
	 */
	private String padNumber(int number){
		String result = String.valueOf(number);
		return number < 10 ? "0" + result : result;
	}

	/**
	 * Hour and minute arguments are wheel indices, which equal their values; AM/PM is 0 for AM and
	 * 1 for PM. Minute wheels wrap around and AM/PM wheels do not. Each hour wheel is told whether
	 * PM is active, along with its PM-adjust flag.
	 */
	private void initWheels(int fromHour,int fromMin,int toHour,int toMin,int fromAmPm,int toAmPm,
			boolean wSunday,boolean wMonday,boolean wTuesday,boolean wWednesday,boolean wThursday,boolean wFriday,boolean wSaturday)
	{

		hoursAdapter = new WheelTextAdapter(context, hourItems, fromHour, selectedTextSize, normalTextSize);
		mFromHoursWheelView.setVisibleItems(5);
		mFromHoursWheelView.setViewAdapter(hoursAdapter);
		mFromHoursWheelView.setCurrentItem(fromHour);
		mFromHoursWheelView.setPM(fromAmPm==1);
		mFromHoursWheelView.setNeedPMAdjust(true);
		minutesAdapter = new WheelTextAdapter(context, minuteItems, fromMin, selectedTextSize, normalTextSize);
		mFromMinWheelView.setVisibleItems(5);
		mFromMinWheelView.setViewAdapter(minutesAdapter);
		mFromMinWheelView.setCyclic(true);
		mFromMinWheelView.setCurrentItem(fromMin);
		fromAmPmAdapter = new WheelTextAdapter(context, amPmItems, fromAmPm, selectedTextSize, normalTextSize);
		mFromAMPMWheelView.setVisibleItems(2);
		mFromAMPMWheelView.setCyclic(false);
		mFromAMPMWheelView.setViewAdapter(fromAmPmAdapter);
		mFromAMPMWheelView.setCurrentItem(fromAmPm);

		toHoursAdapter = new WheelTextAdapter(context, hourItems, toHour, selectedTextSize, normalTextSize);
		mToHoursWheelView.setVisibleItems(5);
		mToHoursWheelView.setViewAdapter(toHoursAdapter);
		mToHoursWheelView.setCurrentItem(toHour);
		mToHoursWheelView.setPM(toAmPm==1);
		mToHoursWheelView.setNeedPMAdjust(true);
		toMinutesAdapter = new WheelTextAdapter(context, minuteItems, toMin, selectedTextSize, normalTextSize);
		mToMinWheelView.setVisibleItems(5);
		mToMinWheelView.setViewAdapter(toMinutesAdapter);
		mToMinWheelView.setCyclic(true);
		mToMinWheelView.setCurrentItem(toMin);
		toAmPmAdapter = new WheelTextAdapter(context, amPmItems, toAmPm, selectedTextSize, normalTextSize);
		mToAMPMWheelView.setVisibleItems(2);
		mToAMPMWheelView.setCyclic(false);
		mToAMPMWheelView.setViewAdapter(toAmPmAdapter);
		mToAMPMWheelView.setCurrentItem(toAmPm);

		mSundayCheckedTextView.setChecked(wSunday);
		mMondayCheckedTextView.setChecked(wMonday);
		mTuesdayCheckedTextView.setChecked(wTuesday);
		mWednesdayCheckedTextView.setChecked(wWednesday);
		mThursdayCheckedTextView.setChecked(wThursday);
		mFridayCheckedTextView.setChecked(wFriday);
		mSaturdayCheckedTextView.setChecked(wSaturday);
	}

	/**
	 * Maps "AM" to 0 and any other text to 1, matching the order of amPmItems.
	 */
	private int amPmToIndex(String amPm){
		return amPm.equals("AM") ? 0 : 1;
	}

	/**
	 * Integer.parseInt accepts the zero-padded labels, so "09" gives 9; a non-numeric string
	 * throws NumberFormatException.
	 */
	private int parseHour(String time){
		return Integer.parseInt(time);
	}

	private int parseMinute(String time){
		return Integer.parseInt(time);
	}

	/**
	 * Returns true only when the start is not after the end: AM to PM is always accepted and PM to
	 * AM never is. Within the same half, hours are compared first and minutes only when the hours
	 * match, and equal times count as valid. For example, 9:45 AM to 9:15 AM reaches the minute
	 * check, where 45 > 15, and returns false. 10 PM to 9 PM fails the hour check and keeps the
	 * initial false.
	 */
	private boolean isTimeRangeValid(int fromHour,int fromMin,int fromAmPm,int toHour,int toMin,int toAmPm)
	{
		boolean valid = false;

		if(fromAmPm <= toAmPm)
		{
			if(fromAmPm < toAmPm)
			{
				valid = true;
			}
			else if(fromHour <= toHour)
			{
				if(fromHour < toHour)
				{
					valid = true;
				}
				else if (fromMin > toMin || fromHour > toHour){
					valid = false;
				}
				else
				{
					valid = true;
				}
			}
		}

		return valid;
	}

	// Whether at least one weekday is checked
	private boolean hasWeekdaySelected()
	{
		if(mSundayCheckedTextView.isChecked() || mMondayCheckedTextView.isChecked() ||
				mTuesdayCheckedTextView.isChecked() || mWednesdayCheckedTextView.isChecked() ||
				mThursdayCheckedTextView.isChecked() || mFridayCheckedTextView.isChecked() ||
				mSaturdayCheckedTextView.isChecked())
			return true;
		else
			return false;
	}

	// Short names of the checked weekdays, starting with Sunday
	private List<String> getSelectedWeekdays()
	{
		// Days are added in a fixed Sunday-to-Saturday order, so the list follows week order no
		// matter which order they were tapped in.
		List<String> weekList = new ArrayList<>();
		if(mSundayCheckedTextView.isChecked())
			weekList.add("SUN");
		if(mMondayCheckedTextView.isChecked())
			weekList.add("MON");
		if(mTuesdayCheckedTextView.isChecked())
			weekList.add("TUE");
		if(mWednesdayCheckedTextView.isChecked())
			weekList.add("WED");
		if(mThursdayCheckedTextView.isChecked())
			weekList.add("THU");
		if(mFridayCheckedTextView.isChecked())
			weekList.add("FRI");
		if(mSaturdayCheckedTextView.isChecked())
			weekList.add("SAT");

		return weekList;
	}

	/**
	 * Reads isAdd, schedule and the label lists that initViews sets, so it must run after
	 * initViews and after the views are bound. A new schedule defaults to 07:30 AM to 08:30 PM on
	 * all seven days.
	 */
	@Override
	protected void initData(){
		if (isAdd) {
			initWheels(7, 30, 8, 30, 0, 1, true, true, true, true, true, true, true);
		}
		else {
			// The stored begin and end are split into hour and minute through ScheduleEditor. For
			// example, a from time "09:05" with "PM" gives hour 9, minute 5 and AM/PM index 1. A
			// time without ":" throws ArrayIndexOutOfBoundsException.
			ScheduleEditor scheduleEditor = new ScheduleEditor();
			scheduleEditor.parseTimes(schedule.getBegin(), schedule.getEnd());
			initWheels(parseHour(scheduleEditor.getFromTime().split(":")[0]), parseMinute(scheduleEditor.getFromTime().split(":")[1]),
					parseHour(scheduleEditor.getToTime().split(":")[0]), parseMinute(scheduleEditor.getToTime().split(":")[1]),
					amPmToIndex(scheduleEditor.getFromAmPm()), amPmToIndex(scheduleEditor.getToAmPm()), schedule.onSunday(),
					schedule.onMonday(), schedule.onTuesday(), schedule.onWednesday(), schedule.onThursday(),
					schedule.onFriday(), schedule.onSaturday());
		}

		// Each wheel listener enlarges the text at the wheel's current item and stores newValue as
		// the adapter's current index, so the adapter's highlight follows scrolling.
		mFromHoursWheelView.addChangingListener(new WheelChangingListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				String currentText = (String) hoursAdapter.getItemText(mFromHoursWheelView.getCurrentItem());
				hoursAdapter.setCurrentIndex(newValue);
				updateTextSizes(currentText, hoursAdapter);
			}
		});
		mFromMinWheelView.addChangingListener(new WheelChangingListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				String currentText = (String) minutesAdapter.getItemText(mFromMinWheelView.getCurrentItem());
				minutesAdapter.setCurrentIndex(newValue);
				updateTextSizes(currentText, minutesAdapter);
			}
		});
		mFromAMPMWheelView.addChangingListener(new WheelChangingListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// In PM the hour wheel must not stay on 0 or 12
				if (newValue == 1)
				{
					// For example, switching to PM while the hour wheel shows "12" moves it to
					// "11", and while it shows "00" moves it to "01". Switching to AM only clears
					// the PM flag and leaves the hour as it is.
					mFromHoursWheelView.setPM(true);
					if (mFromHoursWheelView.getCurrentItem() == 12)
					{
						mFromHoursWheelView.setCurrentItem(11);
						newValue = 1;
					}
					if (mFromHoursWheelView.getCurrentItem() == 0)
					{
						mFromHoursWheelView.setCurrentItem(1);
						newValue = 1;
					}
				}
				else
				{
					mFromHoursWheelView.setPM(false);
				}
				String currentText = (String) fromAmPmAdapter.getItemText(mFromAMPMWheelView.getCurrentItem());
				fromAmPmAdapter.setCurrentIndex(newValue);
				updateTextSizes(currentText, fromAmPmAdapter);
			}
		});

		// The to wheels repeat the from wheel listeners, each working on its own adapter and hour
		// wheel.
		mToHoursWheelView.addChangingListener(new WheelChangingListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				String currentText = (String) toHoursAdapter.getItemText(mToHoursWheelView.getCurrentItem());
				toHoursAdapter.setCurrentIndex(newValue);
				updateTextSizes(currentText, toHoursAdapter);
			}
		});
		mToMinWheelView.addChangingListener(new WheelChangingListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				String currentText = (String) toMinutesAdapter.getItemText(mToMinWheelView.getCurrentItem());
				toMinutesAdapter.setCurrentIndex(newValue);
				updateTextSizes(currentText, toMinutesAdapter);
			}
		});
		mToAMPMWheelView.addChangingListener(new WheelChangingListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// In PM the hour wheel must not stay on 0 or 12
				if (newValue == 1)
				{
					mToHoursWheelView.setPM(true);
					if (mToHoursWheelView.getCurrentItem() == 12)
					{
						mToHoursWheelView.setCurrentItem(11);
						newValue = 1;
					}
					if (mToHoursWheelView.getCurrentItem() == 0)
					{
						mToHoursWheelView.setCurrentItem(1);
						newValue = 1;
					}
				}
				else
				{
					mToHoursWheelView.setPM(false);
				}
				String currentText = (String) toAmPmAdapter.getItemText(mToAMPMWheelView.getCurrentItem());
				toAmPmAdapter.setCurrentIndex(newValue);
				updateTextSizes(currentText, toAmPmAdapter);
			}
		});

		mSundayCheckedTextView.setOnClickListener(this);
		mMondayCheckedTextView.setOnClickListener(this);
		mTuesdayCheckedTextView.setOnClickListener(this);
		mWednesdayCheckedTextView.setOnClickListener(this);
		mThursdayCheckedTextView.setOnClickListener(this);
		mFridayCheckedTextView.setOnClickListener(this);
		mSaturdayCheckedTextView.setOnClickListener(this);

		backImageButton.setOnClickListener(this);
		saveTextView.setOnClickListener(this);

		// The base implementation runs last, after the wheels and listeners are in place.
		super.initData();

	}

	/**
	 * Reads the launch extras, builds the label lists and loads the schedule from the bundle key
	 * detectType + "ScheduleOpearteKey".
	 */
	@Override
	public void initViews(){
		context = this.getApplicationContext();
		Bundle b = getIntent().getExtras();
		isAdd = getIntent().getBooleanExtra("Add", true);
		position = getIntent().getIntExtra("Pos", -1);
		detectType = getIntent().getStringExtra("DetectType");

		hourItems = new ArrayList<String>();
		for (int j = 0; j <= 12; ++j) {
			hourItems.add(padNumber(j));
		}
		minuteItems = new ArrayList<String>();
		for (int j = 0; j <= 59; ++j) {
			minuteItems.add(padNumber(j));
		}
		amPmItems = new ArrayList<String>();
		amPmItems.add("AM");
		amPmItems.add("PM");

		// The launching intent must carry extras, or b is null here. A missing key leaves schedule
		// null.
		schedule = (ScheduleOperateBeen)b.get(detectType+"ScheduleOpearteKey");

		app = (TpCameraApplication)getApplication();
		camera = app.getCurrentCamera();

		// With no current camera, the method shows a long toast and calls finish.
		if(camera == null)
		{
			Toast.makeText(app,"Error:Can't get camera info!!!", Toast.LENGTH_LONG).show();
			this.finish();
		}

	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.backImageButton:
			finish();
			break;
		case R.id.saveTextView: {
			// Wheel indices are mapped back through the label lists and parsed, so index 7 on the
			// hour wheel yields 7.
			int fromHour = Integer.parseInt(hourItems.get(mFromHoursWheelView.getCurrentItem()));
			int fromMin = Integer.parseInt(minuteItems.get(mFromMinWheelView.getCurrentItem()));
			int toHour = Integer.parseInt(hourItems.get(mToHoursWheelView.getCurrentItem()));
			int toMin = Integer.parseInt(minuteItems.get(mToMinWheelView.getCurrentItem()));
			String fromAmPm = amPmItems.get(mFromAMPMWheelView.getCurrentItem());
			String toAmPm = amPmItems.get(mToAMPMWheelView.getCurrentItem());

			int intFromAmPm = amPmToIndex(fromAmPm);
			int intToAmPm = amPmToIndex(toAmPm);

			// Both checks must pass before anything is written. When both fail, only the
			// time-range message is shown.
			boolean isTimeValid = isTimeRangeValid(fromHour, fromMin, intFromAmPm, toHour, toMin, intToAmPm);
			if (isTimeValid && hasWeekdaySelected()) {
				// The save control is disabled once the input has passed both checks, before the
				// result is built.
				saveTextView.setEnabled(false);

				ScheduleEditor editor = new ScheduleEditor();
				// For example, 7:30 to 8:30 become "07:30" and "08:30". The AM/PM choice goes
				// separately into the editor, which produces the stored begin and end.
				String begin = padNumber(fromHour) + ":" + padNumber(fromMin);
				String end = padNumber(toHour) + ":" + padNumber(toMin);
				editor.setFromAmPm(fromAmPm);
				editor.setToAmPm(toAmPm);
				editor.setTimes(begin, end);

				if (isAdd && hasWeekdaySelected()) {

					List<String> detectTypeList = new ArrayList<String>();
					List<String> schedulerList = new ArrayList<String>();

					// "ALL" puts both "MD" and "AD" into the user and active lists; any other type
					// is used alone. In modify mode these lists are not touched and keep the
					// values the schedule arrived with.
					if (detectType.equals("ALL")) {
						detectTypeList.add("MD");
						detectTypeList.add("AD");

						schedulerList.add("MD");
						schedulerList.add("AD");
					} else {
						detectTypeList.add(detectType);
						schedulerList.add(detectType);
					}

					schedule.setUser(detectTypeList);
					schedule.setActive(schedulerList);
					schedule.setOperation("insert");
				}
				else {
					schedule.setOperation("modify");
				}
				schedule.setBegin(editor.getBegin());
				schedule.setEnd(editor.getEnd());
				// The weekdays are replaced with the currently checked set, in Sunday-first order.
				schedule.setWeekday(getSelectedWeekdays());

				// The caller reads the result under keys prefixed with detectType; for example,
				// "MD" gives "MDScheduleOperateBeenKey", "MDAdd" and "MDPosition".
				Intent data = new Intent();
				Bundle b = new Bundle();
				b.putSerializable(detectType+"ScheduleOperateBeenKey", schedule);
				data.putExtra(detectType + "Add", isAdd);
				data.putExtra(detectType + "Position", position);
				data.putExtras(b);

				// The caller must match result code 1239; the back button finishes without setting
				// any result.
				this.setResult(1239, data);

				finish();
			} else if (!isTimeValid) {
				ToastUtils.show(R.string.schedule_event_illegal,this);
			}
			else if(!hasWeekdaySelected()){
				ToastUtils.show(R.string.schedule_event_no_weekday,this);
			}
		}
			break;
		// CheckedTextView does not change its checked state on click by itself, so each weekday
		// tap toggles it here.
		case R.id.SundayCheckedTextView:
			mSundayCheckedTextView.toggle();
			break;
		case R.id.MondayCheckedTextView:
			mMondayCheckedTextView.toggle();
			break;
		case R.id.TuesdayCheckedTextView:
			mTuesdayCheckedTextView.toggle();
			break;
		case R.id.WednesdayCheckedTextView:
			mWednesdayCheckedTextView.toggle();
			break;
		case R.id.ThursdayCheckedTextView:
			mThursdayCheckedTextView.toggle();
			break;
		case R.id.FridayCheckedTextView:
			mFridayCheckedTextView.toggle();
			break;
		case R.id.SaturdayCheckedTextView:
			mSaturdayCheckedTextView.toggle();
			break;
		default:
			break;
		}
	}
}
