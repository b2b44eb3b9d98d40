package feedback;

/**
 * Marks the screen that FeedBackSuccessDialog returns from; the dialog casts it back to
 * FeedBackActivity.
 */
public interface FeedBackListener {
}
