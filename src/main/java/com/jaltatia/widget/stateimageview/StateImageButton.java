/*
 * Shows an image as a round button with two states, IDLE and SELECT, drawing a ring or
 * ring-plus-disc behind the image and swapping between idle and select image resources.
 * Constructors read optional XML attributes, then initView sets the paint, the CLICKABLE type and
 * the IDLE state. onTouchEvent maps press and release to setState by ButtonType: a CLICKABLE
 * button is SELECT only while pressed, while CHECKABLE and CHECKABLE1 toggle on each release.
 * setState stores the state, may notify the StateChangeListener, picks the matching image and
 * invalidates so onDraw repaints the circles.
 */
package com.jaltatia.widget.stateimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class StateImageButton extends ImageView {
    public enum ButtonType {
        CHECKABLE, CLICKABLE, CHECKABLE1
    }

    public enum State {
        IDLE, SELECT
    }

    public interface StateChangeListener {
        public void onStateChanged(View v, State state);
    }

    private int colorNormal = Color.argb(255, 0, 180, 236);
    private int colorSelect = 0xff00ff00;
    /**
     * Ring colour for a selected CHECKABLE button; nothing here other than this initializer sets
     * it.
     */
    private int colorCheckable = 0xffff0000;
    /**
     * -1 means no image for that state, so setState leaves the current image in place.
     */
    private int selectImageResource = -1;
    private int idleImageResource = -1;

    private Paint paint;
    private ButtonType type;
    private State state;
    private PaintFlagsDrawFilter drawFilter;
    private StateChangeListener stateChangeListener;

    public StateImageButton(Context context) {
        super(context);
        initView();
    }

    public StateImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView();
    }

    public StateImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        // Runs after readAttributes and resets only type, state and paint, so attribute colours
        // and images survive; the type can change only through setType.
        type = ButtonType.CLICKABLE;
        state = State.IDLE;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Turns on anti-aliasing and bitmap filtering for everything drawn on the canvas,
        // including the image drawn by super.onDraw.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Reads styleable entries by position: 0 and 1 are the idle and select images, 2 and 3 the
        // select and normal colours, with the same defaults as the field initializers.
        TypedArray a = context.obtainStyledAttributes(attrs, com.jaltatia.skylight.R.styleable.StateImageButton);
        this.colorNormal = a.getColor(3, Color.argb(255, 0, 180, 236));
        this.colorSelect = a.getColor(2, 0xff00ff00);

        this.idleImageResource = a.getResourceId(0, -1);
        this.selectImageResource = a.getResourceId(1, -1);
        a.recycle();
    }

    public State getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int size = width < height ? width : height;
        // Geometry is scaled from a 140-unit square: a 280x300 view gives size 280 and ratio 2, so
        // stroke 4, ring radius 120 and disc radius 110, all inside the 140 half-size.
        float ratio = (float) size / 140;
        float radioBorder = 55 * ratio;
        float radioMiddle = 2 * ratio;
        float radioOutline = 60 * ratio;
        canvas.setDrawFilter(drawFilter);

        // IDLE always draws the normal-colour ring, whatever the type; the type only matters for
        // SELECT.
        if (State.IDLE == state) {
            paint.setColor(colorNormal);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radioMiddle);
            canvas.drawCircle(width / 2, height / 2, radioOutline, paint);
        } else if (ButtonType.CHECKABLE == type) {
            paint.setColor(colorCheckable);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radioMiddle);
            canvas.drawCircle(width / 2, height / 2, radioOutline, paint);
        } else if (ButtonType.CLICKABLE == type) {
            paint.setColor(colorSelect);
            paint.setAlpha(102);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radioMiddle);
            canvas.drawCircle(width / 2, height / 2, radioOutline, paint);

            paint.setColor(colorSelect);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width / 2, height / 2, radioBorder, paint);
        }
        // Called last so the image is painted over the circles.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only CLICKABLE buttons light up on press; passing false keeps the press from
                // notifying the listener.
                if (ButtonType.CHECKABLE != this.type && ButtonType.CHECKABLE1 != this.type) {
                    this.setState(State.SELECT, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (ButtonType.CHECKABLE != this.type && ButtonType.CHECKABLE1 != this.type) {
                    this.setState(State.IDLE, true);
                } else {
                    // Checkable types flip state on each release, and the listener is told of the
                    // new state.
                    if (State.IDLE == this.state) {
                        this.setState(State.SELECT, true);
                    } else {
                        this.setState(State.IDLE, true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled press returns a CLICKABLE button to IDLE; checkable buttons keep
                // their state because they toggle only on UP.
                if (ButtonType.CHECKABLE != this.type && ButtonType.CHECKABLE1 != this.type) {
                    this.setState(State.IDLE, true);
                }
                handled = super.onTouchEvent(event);
                break;

            // Other actions, such as MOVE, go to ImageView's own handling; DOWN and UP return true
            // without it.
            default:
                handled = super.onTouchEvent(event);
                break;
        }
        return handled;
    }

    /**
     * No invalidate here, so a new colour shows at the next redraw.
     */
    public void setColorNormal(int colorNormal) {
        this.colorNormal = colorNormal;
    }

    public void setColorSelect(int colorSelect) {
        this.colorSelect = colorSelect;
    }

    public void setIdleImageResource(int idleImageResource) {
        this.idleImageResource = idleImageResource;
    }

    public void setSelectImageResource(int selectImageResource) {
        this.selectImageResource = selectImageResource;
    }

    /**
     * Sets the state without the enabled/clickable check and without notifying the listener.
     */
    public void setState(State state) {
        this.state = state;
        if (state == State.IDLE) {
            if (idleImageResource != -1) {
                setImageResource(idleImageResource);
            }
        } else if (state == State.SELECT) {
            if (selectImageResource != -1) {
                setImageResource(selectImageResource);
            }
        }
        this.invalidate();
    }

    public void setState(final State state, boolean callback) {
        // When the view is disabled or not clickable, the call is ignored entirely and the state
        // does not change.
        if (isEnabled() && isClickable()) {
            State lastState = this.state;
            this.state = state;
            // The listener fires only on an actual change with callback true: a CLICKABLE tap goes
            // SELECT silently on DOWN, then reports IDLE on UP. It runs before the image swap
            // below.
            if (stateChangeListener != null && state != lastState && callback) {
                stateChangeListener.onStateChanged(this, state);
            }
            if (state == State.IDLE) {
                if (idleImageResource != -1) {
                    setImageResource(idleImageResource);
                }
            } else if (state == State.SELECT) {
                if (selectImageResource != -1) {
                    setImageResource(selectImageResource);
                }
            }
            this.invalidate();
        }
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Does not invalidate; the new type affects drawing and touch handling from the next event or
     * redraw.
     */
    public void setType(ButtonType type) {
        this.type = type;
    }

}
