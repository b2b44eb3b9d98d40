/*
 * View interface that adds no methods to those of BaseView.
 */
package mainTab.me.handlers;

import com.jaltatia.skylight.feature.base.BaseView;

public interface MeView extends BaseView {

}
