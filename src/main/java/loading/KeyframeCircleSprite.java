/*
 * Builds the endless pulsing animation for a circle sprite, whose scale goes from 0 to 1 and back
 * to 0 in each cycle. A single scale property holder is put into a map, turned into keyframes,
 * wrapped in a PropertyValuesHolder and handed to an ObjectAnimator. A keyframe interpolator
 * applies an ease-in-out curve between the same fractions.
 */
package loading;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.anim.AnimationPropertyHolder;

import com.jaltatia.widget.loading.animation.SpriteAnimatorBuilder;
import com.jaltatia.widget.loading.animation.interpolator.KeyFrameInterpolator;
import com.jaltatia.widget.loading.sprite.CircleSprite;
import com.jaltatia.widget.loading.sprite.Sprite;

import java.util.HashMap;
import java.util.Map;

public final class KeyframeCircleSprite extends CircleSprite {

    @Override
    public final ValueAnimator createAnimation() {
        Float[] values = new Float[]{0.0f, 1.0f, 0.0f};
        float[] fractions = {0.0f, 0.5f, 1.0f};
        SpriteAnimatorBuilder builder = new SpriteAnimatorBuilder();
        // Overwritten below with 1200 ms, which is the duration the animator actually gets.
        builder.duration = 2000L;
        Map<String, AnimationPropertyHolder> holderMap = new HashMap<>();
        builder.sprite = this;
        Property property = Sprite.SCALE;
        String name = property.getName();
        AnimationPropertyHolder propertyHolder = new AnimationPropertyHolder();
        propertyHolder.fractions = fractions;
        propertyHolder.property = property;
        propertyHolder.values = values;
        holderMap.put(name, propertyHolder);
        builder.duration = 1200L;
        // Control points 0.42,0 and 0.58,1 form the standard cubic-bezier ease-in-out curve.
        Interpolator easeInOut = PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f);
        KeyFrameInterpolator keyFrameInterpolator = new KeyFrameInterpolator();
        keyFrameInterpolator.interpolator = easeInOut;
        // Starts as an empty array; setFractions then receives 0, 0.5 and 1.
        keyFrameInterpolator.fractions = new float[0];
        keyFrameInterpolator.setFractions(fractions);
        builder.interpolator = keyFrameInterpolator;
        PropertyValuesHolder[] holders = new PropertyValuesHolder[holderMap.size()];
        int i = 0;
        for (Map.Entry<String, AnimationPropertyHolder> entry : holderMap.entrySet()) {
            AnimationPropertyHolder holder = entry.getValue();
            float[] holderFractions = holder.fractions;
            Keyframe[] keyframes = new Keyframe[holderFractions.length];
            // With fractions 0, 0.5 and 1 the start is 0, so each keyframe keeps its own fraction;
            // the wrap below only matters when the first fraction is above zero.
            float startFraction = holderFractions[0];
            for (int frame = 0; frame < holder.values.length; frame++) {
                // frame is always below values.length here, so the modulo leaves index equal to
                // frame.
                int index = frame % holder.values.length;
                // Shift fractions so the first one starts at zero, wrapping negatives around
                float fraction = holderFractions[index] - startFraction;
                if (fraction < 0.0f) {
                    fraction += holderFractions[holderFractions.length - 1];
                }
                if (holder instanceof AnimationPropertyHolder) {
                    // Values 0, 1 and 0 at fractions 0, 0.5 and 1 give scale 0 at the start, full
                    // size halfway through, and 0 again at the end.
                    keyframes[frame] = Keyframe.ofFloat(fraction, ((Float) holder.values[index]).floatValue());
                } else {
                    keyframes[frame] = Keyframe.ofObject(fraction, holder.values[index]);
                }
            }
            holders[i] = PropertyValuesHolder.ofKeyframe(holder.property, keyframes);
            i++;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(builder.sprite, holders);
        animator.setDuration(builder.duration);
        // -1 is ValueAnimator.INFINITE, so the pulse repeats until the animator is cancelled.
        animator.setRepeatCount(-1);
        animator.setInterpolator(builder.interpolator);
        return animator;
    }
}
