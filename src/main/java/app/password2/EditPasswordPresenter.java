/*
 * A final BasePresenter subclass that adds no members of its own.
 */
package app.password2;

import com.jaltatia.skylight.feature.base.BasePresenter;

public final class EditPasswordPresenter extends BasePresenter {
}
