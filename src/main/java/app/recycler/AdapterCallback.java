/*
 * Adds notices for loaded items, bound items and full changes to ViewHolderCallback.
 */
package app.recycler;

import java.util.ArrayList;

public interface AdapterCallback extends ViewHolderCallback {
    void onItemsLoaded(ArrayList items);

    void onItemBound(AdapterRecord record, int position);

    void onAllChanged();
}
