/*
 * Wires the memories fragment to its layout: the constructor looks up each required view in the
 * source view, casts it where a concrete widget type is needed and stores it in the fragment's
 * fields. Six of these views also get a listener built with the fragment and a distinct index, and
 * their references are kept here as well. unbind reverses this by clearing the fragment's fields
 * and detaching those listeners, and it may run only once per binding.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.calendar.scrollCalendar.ScrollCalendar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.CheckableImageButton;
import com.jaltatia.widget.swipeRecyclerView.SwipeRecyclerView;

import feature.memories.MemoriesFragmentClickListener;
import feature.memories.MemoriesTouchListener;

import binding.ViewFinder;

public class MemoriesFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first by unbind, so a null value marks a binding that is
     * already released.
     */
    public MemoriesFragment target;

    /**
     * Views kept only so unbind can remove their listeners after the fragment's own fields are
     * nulled.
     */
    public View firstDateView;

    public View calendarCoverView;

    public View likeBtnView;

    public View deleteBtnView;

    public View downloadBtnView;

    public View shareBtnView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public MemoriesFragment_ViewBinding(final MemoriesFragment target, View source) {
        this.target = target;

        View view;
        // Looks up and casts in one call; the quoted string labels the field for the lookup.
        target.swipeRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.fragment_memory_swipe_recycler_view, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
        target.container = ViewFinder.castView(ViewFinder.findRequiredView(
            source,
            R.id.fragment_memory_container,
            "field 'container'"
        ), R.id.fragment_memory_container, "field 'container'", RelativeLayout.class);
        // One lookup serves three uses: the typed field, the listener and the reference unbind
        // needs later.
        view = ViewFinder.findRequiredView(source, R.id.fragment_memory_first_date, "field 'mMemoryDateTv' and method 'showCalendar'");
        target.mMemoryDateTv = ViewFinder.castView(view, R.id.fragment_memory_first_date, "field 'mMemoryDateTv'", TextView.class);
        firstDateView = view;
        // Each click listener gets the fragment plus an index from 0 to 4, one per bound button,
        // so adding a button needs a fresh index here.
        view.setOnClickListener(new MemoriesFragmentClickListener(target, 0));
        target.scrollCalendar = ViewFinder.castView(ViewFinder.findRequiredView(
            source,
            R.id.fragment_memory_scroll_calendar,
            "field 'scrollCalendar'"
        ), R.id.fragment_memory_scroll_calendar, "field 'scrollCalendar'", ScrollCalendar.class);
        // Kept as a plain View with no cast, because only a touch listener is attached to it.
        view = ViewFinder.findRequiredView(source, R.id.fragment_memory_calendar_cover, "field 'calendarCover' and method 'hideCalendar'");
        target.calendarCover = view;
        calendarCoverView = view;
        // Unlike the other bound views, this one gets a touch listener, so unbind must clear it
        // with setOnTouchListener rather than setOnClickListener.
        view.setOnTouchListener(new MemoriesTouchListener(target, 0));
        view = ViewFinder.findRequiredView(source, R.id.memories_like_btn, "field 'memoriesLikeBtn' and method 'clickLike'");
        target.memoriesLikeBtn = ViewFinder.castView(view, R.id.memories_like_btn, "field 'memoriesLikeBtn'", CheckableImageButton.class);
        likeBtnView = view;
        view.setOnClickListener(new MemoriesFragmentClickListener(target, 1));
        view = ViewFinder.findRequiredView(source, R.id.memories_delete_btn, "field 'memoryDeleteBtn' and method 'deleteMemories'");
        target.memoryDeleteBtn = ViewFinder.castView(view, R.id.memories_delete_btn, "field 'memoryDeleteBtn'", ImageView.class);
        deleteBtnView = view;
        view.setOnClickListener(new MemoriesFragmentClickListener(target, 2));
        view = ViewFinder.findRequiredView(source, R.id.downloadImageView, "field 'memoryDownloadBtn' and method 'downloadMemories'");
        target.memoryDownloadBtn = ViewFinder.castView(view, R.id.downloadImageView, "field 'memoryDownloadBtn'", ImageView.class);
        downloadBtnView = view;
        view.setOnClickListener(new MemoriesFragmentClickListener(target, 3));
        view = ViewFinder.findRequiredView(source, R.id.shareImageView, "field 'memorySharedBtn' and method 'shareMemories'");
        target.memorySharedBtn = ViewFinder.castView(view, R.id.shareImageView, "field 'memorySharedBtn'", ImageView.class);
        shareBtnView = view;
        view.setOnClickListener(new MemoriesFragmentClickListener(target, 4));
        // The edit layout and the empty view are stored as plain Views with no cast and no
        // listener, so unbind only nulls them.
        target.memoriesEditLayout = ViewFinder.findRequiredView(source, R.id.memories_edit_layout, "field 'memoriesEditLayout'");
        target.emptyView = ViewFinder.findRequiredView(source, R.id.fragment_memory_no_record_layout, "field 'emptyView'");
        target.downloading = ViewFinder.castView(ViewFinder.findRequiredView(
            source,
            R.id.downloading,
            "field 'downloading'"
        ), R.id.downloading, "field 'downloading'", LoadingView.class);
    }

    @Override
    public final void unbind() {
        MemoriesFragment target = this.target;
        // A second unbind finds target already null and throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so even an unbind that fails partway still counts as done.
        this.target = null;

        target.swipeRecyclerView = null;
        target.container = null;
        target.mMemoryDateTv = null;
        target.scrollCalendar = null;
        target.calendarCover = null;
        target.memoriesLikeBtn = null;
        target.memoryDeleteBtn = null;
        target.memoryDownloadBtn = null;
        target.memorySharedBtn = null;
        target.memoriesEditLayout = null;
        target.emptyView = null;
        target.downloading = null;

        // Removes the listeners that were built with the fragment, then drops the kept view, for
        // each of the six views.
        firstDateView.setOnClickListener(null);
        firstDateView = null;
        calendarCoverView.setOnTouchListener(null);
        calendarCoverView = null;
        likeBtnView.setOnClickListener(null);
        likeBtnView = null;
        deleteBtnView.setOnClickListener(null);
        deleteBtnView = null;
        downloadBtnView.setOnClickListener(null);
        downloadBtnView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
    }
}
