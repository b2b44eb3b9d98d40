package changenetwork;

import com.jaltatia.skylight.feature.base.BaseView;

/**
 * View of the change-network step; the presenter and its reply handlers reach the fragment by
 * casting it back to ChangeNetworkFragment.
 */
public interface ChangeNetworkView extends BaseView {
}
