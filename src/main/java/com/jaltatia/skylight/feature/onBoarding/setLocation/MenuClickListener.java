/*
 * Handles toolbar menu clicks for SetLocationFragment: the edit item toggles the adapter's
 * delete-badge mode and swaps its own icon. After any item, the next-step button is checked again.
 */
package com.jaltatia.skylight.feature.onBoarding.setLocation;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jaltatia.skylight.R;

import app.avatar.DeviceAvatarAdapter;

public final class MenuClickListener implements Toolbar.OnMenuItemClickListener  {
    public final SetLocationFragment fragment;

    public MenuClickListener(SetLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        SetLocationFragment setLocationFragment = fragment;
        if (itemId == R.id.menu_location_edit) {
            // The icon shows the state being entered: leaving badge mode restores the edit icon,
            // and entering it shows the done icon.
            if (setLocationFragment.adapter.badgeVisible) {
                item.setIcon(R.drawable.fragment_set_location_edit_avatar);
            } else {
                item.setIcon(R.drawable.fragment_set_location_edit_avatar_done);
            }
            DeviceAvatarAdapter adapter = setLocationFragment.adapter;
            adapter.badgeVisible = !adapter.badgeVisible;
            adapter.notifyDataSetChanged();
        }
        View nextStepBtn = setLocationFragment.nextStepBtn;
        DeviceAvatarAdapter avatarAdapter = setLocationFragment.adapter;
        // Next is allowed only outside badge mode and while some item is selected.
        boolean shouldEnableNextStep = !avatarAdapter.badgeVisible && avatarAdapter.getSelectedPosition() >= 0;
        nextStepBtn.setEnabled(shouldEnableNextStep);
        // Returns true for every item, so each click counts as handled.
        return true;
    }
}
