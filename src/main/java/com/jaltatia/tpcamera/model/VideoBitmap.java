/*
 * Wraps one decoded video frame as an RGB_565 bitmap with its timestamp, plus a used flag that
 * stops recycle() from freeing the bitmap while it is in use.
 */
package com.jaltatia.tpcamera.model;

import android.graphics.Bitmap;

import java.nio.Buffer;

public class VideoBitmap {

	private Bitmap	bitmap;
	private String	timestamp;
	private boolean	isUsed;

	public static VideoBitmap createVideoBitmap(Buffer buffer, int width, int height, String timestamp) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		// Rewinds the buffer so the copy starts at the first pixel even after earlier reads; the
		// buffer must hold width * height * 2 bytes.
		buffer.position(0);
		bitmap.copyPixelsFromBuffer(buffer);
		VideoBitmap vb = new VideoBitmap();
		vb.bitmap = bitmap;
		vb.timestamp = timestamp;
		vb.isUsed = false;
		return vb;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public boolean isRecycled() {
		return bitmap == null || bitmap.isRecycled();
	}

	public boolean isUsed() {
		return isUsed;
	}

	/**
	 * A frame marked as used is left alone, so callers must clear the flag and call this again to
	 * free it.
	 */
	public void recycle() {
		if (bitmap != null && isUsed == false) {
			if (bitmap.isRecycled() == false) bitmap.recycle();
		}
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}
}
