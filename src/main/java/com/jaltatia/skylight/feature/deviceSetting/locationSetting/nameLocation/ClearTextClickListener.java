/*
 * Empties the location name field when the input layout's toggle is tapped. After that, saveAvatar
 * rejects the empty name with the length toast.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation;

import android.view.View;

public final class ClearTextClickListener implements View.OnClickListener {
    public final NameLocationActivity activity;

    public ClearTextClickListener(NameLocationActivity nameLocationActivity) {
        this.activity = nameLocationActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.mLocationNameEt.setText("");
    }
}
