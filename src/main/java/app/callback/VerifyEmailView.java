/*
 * Empty view interface; action 0 casts the verify-email view to it.
 */
package app.callback;

import com.jaltatia.skylight.feature.base.BaseView;

public interface VerifyEmailView extends BaseView {
}
