/*
 * Creates row and drop-down views by inflating two layout resource ids, and leaves binding to
 * subclasses. It obtains one LayoutInflater from the first context it receives and reuses it for
 * both kinds of view.
 */
package com.jaltatia.widget.DragSortListView;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResourceDragSortCursorAdapter extends DragSortCursorAdapter {
	private LayoutInflater inflater;
	private int itemLayoutId;
	private int dropDownLayoutId;

	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		// With attachToRoot false, the parent only supplies layout params; the adapter's caller
		// attaches the returned view.
		return inflater.inflate(dropDownLayoutId, parent, false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		return inflater.inflate(itemLayoutId, parent, false);
	}

}
