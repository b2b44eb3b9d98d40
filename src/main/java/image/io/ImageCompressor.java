/*
 * Writes a smaller copy of an image file into a configured directory. compressToFile builds the
 * output path from the source's base name and the format. It then decodes the image downscaled to
 * fit maxWidth by maxHeight and compresses it into that path with the set format and quality. All
 * settings are public fields that must be filled before the call; none gets a default here.
 */
package image.io;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于图片压缩
 */
public final class ImageCompressor {
    /**
     * Used to open image streams through its content resolver and to query display names.
     */
    public Context context;
    public float maxWidth;
    public float maxHeight;
    public Bitmap.CompressFormat compressFormat;
    public Bitmap.Config bitmapConfig;
    /**
     * Passed to Bitmap.compress; lossless formats such as PNG ignore it.
     */
    public int quality;
    public String directory;

    public final File compressToFile(File imageFile) {
        Uri uri = Uri.fromFile(imageFile);
        float maxWidth = this.maxWidth;
        float maxHeight = this.maxHeight;
        Bitmap.CompressFormat compressFormat = this.compressFormat;
        Bitmap.Config bitmapConfig = this.bitmapConfig;
        int quality = this.quality;
        Context context = this.context;
        // The extension is the enum name lowercased, so JPEG gives ".jpeg" and PNG gives ".png".
        String imageFileName = compressFormat.name().toLowerCase();
        File storageDir = new File(directory);
        // Missing parent directories are created too. A source named photo.jpg with JPEG becomes
        // directory/photo.jpeg, overwriting any existing file of that name.
        if (!storageDir.exists()) storageDir.mkdirs();
        String path = storageDir.getAbsolutePath() + File.separator +
                getFileName(context, uri) + "." + imageFileName;

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            decodeSampledBitmap(context, uri, maxWidth, maxHeight, bitmapConfig).compress(compressFormat, quality, stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return new File(path);
    }


    private static String getFileName(Context context, Uri fileUri) {
        String fileName = null;
        // Uri.fromFile gives a file scheme, so when called from compressToFile the content query
        // is skipped and the name comes from the path.
        if (fileUri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(fileUri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        // This runs when no display name was found and falls back to the last path segment:
        // /x/y/a.b.png gives a.b.png.
        if (fileName == null) {
            fileName = fileUri.getPath();
            int cut = fileName.lastIndexOf(File.separator);
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }

        // Remove file extension
        int extensionPos = fileName.lastIndexOf(".");
        String extension = "";
        if (extensionPos != -1) {
            extension = fileName.substring(extensionPos);
            fileName = fileName.substring(0, extensionPos);
        }
        return fileName;
    }

    /** The image scaled down to fit maxWidth x maxHeight (never up), decoded in the given config. */
    private static Bitmap decodeSampledBitmap(Context context, Uri uri, float maxWidth, float maxHeight, Bitmap.Config config) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only width and height. The stream is opened again below because
        // this pass consumes it.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // The sample size doubles while half the current size still meets both limits. For
        // example, 4000x3000 with limits of 1000x1000 stops at 2, so the image decodes at
        // 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // The remaining scale is exact and capped at 1. Continuing the example, min(1000/2000,
        // 1000/1500) is 0.5, giving 1000x750 with the aspect ratio kept.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }
}
