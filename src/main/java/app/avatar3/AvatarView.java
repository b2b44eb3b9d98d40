/*
 * Avatar screen view contract that adds nothing to BaseView.
 */
package app.avatar3;

import com.jaltatia.skylight.feature.base.BaseView;

public interface AvatarView extends BaseView {
}
