/*
 * An image view whose boolean state is flipped by toggleState and assigned by setState; both then
 * show icon_playback_no_sound for true and icon_playback_sound for false.
 */
package com.jaltatia.widget.liveViewSettingButton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.skylight.R;

public class LiveViewSoundBtn extends AppCompatImageView {
    /**
     * Starts true, but the constructors set no image for it; one is set only once toggleState or
     * setState runs.
     */
    public boolean state = true;

    public LiveViewSoundBtn(Context context) {
        super(context);
    }

    public final void toggleState(){
        state = !state;
        if(state){
            setImageResource(R.drawable.icon_playback_no_sound);
        }else{
            setImageResource(R.drawable.icon_playback_sound);
        }
    }
    public boolean getState(){return state;}
    public void setState(boolean state){
        this.state = state;
        if(state){
            setImageResource(R.drawable.icon_playback_no_sound);
        }else{
            setImageResource(R.drawable.icon_playback_sound);
        }
    }
    public LiveViewSoundBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveViewSoundBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
