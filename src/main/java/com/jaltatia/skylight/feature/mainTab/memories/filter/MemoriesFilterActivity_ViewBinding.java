/*
 * Binds the filter activity's check boxes, recycler view and apply button by id and attaches the
 * apply button's click listener. ButterKnife's Utils throws if a required view is missing or has
 * the wrong type. unbind releases all of these references and may run only once: a second call
 * finds target null and throws.
 */
package com.jaltatia.skylight.feature.mainTab.memories.filter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.swipeRecyclerView.ExpandableRecyclerView;

import clicks.DialogClickListener;

public class MemoriesFilterActivity_ViewBinding implements Unbinder {

    public MemoriesFilterActivity target;
    public View applyView;

    @UiThread
    public MemoriesFilterActivity_ViewBinding(MemoriesFilterActivity target, View view) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.memories_filter_recycler_view,
                "field 'recyclerView'", ExpandableRecyclerView.class);

        target.videoCheckBox = Utils.castView(Utils.findRequiredView(view, R.id.memory_filter_record_video_check_box,
                "field 'videoCheckBox'"), R.id.memory_filter_record_video_check_box,
                "field 'videoCheckBox'", CheckBox.class);

        target.pictureCheckBox = Utils.castView(Utils.findRequiredView(view,
                R.id.memory_filter_record_picture_check_box, "field 'pictureCheckBox'"),
                R.id.memory_filter_record_picture_check_box,
                "field 'pictureCheckBox'", CheckBox.class);

        target.likeCheckBox = Utils.castView(Utils.findRequiredView(view, R.id.memory_filter_like_check_box,
                "field 'likeCheckBox'"), R.id.memory_filter_like_check_box, "field 'likeCheckBox'",
                CheckBox.class);

        applyView = Utils.findRequiredView(view, R.id.memories_filter_apply_tv,
                "method 'applyFilter'");
        // The apply view is kept in a field so that unbind can detach this listener later.
        applyView.setOnClickListener(new DialogClickListener(target, 6));
    }

    @Override
    public final void unbind() {
        MemoriesFilterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared first, so a repeated unbind is caught by the null check above instead
        // of clearing views twice.
        this.target = null;
        target.recyclerView = null;
        target.videoCheckBox = null;
        target.pictureCheckBox = null;
        target.likeCheckBox = null;

        applyView.setOnClickListener(null);
        applyView = null;
    }
}
