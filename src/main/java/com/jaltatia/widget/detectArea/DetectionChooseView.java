/*
 * Adds touch selection on top of the detection grid. A press records the start point, and each
 * move updates the end point and redraws a white outline of the dragged rectangle. A release
 * either passes the covered block to selectRegion or, for a short tap, flips the single cell under
 * the press. The start and end fields are shared by onTouchEvent and onDraw, and setTouchable
 * gates all of this; when it is off, a release only calls performClick. A TouchListener, if set,
 * hears every press and release either way.
 */
package com.jaltatia.widget.detectArea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DetectionChooseView extends DetectionGridView {

    public float mStartX = 0;
    public float mEndX = 0;
    public float mStartY = 0;
    public float mEndY = 0;
    /**
     * White 5 px outline with no fill, so the cells stay visible under the drag box.
     */
    public final Paint mPaint = new Paint();
    public TouchListener touchListener;
    public boolean touchable;

    public DetectionChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(255, 255, 255, 255));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The four branches order the corners so drawRect always gets left < right and top <
        // bottom, whichever way the finger moved; if either pair is equal, as when all four are
        // zero after a release, nothing is drawn.
        if (mStartX < mEndX && mStartY < mEndY) {
            canvas.drawRect(mStartX, mStartY, mEndX, mEndY, mPaint);
        } else if (mStartX < mEndX && mEndY < mStartY) {
            canvas.drawRect(mStartX, mEndY, mEndX, mStartY, mPaint);
        } else if (mEndX < mStartX && mStartY < mEndY) {
            canvas.drawRect(mEndX, mStartY, mStartX, mEndY, mPaint);
        } else if (mEndX < mStartX && mEndY < mStartY) {
            canvas.drawRect(mEndX, mEndY, mStartX, mStartY, mPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (touchable) {
                    mStartX = x;
                    mStartY = y;
                }
                if (null != touchListener) {
                    touchListener.onTouchDown();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchable) {
                    float startX = mStartX;
                    float startY = mStartY;

                    // Zeroing the points before invalidate makes onDraw skip the outline, since
                    // none of its strict comparisons then hold.
                    mStartX = 0;
                    mStartY = 0;
                    mEndX = 0;
                    mEndY = 0;
                    //whether click
                    if (Math.abs(startX - x) >= 5 || Math.abs(startY - y) >= 5) {
                        if (startX < x && startY < y) {
                            selectRegion(startX, startY, x, y);
                        } else if (startX < x && startY > y) {
                            selectRegion(startX, y, x, startY);
                        } else if (startX > x && startY < y) {
                            selectRegion(x, startY, startX, y);
                        } else if (startX > x && startY > y) {
                            selectRegion(x, y, startX, startY);
                        }
                    } else {
                        // Pixel to cell index by floor division: with cellWidth 40, a tap at x 95
                        // gives floor(2.375) = column 2; taps outside the grid fail the range
                        // check and change nothing.
                        int selectX = (int) Math.floor((startX - 0) / cellWidth);
                        int selectY = (int) Math.floor((startY - 0) / cellHeight);
                        if (selectX >= 0 && selectX < columnCount && selectY >= 0 && selectY < rowCount) {
                            // The snapshot is taken before the toggle so the listener gets before
                            // and after states; a cell holding a value other than 0 or 1 is left
                            // as it is, but the listener is still called.
                            int[][] oldDetectionArea = new int[rowCount][columnCount];
                            for (int i = 0, len1 = detectionArea.length; i < len1; i++) {
                                for (int j = 0, len2 = detectionArea[i].length; j < len2; j++) {
                                    oldDetectionArea[i][j] = detectionArea[i][j];
                                }
                            }
                            if (selectX < 0) {
                                selectX = 0;
                            } else if (selectX >= columnCount) {
                                selectX = columnCount - 1;
                            }
                            if (selectY < 0) {
                                selectY = 0;
                            } else if (selectY >= rowCount) {
                                selectY = rowCount - 1;
                            }
                            if (detectionArea[selectY][selectX] == 0) {
                                detectionArea[selectY][selectX] = 1;
                            } else if (detectionArea[selectY][selectX] == 1) {
                                detectionArea[selectY][selectX] = 0;
                            }
                            if (selectAreaListener != null) {
                                selectAreaListener.onSelectionChanged(oldDetectionArea, detectionArea);
                            }
                        }
                        // Rebuilds the mask bitmap so the toggled cell's shading shows on the next
                        // draw.
                        drawMask();
                    }
                    invalidate();
                } else {
                    performClick();
                }
                if (null != touchListener) {
                    touchListener.onTouchUp();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchable) {
                    mEndX = x;
                    mEndY = y;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP events coming after DOWN, even when touch
        // selection is off.
        return true;
    }

    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
