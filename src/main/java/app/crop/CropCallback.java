/*
 * Callbacks for how image loading ends and for rotation and scale changes.
 */
package app.crop;

public interface CropCallback {

   void onLoadComplete();

   void onLoadFailure(Exception error);

   void onRotate(float angle);

   void onScale(float scale);
}
