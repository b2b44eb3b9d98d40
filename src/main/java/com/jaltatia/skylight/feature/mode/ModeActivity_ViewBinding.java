/*
 * Binds a ModeActivity's view fields to views found by id under a root view, and hooks four of
 * those views up to click listeners; unbind undoes all of it. The constructor fills each activity
 * field from the root, cast to the widget type that field expects. For the email-notify row and
 * the three edit buttons it also keeps the untyped View in a field of this binder and gives it a
 * ModeClickAction holding the activity and an index from 0 to 3. After construction, unbind may
 * run once: it drops the activity, nulls every field it set and detaches the four listeners.
 */
package com.jaltatia.skylight.feature.mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.modeDeviceChoose.DeviceChosenInModeLayout;

import devicecallback.ModeClickAction;
import binding.ViewFinder;

public class ModeActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from the constructor until unbind, which uses null here to detect a second call.
	 */
	public ModeActivity activity;
	/**
	 * These four View fields exist so unbind can still reach the clickable views and clear their
	 * listeners after it has nulled the activity's typed fields.
	 */
	public View         emailNotifyLayoutView;
	public View         soundEditView;
	public View         motionEditView;
	public View         emailEditView;

	/**
	 * Every id below must be present under view as the listed widget type; the string passed next
	 * to each id names the activity field, and for clickable views the handler method, that relies
	 * on it.
	 */
	@UiThread
	public ModeActivity_ViewBinding(final ModeActivity modeActivity, View view) {
		this.activity = modeActivity;
		modeActivity.deviceChosenLayout = ViewFinder.findRequiredViewAsType(view, R.id.mode_device_chosen, "field 'deviceChosenLayout'", DeviceChosenInModeLayout.class);
		// Most fields use a separate find then cast, passing the same id and field name to both
		// calls; deviceChosenLayout above uses the single combined lookup instead.
		modeActivity.onlineLayout = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_online_layout, "field 'onlineLayout'"), R.id.mode_online_layout, "field 'onlineLayout'", ScrollView.class);
		modeActivity.offlineLayout = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_offline_layout, "field 'offlineLayout'"), R.id.mode_offline_layout, "field 'offlineLayout'", LinearLayout.class);
		modeActivity.wrongTips = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_wrong_tips, "field 'wrongTips'"), R.id.mode_wrong_tips, "field 'wrongTips'", TextView.class);
		modeActivity.emailTv = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_email_tv, "field 'emailTv'"), R.id.mode_email_tv, "field 'emailTv'", TextView.class);
		modeActivity.motionCheckBox = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_motion_cb, "field 'motionCheckBox'"), R.id.mode_motion_cb, "field 'motionCheckBox'", CheckBox.class);
		modeActivity.soundCheckBox = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_sound_cb, "field 'soundCheckBox'"), R.id.mode_sound_cb, "field 'soundCheckBox'", CheckBox.class);
		modeActivity.appNotifyCheckBox = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_app_notify_cb, "field 'appNotifyCheckBox'"), R.id.mode_app_notify_cb, "field 'appNotifyCheckBox'", CheckBox.class);
		modeActivity.emailNotifyCheckBox = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_email_notify_cb, "field 'emailNotifyCheckBox'"), R.id.mode_email_notify_cb, "field 'emailNotifyCheckBox'", CheckBox.class);
		modeActivity.cryDetectionCheckBox = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_app_cry_detection_cb, "field 'cryDetectionCheckBox'"), R.id.mode_app_cry_detection_cb, "field 'cryDetectionCheckBox'", CheckBox.class);
		modeActivity.motionLayout = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_motion_detect_layout, "field 'motionLayout'"), R.id.mode_motion_detect_layout, "field 'motionLayout'", RelativeLayout.class);
		modeActivity.soundLayout = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_sound_detect_layout, "field 'soundLayout'"), R.id.mode_sound_detect_layout, "field 'soundLayout'", RelativeLayout.class);
		modeActivity.notifyLayout = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_notify_layout, "field 'notifyLayout'"), R.id.mode_notify_layout, "field 'notifyLayout'", LinearLayout.class);
		modeActivity.appNotificationLayout = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.mode_app_notify_layout, "field 'appNotificationLayout'"), R.id.mode_app_notify_layout, "field 'appNotificationLayout'", RelativeLayout.class);
		// the index passed to ModeClickAction selects which ModeActivity click handler runs
		View emailNotifyLayout = ViewFinder.findRequiredView(view, R.id.mode_email_notify_layout, "field 'emailNotificationLayout' and method 'clickEmail'");
		modeActivity.emailNotificationLayout = ViewFinder.castView(emailNotifyLayout, R.id.mode_email_notify_layout, "field 'emailNotificationLayout'", LinearLayout.class);
		// The same view is stored untyped so unbind can remove its listener through this
		// reference.
		this.emailNotifyLayoutView = emailNotifyLayout;
		// Index 0 goes with the view whose lookup string names clickEmail; the later buttons use
		// 1, 2 and 3 in the same order their lookup strings list onSoundEditClick,
		// onMotionEditClick and onEmailSettingClick.
		emailNotifyLayout.setOnClickListener(new ModeClickAction(modeActivity, 0));
		View soundEditButton = ViewFinder.findRequiredView(view, R.id.mode_sound_edit_btn, "field 'soundEditBtn' and method 'onSoundEditClick'");
		modeActivity.soundEditBtn = ViewFinder.castView(soundEditButton, R.id.mode_sound_edit_btn, "field 'soundEditBtn'", ImageButton.class);
		this.soundEditView = soundEditButton;
		// Index 1 pairs with onSoundEditClick, per this button's lookup string.
		soundEditButton.setOnClickListener(new ModeClickAction(modeActivity, 1));
		View motionEditButton = ViewFinder.findRequiredView(view, R.id.mode_motion_detect_btn, "field 'motionEditBtn' and method 'onMotionEditClick'");
		modeActivity.motionEditBtn = ViewFinder.castView(motionEditButton, R.id.mode_motion_detect_btn, "field 'motionEditBtn'", ImageButton.class);
		this.motionEditView = motionEditButton;
		// Index 2 pairs with onMotionEditClick.
		motionEditButton.setOnClickListener(new ModeClickAction(modeActivity, 2));
		View emailEditButton = ViewFinder.findRequiredView(view, R.id.mode_email_edit_btn, "field 'emailEditBtn' and method 'onEmailSettingClick'");
		modeActivity.emailEditBtn = ViewFinder.castView(emailEditButton, R.id.mode_email_edit_btn, "field 'emailEditBtn'", ImageButton.class);
		this.emailEditView = emailEditButton;
		// Index 3 pairs with onEmailSettingClick; changing any index here changes which activity
		// handler the click reaches.
		emailEditButton.setOnClickListener(new ModeClickAction(modeActivity, 3));
	}

	@Override
	public final void unbind() {
		ModeActivity modeActivity = this.activity;
		// A second call fails here with IllegalStateException, rather than calling
		// setOnClickListener on the view fields that the first call already nulled.
		if (modeActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first, so this binder stops referring to the activity even though the rest of
		// the method still uses the local copy.
		this.activity = null;
		modeActivity.deviceChosenLayout = null;
		modeActivity.onlineLayout = null;
		modeActivity.offlineLayout = null;
		modeActivity.wrongTips = null;
		modeActivity.emailTv = null;
		modeActivity.motionCheckBox = null;
		modeActivity.soundCheckBox = null;
		modeActivity.appNotifyCheckBox = null;
		modeActivity.emailNotifyCheckBox = null;
		modeActivity.cryDetectionCheckBox = null;
		modeActivity.motionLayout = null;
		modeActivity.soundLayout = null;
		modeActivity.notifyLayout = null;
		modeActivity.appNotificationLayout = null;
		modeActivity.emailNotificationLayout = null;
		modeActivity.soundEditBtn = null;
		modeActivity.motionEditBtn = null;
		modeActivity.emailEditBtn = null;
		// Each listener is removed before its reference is dropped, because a ModeClickAction
		// holds the activity and the view would otherwise keep it reachable.
		this.emailNotifyLayoutView.setOnClickListener(null);
		this.emailNotifyLayoutView = null;
		this.soundEditView.setOnClickListener(null);
		this.soundEditView = null;
		this.motionEditView.setOnClickListener(null);
		this.motionEditView = null;
		this.emailEditView.setOnClickListener(null);
		this.emailEditView = null;
	}
}
