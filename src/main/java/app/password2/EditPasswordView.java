/*
 * A BaseView subinterface that declares no methods of its own.
 */
package app.password2;

import com.jaltatia.skylight.feature.base.BaseView;

public interface EditPasswordView extends BaseView {
}
