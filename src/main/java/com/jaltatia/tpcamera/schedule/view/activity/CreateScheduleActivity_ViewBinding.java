/*
 * Connects the activity's view fields to the inflated layout and disconnects them again. The
 * constructor looks up fifteen views in the source view by id, each required to exist with the
 * stated type, and stores them in the target's fields. unbind sets those fields back to null and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.jaltatia.tpcamera.schedule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.wheelview.views.WheelView;

public class CreateScheduleActivity_ViewBinding<T extends CreateScheduleActivity> implements
		Unbinder {
	/**
	 * The activity whose fields are filled. unbind clears it and uses null here to detect a
	 * repeated call.
	 */
	protected T target;

	/**
	 * Must run on the UI thread with a source view that holds all fifteen ids. A missing id, or a
	 * view of another type, makes the lookup fail, and the quoted field name appears in that
	 * error.
	 */
	@UiThread
	public CreateScheduleActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
		target.saveTextView = Utils.findRequiredViewAsType(source, R.id.saveTextView, "field 'saveTextView'", TextView.class);
		target.mFromHoursWheelView = Utils.findRequiredViewAsType(source, R.id.fromHoursWheelView, "field 'mFromHoursWheelView'", WheelView.class);
		target.mFromMinWheelView = Utils.findRequiredViewAsType(source, R.id.fromMinWheelView, "field 'mFromMinWheelView'", WheelView.class);
		target.mFromAMPMWheelView = Utils.findRequiredViewAsType(source, R.id.fromAMPMWheelView, "field 'mFromAMPMWheelView'", WheelView.class);
		target.mToHoursWheelView = Utils.findRequiredViewAsType(source, R.id.toHoursWheelView, "field 'mToHoursWheelView'", WheelView.class);
		target.mToMinWheelView = Utils.findRequiredViewAsType(source, R.id.toMinWheelView, "field 'mToMinWheelView'", WheelView.class);
		target.mToAMPMWheelView = Utils.findRequiredViewAsType(source, R.id.toAMPMWheelView, "field 'mToAMPMWheelView'", WheelView.class);
		target.mSundayCheckedTextView = Utils.findRequiredViewAsType(source, R.id.SundayCheckedTextView, "field 'mSundayCheckedTextView'", CheckedTextView.class);
		target.mMondayCheckedTextView = Utils.findRequiredViewAsType(source, R.id.MondayCheckedTextView, "field 'mMondayCheckedTextView'", CheckedTextView.class);
		target.mTuesdayCheckedTextView = Utils.findRequiredViewAsType(source, R.id.TuesdayCheckedTextView, "field 'mTuesdayCheckedTextView'", CheckedTextView.class);
		target.mWednesdayCheckedTextView = Utils.findRequiredViewAsType(source, R.id.WednesdayCheckedTextView, "field 'mWednesdayCheckedTextView'", CheckedTextView.class);
		target.mThursdayCheckedTextView = Utils.findRequiredViewAsType(source, R.id.ThursdayCheckedTextView, "field 'mThursdayCheckedTextView'", CheckedTextView.class);
		target.mFridayCheckedTextView = Utils.findRequiredViewAsType(source, R.id.FridayCheckedTextView, "field 'mFridayCheckedTextView'", CheckedTextView.class);
		target.mSaturdayCheckedTextView = Utils.findRequiredViewAsType(source, R.id.SaturdayCheckedTextView, "field 'mSaturdayCheckedTextView'", CheckedTextView.class);
	}

	/**
	 * Subclasses that override this must call super, so these fields are still cleared.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.backImageButton = null;
		target.saveTextView = null;
		target.mFromHoursWheelView = null;
		target.mFromMinWheelView = null;
		target.mFromAMPMWheelView = null;
		target.mToHoursWheelView = null;
		target.mToMinWheelView = null;
		target.mToAMPMWheelView = null;
		target.mSundayCheckedTextView = null;
		target.mMondayCheckedTextView = null;
		target.mTuesdayCheckedTextView = null;
		target.mWednesdayCheckedTextView = null;
		target.mThursdayCheckedTextView = null;
		target.mFridayCheckedTextView = null;
		target.mSaturdayCheckedTextView = null;

		// Clearing the reference releases the activity and makes any later unbind throw.
		this.target = null;
	}
}
