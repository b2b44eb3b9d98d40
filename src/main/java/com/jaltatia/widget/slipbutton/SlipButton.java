/*
 * An on/off switch drawn from three bitmaps: an off background, an on background and a knob that
 * slides along them. onTouch tracks a drag in currentX and snaps it to one end on release or
 * cancel, while a short tap is passed on so the view's click handling reaches onClick, which
 * toggles. onDraw reads clicked, touching, currentX and checked to choose the background and knob
 * position, clamping the knob within the background. The listener hears changes from taps and
 * drags but not from setCheck.
 */
package com.jaltatia.widget.slipbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.skylight.R;

public class SlipButton extends View implements View.OnTouchListener, View.OnClickListener {

    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Bitmap slipBitmap;
    private Matrix matrix;
    private Paint paint;
    private float currentX;
    private boolean touching = false;
    private float downX, downY;
    private OnCheckChangedListener listener;
    private boolean hasListener = false;

    private boolean checked = false;
    /**
     * Set by onClick and cleared by the next onDraw, which then draws the snapped state without
     * looking at currentX.
     */
    private boolean clicked = false;

    private Rect offRect, onRect;

    public SlipButton(Context context) {
        super(context);
        initView();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    // default set checked == false
    private void initView() {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_on);
        offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_off);
        slipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_1);
        // Knob end positions: with a 100-pixel off background and a 40-pixel knob, offRect starts
        // at 0 and onRect at 60.
        offRect = new Rect(0, 0, slipBitmap.getWidth(), slipBitmap.getHeight());
        onRect = new Rect(offBitmap.getWidth() - slipBitmap.getWidth(), 0, offBitmap.getWidth(),
                slipBitmap.getHeight());
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    public void SetOnChangedListener(OnCheckChangedListener listener) {
        // Passing null clears both, so the touch path, which checks hasListener, stops notifying.
        hasListener = listener != null;
        this.listener = listener;
    }

    public boolean isCheck() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        clicked = true;
        checked = !checked;
        if (listener != null) {
            listener.onChanged(checked);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clicked) {
            float x = 0;
            if (checked) {
                x = onRect.left;
                canvas.drawBitmap(onBitmap, matrix, paint);
            } else {
                x = offRect.left;
                canvas.drawBitmap(offBitmap, matrix, paint);
            }
            if (x < 0) {
                x = 0;
            } else if (x > onBitmap.getWidth() - slipBitmap.getWidth()) {
                x = onBitmap.getWidth() - slipBitmap.getWidth();
            }
            canvas.drawBitmap(slipBitmap, x, 0, paint);
            clicked = false;
        } else {
            // 当滑动到中间的时候需要判断个大小
            float x = 0;
            // The background follows the half the finger is in: with a 100-pixel bitmap, currentX
            // 49 shows off and 50 shows on.
            if (currentX < (onBitmap.getWidth() / 2)) {
                canvas.drawBitmap(offBitmap, matrix, paint);
                x = currentX - slipBitmap.getWidth() / 2;
            } else {
                canvas.drawBitmap(onBitmap, matrix, paint);
                x = onBitmap.getWidth() - slipBitmap.getWidth() / 2;

            }
            // 滑动
            if (touching) {
                // 判断是否大于测量宽度 如果大了
                if (currentX >= onBitmap.getWidth()) {
                    x = onBitmap.getWidth() - slipBitmap.getWidth() / 2;
                } else if (currentX < 0) {
                    x = 0;
                } else {
                    x = currentX - slipBitmap.getWidth() / 2;
                }
            } else {
                // 滑动到终点
                if (checked) {
                    x = onRect.left;
                    canvas.drawBitmap(onBitmap, matrix, paint);
                } else {
                    x = offRect.left;
                    canvas.drawBitmap(offBitmap, matrix, paint);
                }
            }
            // 对滑动进行了边界处理
            if (x < 0) {
                x = 0;
            } else if (x > onBitmap.getWidth() - slipBitmap.getWidth()) {
                x = onBitmap.getWidth() - slipBitmap.getWidth();
            }
            canvas.drawBitmap(slipBitmap, x, 0, paint);
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press past the bitmap's right or bottom edge is not tracked, so touching stays
                // false.
                if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) {
                    return false;
                }
                touching = true;
                downX = event.getX();
                downY = event.getY();
                currentX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Compared after snapping so the listener fires only when the state actually
                // flips.
                boolean lastState = checked;

                if (currentX >= (onBitmap.getWidth() / 2)) {
                    currentX = onBitmap.getWidth() - slipBitmap.getWidth() / 2;
                    checked = true;
                } else {
                    currentX = currentX - (slipBitmap.getWidth() / 2);
                    checked = false;
                }

                if (hasListener && lastState != checked) {
                    listener.onChanged(checked);
                }

                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // lastState was declared in the cancel case; all cases share the switch's scope,
                // so here it is only reassigned.
                lastState = checked;

                // Under 10 pixels of travel on both axes counts as a tap: returning false lets the
                // click fire and onClick toggle instead.
                if (Math.abs(event.getY() - downY) < 10 && Math.abs(event.getX() - downX) < 10) {
                    return false;
                }

                // Uses the release x, whereas cancel snaps by the last tracked currentX.
                if (event.getX() >= (onBitmap.getWidth() / 2)) {
                    currentX = onBitmap.getWidth() - slipBitmap.getWidth() / 2;
                    checked = true;
                } else {
                    currentX = currentX - (slipBitmap.getWidth() / 2);
                    checked = false;
                }

                if (hasListener && lastState != checked) {
                    listener.onChanged(checked);
                }

                invalidate();
                // Consuming the up event after a drag keeps the view from also firing a click,
                // which would toggle again.
                return true;
        }
        // Down, move and cancel end here: redraw, and return false so the view's own touch
        // handling also gets the event.
        invalidate();
        return false;
    }

    public void setCheck(boolean checked) {
        // Sets the state without telling the listener; with no click or drag pending, onDraw shows
        // it through the non-drag path.
        this.checked = checked;
        invalidate();
    }

    public interface OnCheckChangedListener {
        public void onChanged(boolean checked);
    }

}
