/*
 * Shows a recorded file archive as an expandable list of groups, each group a header text over
 * rows for its files. setData hands in the group holder and setType picks one of its three lists,
 * and every count, item and view lookup goes through getGroups. None of the setters notify the
 * list, so a caller changes type, data or edit mode and then refreshes it. Taps and long taps on a
 * row are handed to the listener with the group and child positions, and the listener's owner
 * decides what they mean.
 */
package com.jaltatia.tpcamera.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.tpcamera.model.FileGroupItemBeen;
import com.jaltatia.tpcamera.model.FileItemBeen;
import com.jaltatia.tpcamera.model.RecordGroupBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * The archive's files in groups: all by day (type 1), pictures (2) or videos (3). A file's row
 * shows its picture and time; in edit mode a check box marks it.
 */
public class FileGroupAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final OnItemEventListener listener;
    /**
     * Starts as an empty holder, so the list's lookups have a holder object before setData is
     * called.
     */
    private RecordGroupBeen records = new RecordGroupBeen();
    /**
     * Read only by getGroups: 2 selects pictures, 3 selects videos, and any other value, including
     * the default 1, selects the groups by date.
     */
    private int type = 1;
    /**
     * Only affects rows built after it changes; rows already on screen keep or lack their check
     * box until the list redraws.
     */
    private boolean editMode;

    public interface OnItemEventListener {
        void onChildLongClick(int groupPosition, int childPosition);

        void onChildClick(int groupPosition, int childPosition, boolean isLongClick);
    }

    public FileGroupAdapter(Activity activity, OnItemEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setData(RecordGroupBeen records) {
        this.records = records;
    }

    /** The list of this adapter's type, as the group that it holds has it now. */
    public List<FileGroupItemBeen> getGroups() {
        // Returns the holder's own list, so later changes to the holder show here too; for example
        // setType(3) followed by getGroups() gives mVideoRecordGroup.
        return type == 2 ? records.mPicRecordGroup : type == 3 ? records.mVideoRecordGroup : records.mDateRecordGroup;
    }

    /** Every file of every group, in order. */
    public ArrayList<FileItemBeen> getAllFiles() {
        // Flattens in group order, so with groups of 2 and 3 files the result has 5 entries and
        // index 2 is the first file of the second group.
        ArrayList<FileItemBeen> files = new ArrayList<>();
        for (FileGroupItemBeen group : getGroups()) {
            files.addAll(group.files);
        }
        return files;
    }

    @Override
    public int getGroupCount() {
        // A null list of the chosen type counts as no groups.
        return getGroups() == null ? 0 : getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroups().get(groupPosition).getFilesSize();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroups().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGroups().get(groupPosition).files.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Builds a new header view on every call instead of reusing convertView.
        TextView title = new TextView(activity);
        title.setText(getGroups().get(groupPosition).groupName);
        return title;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Child positions index straight into the group's files list, so they must be below
        // getChildrenCount for that group.
        FileItemBeen file = getGroups().get(groupPosition).files.get(childPosition);
        LinearLayout row = new LinearLayout(activity);
        if (editMode) {
            CheckBox check = new CheckBox(activity);
            check.setChecked(file.isSel);
            // The check box does not take touches, so a tap lands on the row's click listener and
            // the box only mirrors file.isSel.
            check.setClickable(false);
            row.addView(check);
        }
        ImageView picture = new ImageView(activity);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the image at one eighth of its width and height, so a 1280 by 960 picture
        // becomes a 160 by 120 bitmap.
        options.inSampleSize = 8;
        picture.setImageBitmap(BitmapFactory.decodeFile(file.getImagePath(), options));
        // Fixed size in pixels, 160 wide and 120 high.
        row.addView(picture, new LinearLayout.LayoutParams(160, 120));
        TextView time = new TextView(activity);
        time.setText(file.fTime);
        row.addView(time);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap always reports isLongClick as false; long taps go through
                // onChildLongClick instead.
                listener.onChildClick(groupPosition, childPosition, false);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onChildLongClick(groupPosition, childPosition);
                // Returning true consumes the long tap, so the click listener does not fire for
                // the same touch.
                return true;
            }
        });
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
