/*
 * Draws a horizontal time ruler that the user can drag, fling and pinch-zoom, centred on
 * centerTime. It shows tick marks and time-of-day labels, coloured spans for recorded and detected
 * zones, and a fixed centre line. setRulerScale picks one of four tick intervals and resets
 * pixelsPerTick to baseScale; onTouchEvent moves centerTime on drags and flings (computeScroll
 * finishes flings) or changes pixelsPerTick on pinches, switching scale when a threshold is
 * crossed. onDraw reads the shared state (centerTime, tickInterval, pixelsPerTick, msPerPixel,
 * dstSavings) through drawTicks, whose per-tick helpers pass boundary times up from finer to
 * coarser levels to choose mark length and labels. When a gesture settles, listeners get the
 * visible time range and the time under the centre line; onLayout sizes the view and builds the
 * gradient shaders that onDraw and drawZones use.
 */
package com.jaltatia.widget.rulerView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.TimeZone;

public class RulerView extends View {

    /**
     * Portrait fills with BACKGROUND_COLOR; landscape fills with a vertical gradient from
     * BACKGROUND_TOP to BACKGROUND_BOTTOM, built in onLayout.
     */
    public static final int BACKGROUND_TOP = Color.argb(0x00, 0x5c, 0x5c, 0x5c);
    public static final int BACKGROUND_BOTTOM = Color.argb(0xff, 0x36, 0x36, 0x36);
    public static final int BACKGROUND_COLOR = Color.argb(0xff, 0x65, 0x65, 0x65);
    /**
     * Each zone kind has a solid colour for portrait and a TOP/BOTTOM pair that onLayout turns
     * into a vertical gradient shader for landscape; drawZones chooses between them by zone type
     * and orientation.
     */
    public static final int RECORD_BLOCK_COLOR = Color.argb(0x81, 0x5c, 0x85, 0xbe);
    public static final int RECORD_BLOCK_COLOR_TOP = Color.argb(0x01, 0x5c, 0x85, 0xbe);
    public static final int RECORD_BLOCK_COLOR_BOTTOM = Color.argb(0x96, 0x5c, 0x85, 0xbe);
    public static final int AUDIO_BLOCK_COLOR = Color.argb(0x81, 0xf6, 0x8e, 0x23);
    public static final int AUDIO_BLOCK_COLOR_TOP = Color.argb(0x01, 0xf6, 0x8e, 0x23);
    public static final int AUDIO_BLOCK_COLOR_BOTTOM = Color.argb(0x96, 0xf6, 0x8e, 0x23);
    public static final int MOTION_BLOCK_COLOR = Color.argb(0x81, 0xeb, 0x76, 0x60);
    public static final int MOTION_BLOCK_COLOR_TOP = Color.argb(0x01, 0xeb, 0x76, 0x60);
    public static final int MOTION_BLOCK_COLOR_BOTTOM = Color.argb(0x96, 0xeb, 0x76, 0x60);
    public static final int BABY_CRY_BLOCK_COLOR = Color.argb(0x81, 0x43, 0x81, 0x6f);
    public static final int BABY_CRY_BLOCK_COLOR_TOP = Color.argb(0x01, 0x43, 0x81, 0x6f);
    public static final int BABY_CRY_BLOCK_COLOR_BOTTOM = Color.argb(0x96, 0x43, 0x81, 0x6f);
    /**
     * Ends of the horizontal loading gradient, mirrored across the view width and shifted sideways
     * on each loading frame.
     */
    public static final int GRADIENT_COLOR_TOP = Color.argb(0xff, 0x7a, 0xd2, 0xe7);
    public static final int GRADIENT_COLOR_BOTTOM = Color.argb(0xff, 0x5c, 0x85, 0xbe);

    /**
     * Time tick size in milliseconds
     */
    public long tickInterval;

    /**
     * Time in milliseconds
     */
    public long centerTime;

    /**
     * Scale of ruler
     */
    public int rulerScale = 1;

    /**
     * Time for each pixel
     */
    public double msPerPixel;

    /**
     * Spacing in pixels that each scale starts at. The chained initializer below sets it and
     * pixelsPerTick to 6 dp. The zoom limits and scale-switch thresholds in onTouchEvent are
     * multiples of it.
     */
    public double baseScale;
    /**
     * Distance between each tick
     */
    public double pixelsPerTick = baseScale = RulerUtils.dipToPx(getContext(), 6f);

    /**
     * Also the length of the marks at whole hours and the gap between labels and the nearer edge.
     */
    public final int textMargin = RulerUtils.dipToPx(getContext(), 14f);
    public final int longTickLength = RulerUtils.dipToPx(getContext(), 9f);
    public final int midTickLength = RulerUtils.dipToPx(getContext(), 6f);
    public final int shortTickLength = RulerUtils.dipToPx(getContext(), 3f);
    /**
     * Not final: init may replace it from the layout attributes before centerPaint takes it as its
     * stroke width.
     */
    public int centerLineWidth = RulerUtils.dipToPx(getContext(), 3f);
    public final int tickStrokeWidth = RulerUtils.dipToPx(getContext(), 1f);

    public Paint backgroundPaint;
    public Paint tickPaint;
    public Paint textPaint;
    public Paint centerPaint;

    /**
     * Decides where labels go (bottom in landscape, top in portrait), whether top marks are drawn,
     * and whether zones and background use gradients or flat colours.
     */
    public boolean landscape = false;

    public Paint loadingPaint;
    public int[] gradientColors;
    public float[] gradientPositions;
    public Matrix shaderMatrix;
    public LinearGradient loadingShader, motionShader, audioShader, babyCryShader, recordShader;
    /**
     * Horizontal shift of the loading gradient. It grows by 20 px each loading frame and resets to
     * 0 once it passes twice the view width.
     */
    public int loadingOffset = 0;


    /**
     * Obtained on the first touch and fed every event after that, so ACTION_UP can read the
     * release velocity.
     */
    public VelocityTracker velocityTracker;
    /**
     * While true, onDraw shows the animated gradient with ticks but no zones, and setCenterTime
     * ignores new times.
     */
    public boolean loading = false;
    /**
     * Cleared when a second finger goes down and set again by delayedTask 500 ms after it lifts.
     * While false, a one-finger move does not shift centerTime.
     */
    public boolean scrollable = true;
    /**
     * True between ACTION_POINTER_DOWN and ACTION_POINTER_UP. Moves then change pixelsPerTick, and
     * drawTicks recomputes msPerPixel from it.
     */
    public boolean zooming;
    /**
     * Speed in px per second that a release must exceed to start a fling.
     */
    public int minFlingVelocity;
    /**
     * Drives flings. Only its x position is used, as a running pixel count that computeScroll
     * turns into time.
     */
    public Scroller scroller;

    /**
     * Label size in pixels unless the layout attributes supply one.
     */
    public int textSize = 14;
    /**
     * Scratch rectangle refilled with a label's measured size; the draw helpers compare its width
     * with multiples of the tick spacing to decide whether a label fits.
     */
    public final Rect textBounds = new Rect();
    /**
     * Set by the first onLayout; setCenterTime reports ranges only after that, when viewWidth is
     * known.
     */
    public boolean laidOut = false;
    /**
     * True from ACTION_DOWN until a drag ends without a fling or a fling settles in computeScroll.
     * setCenterTime ignores calls meanwhile, so an outside time cannot jump the ruler during the
     * gesture.
     */
    public boolean scrolling = false;
    public boolean touching = false;
    public int viewWidth;
    public int viewHeight;
    /**
     * Touch x from the previous event; each move shifts time by the difference.
     */
    public int lastTouchX;
    /**
     * Scroller x at the previous fling frame; 0 means no frame has been taken yet.
     */
    public int lastScrollX;
    /**
     * Finger spread at the last pinch step that was taken as a baseline.
     */
    public double lastPinchDistance;
    public String macAddress;
    public TimeZone timeZone;
    /**
     * Holds the zone's whole UTC offset in ms (raw offset plus DST saving), not only the saving;
     * every tick boundary test adds it to a time.
     */
    public long dstSavings;

    public Paint zonePaint;

    /**
     * Untyped lists whose elements drawZones casts to VodZone.
     */
    public ArrayList recordZones;
    public ArrayList motionZones;
    /**
     * Mirrors the view's visibility; onDraw draws nothing unless this is true.
     */
    public boolean visible;

    public RangeChangedListener rangeListener;
    public IndicatorChangedListener indicatorListener;

    /**
     * Re-enables drag scrolling after a pinch. It is posted with a 500 ms delay on
     * ACTION_POINTER_UP and removed when another pinch starts.
     */
    public final Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            scrollable = true;
        }
    };

    /**
     * Source-only marker annotation with no members; nothing in this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RulerScale {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RulerPrecision {
    }

    public RulerView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Used when inflating from XML; attrs may set the text size, the centre line width and the
     * starting scale.
     */
    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Returns the distance between the first two touches.
     *
     * @param event The event that contains the touch points.
     * @return The distance between the first two touches.
     */
    public static double pointerDistance(MotionEvent event) {

        // getX(1) and getY(1) throw when the event holds a single pointer; the catch turns that
        // into 0, which onTouchEvent treats as no reading.
        try {
            final float x = event.getX(0) - event.getX(1);
            final float y = event.getY(0) - event.getY(1);

            // Use the pythagorean theorem to determine the distance between the two touches
            return Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Works out tick positions and times across the view and hands each tick to the helper chain
     * for the current scale. Scale 1 starts at drawHourTick, scale 2 at drawTenMinuteTick, scale 3
     * at drawTwoMinuteTick plus drawMinuteTick, and scale 4 at drawMinuteTick. While zooming it
     * recomputes msPerPixel and works outward from the centre; otherwise it walks from the left
     * edge using the stored msPerPixel.
     */
    public final void drawTicks(Canvas canvas) {
        if (zooming) {
            // Example: 60000 ms ticks at 18 px give 3333.3 ms per pixel. drawZones and
            // notifyRangeChanged read this value too.
            msPerPixel = tickInterval * 1.0 / pixelsPerTick;

            int halfViewWidth = viewWidth / 2;
            // middleTickMinus is the last tick at or before centerTime and middleTickPlus the next
            // one after it, on the zone's local time. Rounding down relies on centerTime +
            // dstSavings >= 0, since Java's % keeps the dividend's sign.
            long middleTickMinus = centerTime - (centerTime + dstSavings) % tickInterval;
            long middleTickPlus = centerTime + tickInterval - (centerTime + dstSavings) % tickInterval;

            // ticksLeft counts whole intervals between the left-edge time and middleTickMinus;
            // ticks counts those between middleTickPlus and the right-edge time.
            int ticksLeft = (int) ((middleTickMinus - (centerTime - halfViewWidth * msPerPixel)) / tickInterval);
            int ticks = (int) ((centerTime + halfViewWidth * msPerPixel - middleTickPlus) / tickInterval);
            // Pixels from middleTickMinus to the centre. Example: a remainder of 30000 on a 60000
            // interval at 12 px gives 6 px.
            float offset = (float) (((centerTime + dstSavings) % tickInterval) * pixelsPerTick / tickInterval);
            float virtualStart = (float) (pixelsPerTick - offset);

            // Walks leftward, moving x left and time back by one interval per step; starting at -1
            // also covers the tick just right of centre.
            for (int tick = -1; tick < ticksLeft; tick++) {
                float xPosition = (float) (halfViewWidth - (tick * pixelsPerTick + offset));
                long time = middleTickMinus - (tick * tickInterval);

                String text = RulerUtils.formatTimeOfDay(time, timeZone);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);

                switch (rulerScale) {
                    case 1:
                        drawHourTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 4:
                        drawMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 3:
                        drawTwoMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        drawMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 2:
                        drawTenMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                }
            }

            // Walks rightward from middleTickPlus and goes one step past the count, so a tick cut
            // by the right edge still draws.
            for (int tick = 0; tick <= ticks + 1; tick++) {
                float xPosition = (float) (virtualStart + tick * pixelsPerTick + halfViewWidth);
                long time = middleTickPlus + tick * tickInterval;

                String text = RulerUtils.formatTimeOfDay(time, timeZone);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);

                switch (rulerScale) {
                    case 1:
                        drawHourTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 4:
                        drawMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 3:
                        drawTwoMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        drawMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 2:
                        drawTenMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                }
            }
        } else { // Scrolling
            // Time at the left edge. Example: at 3333.3 ms per pixel on a 1080 px view, the left
            // edge is 540 × 3333.3 = 1,800,000 ms before the centre.
            long startTime = (long) (centerTime - (viewWidth / 2 * msPerPixel));
            // First tick boundary after the left edge in local time; it is drawn at x = offset.
            long middleTick = startTime + (tickInterval - (startTime + dstSavings)
                % tickInterval);
            // Pixel x of the first tick after startTime. Example: a 60000 interval at 6 px with
            // (startTime + dstSavings) % 60000 = 20000 gives 40000*6/60000 = 4 px.
            float offset = (float) (((tickInterval - (startTime + dstSavings) % tickInterval) * pixelsPerTick) / tickInterval);
            // Number of whole tick spacings that fit between that first tick and the right edge.
            int delta = (int) ((viewWidth - offset) / pixelsPerTick);

            // In this branch the text is measured once, from the centre time's label, and that
            // width stands for every label in the fit tests.
            String text = RulerUtils.formatTimeOfDay(centerTime, timeZone);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            // Runs one tick before and one tick after the visible count, so ticks partly off
            // either edge are still drawn.
            for (int tick = -1; tick <= delta + 1; tick++) {
                float xPosition = (float) (offset + (tick * pixelsPerTick));
                long time = middleTick + (tick * tickInterval);

                switch (rulerScale) {
                    case 1:
                        drawHourTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 4:
                        drawMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 3:
                        drawTwoMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        drawMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                    case 2:
                        drawTenMinuteTick(canvas, rulerScale, time, xPosition, textBounds);
                        break;
                }
            }
        }
    }


    /**
     * Draws a centred time-of-day label at xPosition. In landscape its baseline sits textMargin +
     * 20 px above the bottom; in portrait it sits textMargin + 20 px below the label height,
     * measured from the top.
     */
    public final void drawTimeLabel(boolean landscape, long time, Canvas canvas,
                               float xPosition, Rect textBounds) {
        int padding = textMargin;
        if (landscape) {
            canvas.drawText(
                RulerUtils.formatTimeOfDay(time, timeZone), xPosition,
                viewHeight - padding - 20, textPaint);
        } else {
            canvas.drawText(
                RulerUtils.formatTimeOfDay(time, timeZone), xPosition,
                textBounds.height() + padding + 20, textPaint);
        }
    }

    /**
     * The framework calls this while drawing. Each step turns the scroller's x movement since the
     * previous frame into time, using the same pixels-to-ms rule as a drag. Example: a 30 px step
     * at 60000 ms per 18 px tick moves centerTime back 100000 ms. When the fling reaches its final
     * x, scrolling ends and both listeners are told.
     */
    @Override
    public final void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                lastTouchX = 0;
                scrolling = false;
                notifyRangeChanged();
                notifyIndicatorChanged();
                postInvalidate();
            } else {
                int currX = scroller.getCurrX();

                // First frame of a fling: take its x as the baseline so no jump from 0 is applied.
                if (lastScrollX == 0) {
                    lastScrollX = currX;
                }

                long offset = (long) ((lastScrollX - currX) * tickInterval / pixelsPerTick);
                centerTime += offset;
                postInvalidate();

                lastScrollX = currX;
            }
        } else {
            // Scroller is idle: clear the baseline so the next fling starts fresh.
            lastScrollX = 0;
        }
    }

    /**
     * Times on a two-minute boundary go up to drawTenMinuteTick. Other times get a mid-length mark
     * and, at scale 4, a label when five tick spacings exceed the text width. At scale 3 the mark
     * is drawn only while pixelsPerTick is at least baseScale, so these marks drop out as the user
     * zooms out.
     */
    public final void drawTwoMinuteTick(Canvas canvas, int precision, long ms,
                                   float startX, Rect textBounds) {
        // Boundary tests run on ms + dstSavings, the zone's offset, so marks fall on its local
        // minutes and hours, also in a zone half an hour off UTC.
        if ((ms + dstSavings) % (60 * 1000 * 2) == 0) {
            drawTenMinuteTick(canvas, precision, ms, startX, textBounds);
        } else {
            if (4 == precision
                    && pixelsPerTick * 5d > textBounds.width()) {
                drawTimeLabel(landscape, ms, canvas, startX, textBounds);
            }

            if ((rulerScale == 3 && pixelsPerTick >= baseScale)
                || rulerScale != 3) {
                if (!landscape) {
                    canvas.drawLine(startX, 0, startX, midTickLength, tickPaint);
                }

                canvas.drawLine(startX, viewHeight - midTickLength, startX,
                    viewHeight, tickPaint);
            }

        }

    }

    /**
     * Places text the same way as drawTimeLabel; drawHourTick uses it for ten-minute marks that
     * fall between hours.
     */
    public final void drawTickLabel(boolean landscape, long time, Canvas canvas,
                               float xPosition, Rect textBounds) {
        int padding = textMargin;
        if (landscape) {
            canvas.drawText(
                RulerUtils.formatTimeOfDay(time, timeZone), xPosition,
                viewHeight - padding - 20, textPaint);
        } else {
            canvas.drawText(
                RulerUtils.formatTimeOfDay(time, timeZone), xPosition,
                textBounds.height() + padding + 20, textPaint);
        }
    }

    /**
     * Top of the boundary chain. On a whole local hour it draws a textMargin-long mark; at scale 1
     * the label appears only if three tick spacings are wider than the text or the hour is even.
     * Example: 18 px ticks and 60 px text give 54 < 60, so only even hours are labelled. Other
     * times get a long mark, with a label at scales 3 and 4, and at scale 2 when three spacings
     * fit or, on half hours, six do.
     */
    public final void drawHourTick(Canvas canvas, int precision, long ms,
                              float xPosition, Rect textBounds) {
        if ((ms + dstSavings) % (60 * 60 * 1000) == 0) {
            if (!landscape) {
                canvas.drawLine(xPosition, 0, xPosition, textMargin, tickPaint);
            }

            canvas.drawLine(xPosition, viewHeight - textMargin, xPosition,
                viewHeight, tickPaint);

            if (precision != 1
                    || pixelsPerTick * 3d > textBounds.width()
                    || (ms + dstSavings) % (60 * 60 * 1000 * 2) == 0) {
                if (landscape) {
                    canvas.drawText(
                        RulerUtils.formatTimeOfDay(ms, timeZone), xPosition,
                        viewHeight - textMargin - 20, textPaint);
                } else {
                    canvas.drawText(
                        RulerUtils.formatTimeOfDay(ms, timeZone), xPosition,
                        textBounds.height() + textMargin + 20, textPaint);
                }
            }
        } else {
            if (precision == 2) {
                if (pixelsPerTick * 3d > textBounds.width() || (pixelsPerTick * 6d > textBounds.width() && (ms + dstSavings) % (30 * 60 * 1000) == 0)) {
                    drawTickLabel(landscape, ms, canvas, xPosition, textBounds);
                }
            } else if (precision != 1) {
                drawTickLabel(landscape, ms, canvas, xPosition, textBounds);
            }

            if (!landscape) {
                canvas.drawLine(xPosition, 0, xPosition, longTickLength, tickPaint);
            }

            canvas.drawLine(xPosition, viewHeight - longTickLength, xPosition,
                viewHeight, tickPaint);
        }

    }

    /**
     * Bottom of the chain. Times on a whole minute go up to drawTwoMinuteTick. Others, which come
     * from scale 4's ten-second ticks, get a short unlabelled mark while two tick spacings still
     * reach baseScale.
     */
    public final void drawMinuteTick(Canvas canvas, int precision, long ms,
                                float startX, Rect textBounds) {
        if ((ms + dstSavings) % (60 * 1000) == 0) {
            drawTwoMinuteTick(canvas, precision, ms, startX, textBounds);
        } else {
            if (pixelsPerTick * 2d >= baseScale) {
                if (!landscape) {
                    canvas.drawLine(startX, 0, startX, shortTickLength, tickPaint);
                }

                canvas.drawLine(startX, viewHeight - shortTickLength, startX,
                    viewHeight, tickPaint);
            }
        }
    }

    public long getCenterTime() {
        return centerTime;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Times on a ten-minute boundary go up to drawHourTick. Other times get a mid-length mark,
     * with a label at scale 3 when one tick spacing exceeds the text width, or at scale 4 when ten
     * spacings do. At scale 2 the mark is dropped once pixelsPerTick falls below half of
     * baseScale.
     */
    public final void drawTenMinuteTick(Canvas canvas, int precision, long ms,
                                   float startX, Rect textBounds) {
        if ((ms + dstSavings) % (60 * 1000 * 10) == 0) {
            drawHourTick(canvas, precision, ms, startX, textBounds);
        } else {
            if (3 == precision) {
                if (pixelsPerTick > textBounds.width()) {
                    drawTimeLabel(landscape, ms, canvas, startX, textBounds);
                }
            } else if (4 == precision
                    && pixelsPerTick * 10d > textBounds.width()) {
                drawTimeLabel(landscape, ms, canvas, startX, textBounds);
            }

            if ((rulerScale == 2 && pixelsPerTick * 2d >= baseScale)
                || rulerScale != 2) {
                if (!landscape) {
                    canvas.drawLine(startX, 0, startX, midTickLength, tickPaint);
                }

                canvas.drawLine(startX, viewHeight - midTickLength, startX,
                    viewHeight, tickPaint);
            }

        }


    }

    /**
     * Fills one full-height rectangle per zone, from its start time to its end time, each mapped
     * to x as (time - left-edge time) / msPerPixel. Example: left edge at 0 and 3333.3 ms per
     * pixel put a zone from 100000 to 200000 ms at x 30 to 60. Null or empty lists draw nothing.
     */
    public final void drawZones(Canvas canvas, ArrayList zones) {
        if (zones != null && zones.size() > 0) {
            int recordShade = RECORD_BLOCK_COLOR;
            int audioShade = AUDIO_BLOCK_COLOR;
            int motionShade = MOTION_BLOCK_COLOR;
            int babyCryShade = BABY_CRY_BLOCK_COLOR;
            long startTime = centerTime - (long) (viewWidth * msPerPixel / 2.0);
            for (Object zone : zones) {
                VodZone vodzone = (VodZone) zone;
                // A zone with no type gets the record style in the else branch below.
                if (vodzone != null && vodzone.zoneType != null) {
                    switch (vodzone.zoneType) {
                        case MOTION_DETECT:
                            if (landscape) {
                                zonePaint.setShader(motionShader);
                            } else {
                                // Clearing the shader matters: a shader left over from landscape
                                // would override the flat colour.
                                zonePaint.setShader(null);
                                zonePaint.setColor(motionShade);
                            }
                            break;
                        case AUDIO_DETECT:
                            if (landscape) {
                                zonePaint.setShader(audioShader);
                            } else {
                                zonePaint.setShader(null);
                                zonePaint.setColor(audioShade);
                            }
                            break;
                        case BABY_CRY_DETECT:
                            if (landscape) {
                                zonePaint.setShader(babyCryShader);
                            } else {
                                zonePaint.setShader(null);
                                zonePaint.setColor(babyCryShade);
                            }
                            break;
                        case RECORD:
                        default:
                            if (landscape) {
                                zonePaint.setShader(recordShader);
                            } else {
                                zonePaint.setShader(null);
                                zonePaint.setColor(recordShade);
                            }
                            break;
                    }
                } else {
                    if (landscape) {
                        zonePaint.setShader(recordShader);
                    } else {
                        zonePaint.setShader(null);
                        zonePaint.setColor(recordShade);
                    }
                }
                canvas.drawRect(
                        (float) ((vodzone.getStartTime() - startTime) / msPerPixel),
                        0,
                        (float) ((vodzone.getEndTime() - startTime) / msPerPixel),
                        viewHeight,
                        zonePaint
                );
            }
        }
    }

    /**
     * Reads up to three styled attributes (text size, centre line width, starting scale), then
     * builds the paints and the scroller. It ends with setRulerScale so that tickInterval,
     * msPerPixel and pixelsPerTick agree before the first draw. The shaders wait for onLayout
     * because they depend on the view size.
     */
    public final void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            // Load attributes
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RulerView, 0, 0);
            textSize = a.getDimensionPixelSize(3,
                textSize);
            centerLineWidth = a.getDimensionPixelSize(
                1, centerLineWidth);
            // An attribute value of 1 or 2 keeps that scale; anything else, including 3, selects
            // scale 4.
            int scale = a.getInt(2,
                1);
            if (scale == 1) {
                rulerScale = 1;
            } else if (scale == 2) {
                rulerScale = 2;
            } else {
                rulerScale = 4;
            }
            // Hands the TypedArray back to the framework; nothing reads it after this.
            a.recycle();
        }

        loadingPaint = new Paint();

        gradientColors = new int[]{GRADIENT_COLOR_TOP, GRADIENT_COLOR_BOTTOM};
        gradientPositions = new float[]{0, 1};
        shaderMatrix = new Matrix();


        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStrokeWidth(centerLineWidth);
        centerPaint.setAntiAlias(true);

        backgroundPaint = new Paint();

        tickPaint = new Paint();
        tickPaint.setStrokeWidth(tickStrokeWidth);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        zonePaint = new Paint();
        zonePaint.setStrokeCap(Paint.Cap.SQUARE);
        zonePaint.setAntiAlias(true);
        zonePaint.setStyle(Paint.Style.FILL);

        scroller = new Scroller(context);
        // Scaled for the screen density and compared against the release speed in onTouchEvent.
        minFlingVelocity = ViewConfiguration.get(getContext())
            .getScaledMinimumFlingVelocity();

        recordZones = new ArrayList(0);
        motionZones = new ArrayList(0);

        setRulerScale(rulerScale);
    }

    /**
     * Reports the visible span as the centre plus or minus half the view width in ms, with a flag
     * that is true when the span covers at most three hours. Example: 1080 px at 33333.3 ms per
     * pixel spans 36,000,000 ms, ten hours, so the flag is false.
     */
    public final void notifyRangeChanged() {
        if (rangeListener != null) {
            long halfRange = (long) (viewWidth * msPerPixel / 2.0);
            long startTime = centerTime - halfRange;
            long finishTime = centerTime + halfRange;
            rangeListener.onRangeChanged((finishTime - startTime) <= (3 * 60 * 60 * 1000), startTime, finishTime);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation alone decides label side, top marks and fill style; see setLandscape.
        setLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Draws nothing while hidden. While loading, it slides the gradient 20 px, schedules the next
     * frame in 10 ms and draws ticks without zones. Otherwise it paints the background, the ticks,
     * then motion and record zones, so record spans sit over motion spans. The centre line goes
     * last, over everything else.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (visible) {
            canvas.save();

            if (loading) {
                loadingOffset += 20;
                if (loadingOffset > viewWidth * 2) loadingOffset = 0;

                shaderMatrix.setTranslate(loadingOffset, 0);
                loadingShader.setLocalMatrix(shaderMatrix);
                loadingPaint.setShader(loadingShader);
                canvas.drawRect(0, 0, viewWidth, viewHeight, loadingPaint);

                // Keeps scheduling frames for as long as loading stays true.
                postInvalidateDelayed(10);

                drawTicks(canvas);
            } else {

                if (landscape) {
                    canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);
                } else {
                    canvas.drawColor(BACKGROUND_COLOR);
                }

                drawTicks(canvas);
                drawZones(canvas, motionZones);
                drawZones(canvas, recordZones);
            }


            canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight,
                    centerPaint);

            canvas.restore();
        }
    }

    /**
     * Stores the size for the drawing code. When the bounds change it rebuilds the gradients:
     * vertical ones spanning viewHeight for the landscape background and zones, and a horizontal
     * mirrored one spanning viewWidth for loading.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getWidth();
        viewHeight = getHeight();

        if (changed) {
            backgroundPaint.setShader(new LinearGradient(0, 0, 0, viewHeight, BACKGROUND_TOP, BACKGROUND_BOTTOM, Shader.TileMode.CLAMP));
            recordShader = new LinearGradient(0, 0, 0, viewHeight, RECORD_BLOCK_COLOR_TOP, RECORD_BLOCK_COLOR_BOTTOM, Shader.TileMode.CLAMP);
            audioShader = new LinearGradient(0, 0, 0, viewHeight, AUDIO_BLOCK_COLOR_TOP, AUDIO_BLOCK_COLOR_BOTTOM, Shader.TileMode.CLAMP);
            motionShader = new LinearGradient(0, 0, 0, viewHeight, MOTION_BLOCK_COLOR_TOP, MOTION_BLOCK_COLOR_BOTTOM, Shader.TileMode.CLAMP);
            babyCryShader = new LinearGradient(0, 0, 0, viewHeight, BABY_CRY_BLOCK_COLOR_TOP, BABY_CRY_BLOCK_COLOR_BOTTOM, Shader.TileMode.CLAMP);
            loadingShader = new LinearGradient(0, 0, viewWidth, 0, gradientColors, gradientPositions, Shader.TileMode.MIRROR);
        }

        laidOut = true;
    }

    /**
     * One finger drags centerTime; a second finger switches to pinch zoom until it lifts. Each
     * handled event returns true and stores its x in lastTouchX, except up and cancel, which
     * return false before that store.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int action = event.getAction();
        int touchX = (int) event.getX();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scrolling = true;
                touching = true;
                // Stops any running fling so the new drag starts where the fling left off.
                scroller.forceFinished(true);
                lastTouchX = touchX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    double pinchDistance = RulerView.pointerDistance(event);

                    // A distance of 0 means the second pointer could not be read
                    if (pinchDistance != 0) {
                        // Changes under 5 px are not applied, yet the baseline still moves to
                        // them, so a pinch that moves less than 5 px per event does not zoom.
                        if (Math.abs(pinchDistance - lastPinchDistance) < 5d) {
                            lastPinchDistance = pinchDistance;
                            break;
                        }

                        // Scale the tick spacing by the relative change of the pinch distance
                        pixelsPerTick = ((pinchDistance - lastPinchDistance) / lastPinchDistance + 1d) * pixelsPerTick;
                        // Example: a spread going from 100 to 150 px multiplies the spacing by
                        // 1.5, for instance 18 to 27 px. The 1 px floor keeps pixelsPerTick
                        // positive for the divisions that use it.
                        if (pixelsPerTick < 1d) {
                            pixelsPerTick = 1d;
                        }

                        if (rulerScale == 1
                                && pixelsPerTick <= baseScale * 0.5) { //limit zooming out at the coarsest scale
                            pixelsPerTick = baseScale * 0.5;
                        } else if (rulerScale == 4
                                && pixelsPerTick > baseScale * 4d) {//limit zooming in at the finest scale
                            pixelsPerTick = baseScale * 4d;
                        }

                        lastPinchDistance = pinchDistance;

                        // Crossing a threshold switches scale, which resets pixelsPerTick to
                        // baseScale. Example with baseScale 18 px: scale 1 moves to 2 at 90 px;
                        // scale 2 moves to 3 at 36 px or back to 1 at 3.6 px; scale 3 moves to 4
                        // at 108 px or back to 2 at 9 px; scale 4 moves back to 3 at 3 px.
                        if (rulerScale == 1
                                && pixelsPerTick >= baseScale * 5d) {//transfer to two minutes
                            setRulerScale(2);
                            break;
                        } else if (rulerScale == 2
                                && pixelsPerTick >= 2 * baseScale) {//transfer to one minutes
                            setRulerScale(3);
                            break;
                        } else if (rulerScale == 2
                                && pixelsPerTick * 5 <= baseScale) { //transfer to ten minutes
                            setRulerScale(1);
                            break;
                        } else if (rulerScale == 3
                                && pixelsPerTick >= 6d * baseScale) {//transfer to ten seconds
                            setRulerScale(4);
                            break;
                        } else if (rulerScale == 3
                                && pixelsPerTick * 2d <= baseScale) { //transfer to two minutes
                            setRulerScale(2);
                            break;
                        } else if (rulerScale == 4
                                && pixelsPerTick * 6d <= baseScale) { //transfer to one minutes
                            setRulerScale(3);
                            break;
                        }
                        postInvalidate();
                    }
                } else if (scrollable) {

                    // Moving the finger left advances time. Example: 10 px at 60000 ms per 18 px
                    // tick is 33333 ms.
                    long offset = (long) ((lastTouchX - touchX) * tickInterval / pixelsPerTick);
                    centerTime += offset;
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Second finger down: start the pinch from the current spread, block drags, and
                // cancel any pending re-enable left from an earlier pinch.
                zooming = true;
                scrollable = false;
                lastPinchDistance = RulerView.pointerDistance(event);
                removeCallbacks(delayedTask);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                boolean isFling = false;
                // Velocity in px per second.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();

                if (Math.abs(xVelocity) > minFlingVelocity) {
                    // The fling starts at x 0 with no bounds, so computeScroll can treat the x
                    // steps as plain deltas.
                    scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE,
                        Integer.MAX_VALUE, 0, 0);
                    isFling = true;
                }

                // A plain release after a drag ends scrolling at once and reports the range; the
                // indicator is told only if a drag was under way. A fling keeps scrolling true
                // until computeScroll sees it settle, and a release while drags are blocked
                // reports only the range.
                if (scrollable && !isFling) {
                    lastTouchX = 0;
                    boolean dragged = scrolling;
                    scrolling = false;
                    notifyRangeChanged();
                    if (dragged) {
                        notifyIndicatorChanged();
                    }
                    postInvalidate();
                } else {
                    if (!isFling) {
                        scrolling = false;
                    }
                    notifyRangeChanged();
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                // Leaving the pinch: drags resume after 500 ms, so the finger still down does not
                // drag the ruler right away.
                postDelayed(delayedTask, 500);
                break;

        }
        lastTouchX = touchX;
        return true;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = (visibility == View.VISIBLE);
    }

    /**
     * Moves the ruler to a time set from outside, unless the user is scrolling or loading is
     * shown. Before the first layout, viewWidth is 0, so no range is reported.
     */
    public void setCenterTime(long startTime) {
        if (!scrolling && !loading) {
            centerTime = startTime;
            postInvalidate();
            if (laidOut) {
                notifyRangeChanged();
            }
        }
    }

    /** The motion and recording spans to draw under the ruler. */
    public void updateRecordAndMotionZones(ArrayList detectZones, ArrayList recordZones) {
        // Stores the lists as given; drawZones reads them on the next draw, and null lists draw
        // nothing.
        this.motionZones = detectZones;
        this.recordZones = recordZones;
        postInvalidate();
    }

    /** Tells the indicator listener the time that the ruler came to rest on, to play from there. */
    public final void notifyIndicatorChanged() {
        if (indicatorListener != null) {
            // Always passes true as the second argument.
            indicatorListener.onIndicatorChanged(centerTime, true);
        }
    }

    public void setIndicatorChangedListener(IndicatorChangedListener listener) {
        this.indicatorListener = listener;
    }

    /**
     * Takes effect on the next draw; the range is reported again from the current width and
     * msPerPixel.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        notifyRangeChanged();
        invalidate();
    }

    /**
     * Turns the loading animation on or off; onDraw keeps scheduling frames while this stays true.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        postInvalidate();
    }

    /**
     * Looks up the device's stored timezone by this address and applies it. It falls back to the
     * phone's default zone when the device has no state, no timezone state, or an area that
     * resolves to no zone.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        DeviceState deviceState = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress).getDeviceState();
        TimeZone timezone = null;
        if (deviceState != null) {
            TimezoneState timeZoneState = deviceState.getTimezoneState();
            if (timeZoneState != null) {
                timezone = SystemTools.getTimeZoneById(timeZoneState.getArea());
            }
        }
        setTimeZone(timezone != null ? timezone : TimeZone.getDefault());
    }

    public void setRangeChangedListener(RangeChangedListener listener) {
        this.rangeListener = listener;
    }

    /**
     * Scale 1 ticks every 10 minutes, 2 every 2 minutes, 3 every minute, and anything else every
     * 10 seconds. pixelsPerTick returns to baseScale, so a switch made during a pinch starts the
     * new scale at its base spacing. Example with baseScale 18 px: scale 1 gives 600000 / 18 =
     * 33333.3 ms per pixel.
     */
    public void setRulerScale(int scale) {
        rulerScale = scale;
        if (rulerScale == 1) {
            tickInterval = 10 * 60 * 1000;
        } else if (rulerScale == 2) {
            tickInterval = 2 * 60 * 1000;
        } else if (rulerScale == 3) {
            tickInterval = 60 * 1000;
        } else {
            tickInterval = 10 * 1000;
        }

        // The second line recomputes baseScale from the first, which gives back the same value up
        // to floating-point rounding.
        msPerPixel = tickInterval / baseScale;
        baseScale = tickInterval / msPerPixel;

        pixelsPerTick = baseScale;
        postInvalidate();
    }

    /**
     * Set time zone
     *
     * @param timeZone time zone
     */
    public void setTimeZone(TimeZone timeZone) {
        // Labels are formatted in this zone; tick boundaries use the offset set below.
        this.timeZone = timeZone;
        // The raw offset and the DST saving align the ticks to the zone's hours.
        setTimeZoneOffset(timeZone.getRawOffset() + timeZone.getDSTSavings());
    }

    /**
     * Set time zone offset
     *
     * @param timeZoneOffset the time zone offset of play back device
     */
    public void setTimeZoneOffset(long timeZoneOffset) {
        // Every boundary test adds this to a time before taking the modulo. Example: an offset of
        // 3,600,000 ms and a time of 82,800,000 ms sum to 86,400,000, a whole number of hours, so
        // that time gets an hour mark.
        dstSavings = timeZoneOffset;
        postInvalidate();
    }
}
