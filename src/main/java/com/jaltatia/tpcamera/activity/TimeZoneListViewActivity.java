package com.jaltatia.tpcamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.adapter.TimeZoneAdapter;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.model.TimeZoneInfoBeen;

import java.util.ArrayList;

/**
 * Picks a time zone by list index. The choice is stored in TpCameraApplication.selectedTimeZoneIndex, where
 * 8888 means no stored choice.
 */
public class TimeZoneListViewActivity extends Activity {

	private ListView timeZoneListView;
	/**
	 * selectedTimeZoneIndex as found when the screen opened, or 8888. Back navigation writes it back.
	 */
	private int selectedZone;

	public void setSelectedPosition(int pos) {
		timeZoneListView.setSelection(pos);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverts row taps made without Save, to 8888 if the screen opened with no stored choice.
		TpCameraApplication.selectedTimeZoneIndex = selectedZone;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timezone);

		timeZoneListView = (ListView) findViewById(R.id.timezone_listview);

		ArrayList<TimeZoneInfoBeen> timeZoneList = new ArrayList<TimeZoneInfoBeen>();

		TimeZoneInfoBeen.setTimeZone(timeZoneList, getApplicationContext()); 

		// Passed to the adapter unchanged, even when it is 8888.
		int currentIndex = TpCameraApplication.selectedTimeZoneIndex;

		final TimeZoneAdapter adapter = new TimeZoneAdapter(this, currentIndex, timeZoneList);
		timeZoneListView.setAdapter(adapter);
		timeZoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates the global immediately. Only back navigation can revert it.
				TpCameraApplication.selectedTimeZoneIndex = position;
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
			}

		});

		// 设置当前选中的时区
		if (TpCameraApplication.selectedTimeZoneIndex != 8888) {
			setSelectedPosition(TpCameraApplication.selectedTimeZoneIndex);
			selectedZone = TpCameraApplication.selectedTimeZoneIndex;
		}else{
			selectedZone = 8888;
		}

		// back and save button callback
		ImageView backImageView = (ImageView) findViewById(R.id.timeZoneBackImageButton);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TpCameraApplication.selectedTimeZoneIndex = selectedZone;
				finish();
			}
		});

		TextView saveTextView = (TextView) findViewById(R.id.timeZoneSaveTextView);
		saveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Save leaves selectedTimeZoneIndex at the last tapped index and does not change
				// selectedZone.
				EventCenter.notifyTimeZoneChanged();
				finish();
			}
		});
	}

}
