/*
 * Connects the activity's layout to the activity's view fields. The constructor looks up each
 * required id under the source view, casts it to the field's type and stores it on the target. For
 * the five clickable views it also keeps the raw View in this object and sets a listener that
 * forwards the click to a method on the target. unbind() clears the activity fields first and then
 * uses the kept Views to detach the listeners, so it depends on the constructor having finished.
 */
package com.jaltatia.skylight.feature.mode.dortaRa;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.modeDeviceChoose.DeviceChosenInModeLayout;

/**
 * Binds the views of DortaRaActivity's layout into the activity's fields and attaches five
 * click handlers. unbind() undoes both and may run only once.
 */
public class DortaRaActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views. unbind() sets this to null, and a null value is how a
     * second unbind() call is detected.
     */
    public DortaRaActivity target;

    /**
     * The schedule edit button, kept as a plain View only so unbind() can remove its listener
     * after the activity's field has been nulled. The four fields below exist for the same reason.
     */
    public View scheduleEditBtnView;

    public View emailNotificationLayoutView;

    public View emailEditBtnView;

    public View soundEditBtnView;

    public View motionEditBtnView;

    /**
     * source must contain every id used below. Utils.findRequiredView throws IllegalStateException
     * when an id is missing, and castView throws when the view has the wrong class, so the layout
     * and these ids have to change together.
     */
    @UiThread
    public DortaRaActivity_ViewBinding(DortaRaActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, so a single lookup both fills the activity field and
        // becomes the View that unbind() later detaches.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one call, where the lines below
        // use two calls.
        target.deviceChosenLayout = Utils.findRequiredViewAsType(source, R.id.mode_device_chosen, "field 'deviceChosenLayout'", com.jaltatia.widget.modeDeviceChoose.DeviceChosenInModeLayout.class);
        target.onlineLayout = Utils.castView(Utils.findRequiredView(source, R.id.mode_online_layout, "field 'onlineLayout'"), R.id.mode_online_layout, "field 'onlineLayout'", ScrollView.class);
        target.offlineLayout = Utils.castView(Utils.findRequiredView(source, R.id.mode_offline_layout, "field 'offlineLayout'"), R.id.mode_offline_layout, "field 'offlineLayout'", LinearLayout.class);
        target.wrongTips = Utils.castView(Utils.findRequiredView(source, R.id.mode_wrong_tips, "field 'wrongTips'"), R.id.mode_wrong_tips, "field 'wrongTips'", TextView.class);
        target.emailTv = Utils.castView(Utils.findRequiredView(source, R.id.mode_email_tv, "field 'emailTv'"), R.id.mode_email_tv, "field 'emailTv'", TextView.class);
        target.motionCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.mode_motion_cb, "field 'motionCheckBox'"), R.id.mode_motion_cb, "field 'motionCheckBox'", CheckBox.class);
        target.soundCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.mode_sound_cb, "field 'soundCheckBox'"), R.id.mode_sound_cb, "field 'soundCheckBox'", CheckBox.class);
        target.appNotifyCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.mode_app_notify_cb, "field 'appNotifyCheckBox'"), R.id.mode_app_notify_cb, "field 'appNotifyCheckBox'", CheckBox.class);
        target.emailNotifyCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.mode_email_notify_cb, "field 'emailNotifyCheckBox'"), R.id.mode_email_notify_cb, "field 'emailNotifyCheckBox'", CheckBox.class);
        target.scheduleLayout = Utils.castView(Utils.findRequiredView(source, R.id.mode_schedule_layout, "field 'scheduleLayout'"), R.id.mode_schedule_layout, "field 'scheduleLayout'", LinearLayout.class);
        target.scheduleRG = Utils.castView(Utils.findRequiredView(source, R.id.mode_schedule_rg, "field 'scheduleRG'"), R.id.mode_schedule_rg, "field 'scheduleRG'", RadioGroup.class);
        target.alwaysRb = Utils.castView(Utils.findRequiredView(source, R.id.mode_schedule_always_rb, "field 'alwaysRb'"), R.id.mode_schedule_always_rb, "field 'alwaysRb'", RadioButton.class);
        target.asScheduledRb = Utils.castView(Utils.findRequiredView(source, R.id.mode_schedule_as_scheduled_rb, "field 'asScheduledRb'"), R.id.mode_schedule_as_scheduled_rb, "field 'asScheduledRb'", RadioButton.class);
        target.cryDetectionCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.mode_app_cry_detection_cb, "field 'cryDetectionCheckBox'"), R.id.mode_app_cry_detection_cb, "field 'cryDetectionCheckBox'", CheckBox.class);
        target.motionLayout = Utils.castView(Utils.findRequiredView(source, R.id.mode_motion_detect_layout, "field 'motionLayout'"), R.id.mode_motion_detect_layout, "field 'motionLayout'", RelativeLayout.class);
        target.soundLayout = Utils.castView(Utils.findRequiredView(source, R.id.mode_sound_detect_layout, "field 'soundLayout'"), R.id.mode_sound_detect_layout, "field 'soundLayout'", RelativeLayout.class);
        target.notifyLayout = Utils.castView(Utils.findRequiredView(source, R.id.mode_notify_layout, "field 'notifyLayout'"), R.id.mode_notify_layout, "field 'notifyLayout'", LinearLayout.class);
        target.appNotificationLayout = Utils.castView(Utils.findRequiredView(source, R.id.mode_app_notify_layout, "field 'appNotificationLayout'"), R.id.mode_app_notify_layout, "field 'appNotificationLayout'", RelativeLayout.class);
        // The description names both the field and the click method, so an error for this id
        // mentions both bindings.
        view = Utils.findRequiredView(source, R.id.mode_email_notify_layout, "field 'emailNotificationLayout' and method 'clickEmail'");
        target.emailNotificationLayout = Utils.castView(view, R.id.mode_email_notify_layout, "field 'emailNotificationLayout'", LinearLayout.class);
        emailNotificationLayoutView = view;
        // The listener captures the constructor parameter target, not this.target. It therefore
        // still reaches the activity after unbind() nulls the field, which is why unbind() removes
        // every listener explicitly.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                target.clickEmail();
            }
        });
        view = Utils.findRequiredView(source, R.id.mode_sound_edit_btn, "field 'soundEditBtn' and method 'onSoundEditClick'");
        target.soundEditBtn = Utils.castView(view, R.id.mode_sound_edit_btn, "field 'soundEditBtn'", ImageButton.class);
        soundEditBtnView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                target.onSoundEditClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mode_motion_detect_btn, "field 'motionEditBtn' and method 'onMotionEditClick'");
        target.motionEditBtn = Utils.castView(view, R.id.mode_motion_detect_btn, "field 'motionEditBtn'", ImageButton.class);
        motionEditBtnView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                target.onMotionEditClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mode_schedule_edit_btn, "field 'scheduleEditBtn' and method 'onScheduleEditClick'");
        target.scheduleEditBtn = Utils.castView(view, R.id.mode_schedule_edit_btn, "field 'scheduleEditBtn'", ImageButton.class);
        scheduleEditBtnView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                target.onScheduleEditClick();
            }
        });
        // loadingView has no click handler, so unlike the buttons around it no View is kept for
        // unbind().
        target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.detect_setting_loading_view, "field 'loadingView'"), R.id.detect_setting_loading_view, "field 'loadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.mode_email_edit_btn, "field 'emailEditBtn' and method 'onEmailSettingClick'");
        target.emailEditBtn = Utils.castView(view, R.id.mode_email_edit_btn, "field 'emailEditBtn'", ImageButton.class);
        emailEditBtnView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View source) {
                target.onEmailSettingClick();
            }
        });
    }

    @Override
    public final void unbind() {
        // The field is copied to a local so it can be cleared right away while the local is still
        // used to null the activity's fields.
        DortaRaActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops every view reference the constructor put on the activity, in the same order they
        // were bound.
        target.deviceChosenLayout = null;
        target.onlineLayout = null;
        target.offlineLayout = null;
        target.wrongTips = null;
        target.emailTv = null;
        target.motionCheckBox = null;
        target.soundCheckBox = null;
        target.appNotifyCheckBox = null;
        target.emailNotifyCheckBox = null;
        target.scheduleLayout = null;
        target.scheduleRG = null;
        target.alwaysRb = null;
        target.asScheduledRb = null;
        target.cryDetectionCheckBox = null;
        target.motionLayout = null;
        target.soundLayout = null;
        target.notifyLayout = null;
        target.appNotificationLayout = null;
        target.emailNotificationLayout = null;
        target.soundEditBtn = null;
        target.motionEditBtn = null;
        target.scheduleEditBtn = null;
        target.loadingView = null;
        target.emailEditBtn = null;

        // The listeners are removed through the kept Views because the activity's fields were
        // already nulled above. Each kept View is then nulled.
        emailNotificationLayoutView.setOnClickListener(null);
        emailNotificationLayoutView = null;
        soundEditBtnView.setOnClickListener(null);
        soundEditBtnView = null;
        motionEditBtnView.setOnClickListener(null);
        motionEditBtnView = null;
        scheduleEditBtnView.setOnClickListener(null);
        scheduleEditBtnView = null;
        emailEditBtnView.setOnClickListener(null);
        emailEditBtnView = null;
    }
}
