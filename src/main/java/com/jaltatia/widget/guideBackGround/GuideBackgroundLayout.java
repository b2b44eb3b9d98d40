/*
 * Draws a dimmed overlay with see-through holes over given screen areas and reports taps inside
 * them. setDate must run first: it stores the HoleBean list, unions their rectangles into
 * holeBounds, fills a bitmap of exactly that size with the overlay color and measures how far the
 * overlay must reach to the screen edges. onDraw then clears each hole's shape from that bitmap,
 * draws the bitmap at holeBounds and covers the rest of the screen with a wide stroke around it.
 * onTouchEvent compares raw screen coordinates with the hole rectangles, so the rectangles are in
 * screen coordinates.
 */
package com.jaltatia.widget.guideBackGround;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jaltatia.skylight.common.utils.Log;

import java.util.List;

/**
 * 自定义蒙层控件
 */

public class GuideBackgroundLayout extends RelativeLayout {

    public PorterDuffXfermode clearMode;
    public List<HoleBean> holes;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    /**
     * Width, in pixels, of the overlay band drawn around holeBounds; setDate sets it to the
     * largest distance from holeBounds to a screen edge.
     */
    public float edgeDistance;//单位像素
    public Paint paint;
    public final int overlayColor = 0xB3000000;//灰色背景
    public OnViewClickListener listener;

    /**
     * 要高亮的区域
     */
    public RectF holeBounds;

    public GuideBackgroundLayout(Context context) {
        super(context);
        initialize();
    }

    public GuideBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GuideBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public final void initialize() {
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(overlayColor);

        // The inner blur softens every shape drawn with this paint, both the cleared hole shapes
        // and the surrounding stroke.
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));//设置虚化模糊效果
        holeBounds = new RectF();
        // Being clickable makes the inherited onTouchEvent consume touches, so taps do not reach
        // views under the overlay; setWillNotDraw(false) lets onDraw run for this layout.
        setClickable(true);
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (holes != null && holes.size() > 0) {
            paint.setXfermode(clearMode);
            paint.setStyle(Paint.Style.FILL);
            for (HoleBean hole : holes) {
                RectF holeF = hole.getRectF();
                // getRectF returns a copy, so shifting it into bitmap coordinates leaves the
                // stored rectangle unchanged; a hole at (100,200) with holeBounds starting at
                // (100,200) lands at (0,0).
                holeF.offset(-holeBounds.left, -holeBounds.top);
                // Type 0 clears a circle of half the rectangle's width around its center, 1 the
                // rectangle, 2 the inscribed oval; other values clear nothing.
                switch (hole.getType()) {
                    case 0: // 圆形
                        maskCanvas.drawCircle(holeF.centerX(), holeF.centerY(), hole.getRadius(), paint);
                        break;
                    case 1: // 矩形
                        maskCanvas.drawRect(holeF, paint);
                        break;
                    case 2: // 椭圆
                        maskCanvas.drawOval(holeF, paint);
                        break;
                }
            }
            canvas.drawBitmap(maskBitmap, holeBounds.left, holeBounds.top, null);
            paint.setXfermode(null);

            // draw borders
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centered on holeBounds grown by half its width, so its inner edge lies
            // on holeBounds and it reaches edgeDistance outward: for edgeDistance 1520 it is
            // 1520.1 px wide on a rectangle grown by 760 px per side.
            paint.setStrokeWidth(edgeDistance + 0.1f);//加一段
            RectF holeFR = new RectF(holeBounds);
            holeFR.left = holeFR.left - (edgeDistance / 2.0f);
            holeFR.top = holeFR.top - (edgeDistance / 2.0f);
            holeFR.right = holeFR.right + (edgeDistance / 2.0f);
            holeFR.bottom = holeFR.bottom + (edgeDistance / 2.0f);
            canvas.drawRect(holeFR, paint);

        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && holes != null) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            for (int i = 0; i < holes.size(); i++) {
                RectF rectF = holes.get(i).getRectF();
                // Strict comparisons leave the border out; overlapping holes each call the
                // listener, so one tap can fire it more than once.
                if (x > rectF.left && x < rectF.right && y > rectF.top && y < rectF.bottom) {
                    Log.logError("guide", i + "click");
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 准备数据
     *
     * @param beans 要高亮LView
     */
    public void setDate(List<HoleBean> beans) {
        this.holes = beans;
        if (beans != null && !beans.isEmpty()) {
            for (HoleBean bean : beans) {
                // RectF.union takes the first hole's rectangle as is while holeBounds is empty,
                // then grows it; holeBounds is not cleared here, so rectangles from earlier calls
                // stay in the union.
                holeBounds.union(bean.getRectF());
            }
        }
        //计算边缘大小
        float left = Math.max(holeBounds.left, holeBounds.top);
        Display right = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        right.getRealMetrics(outMetrics);
        float rightp = outMetrics.widthPixels - holeBounds.right;
        Display bottomD = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outBottom = new DisplayMetrics();
        bottomD.getRealMetrics(outBottom);
        float bottom = outBottom.heightPixels - holeBounds.bottom;
        // Left and top share one value, the larger of the two. With holeBounds (100,200,300,400)
        // on a 1080x1920 display this is max(200, 780, 1520) = 1520.
        edgeDistance = Math.max(left, Math.max(rightp, bottom));

        if (holeBounds.width() > 0 && holeBounds.height() > 0) {
            // The float bounds are truncated to whole pixels for the bitmap size.
            maskBitmap = Bitmap.createBitmap((int) (holeBounds.width()), (int) (holeBounds.height()), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawColor(overlayColor);
        } else {
            maskBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            // Reached when the union has no area, as when the highlighted views have no size yet;
            // holes is already stored at this point.
            throw new UnsupportedOperationException("需要高亮的view尚未加载完，请调整适当的时机或者延迟");
        }

    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnViewClickListener {
        void onClick();
    }
}
