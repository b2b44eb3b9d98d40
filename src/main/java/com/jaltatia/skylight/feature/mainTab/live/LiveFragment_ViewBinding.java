/*
 * Connects LiveFragment's pull frame, recycler view and empty view to the inflated layout by id,
 * and clears those fields again on unbind.
 */
package com.jaltatia.skylight.feature.mainTab.live;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.fixRequestDisallowTouchEventPtrFrameLayout.FixRequestDisallowTouchEventPtrFrameLayout;

import binding.ViewFinder;

public class LiveFragment_ViewBinding
implements Unbinder {
    public LiveFragment target;

    @UiThread
    public LiveFragment_ViewBinding(LiveFragment liveFragment, View view) {
        this.target = liveFragment;
        liveFragment.ptrFrameLayout = ViewFinder.findRequiredViewAsType(view, R.id.live_ptr_frame, "field 'ptrFrameLayout'", FixRequestDisallowTouchEventPtrFrameLayout.class);
        liveFragment.liveRecycleView = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.live_rv, "field 'liveRecycleView'"), R.id.live_rv, "field 'liveRecycleView'", RecyclerView.class);
        liveFragment.emptyView = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.live_empty_part, "field 'emptyView'"), R.id.live_empty_part, "field 'emptyView'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        LiveFragment liveFragment = this.target;
        // A second unbind fails with IllegalStateException, because the first call clears target.
        if (liveFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The fragment's view fields are nulled, so the fragment stops holding the views of a
        // torn-down layout.
        liveFragment.ptrFrameLayout = null;
        liveFragment.liveRecycleView = null;
        liveFragment.emptyView = null;
    }
}
