/*
 * Handles toolbar clicks on the live fragment by the clicked item's id, starting the next screen
 * from the fragment's host activity. For reorder, it serializes the fragment's device list with
 * Gson, and the host must be a TPActivity because the code casts it to one.
 */
package livelist;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.mainTab.live.LiveFragment;
import com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl.DeviceReorderActivity;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingActivity;

/**
 * The live tab's toolbar actions: add opens onboarding, reorder opens the reorder screen.
 */
public final class LiveListener implements Toolbar.OnMenuItemClickListener {
    public final LiveFragment fragment;

    public LiveListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.live_add) {
            TPFragment.startActivityWithAnim(fragment.getActivity(), OnBoardingActivity.class, 0);
        } else if (item.getItemId() == R.id.live_reorder) {
            // The reorder screen reads the cameras as JSON under "unorderList".
            Intent intent = new Intent(fragment.getActivity(), DeviceReorderActivity.class);
            intent.putExtra("unorderList", new Gson().toJson(fragment.devices));
            ((TPActivity) fragment.getActivity()).startActivityWithAnim(intent, 0);
        }
        // Returns true for every item, including an id that matches neither branch, so the click
        // always counts as handled.
        return true;
    }
}
