package com.jaltatia.widget.feedbackPicView;

import app.feedback.FeedbackPicCallback;

/**
 * Holds the adapter it is built with; onBindViewHolder gives each bound holder a new one.
 */
public final class AddPicClickListener implements FeedbackPicCallback {
    public final FeedbackWithPicAdapter adapter;

    public AddPicClickListener(FeedbackWithPicAdapter adapter) {
        this.adapter = adapter;
    }
}
