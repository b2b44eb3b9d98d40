/*
 * Adds no members to BasePresenter, so all its behaviour is inherited.
 */
package editprofile;

import com.jaltatia.skylight.feature.base.BasePresenter;

public final class EditProfilePresenter extends BasePresenter {

}
