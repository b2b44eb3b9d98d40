/*
 * Builds a Glide request for a file's path once that file is deleted. The request is cropped to a
 * circle and keyed by the current time.
 */
package app.avatar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;

import com.bumptech.glide.signature.ObjectKey;

public final class AvatarDeleteCallback implements FileUtils.FileDeleteCallback {
    public final DeviceAvatarAdapter adapter;
    public final String filePath;

    public AvatarDeleteCallback(DeviceAvatarAdapter adapter, String filePath) {
        this.adapter = adapter;
        this.filePath = filePath;
    }

    /**
     * The signature is the current time in milliseconds, so the request never matches an earlier
     * cache entry for the same path.
     */
    @Override
    public final void onDeleted() {
        ((RequestBuilder) Glide.with(adapter.fragment.getContext()).load(filePath)
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                .transform(new GlideCircleTransform());
    }
}
