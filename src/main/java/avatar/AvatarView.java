package avatar;

import com.jaltatia.skylight.feature.base.BaseView;

/**
 * View of the avatar picker; the upload handler casts it to EditAvatarActivity.
 */
public interface AvatarView extends BaseView {
    void openGallery(int requestCode);
}
