/*
 * Assigns PreferenceActivity's two indicator views and two checkboxes from the given root view,
 * and clears them again in unbind. Each required lookup throws if its id is missing or the view
 * has another type. No click listeners are set, so unbind only nulls the fields and drops the
 * target.
 */
package com.jaltatia.skylight.feature.mainTab.me.preference;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

public class PreferenceActivity_ViewBinding implements Unbinder {
    public PreferenceActivity target;

    @UiThread
    public PreferenceActivity_ViewBinding(PreferenceActivity target, View source) {
        this.target = target;

        target.liveImage = Utils.findRequiredViewAsType(source, R.id.preference_live_iv, "field 'liveImage'", ImageView.class);
        target.speedImage = Utils.castView(Utils.findRequiredView(source, R.id.preference_speed_iv, "field 'speedImage'"), R.id.preference_speed_iv, "field 'speedImage'", TextView.class);
        target.liveCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.preference_live_cb, "field 'liveCheckBox'"), R.id.preference_live_cb, "field 'liveCheckBox'", CheckBox.class);
        target.speedCheckBox = Utils.castView(Utils.findRequiredView(source, R.id.preference_speed_cb, "field 'speedCheckBox'"), R.id.preference_speed_cb, "field 'speedCheckBox'", CheckBox.class);
    }

    @Override
    public final void unbind() {
        PreferenceActivity target = this.target;
        // A null target means the binding was already released, so a second unbind call fails here
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liveImage = null;
        target.speedImage = null;
        target.liveCheckBox = null;
        target.speedCheckBox = null;
    }
}
