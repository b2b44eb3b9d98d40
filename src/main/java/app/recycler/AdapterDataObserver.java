/*
 * Receives adapter change notices by position range: inserts, removals, changes with or without a
 * payload, moves, and whole-data changes.
 */
package app.recycler;

public interface AdapterDataObserver {
    void onItemRangeInserted(int positionStart, int itemCount);

    void onItemRangeRemoved(int positionStart, int itemCount);

    void onItemRangeChanged(int positionStart, int itemCount);

    void onItemRangePayloadChanged(int positionStart, int itemCount, Object payload);

    void onChanged();

    void onItemRangeMoved(int fromPosition, int toPosition, int itemCount);
}
