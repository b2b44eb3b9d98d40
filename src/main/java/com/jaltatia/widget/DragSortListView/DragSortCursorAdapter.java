/*
 * Shows a cursor's rows in a user-chosen order and with rows hidden, without changing the cursor.
 * The map sends a displayed position to a cursor position, and a missing key means the two are the
 * same. The four item accessors translate through it before handing off to CursorAdapter. moveItem
 * and removeItem rewrite the map, drop identity entries and notify observers. Removed cursor rows
 * are counted so that getCount shrinks. Changing or swapping the cursor clears both structures,
 * because old mappings would point into the wrong rows.
 */
package com.jaltatia.widget.DragSortListView;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortListView.DragSortListener {

	/**
	 * Displayed position to cursor position; lookups use get(p, p) so an absent key maps to
	 * itself.
	 */
	private SparseIntArray positions = new SparseIntArray();
	/**
	 * Cursor positions hidden from the list; its size is subtracted from the cursor count.
	 */
	private ArrayList<Integer> removedPositions = new ArrayList<Integer>();

	private void reset() {
		positions.clear();
		removedPositions.clear();
	}

	/**
	 * Pruning keeps the map holding only real reorderings; identity entries are collected first so
	 * the array is not changed while it is being indexed.
	 */
	private void removeNoOpMappings() {
		ArrayList<Integer> toRemove = new ArrayList<Integer>();
		int size = positions.size();
		for (int i = 0; i < size; i++) {
			if (positions.keyAt(i) == positions.valueAt(i))
				toRemove.add(positions.keyAt(i));
		}

		int numRemove = toRemove.size();
		for (int i = 0; i < numRemove; i++) {
			positions.delete(toRemove.get(i));
		}
	}

	protected DragSortCursorAdapter() {
		// Starts with no context and no cursor; rows appear once changeCursor or swapCursor
		// supplies one.
		super(null, null);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		reset();
	}

	@Override
	public int getCount() {
		// Example: a cursor with 4 rows and one removed row gives 3.
		return super.getCount() - removedPositions.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(positions.get(position, position), convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(positions.get(position, position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(positions.get(position, position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(positions.get(position, position), convertView, parent);
	}

	@Override
	public void onDrop(int from, int to) {

	}

	@Override
	public void removeItem(int which) {
		// The displayed index is translated to the cursor row before recording it, and a row
		// already recorded is not added twice, so getCount cannot drop twice for it.
		int position = positions.get(which, which);
		if (!removedPositions.contains(position))
			removedPositions.add(position);
		// Already the reduced count, so the loop shifts each later display slot down by one.
		// Example with an empty map, 4 rows and which=1: count=3, then put(1,2) and put(2,3), so
		// the display is 0,2,3.
		int count = getCount();
		for (int i = which; i < count; i++) {
			positions.put(i, positions.get(i + 1, i + 1));
		}
		// Clears the slot just past the new last displayed index.
		positions.delete(count);
		removeNoOpMappings();
		notifyDataSetChanged();
	}

	@Override
	public void moveItem(int from, int to) {

		if (from != to) {
			// Saved before shifting, since the loop overwrites slot from.
			int origFrom = positions.get(from, from);
			if (from > to) {
				for (int i = from; i > to; i--) {
					positions.put(i, positions.get(i - 1, i - 1));
				}
			} else {
				// Example with an empty map, from=1 and to=3: put(1,2), put(2,3), then put(3,1),
				// so the display is 0,2,3,1.
				for (int i = from; i < to; i++) {
					positions.put(i, positions.get(i + 1, i + 1));
				}
			}
			positions.put(to, origFrom);
			removeNoOpMappings();
			notifyDataSetChanged();
		}
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		Cursor old = super.swapCursor(newCursor);
		reset();
		return old;
	}

}
