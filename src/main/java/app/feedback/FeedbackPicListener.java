package app.feedback;

/**
 * A feedback picture's delete listener; PicDeleteListener carries the picture's holder.
 */
public interface FeedbackPicListener {
}
