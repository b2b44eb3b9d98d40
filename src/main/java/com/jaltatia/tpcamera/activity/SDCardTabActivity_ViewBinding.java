/*
 * Copies the SD card tab screen's nine header, indicator and pager views into the activity's
 * package-private fields, and later clears them again. Views the activity only needs as plain View
 * come from Utils.findRequiredView. The rest go through findRequiredViewAsType, which also checks
 * the class. Both throw an exception naming the quoted field when the id is missing from source.
 * unbind nulls the same nine fields and then target, after which a second call throws.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SDCardTabActivity_ViewBinding<T extends SDCardTabActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public SDCardTabActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backImageButton = Utils.findRequiredViewAsType(source, R.id.iv_sdcard_back, "field 'backImageButton'", ImageButton.class);
        target.editTextView = Utils.findRequiredViewAsType(source, R.id.editTextView, "field 'editTextView'", TextView.class);
        target.messageImageView = Utils.findRequiredViewAsType(source, R.id.messageImageView, "field 'messageImageView'", ImageView.class);
        target.settingImageView = Utils.findRequiredViewAsType(source, R.id.settingImageView, "field 'settingImageView'", ImageView.class);
        target.indicatorView = Utils.findRequiredView(source, R.id.indicatorView, "field 'indicatorView'");
        target.mContentViewpager = Utils.findRequiredViewAsType(source, R.id.contentViewpager, "field 'mContentViewpager'", ViewPager.class);
        target.indicatorLinearLayout = Utils.findRequiredViewAsType(source, R.id.indicatorLinearLayout, "field 'indicatorLinearLayout'", LinearLayout.class);
        // Header and HeaderLine supply the collapsed limit that adjustIndicatorHeight computes.
        target.Header = Utils.findRequiredView(source, R.id.rL_sdcard_head, "field 'Header'");
        target.HeaderLine = Utils.findRequiredView(source, R.id.divideView, "field 'HeaderLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a repeated unbind rather than ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.backImageButton = null;
        target.editTextView = null;
        target.messageImageView = null;
        target.settingImageView = null;
        target.indicatorView = null;
        target.mContentViewpager = null;
        target.indicatorLinearLayout = null;
        target.Header = null;
        target.HeaderLine = null;

        this.target = null;
    }
}
