/*
 * Shows a fixed SD card error layout and has no fields or behaviour of its own.
 */
package com.jaltatia.tpcamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;

public class SDCardErrorFragment extends TPBaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false makes container supply only layout parameters; the inflated root is
        // returned unattached.
        return inflater.inflate(R.layout.fragment_sdcard_error, container, false);
    }

}
