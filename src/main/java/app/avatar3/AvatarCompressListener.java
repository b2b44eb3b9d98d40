/*
 * Runs when the cropped image is ready. If a user avatar directory is available, it copies the
 * image there in the background as avatar.png. It then hands the presenter's uploadAvatar either
 * the original file, when that is under 102400 bytes, or a PNG whose size has been scaled down by
 * a factor derived from the file size. A render error shows upload error -20685 on the activity.
 */
package app.avatar3;

import android.graphics.Bitmap;
import android.net.Uri;

import app.callbacks2.PageRenderCallback;
import com.jaltatia.skylight.common.utils.file.AvatarSaveCallback;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.CropAvatarActivity;
import image.io.ImageCompressor;
import requests.RequestHelper;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public final class AvatarCompressListener implements PageRenderCallback {
    public final CropAvatarActivity activity;

    public AvatarCompressListener(CropAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageLoaded(Uri uri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        File originalFile = new File(uri.getPath());

        String userAvatarDir = FileUtils.getUserAvatarDir();
        if (!StringUtils.isEmpty(userAvatarDir)) {
            AvatarSaveCallback callback = new AvatarSaveCallback(activity, userAvatarDir);
            // The copy runs apart from the upload below and is skipped when the directory string
            // is empty.
            FileUtils.copyFileAsync(uri.getPath(), userAvatarDir, "avatar.png", callback);
        }


        if (originalFile.length() < 102400.0) {
            ((AvatarPresenter) activity.presenter).uploadAvatar(originalFile);
        } else {
            // ratio = ceil(sqrt(bytes / 102400)), so each side shrinks by ratio and the pixel
            // count by ratio squared. A 409600-byte file gives sqrt(4) = 2, and a 300000-byte file
            // gives ceil(1.71) = 2.
            double ratio = Math.ceil(Math.sqrt((double) originalFile.length() / 102400.0));

            ImageCompressor compressor = new ImageCompressor();
            compressor.maxWidth = 612.0f;
            compressor.maxHeight = 816.0f;
            compressor.compressFormat = Bitmap.CompressFormat.JPEG;
            compressor.bitmapConfig = Bitmap.Config.ARGB_8888;
            compressor.quality = 80;
            compressor.context = activity;
            compressor.directory = RequestHelper.appendAndBuild(new StringBuilder().append(activity.getCacheDir().getPath()),
                    File.separator, "Compressor");
            // These assignments replace the 612/816 limits, the JPEG format and quality 80 set
            // just above. The compressor therefore uses width/ratio, height/ratio, PNG and quality
            // 90; a 1200x1600 image with ratio 2 is capped at 600x800.
            compressor.maxWidth = (int) (imageWidth / ratio);
            compressor.maxHeight = (int) (imageHeight / ratio);
            compressor.quality = 90;
            compressor.compressFormat = Bitmap.CompressFormat.PNG;

            File file = compressor.compressToFile(originalFile);

            ((AvatarPresenter) activity.presenter).uploadAvatar(file);
        }
    }

    @Override
    public final void onError(Throwable throwable) {

        activity.showUploadError(-20685);
    }
}
