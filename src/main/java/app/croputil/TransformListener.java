package app.croputil;

/**
 * Told of each change of a two-finger rotation gesture.
 */
public abstract class TransformListener {

    public abstract void onTransformChanged(TransformInfo info);
}
