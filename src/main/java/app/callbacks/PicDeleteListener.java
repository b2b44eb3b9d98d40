package app.callbacks;

import app.common.DelegatingListener;
import app.feedback.FeedbackPicListener;

/**
 * Set on a feedback picture as its delete listener. The delete button's click handler takes the
 * picture's view holder from it and removes that picture from the adapter.
 */
public final class PicDeleteListener extends DelegatingListener implements FeedbackPicListener {
    public PicDeleteListener(Object viewHolder, int type) {
        super(viewHolder, type);
    }
}
