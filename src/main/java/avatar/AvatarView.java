package avatar;

import com.jaltatia.skylight.feature.base.BaseView;

/**
 * Marker type for the avatar editing view.
 */
public interface AvatarView extends BaseView {
}
