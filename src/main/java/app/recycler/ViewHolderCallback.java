/*
 * Notified with the item position when a holder's add, remove or change finishes, and asked
 * whether a holder may animate.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderCallback {
    void onAddFinished(RecyclerView.ViewHolder holder, int position);

    void onRemoveFinished(RecyclerView.ViewHolder holder, int position);

    void onChangeFinished(RecyclerView.ViewHolder holder, int position);

    boolean canAnimate(RecyclerView.ViewHolder holder, int position);
}
