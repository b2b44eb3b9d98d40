/*
 * Declares a login presenter that adds no members to BasePresenter.
 */
package app.login.listener;

import com.jaltatia.skylight.feature.base.BasePresenter;

public final class LoginPresenter extends BasePresenter {
}
