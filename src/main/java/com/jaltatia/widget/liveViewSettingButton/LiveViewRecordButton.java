/*
 * A floating action button with two looks: while recording it shows the primary color and the
 * active record icon, otherwise white and the default icon. The recording flag drives updateStyle,
 * while setRecording and clearRecording change the flag and the look together.
 */
package com.jaltatia.widget.liveViewSettingButton;

import com.getbase.floatingactionbutton.FloatingActionButton;
import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.skylight.R;

public class LiveViewRecordButton extends FloatingActionButton {

    public RecordListener listener;

    public boolean recording = false;

    public long lastPressTime = 0;

    public long lastReleaseTime = 0;

    public final void updateStyle() {
        if (recording) {
            setColorNormal(getResources().getColor(R.color.colorPrimary));
            setIcon(R.drawable.record_active);
        } else {
            setColorNormal(getResources().getColor(R.color.pure_white));
            setIcon(R.drawable.record_default);
        }

        // The click handler is built with this button and set only here, so the one-argument
        // constructor, which never calls updateStyle, leaves the button with no handler.
        setOnClickListener(new RecordClickListener(this));
    }

    /**
     * Sets the look directly instead of calling updateStyle, so the click handler stays as it was.
     */
    public final void setRecording() {
        setColorNormal(getResources().getColor(R.color.colorPrimary));
        setIcon(R.drawable.record_active);

        recording = true;
    }

    public final void clearRecording() {
        setColorNormal(getResources().getColor(R.color.pure_white));
        setIcon(R.drawable.record_default);

        recording = false;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public LiveViewRecordButton(Context context) {
        super(context);
    }

    public LiveViewRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        updateStyle();
    }

    public LiveViewRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        updateStyle();
    }

    public interface RecordListener {
        void onRecordStart();

        void onRecordStop();
    }
}
