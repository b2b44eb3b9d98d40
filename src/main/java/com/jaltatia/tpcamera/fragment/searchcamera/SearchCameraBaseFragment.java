package com.jaltatia.tpcamera.fragment.searchcamera;

import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;

/**
 * Common base for search-camera step pages; each one supplies handleBackPressed.
 */
public abstract class SearchCameraBaseFragment extends TPBaseFragment implements SearchCameraStepListener {
}
