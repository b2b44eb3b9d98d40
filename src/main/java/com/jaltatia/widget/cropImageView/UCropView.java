/*
 * Stacks the gesture crop picture under an overlay that reads the picture's crop rect each time it
 * draws, dimming the area around the frame and outlining the frame.
 */
package com.jaltatia.widget.cropImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The crop screen's view: the movable picture with the frame drawn over it, the area outside the
 * frame dimmed.
 */
public class UCropView extends FrameLayout {

    public final GestureCropImageView cropImageView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second so it draws on top; a plain non-clickable view does not consume touches, so
        // they reach the picture.
        addView(new FrameOverlay(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    /** Dims everything outside the crop frame and outlines the frame. */
    private final class FrameOverlay extends View {
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path outside = new Path();

        FrameOverlay(Context context) {
            super(context);
            // Black at alpha 0x99, about 60 percent.
            dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            // 2 dp turned into pixels by the screen density.
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            outside.reset();
            // With even-odd fill the inner rectangle cancels the outer one, so only the area
            // outside the frame is dimmed.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(cropImageView.cropRect, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            // Drawn after the dimming so the outline stays fully visible.
            canvas.drawRect(cropImageView.cropRect, framePaint);
        }
    }
}
