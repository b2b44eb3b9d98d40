/*
 * Builds a composite row from an inflated layout: an icon over a background, a title, a hint and
 * an editable area, all filled from XML attributes. Only the constructors that take an
 * AttributeSet call initView. initView attaches two click forwarders, and each one reads listener
 * when a click arrives, so setListener can be called at any time after construction.
 */
package com.jaltatia.widget.modeItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.skylight.R;

public class ModeItemLayout extends FrameLayout {

    public TextView titleView, hintView;
    public ImageView editButton, ivBg;
    public RelativeLayout canEditPart;
    public int iconResId = -1;
    public int bgResId = -1;
    public String title, hint;
    public ImageView iv;
    public OnEditClickListener listener;
    public FrameLayout ivLayout;

    public ModeItemLayout(Context context) {
        // Skips initView, so every view field, title and hint stay null and both resource IDs stay
        // -1.
        super(context);
    }

    public ModeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ModeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.widget_mode_item, this);
        iv = view.findViewById(R.id.mode_item_iv);
        ivBg = view.findViewById(R.id.mode_item_iv_bg);
        titleView = view.findViewById(R.id.mode_item_title);
        hintView = view.findViewById(R.id.mode_item_hint);
        editButton = view.findViewById(R.id.mode_item_edit_btn);
        canEditPart = view.findViewById(R.id.mode_item_can_edit_part);
        ivLayout = view.findViewById(R.id.mode_item_iv_layout);
        // Attributes are read only from the XML attrs, with no default style attribute or default
        // style resource.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ModeItemLayout,
                0, 0);
        // styleable indices: 0 icon background, 1 hint, 2 icon, 3 title
        bgResId = typedArray.getResourceId(0, R.drawable.tp_camera_app_icon);
        // Both IDs fall back to the same drawable when their attribute is absent, while a missing
        // title or hint gives null text.
        iconResId = typedArray.getResourceId(2, R.drawable.tp_camera_app_icon);
        title = typedArray.getString(3);
        hint = typedArray.getString(1);
        typedArray.recycle();
        titleView.setText(title);
        hintView.setText(hint);
        ivBg.setBackground(getResources().getDrawable(bgResId));
        iv.setImageResource(iconResId);
        // Each forwarder holds this layout, so clicks that arrive before setListener are dropped
        // rather than queued.
        canEditPart.setOnClickListener(new CanEditClickListener(this));
        ivLayout.setOnClickListener(new IvLayoutClickListener(this));
    }

    /**
     * Returns the background image view, not iv.
     */
    public View getIvView() {
        return ivBg;
    }

    public void setListener(OnEditClickListener listener) {
        this.listener = listener;
    }

    public interface OnEditClickListener {
        void onCanEditClick();

        void onIvLayoutClick();
    }
}
