package app.croputil;

/**
 * Cubic easing of a change over a duration, starting from 0: time runs from 0 to duration.
 */
public final class Easing {

    public static float easeOut(float time, float change, float duration) {
        float t = time / duration - 1.0f;
        return change * (t * t * t + 1.0f);
    }

    public static float easeInOut(float time, float change, float duration) {
        float t = time / (duration / 2.0f);
        if (t < 1.0f) {
            return change / 2.0f * t * t * t;
        }
        t -= 2.0f;
        return change / 2.0f * (t * t * t + 2.0f);
    }
}
