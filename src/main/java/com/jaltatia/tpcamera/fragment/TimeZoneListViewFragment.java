/*
 * Shows a list of time zones with one marked as selected, and reports the choice to a listener
 * when the submit button is pressed. prepareActivity fills the zone list and builds the adapter
 * with selectedIndex. setupViews attaches the adapter, moves the selection on row taps and scrolls
 * to the starting index. setSelectedIndex therefore has to come before those two calls to take
 * effect.
 */
package com.jaltatia.tpcamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.adapter.TimeZoneAdapter;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.TimeZoneInfoBeen;

import java.util.ArrayList;

public class TimeZoneListViewFragment extends TPBaseFragment {

	@BindView(R.id.timezone_listview)
	ListView tzListView;
	@BindView(R.id.btn_choose_timezone_submit2)
	Button chooseTimeZone;

    public TimeZoneAdapter adapter;
    /**
     * Index of the highlighted zone; it starts at 0 and is set by the caller or by a row tap.
     */
    private int selectedIndex;
    private TimeZoneListViewListener listener;
    
    public void setSelectedIndex(int selectedIndex) {
    	this.selectedIndex = selectedIndex;
    }

    public interface TimeZoneListViewListener {
        public void onTimeZoneSelected(int index);
        public void onTimeZoneHidden();
    }

    public void setListener(TimeZoneListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the bound list view, so it only works once views are bound.
     */
    public void selectPosition(int position) {
        tzListView.setSelection(position);
    }
    
    @Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout params on the layout's root element are not applied.
		return inflater.inflate(R.layout.fragment_timezone, null);
	}

	@Override
	protected void prepareActivity() {
		ArrayList<TimeZoneInfoBeen> tzList = new ArrayList<TimeZoneInfoBeen>();
        TimeZoneInfoBeen.setTimeZone(tzList, getActivity().getApplicationContext());
        adapter = new TimeZoneAdapter(getActivity(), selectedIndex, tzList);
	}

	@Override
	protected void setupViews() {
		tzListView.setAdapter(adapter);
        tzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
            	// A tap only moves the highlight; the listener hears of the choice only when the
            	// submit button is pressed.
            	selectedIndex = which;
                adapter.setSelectedIndex(which);
                adapter.notifyDataSetChanged();
            }
        });

        chooseTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index first and then the hide; with no listener set, the button does
                // nothing.
                if (listener != null) {
                    listener.onTimeZoneSelected(selectedIndex);
                    listener.onTimeZoneHidden();
                }
            }
        });
        // An index of 8888 skips the initial scroll; any other value scrolls the list to that row.
        if (selectedIndex != 8888){
        	selectPosition(selectedIndex);
        }
	}
}
