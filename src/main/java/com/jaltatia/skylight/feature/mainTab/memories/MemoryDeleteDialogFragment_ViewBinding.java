/*
 * Butter Knife binding for the delete dialog. The constructor finds the no and yes buttons in the
 * inflated view and gives each a MemoryDeleteDialogClickListener: code 0 for the no button's
 * cancelDelete and 1 for the yes button's confirmDelete. unbind removes both click listeners and
 * drops the view references.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;
import feature.memories.MemoryDeleteDialogClickListener;

public class MemoryDeleteDialogFragment_ViewBinding implements Unbinder {

    public MemoryDeleteDialogFragment target;

    public View noButton;

    public View yesButton;

    @UiThread
    public MemoryDeleteDialogFragment_ViewBinding(MemoryDeleteDialogFragment target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, R.id.dialog_memory_delete_no_btn, "method 'cancelDelete'");
        this.noButton = view;
        view.setOnClickListener(new MemoryDeleteDialogClickListener(target, 0));
        view = ViewFinder.findRequiredView(source, R.id.dialog_memory_delete_yes_btn, "method 'confirmDelete'");
        this.yesButton = view;
        view.setOnClickListener(new MemoryDeleteDialogClickListener(target, 1));
    }

    @Override
    public final void unbind() {
        MemoryDeleteDialogFragment target = this.target;
        // A second unbind finds target null and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.noButton.setOnClickListener(null);
        this.noButton = null;
        this.yesButton.setOnClickListener(null);
        this.yesButton = null;
    }
}
