/*
 * One highlight area for GuideBackgroundLayout: a rectangle plus a shape type, which that layout
 * draws as 0 circle, 1 rectangle, 2 oval.
 */
package com.jaltatia.widget.guideBackGround;

import android.content.Context;
import android.graphics.RectF;

public class HoleBean {

    /**
     * 需要镂空的Rect
     */
    public final RectF rect;
    /**
     * 镂空的类型
     */
    public final int type;

    public HoleBean(RectF rect, int type, Context context) {
        this.rect = rect;
        this.type = type;

    }



    /**
     * 获取高亮区域的半径
     *
     * @return 高亮区域半径
     */
    public int getRadius() {
        return (int) ((rect.right - rect.left) / 2);
    }

    /**
     * Builds a new rectangle on each call, so callers may offset it without moving the stored one.
     */
    public RectF getRectF() {
        RectF rect = new RectF();
        rect.left = this.rect.left;
        rect.top = this.rect.top;
        rect.right = this.rect.right;
        rect.bottom = this.rect.bottom;
        return rect;
    }

    public int getType() {
        return type;
    }


}
