/*
 * Empty presenter type that action 0 of the dispatcher casts its target to.
 */
package app.callback;

import com.jaltatia.skylight.feature.base.BasePresenter;

public final class VerifyEmailPresenter extends BasePresenter {
}
