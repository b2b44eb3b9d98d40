/*
 * Extends the progress bar skinning with the seek bar thumb.
 */
package skin.helper;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import resource.compat.ResourceCodec;
import skinres.SkinStyleable;

public final class SeekBarHelper extends ProgressBarHelper {
    public final SeekBar seekBar;
    public int thumbResId = 0;

    public SeekBarHelper(SeekBar progressBar) {
        super(progressBar);
        seekBar = progressBar;
    }

    @Override
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The superclass call already runs the overriding applyResources, but thumbResId is still
        // 0 then, so the thumb is skipped; once the thumb id is read, applyResources runs again
        // and applies everything, base drawables included.
        super.loadFromAttributes(attrs, defStyleAttr);

        final TypedArray a = seekBar.getContext().obtainStyledAttributes(attrs, SkinStyleable.AppCompatSeekBar, defStyleAttr, 0);
        thumbResId = a.getResourceId(SkinStyleable.AppCompatSeekBar_android_thumb, 0);
        a.recycle();

        applyResources();
    }

    @Override
    public final void applyResources() {
        super.applyResources();

        // The filtered id is stored back, like the other ids.
        thumbResId = SkinResourceUtils.filterResourceId(thumbResId);
        if (thumbResId != 0) {
            final Drawable thumb = ResourceCodec.getDrawableCompat(seekBar.getContext(), thumbResId);
            seekBar.setThumb(thumb);
        }
    }
}
