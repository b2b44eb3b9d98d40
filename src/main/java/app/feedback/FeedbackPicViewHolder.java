/*
 * Handles taps on a feedback picture cell. It reaches the picture adapter through the holder's
 * callback and asks the adapter's listener to add a picture.
 */
package app.feedback;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.widget.feedbackPicView.AddPicClickListener;
import com.jaltatia.widget.feedbackPicView.FeedbackPicView;
import com.jaltatia.widget.feedbackPicView.FeedbackWithPicAdapter;

public final class FeedbackPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public FeedbackPicCallback adapter;
    public FeedbackPicView picView;

    @Override
    public final void onClick(View view) {
        int adapterPosition = getAdapterPosition();
        FeedbackPicCallback callback = this.adapter;
        if (callback != null) {
            // The callback must be an AddPicClickListener or this cast throws.
            FeedbackWithPicAdapter picAdapter = ((AddPicClickListener) callback).adapter;
            Log.e("devuser", "onItemClick " + picAdapter.listener);
            // Only the cell at currentAddPosition triggers onAddPicture; taps on other cells do
            // nothing.
            if (adapterPosition == picAdapter.currentAddPosition) {
                FeedbackWithPicAdapter.OnPicListener listener = picAdapter.listener;
                if (listener != null) {
                    listener.onAddPicture();
                }
            }
        }
    }

    public FeedbackPicViewHolder(View view) {
        super(view);
    }
}
