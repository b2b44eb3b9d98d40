package com.jaltatia.skylight.feature.mainTab.memories.MP4Player.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Turns a decoded RGB565 frame into a bitmap. The decoder reports only the width; the height
 * follows from it: 320 gives 240, 640 gives 480, 1280 gives 720, any other width 320.
 */
public class Mp4Util {
    public static Bitmap toBitmap(int width, ByteBuffer frame) {
        int height;
        switch (width) {
            case 320:
                height = 240;
                break;
            case 640:
                height = 480;
                break;
            case 1280:
                height = 720;
                break;
            default:
                height = 320;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        frame.rewind();
        bitmap.copyPixelsFromBuffer(frame);
        return bitmap;
    }
}
