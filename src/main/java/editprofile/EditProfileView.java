/*
 * Declares nothing beyond BaseView and serves only as a type.
 */
package editprofile;

import com.jaltatia.skylight.feature.base.BaseView;

public interface EditProfileView extends BaseView {

}
