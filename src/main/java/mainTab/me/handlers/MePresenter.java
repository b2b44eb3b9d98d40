/*
 * Presenter that declares nothing of its own; all behavior comes from BasePresenter.
 */
package mainTab.me.handlers;

import com.jaltatia.skylight.feature.base.BasePresenter;

public final class MePresenter extends BasePresenter {

}
