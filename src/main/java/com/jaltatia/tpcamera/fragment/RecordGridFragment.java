/*
 * Shows recorded photo and video files in an expandable list grouped by date, with three tabs
 * (all, photos, videos) that each have their own adapter over one shared RecordGroupBeen. Records
 * are loaded on a background thread into loadedGroup, and a handler on the fragment's thread moves
 * them into recordGroup and refreshes all adapters and the empty-state panel. Tapping a file opens
 * it in RecordImageActivity through the RecordFileManager singleton; long press or the edit button
 * enters an edit mode where files are toggled, counted as "selected/total", and deleted after
 * confirmation. prepareActivity must run before setupViews, which needs the activity, groups and
 * animations set there.
 */
package com.jaltatia.tpcamera.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.ClickGuard;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.RecordImageActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseFragmentActivity;
import com.jaltatia.tpcamera.adapter.FileGroupAdapter;
import com.jaltatia.tpcamera.adapter.FileGroupAdapter.OnItemEventListener;
import com.jaltatia.tpcamera.business.record.RecordFileManager;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.FileGroupItemBeen;
import com.jaltatia.tpcamera.model.FileItemBeen;
import com.jaltatia.tpcamera.model.RecordGroupBeen;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.MediaScanner;
import com.jaltatia.tpcamera.utils.task.BaseAsyncTask;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.ConfirmDialog;
import com.jaltatia.widget.toast.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import pub.devrel.easypermissions.EasyPermissions;

public class RecordGridFragment extends TPBaseFragment implements OnCheckedChangeListener, OnItemEventListener {
    /**
     * Set once in the static block from a private field of AbsListView; stays null if that field
     * is not found.
     */
    private static Field flingRunnableField;
    /**
     * Null when the reflection lookup failed, which turns stopListFling into a no-op.
     */
    private static Method endFlingMethod;

    private TPBaseFragmentActivity activity;
    /**
     * The group the adapters display; it is only updated on the handler's thread.
     */
    private RecordGroupBeen recordGroup;
    /**
     * Filled by the background load, then handed to recordGroup by the handler; replaced by an
     * empty group when storage permission is missing.
     */
    private RecordGroupBeen loadedGroup;
    /**
     * Whichever of the three adapters is attached to the list; every count, selection and delete
     * works on it alone.
     */
    private FileGroupAdapter currentAdapter;
    private FileGroupAdapter allRecordsAdapter;
    private FileGroupAdapter photoAdapter;
    private FileGroupAdapter videoAdapter;
    /**
     * These values are passed to the adapters' setType and read back by showEmptyView to pick the
     * empty message.
     */
    public final int TYPE_ALL = 1;
    public final int TYPE_PHOTO = 2;
    public final int TYPE_VIDEO = 3;
    @BindView(R.id.grid_layout_root)
    ViewGroup mRootView;
    @BindView(R.id.record_type_director01)
    View director_one;
    @BindView(R.id.record_type_RadioButton01)
    RadioButton radio_one;
    @BindView(R.id.record_type_RadioButton02)
    RadioButton radio_two;
    @BindView(R.id.record_type_RadioButton03)
    RadioButton radio_three;
    @BindView(R.id.rl_type_selector)
    RadioGroup mRadioGroup;
    @BindView(R.id.record_listview_date)
    ExpandableListView mListView_data;
    @BindView(R.id.record_no_record_panel)
    LinearLayout mEmptyView;
    @BindView(R.id.tv_empty_info)
    TextView mEmptyTextView;
    private AtomicBoolean isLoading = new AtomicBoolean();
    private AtomicBoolean isRefreshing = new AtomicBoolean();
    /**
     * True between enterEditMode and exitEditMode; the click and reload paths branch on it.
     */
    private AtomicBoolean isEditing = new AtomicBoolean();
    @BindView(R.id.record_delete_panel)
    RelativeLayout mRecordDeletePanel;
    @BindView(R.id.tv_edit_delete)
    TextView mEditViewDelete;
    @BindView(R.id.tv_edit_cancel)
    TextView mEditViewCancel;
    @BindView(R.id.tv_seleted_count)
    TextView mSelectTv;
    @BindView(R.id.tv_selete_all)
    TextView mRecordSeleteAll;
    @BindView(R.id.ib_delete)
    ImageButton mRecordDelete;
    @BindView(R.id.iv_selall_check)
    ImageView mSelectAllImageView;
    /**
     * The showing animation of editing panel.
     */
    private ScaleAnimation showAnimation = null;
    /**
     * The hiding animation of editing panel.
     */
    private ScaleAnimation hideAnimation = null;

    // Reflection hooks used to stop an ongoing list fling
    static {
        // The fields are reset first so a failure part way leaves endFlingMethod null, which is
        // the only value stopListFling checks.
        flingRunnableField = null;
        endFlingMethod = null;
        try {
            flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            endFlingMethod = flingRunnableField
                    .getType().getDeclaredMethod("endFling");
            endFlingMethod.setAccessible(true);
        } catch (Exception e) {
            endFlingMethod = null;
        }

    }

    /**
     * Returning true consumes the group click, so tapping a date header neither collapses nor
     * expands it; groups stay expanded as updateEmptyState left them.
     */
    private OnGroupClickListener groupClickListener = new OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            return true;
        }
    };

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_edit_delete:
                    // Each action is skipped while ClickGuard reports a fast double click, so one
                    // tap cannot run an action twice.
                    if (!ClickGuard.isFastDoubleClick()) {
                        /**
                         * Enter delete mode.
                         */
                        enterEditMode();
                    }
                    break;
                case R.id.tv_edit_cancel:
                    if (!ClickGuard.isFastDoubleClick()) {
                        /**
                         * Exit delete mode.
                         */
                        exitEditMode();
                    }
                    break;
                case R.id.tv_selete_all: {
                    if (!ClickGuard.isFastDoubleClick()) {
                        toggleSelectAll();
                    }
                    break;
                }
                case R.id.ib_delete:
                    if (!ClickGuard.isFastDoubleClick()) {
                        /**
                         * Delete selected items. If no one item selected, show a
                         * toast message.
                         */
                        onDeleteClick();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * UI handler of message reloading.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // Runs on the looper of the thread that built the fragment, so adapter and view updates
        // here happen on that thread even though loading runs in the background.
        @Override
        public boolean handleMessage(Message msg) {
            // loadedGroup is null until prepareActivity runs, so a message arriving earlier
            // changes nothing.
            if (loadedGroup != null) {
                loadedGroup.clone(recordGroup);
                currentAdapter.setData(recordGroup);
                // All three adapters are notified, not only the current one, because they share
                // recordGroup and the hidden tabs would otherwise show stale rows.
                allRecordsAdapter.notifyDataSetChanged();
                photoAdapter.notifyDataSetChanged();
                videoAdapter.notifyDataSetChanged();
                updateEmptyState();
                // After a reload nothing counts as selected in the text, so the counter is reset
                // to "0/total" of the fresh data.
                if (isEditing.get()) {
                    String count = "0/" + getTotalCount();
                    mSelectTv.setText(count);
                }
            }
            return false;
        }
    });

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recordview2, container, false);
    }

    @Override
    public void onChildLongClick(int groupPosition, int childPosition) {
        enterEditMode();
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition, boolean isLongClick) {
        // In edit mode a tap only flips the file's selection flag and refreshes the counter; the
        // group index is checked because the data may have been reloaded since the row was drawn.
        if (isEditing.get()) {
            if (groupPosition < currentAdapter.getGroups().size()) {
                FileGroupItemBeen groupBeen = currentAdapter.getGroups().get(groupPosition);
                boolean isSelected = !groupBeen.files.get(childPosition).isSel;
                groupBeen.files.get(childPosition).isSel = isSelected;
                String count = getSelectionText();
                mSelectTv.setText(count);
                currentAdapter.notifyDataSetChanged();
            }
        } else {
            if (!ClickGuard.isFastDoubleClick()) {
                // Opening a file hands the whole flattened file list and the tapped position to
                // RecordFileManager, so the viewer can move between files of the current tab.
                ArrayList<FileItemBeen> list = currentAdapter.getAllFiles();
                // The position is looked up by name in the flattened list, since groupPosition and
                // childPosition only index inside one date group.
                int index = findIndexByName(list, currentAdapter.getGroups().get(groupPosition).files.get(childPosition).sName);

                RecordFileManager fileManager = RecordFileManager.getInstance();
                fileManager.setFileList(list);
                fileManager.setCurrentIndex(index);

                if (recordGroup != null && list != null) {
                    activity.launchClass(activity, RecordImageActivity.class);
                    ActivityNavigator.applyTransition(2, activity);
                }
            }
        }
    }

    /**
     * Find the index of an item by name.
     *
     * @param recordList the record list to search
     * @param itemName   item name to find
     * @return item index in the list, -1 if not found, 0 if the list is null
     */
    private int findIndexByName(ArrayList<FileItemBeen> recordList, String itemName) {
        // Starts at 0 so a null list still gives a usable index; it becomes -1 only when a list
        // exists and no name matches, e.g. names [a.jpg, b.mp4] with b.mp4 give 1, with c.jpg give
        // -1.
        int index = 0;
        if (recordList != null) {
            index = -1;
            for (FileItemBeen item : recordList) {
                if (item.sName.equals(itemName)) {
                    index = recordList.indexOf(item);
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Stop listview fling.
     *
     * @param listView The listview in this fragment.
     */

    public void stopListFling(ListView listView) {
        if (endFlingMethod != null) {
            try {
                // When no fling has ever run, the fling runnable may be null and the invoke
                // throws; that case and any other reflection failure are swallowed below.
                endFlingMethod.invoke(flingRunnableField.get(listView));
            } catch (Exception e) {
                // Fling could not be stopped; ignore.
            }
        }

    }

    public void onDeleteClick() {
        // With nothing selected a toast is shown instead of the dialog; otherwise the count picks
        // the singular or plural dialog text.
        int count = getSelectedCount();
        if (count == 0) {
            ToastUtils.show(R.string.record_no_item_is_chosen, activity);
        } else {
            showDeleteDialog(count);
        }
    }

    @Override
    public void registerListeners() {
        // Clearing every listener for this key first means repeated registration leaves one
        // listener, not a growing list that would reload several times per event.
        EventCenter.getInstance().unregisterAll("UPDATE_RECORD_GRID");
        EventCenter.getInstance().register("UPDATE_RECORD_GRID", RecordGridFragment.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                // Events may arrive after the fragment is destroyed; those are ignored so no
                // reload touches released views.
                if (fragmentState != FragmentState.DESTROY) {
                    reloadOnUpdate();
                }
                return false;
            }
        });

        super.registerListeners();
    }

    @Override
    public void unregisterListeners() {
        // Removed by the same key and class name used in registerListeners.
        EventCenter.getInstance().unregister("UPDATE_RECORD_GRID", RecordGridFragment.class.getSimpleName());
        super.unregisterListeners();
    }

    @Override
    public void prepareActivity() {
        // hostActivity is cast to TPBaseFragmentActivity here; setupViews and the click handlers
        // rely on this field being set first.
        activity = (TPBaseFragmentActivity) hostActivity;
        recordGroup = new RecordGroupBeen();
        loadedGroup = new RecordGroupBeen();
        isLoading.set(false);
        isRefreshing.set(false);
        isEditing.set(false);
        initAnimations();
    }

    @Override
    public void setupViews() {
        LayoutHelper.adjustLayout(activity, mRootView);
        initAdapters();
        mListView_data.setAdapter(currentAdapter);
        mListView_data.setGroupIndicator(null);
        // The first tab is checked before the listener is attached, so this initial check does not
        // trigger onCheckedChanged and its edit-mode exit and animation.
        radio_one.setChecked(true);
        mRadioGroup.setOnCheckedChangeListener(this);

        mListView_data.setOnGroupClickListener(groupClickListener);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) director_one
                .getLayoutParams();
        // The tab indicator spans one of three equal columns; e.g. a 1080 px wide screen gives a
        // 360 px indicator.
        lp.width = dm.widthPixels / 3;
        director_one.setLayoutParams(lp);

        mEditViewDelete.setOnClickListener(clickListener);
        mEditViewCancel.setOnClickListener(clickListener);
        mRecordSeleteAll.setOnClickListener(clickListener);
        mRecordDelete.setOnClickListener(clickListener);

        // Hides the empty panel and starts the first load; the handler later decides whether the
        // list or the empty panel shows.
        refreshView();
    }

    private void initAdapters() {
        // Each tab gets its own adapter so switching tabs only swaps the adapter; all three get
        // the same recordGroup and differ only by type.
        allRecordsAdapter = new FileGroupAdapter(activity, this);
        photoAdapter = new FileGroupAdapter(activity, this);
        videoAdapter = new FileGroupAdapter(activity, this);

        allRecordsAdapter.setType(TYPE_ALL);
        photoAdapter.setType(TYPE_PHOTO);
        videoAdapter.setType(TYPE_VIDEO);

        allRecordsAdapter.setData(recordGroup);
        photoAdapter.setData(recordGroup);
        videoAdapter.setData(recordGroup);

        currentAdapter = allRecordsAdapter;
    }

    private void initAnimations() {
        // Scales only the vertical axis from 0 to full height, pivoting on the panel's bottom
        // edge, so the delete panel grows upward over 200 ms; hideAnimation runs the same scale in
        // reverse.
        showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        showAnimation.setDuration(200);
        hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(200);
    }

    // Select or deselect all
    public void toggleSelectAll() {

        // The image's selected state is the only record of whether "select all" is active;
        // selectAll and deselectAll keep it in step with the label text.
        if (mSelectAllImageView.isSelected()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    public void deselectAll() {
        mSelectAllImageView.setSelected(false);
        mRecordSeleteAll.setText(getString(R.string.action_select_all));
        // setAllSelected returns the total file count, so the counter reads "0/total", e.g. "0/5".
        String count = "0/" + setAllSelected(false);
        mSelectTv.setText(count);
        currentAdapter.notifyDataSetChanged();
    }

    public void selectAll() {
        mSelectAllImageView.setSelected(true);
        mRecordSeleteAll.setText(getString(R.string.action_deselect_all));
        // Every file is now selected, so both sides of the counter are the total, e.g. "5/5".
        int size = setAllSelected(true);
        String count = size + "/" + size;
        mSelectTv.setText(count);
        currentAdapter.notifyDataSetChanged();
    }

    /**
     * Select all items.
     *
     * @param isSel true set selected, false set not selected.
     * @return The count of all items.
     */
    private int setAllSelected(boolean isSel) {
        // Counts every file it touches, so the return value is the total in the current adapter;
        // e.g. groups of 3 and 2 files give 5. A null group list gives 0.
        int count = 0;
        if (currentAdapter.getGroups() != null) {
            for (int jj = 0; jj < currentAdapter.getGroups().size(); jj++) {
                FileGroupItemBeen gb = currentAdapter.getGroups().get(jj);
                int cc = gb.files.size();
                for (int kk = 0; kk < cc; kk++) {
                    gb.files.get(kk).isSel = isSel;
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Enter delete mode.
     */
    public void enterEditMode() {
        // The panel animates in only on the first entry; a repeated entry, such as a second long
        // press, just refreshes the counter and adapter.
        if (!isEditing.get()) {
            mRecordDeletePanel.startAnimation(showAnimation);
            mRecordDeletePanel.setVisibility(View.VISIBLE);
            mEditViewCancel.setVisibility(View.VISIBLE);
            mEditViewDelete.setVisibility(View.GONE);
        }
        int count = getTotalCount();
        int sel_count = getSelectedCount();
        System.out.println("total:" + count);
        String sel = sel_count + "/" + count;
        mSelectTv.setText(sel);
        isEditing.set(true);
        currentAdapter.setEditMode(true);
        currentAdapter.notifyDataSetChanged();
    }

    public void exitEditMode() {
        // Selections are cleared before the panel hides, so returning to edit mode, or the next
        // tab switch, starts with nothing selected.
        if (isEditing.get()) {
            setAllSelected(false);
            mRecordDeletePanel.startAnimation(hideAnimation);
            mRecordDeletePanel.setVisibility(View.GONE);
            mSelectAllImageView.setSelected(false);
            mRecordSeleteAll.setText(getString(R.string.action_select_all));
            mEditViewCancel.setVisibility(View.GONE);
            mEditViewDelete.setVisibility(View.VISIBLE);
            isEditing.set(false);
            currentAdapter.setEditMode(false);
            currentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Get current selected items.
     *
     * @return The count of selected items.
     */
    private int getSelectedCount() {
        // Counts only files whose isSel flag is set in the current adapter's groups; a null group
        // list counts as 0.
        int count = 0;
        if (currentAdapter.getGroups() != null) {
            for (int jj = 0; jj < currentAdapter.getGroups().size(); jj++) {
                FileGroupItemBeen gb = currentAdapter.getGroups().get(jj);
                int cc = gb.files.size();
                for (int kk = 0; kk < cc; kk++) {
                    if (gb.files.get(kk).isSel) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Get the count of all items.
     *
     * @return The count of all items.
     */
    private int getTotalCount() {
        // Sums the file counts of every group in the current adapter; a null group list gives 0.
        int count = 0;
        if (currentAdapter.getGroups() != null) {
            for (int ii = 0; ii < currentAdapter.getGroups().size(); ii++) {
                FileGroupItemBeen fgb = currentAdapter.getGroups().get(ii);
                count += fgb.files.size();
            }
        }
        return count;
    }

    /**
     * Get selected and total count.
     *
     * @return The selected and total count.
     */
    private String getSelectionText() {
        // Stays "0/0" when the adapter has no group list; otherwise it becomes "selected/total"
        // from one pass, e.g. 2 of 5 files selected gives "2/5".
        String count = "0/0";
        if (currentAdapter.getGroups() != null) {
            int count_all = 0;
            int count_sel = 0;
            for (int ii = 0; ii < currentAdapter.getGroups().size(); ii++) {
                FileGroupItemBeen fgb = currentAdapter.getGroups().get(ii);
                int cc = fgb.files.size();
                for (int jj = 0; jj < cc; jj++) {
                    if (fgb.files.get(jj).isSel) {
                        count_sel++;
                    }
                    count_all++;
                }
            }
            count = count_sel + "/" + count_all;
        }
        return count;
    }

    /**
     * Delete selected items.
     */
    private void deleteSelectedFiles() {
        // Both loops run from the end so that removing an item or group does not shift the indexes
        // still to be visited.
        for (int ii = currentAdapter.getGroups().size() - 1; ii >= 0; ii--) {
            FileGroupItemBeen fgb = currentAdapter.getGroups().get(ii);
            for (int jj = fgb.files.size() - 1; jj >= 0; jj--) {
                FileItemBeen file = fgb.files.get(jj);
                if (file.isSel) {

                    // Companion image path of a video record
                    String pinupName = file.sPath.replace("/video/", "/NC200/").replace(".mp4", ".jpg");
                    RecordFileManager.deleteFile(file.sPath);
                    RecordFileManager.deleteFile(pinupName);
                    fgb.files.remove(jj);
                    // The deleted path is passed to MediaScanner as a file URI after the file is
                    // removed from the group.
                    MediaScanner.scanFile("file://" + file.sPath);
                }
            }
            // A date group left with no files is dropped so no empty header stays in the list.
            if (fgb.files.size() == 0) {
                currentAdapter.getGroups().remove(ii);
            }
        }
    }

    /**
     * Delete task.
     */
    private class DeleteTask extends BaseAsyncTask<Void, Void, Void> {

        /**
         * The background step returns at once; the deletion, adapter refresh and reload all happen
         * in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            deleteSelectedFiles();
            currentAdapter.notifyDataSetChanged();
            // Reloading after the in-memory removal lets the handler replace the groups with what
            // is actually on storage.
            loadRecords();
            // When the last group is gone there is nothing left to select, so edit mode is closed.
            if (currentAdapter.getGroupCount() == 0) {
                exitEditMode();
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Show delete dialog.
     *
     * @param select_count the number of selected items.
     */
    private void showDeleteDialog(final int select_count) {
        // More than one selected file picks the plural message; exactly one picks the singular
        // text.
        int stringId = (select_count > 1) ? R.string.dialog_delete_record_msg_some
                : R.string.dialog_delete_record_msg_one;
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(
                getActivity());
        builder.setTitle(R.string.dialog_delete_record_title)
                .setMessage(stringId)
                .setPositiveButton(R.color.blue, R.string.action_delete,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete task starts only when the tap is not a fast double
                                // click, and the dialog stays open otherwise; cancel just
                                // dismisses it through a null listener.
                                if (!ClickGuard.isFastDoubleClick()) {
                                    new DeleteTask().execute(new Void[0]);
                                    dialog.dismiss();
                                }
                            }
                        })
                .setNegativeButton(R.color.blue, R.string.common_cancel, null).create().show();
    }

    /**
     * Show empty view.
     *
     * @param type the empty view type
     */
    private void showEmptyView(int type) {
        mEmptyView.setVisibility(View.VISIBLE);
        // Only the three known types set a message; any other type shows the panel with whatever
        // text it already had.
        switch (type) {
            case TYPE_ALL: {
                mEmptyTextView.setText(getResources().getString(
                        R.string.record_no_records_all));
                break;
            }
            case TYPE_PHOTO: {
                mEmptyTextView.setText(getResources().getString(
                        R.string.record_no_records_photo));
                break;
            }
            case TYPE_VIDEO: {
                mEmptyTextView.setText(getResources().getString(
                        R.string.record_no_records_video));
                break;
            }
            default:
                break;
        }
    }

    private void refreshView() {
        // Null-checked because this can run before views are bound; the panel is shown again only
        // if updateEmptyState finds no records.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        loadRecords();
    }

    /**
     * Reload records when an update event arrives.
     */
    private void reloadOnUpdate() {
        loadRecords();
    }

    /**
     * Execute loading records task.
     */
    public void loadRecords() {
        // The read-storage permission result is also saved in local preferences on every load,
        // granted or not.
        boolean hasReadPremission = EasyPermissions.hasPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});

        LocalPrefDataBeen prefData = new LocalPrefDataBeen(getActivity());
        prefData.setPermissionStorageGranted(hasReadPremission);

        if (hasReadPremission) {
            // Loading fills loadedGroup off the UI thread; the empty message then makes the
            // handler copy the result in and refresh the views.
            BaseAsyncTask.runInBackground(new Runnable() {
                @Override
                public void run() {
                    RecordFileManager.getInstance().loadRecordGroup(loadedGroup);
                    handler.obtainMessage().sendToTarget();
                }
            });
        } else {
            // Without permission a fresh empty group is sent through the same handler path, so the
            // list empties and the empty panel appears.
            loadedGroup = new RecordGroupBeen();
            handler.obtainMessage().sendToTarget();
        }
    }

    public void updateEmptyState() {
        // Skipped once the host activity is destroyed, so a late reload does not touch its views.
        if (activity != null
                && activity.state != TPBaseFragmentActivity.FragmentActivityState.DESTROY) {
            // The list counts as empty when there is no group list, no group, or one group whose
            // files are null or empty.
            if (currentAdapter.getGroups() == null || currentAdapter.getGroups().size() <= 0 || (currentAdapter.getGroups().size() == 1 && (currentAdapter
                    .getGroups().get(0).files == null || currentAdapter
                    .getGroups().get(0).files.size() <= 0))) {
                showEmptyView(currentAdapter.getType());
                mListView_data.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mListView_data.setVisibility(View.VISIBLE);
                // The adapter is invalidated before expanding, and every group is expanded each
                // time, since group clicks are consumed and cannot expand them.
                currentAdapter.notifyDataSetInvalidated();
                for (int ii = 0; ii < currentAdapter.getGroups().size(); ii++) {
                    mListView_data.expandGroup(ii);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Edit mode is closed before the adapter changes, so its selections are cleared on the old
        // tab's adapter.
        exitEditMode();
        stopListFling(mListView_data);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // translationX is an offset from the layout position, so the indicator's left edge is
        // subtracted; with width 1080 and left 0 the targets are 0, 360 and 720 px.
        int start = director_one.getLeft();
        switch (checkedId) {
            case R.id.record_type_RadioButton01: {

                ObjectAnimator animator = ObjectAnimator.ofFloat(director_one,
                        "translationX", new float[]{0 - start});
                animator.setDuration(200);
                animator.start();
                currentAdapter = allRecordsAdapter;
                break;
            }
            case R.id.record_type_RadioButton02: {
                ObjectAnimator animator = ObjectAnimator.ofFloat(director_one,
                        "translationX", new float[]{dm.widthPixels * 1 / 3 - start});
                animator.setDuration(200);
                animator.start();
                currentAdapter = photoAdapter;
                break;
            }
            case R.id.record_type_RadioButton03: {
                ObjectAnimator animator = ObjectAnimator.ofFloat(director_one,
                        "translationX", new float[]{dm.widthPixels * 2 / 3 - start});
                animator.setDuration(200);
                animator.start();
                currentAdapter = videoAdapter;
                break;
            }
            default:
                break;
        }
        // Setting the adapter again makes the list show the chosen tab's data; the empty check
        // then uses that adapter's type for its message.
        mListView_data.setAdapter(currentAdapter);
        currentAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onResume() {
        // Every resume starts a fresh load, so files added or removed while away appear when the
        // fragment returns.
        refreshView();
        super.onResume();
    }
}
