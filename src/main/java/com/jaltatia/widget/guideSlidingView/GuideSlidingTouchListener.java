/*
 * Moves GuideSlidingView's drag button as the finger slides and reports at ACTION_UP whether it
 * reached the end of its track. Each event is first hit-tested against the button's bounds grown
 * by touchSlop, and only moves inside that area move the button. The view's direction picks one of
 * four tracks; every branch keeps its state in the view's downX and offsetX and places the button
 * through moveButton with absolute left and top margins. Events are consumed in every branch.
 */
package com.jaltatia.widget.guideSlidingView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;

/**
 * 引导页滑动监听
 */

public final class GuideSlidingTouchListener implements View.OnTouchListener {

    public final GuideSlidingView slidingView;
    public final Context context;
    public GuideSlidingTouchListener(GuideSlidingView slidingView, Context context) {
        this.slidingView = slidingView;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean inbutton;
        float butleft = slidingView.dragButton.getLeft();
        float butright = slidingView.dragButton.getRight();
        float buttop = slidingView.dragButton.getTop();
        float butbottom = slidingView.dragButton.getBottom();
        float currentX = event.getX();
        float currentY = event.getY();
        try {
            // The hit area is the button's last laid-out bounds grown by touchSlop on each side; a
            // 44 dp button with 5 dp slop gives a 54 dp square that follows the button as it
            // moves.
            inbutton = currentX >= (butleft - slidingView.touchSlop) && currentX <= (butright + slidingView.touchSlop) && currentY >= (buttop - slidingView.touchSlop) && currentY <= (butbottom + slidingView.touchSlop);
            switch (slidingView.direction) {
                case 0:
                    // downX is recorded when the press starts on the button. Otherwise it is set
                    // high (low in directions 1 and 2), so the first move onto the button re-bases
                    // it.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (inbutton) {
                            slidingView.downX = currentX;
                        } else {
                            slidingView.downX = Float.MAX_VALUE;
                        }
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        if (inbutton) {
                            // In direction 0, offsetX is the left margin: 0 at rest, capped at 60
                            // dp. If 60 dp is 180 px, a 200 px drag is clamped to 180.
                            slidingView.offsetX = currentX - slidingView.downX;
                            if (slidingView.offsetX < 0) {
                                // Dragging left of the start moves downX with the finger, so a
                                // later rightward drag counts from there instead of first making
                                // up the lost distance.
                                slidingView.downX = currentX;
                                slidingView.offsetX = 0;
                            }
                            if (slidingView.offsetX > SystemTools.dpToPx(context, 60)) {
                                slidingView.offsetX = SystemTools.dpToPx(context, 60);
                            }
                            slidingView.moveButton(slidingView.offsetX, 0);
                        }
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Only a drag that reached the 60 dp cap counts as complete; either way
                        // the button snaps back to margin 0.
                        if (slidingView.offsetX >= SystemTools.dpToPx(context, 60)) {
                            if (slidingView.listener != null) {
                                slidingView.listener.onSlideComplete(true);
                            }
                        } else {
                            if (slidingView.listener != null) {
                                slidingView.listener.onSlideComplete(false);
                            }
                        }
                        slidingView.moveButton(0, 0);
                    }
                    return true;
                case 1:
                    // Direction 1 runs right to left: the button rests at a 62 dp left margin,
                    // matching its initial layout, and offsetX is its current left margin.
                    int dis = SystemTools.dpToPx(context, 62);
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (inbutton) {
                            slidingView.downX = currentX;
                        } else {
                            slidingView.downX = -Float.MAX_VALUE;
                        }
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        if (inbutton) {
                            // offsetX stays within 2..62 dp: a 40 dp leftward drag gives 62 - 40 =
                            // 22 dp, and moving right past the start re-bases downX so the margin
                            // stays at 62 dp.
                            slidingView.offsetX = dis + currentX - slidingView.downX;
                            if (slidingView.offsetX > dis) {
                                slidingView.downX = currentX;
                                slidingView.offsetX = dis;
                            }
                            if (slidingView.offsetX < SystemTools.dpToPx(context, 2)) {
                                slidingView.offsetX = SystemTools.dpToPx(context, 2);
                            }
                            slidingView.moveButton(slidingView.offsetX, 0);
                        }
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Complete only when the button got down to the 2 dp floor; it then snaps
                        // back to its 62 dp rest margin.
                        if (slidingView.offsetX <= SystemTools.dpToPx(context, 2)) {
                            if (slidingView.listener != null) {
                                slidingView.listener.onSlideComplete(true);
                            }
                        } else {
                            if (slidingView.listener != null) {
                                slidingView.listener.onSlideComplete(false);
                            }
                        }
                        slidingView.moveButton(dis, 0);
                    }
                    return true;
                case 3:
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (inbutton) {
                            slidingView.downX = currentX;
                        } else {
                            slidingView.downX = Float.MAX_VALUE;
                        }
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        if (inbutton) {
                            // Direction 3: a leftward drag re-bases downX and sets the offset to
                            // 0.
                            slidingView.offsetX = currentX - slidingView.downX;
                            if (slidingView.offsetX < 0) {
                                slidingView.downX = currentX;
                                slidingView.offsetX = 0;
                            }
                            if (slidingView.offsetX > SystemTools.dpToPx(context, 60)) {
                                slidingView.offsetX = SystemTools.dpToPx(context, 60);
                            }
                            // The button moves diagonally from its 7 dp, 38 dp rest margins: the
                            // left margin grows by offsetX while the top margin shrinks by
                            // offsetX/1.8. At the 60 dp cap it sits at about 67 dp, 4.7 dp.
                            slidingView.moveButton(SystemTools.dpToPx(context, 7) + slidingView.offsetX, (float) (SystemTools.dpToPx(context, 38) - slidingView.offsetX / 1.8));
                        }
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (slidingView.offsetX >= SystemTools.dpToPx(context, 60)) {
                            if (slidingView.listener != null) {
                                slidingView.listener.onSlideComplete(true);
                            }
                        } else {
                            if (slidingView.listener != null) {
                                slidingView.listener.onSlideComplete(false);
                            }
                        }
                        // Same 60 dp completion rule as direction 0; the button returns to its
                        // rest margins.
                        slidingView.moveButton(SystemTools.dpToPx(context, 7), SystemTools.dpToPx(context, 38));
                    }
                    return true;
                case 2:
                    // Direction 2 runs from the top-right rest point (61 dp, 7 dp) toward the
                    // bottom left; offsetX is the left margin, kept between 7 dp and 61 dp, so sy
                    // also serves as the lower x limit.
                    int sx = SystemTools.dpToPx(context, 61);
                    int sy = SystemTools.dpToPx(context, 7);
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (inbutton) {
                            slidingView.downX = currentX;
                        } else {
                            slidingView.downX = -Float.MAX_VALUE;
                        }
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        if (inbutton) {
                            slidingView.offsetX = sx + currentX - slidingView.downX;
                            if (slidingView.offsetX > sx) {
                                slidingView.downX = currentX;
                                slidingView.offsetX = sx;
                            }
                            if (slidingView.offsetX < sy) {
                                slidingView.offsetX = sy;
                            }
                            // The top margin grows as the button moves left: at offsetX 61 dp it
                            // is 7 dp, at the 7 dp floor it is 54/1.8 + 7 = 37 dp.
                            slidingView.moveButton(slidingView.offsetX, (float) ((sx - slidingView.offsetX) / 1.8 + sy));
                        }
                        return true;
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Complete when the button reached the 7 dp floor; it then returns to its
                        // rest point.
                        if (slidingView.offsetX <= sy) {
                            if (slidingView.listener != null) {
                                slidingView.listener.onSlideComplete(true);
                            }
                        } else {
                            if (slidingView.listener != null) {
                                slidingView.listener.onSlideComplete(false);
                            }
                        }
                        slidingView.moveButton(sx, sy);
                        return true;
                    }
                // Reached for direction -1 or any unhandled value, and by fall-through from
                // direction 2 when the action is not DOWN, MOVE or UP; the event is consumed and
                // nothing moves.
                default:
                    return true;
            }
        } catch (Exception e) {
            // Exceptions thrown inside the switch are logged and the event is still consumed.
            Log.logError("GuideSlidingView", e.toString());
            return true;
        }
    }
}
