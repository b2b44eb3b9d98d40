/*
 * Binds cursor columns to child views by pairing each entry of columnIndices with the view id at
 * the same index. swapCursor recomputes the indices from the column names before the cursor
 * changes, so bindView reads indices that match the new cursor. A ViewBinder can take over any
 * view. Otherwise the column text goes to a TextView, or to an ImageView as a resource id or a
 * URI. convertToString uses the converter first, then the string column, then the superclass.
 */
package com.jaltatia.widget.DragSortListView;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleDragSortCursorAdapter extends ResourceDragSortCursorAdapter {

	private CursorToStringConverter stringConverter;

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewBinder binder = viewBinder;
		// The loop runs over viewIds.length, so columnIndices must have at least that many
		// entries; view ids not found in the row are skipped.
		final int count = viewIds.length;
		final int[] from = columnIndices;
		final int[] to = viewIds;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			if (v != null) {
				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, cursor, from[i]);
				}
				if (!bound) {
					String text = cursor.getString(from[i]);
					// A null column value is shown as an empty string.
					if (text == null) {
						text = "";
					}

					if (v instanceof TextView) {
						setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						setViewImage((ImageView) v, text);
					} else {
						// Any view type other than TextView or ImageView that no binder claimed
						// stops binding with an exception.
						throw new IllegalStateException(
								v.getClass().getName() + " is not a "
									+ " view that can be bounds by this SimpleCursorAdapter");
					}
				}
			}
		}
	}

	public void setViewImage(ImageView v, String value) {
		try {
			// A numeric string is used as a drawable resource id; any other value is parsed as a
			// URI.
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			// 当Value不是数值型时抛出异常
			v.setImageURI(Uri.parse(value));
		}
	}

	private int stringColumnIndex;
	private ViewBinder viewBinder;

	// 设置绑定配置
	public interface ViewBinder {
		boolean setViewValue(View view, Cursor cursor, int columnIndex);
	}

	public interface CursorToStringConverter {
		CharSequence convert(Cursor cursor);
	}

	public void setViewText(TextView v, String text) {
		v.setText(text);
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// stringColumnIndex is only used when it is zero or greater.
		return stringConverter != null ? stringConverter.convert(cursor) : stringColumnIndex > -1 ? cursor.getString(stringColumnIndex) : super
				.convertToString(cursor);
	}

	private void findColumns(Cursor cursor, String[] from) {
		if (cursor != null) {
			int i;
			int count = from.length;
			// The existing array is reused when its length already matches the number of column
			// names.
			if (columnIndices == null || columnIndices.length != count) {
				columnIndices = new int[count];
			}
			for (i = 0; i < count; i++) {
				// Throws if the cursor has no column by that name.
				columnIndices[i] = cursor.getColumnIndexOrThrow(from[i]);
			}
		} else {
			// A null cursor leaves no indices.
			columnIndices = null;
		}
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		findColumns(cursor, this.columns);
		return super.swapCursor(cursor);
	}

	String columns[];
	protected int columnIndices[];
	protected int viewIds[];
}
