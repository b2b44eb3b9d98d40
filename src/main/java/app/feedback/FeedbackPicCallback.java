package app.feedback;

/**
 * What a feedback picture holder keeps of its adapter; AddPicClickListener carries the adapter.
 */
public interface FeedbackPicCallback {
}
