/*
 * Connects a RecordGridFragment to the views of its inflated layout through the Butter Knife
 * Unbinder contract. The constructor looks up sixteen views in source by resource id and writes
 * each into a field of the target. unbind later sets those same fields back to null, so the
 * fragment stops holding a view tree it no longer shows. The stored target is the only state kept
 * between the two calls, and unbind succeeds once per instance.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

/**
 * The type parameter lets a subclass of RecordGridFragment be bound by this class, since the
 * fields are written through the T reference.
 */
public class RecordGridFragment_ViewBinding<T extends RecordGridFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind runs; its null value is what marks the bindings as
   * already cleared.
   */
  protected T target;

  @UiThread
  public RecordGridFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source, not the fragment, and casts the result to the given class. A
    // missing id or a wrong view type fails right here with an exception whose message includes
    // the quoted field description, so a layout change shows up at bind time rather than as a
    // later null pointer.
    target.mRootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.grid_layout_root, "field 'mRootView'", ViewGroup.class);
    target.mSelectTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_seleted_count, "field 'mSelectTv'", TextView.class);
    target.mEditViewDelete = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_delete, "field 'mEditViewDelete'", TextView.class);
    target.mEditViewCancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_cancel, "field 'mEditViewCancel'", TextView.class);
    target.mRadioGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_type_selector, "field 'mRadioGroup'", RadioGroup.class);
    target.radio_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.record_type_RadioButton01, "field 'radio_one'", RadioButton.class);
    target.radio_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.record_type_RadioButton02, "field 'radio_two'", RadioButton.class);
    target.radio_three = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.record_type_RadioButton03, "field 'radio_three'", RadioButton.class);
    // Taken as a plain View with no cast, so any view type carrying this id is accepted.
    target.director_one = butterknife.internal.Utils.findRequiredView(source, R.id.record_type_director01, "field 'director_one'");
    target.mEmptyView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.record_no_record_panel, "field 'mEmptyView'", LinearLayout.class);
    target.mEmptyTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mEmptyTextView'", TextView.class);
    target.mListView_data = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.record_listview_date, "field 'mListView_data'", ExpandableListView.class);
    target.mRecordDeletePanel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.record_delete_panel, "field 'mRecordDeletePanel'", RelativeLayout.class);
    target.mSelectAllImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_selall_check, "field 'mSelectAllImageView'", ImageView.class);
    target.mRecordSeleteAll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_selete_all, "field 'mRecordSeleteAll'", TextView.class);
    target.mRecordDelete = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ib_delete, "field 'mRecordDelete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a second unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is cleared here, so a field added above must also be
    // added to this list.
    target.mRootView = null;
    target.mSelectTv = null;
    target.mEditViewDelete = null;
    target.mEditViewCancel = null;
    target.mRadioGroup = null;
    target.radio_one = null;
    target.radio_two = null;
    target.radio_three = null;
    target.director_one = null;
    target.mEmptyView = null;
    target.mEmptyTextView = null;
    target.mListView_data = null;
    target.mRecordDeletePanel = null;
    target.mSelectAllImageView = null;
    target.mRecordSeleteAll = null;
    target.mRecordDelete = null;

    // Cleared last, after the fields, so the guard above rejects any later call.
    this.target = null;
  }
}
