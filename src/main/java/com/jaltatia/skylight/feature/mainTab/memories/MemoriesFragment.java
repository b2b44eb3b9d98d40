/*
 * Shows the logged-in account's memories grouped by day in an expandable swipe list, with a scroll
 * calendar for jumping to a day and an edit bar that likes, deletes, downloads or shares the
 * selected items. initViews wires the adapter so that its click, group and action callbacks all
 * point back at this fragment, and initData sets today as the current date. onResume and
 * onVisibleAndActiveByMainActivity run queryFilteredMemories, which builds a query from filterBean
 * and submits it to the presenter's memory manager executor, and updateMemories puts the resulting
 * day groups and marked days on screen. The handlers share adapter.selectedKeys (strings
 * "group/item"), currentDate, filterBean and the pending indices that link a detail screen's
 * result back to one list item.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.material.snackbar.Snackbar;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.common.utils.AppPermissionUtils;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.memories.filter.MemoriesFilterBean;
import com.jaltatia.widget.calendar.MonthDateClickListener;
import com.jaltatia.widget.calendar.MonthDateView;
import com.jaltatia.widget.calendar.OneDayInfo;
import com.jaltatia.widget.calendar.scrollCalendar.ScrollCalendar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.CheckableImageButton;
import com.jaltatia.widget.swipeRecyclerView.SwipeRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.greendao.query.QueryBuilder;

import pub.devrel.easypermissions.EasyPermissions;

import callback.MemoryDeleteCallback;
import app.views.CalendarPagerAdapter;
import mvp.MvpPresenter;
import pub.devrel.easypermissions.AppSettingsDialog;
import app.animation.BackgroundTask;

import feature.memories.MemoriesAdapter;
import feature.memories.MemoriesAdapterHost;
import feature.memories.MemoriesPlayView;
import feature.memories.MemoriesPresenter;
import feature.memories.MemoryActionListener;
import feature.memories.EmptyStateListener;
import feature.memories.MemoryDeleteSnackbarCallback;

/**
 * Several adapter fields are later cast back to MemoriesFragment, so the listener interfaces
 * implemented here are all expected to be served by this one instance.
 */
public class MemoriesFragment extends TPMvpFragment<MemoriesPlayView, MemoriesPresenter> implements MemoriesPlayView, SwipeRecyclerView.OnFirstGroupChangedListener, MemoriesAdapterHost, EmptyStateListener, MemoryActionListener, ScrollCalendar.OnMonthSelectedListener, MonthDateClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.fragment_memory_first_date)
    TextView mMemoryDateTv;
    @BindView(R.id.memories_like_btn)
    CheckableImageButton memoriesLikeBtn;
    @BindView(R.id.memories_delete_btn)
    ImageView memoryDeleteBtn;
    @BindView(R.id.downloadImageView)
    ImageView memoryDownloadBtn;
    @BindView(R.id.shareImageView)
    ImageView memorySharedBtn;
    @BindView(R.id.fragment_memory_swipe_recycler_view)
    SwipeRecyclerView swipeRecyclerView;
    @BindView(R.id.fragment_memory_scroll_calendar)
    ScrollCalendar scrollCalendar;
    @BindView(R.id.downloading)
    LoadingView downloading;
    @BindView(R.id.fragment_memory_calendar_cover)
    View calendarCover;
    @BindView(R.id.fragment_memory_no_record_layout)
    View emptyView;
    @BindView(R.id.memories_edit_layout)
    View memoriesEditLayout;
    @BindView(R.id.fragment_memory_container)
    RelativeLayout container;

    public final MemoriesToolbarMenuListener actionHelper = new MemoriesToolbarMenuListener(this);

    /**
     * Day shown in the header while the calendar is closed; it changes when the list scrolls, a
     * calendar day is clicked, or new data arrives with marked days.
     */
    public OneDayInfo currentDate;
    /**
     * Together with pendingItemIndex, locates the list item a detail screen was opened for; -1
     * means none, and onActivityResult ignores a result while either is -1 and sets both back to
     * -1 after handling it.
     */
    public int pendingGroupIndex = -1;
    public int pendingItemIndex = -1;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    /**
     * Replaced by a copy of the filter screen's result in onActivityResult and read by each
     * queryFilteredMemories call.
     */
    public MemoriesFilterBean filterBean;
    public MemoriesAdapter adapter;
    /**
     * Last undo snackbar; it is dismissed on pause and when the calendar is toggled, so it never
     * outlives the visible screen.
     */
    public Snackbar snackbar;

    @Override
    public final MvpPresenter createPresenter() {
        return new MemoriesPresenter();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_memories, container, false);
    }

    @Override
    public final void initViews() {
        // The adapter keeps references back to this fragment; selectedKeys must exist before any
        // handler runs, because like, download, share and exitEditMode all read or clear it.
        adapter = new MemoriesAdapter();
        adapter.fragment = this;
        adapter.selectedKeys = new HashSet<>();
        adapter.setHasStableIds(true);
        adapter.clickListener = this;
        adapter.groupCallback = this;
        adapter.actionListener = this;
        swipeRecyclerView.setType(1);
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setOnFirstGroupChangedListener(this);

        // Slides the edit bar up from one of its own heights below to its resting place over 300
        // ms; fillAfter keeps it at the end position.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(300);
        showAnimation.setFillAfter(true);

        // Slides the edit bar down by its own height over 300 ms; exitEditMode sets the view GONE
        // right after starting it.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        hideAnimation.setFillAfter(false);
        hideAnimation.setDuration(300);

        filterBean = new MemoriesFilterBean();

        // request storage permission
        if(!AppPermissionUtils.hasStoragePermission(getContext())) {
            AppPermissionUtils.requestPermissionsFromFragment(1015,
                    MemoriesFragment.this, getString(R.string.permission_storage_requested));
        }

        memoriesLikeBtn.setImageDrawable(getResources().getDrawable(R.drawable.like_bg));
        memoryDeleteBtn.setImageDrawable(getResources().getDrawable(R.drawable.delete_bg));
        memoryDownloadBtn.setImageDrawable(getResources().getDrawable(R.drawable.download_bg));
        memorySharedBtn.setImageDrawable(getResources().getDrawable(R.drawable.share_bg));
    }

    @Override
    public final void initData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12; for example, a
        // Calendar month of 2 is stored as 3.
        currentDate = new OneDayInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        // Shows today's date in yyyy-MM-dd form until a scroll or a data update replaces it with
        // currentDate's own text.
        mMemoryDateTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(Long.valueOf(System.currentTimeMillis())));
        scrollCalendar.setCurrentDate(currentDate);
        scrollCalendar.setOnMonthSelectedListener(this);
        scrollCalendar.setMonthDateClickListener(this);

        // 8 dp is converted to pixels for the current screen density before being applied as
        // elevation.
        ViewCompat.setElevation(memoriesEditLayout, SystemTools.dpToPx(getContext(), 8.0F));
    }

    /**
     * requestCode is not read; the query is limited only to the current login account, the same
     * query queryFilteredMemories builds when the filter selects all, and it runs as a
     * BackgroundTask on the manager's executor.
     */
    public final void loadMemories(int requestCode) {
        MemoryManager.MemoryQueryBuilder builder = new MemoryManager.MemoryQueryBuilder();
        builder.associatedAccount = AppContext.getCurrentLoginAccount();
        QueryBuilder query = builder.build();
        MemoryManager memoryManager = presenter.memoryManager;
        memoryManager.executor.submit(new BackgroundTask(23, memoryManager, query));
    }

    public final void downloadMedia(ArrayList<MemoryBean> beans) {
        // An empty list returns before the loading view is shown, so the spinner only appears when
        // there is something to download.
        if(beans.isEmpty()) {
            return;
        }
        downloading.show();
        // doFinally runs DownloadStopTask once the stream completes, fails or is disposed; the two
        // subscribe arguments receive the emitted items and any error.
        MemoryManager.getInstance().buildObservable(beans)
                .doFinally(new DownloadStopTask(this, 0))
                .subscribe(new androidx.core.view.inputmethod.TaggedRxCallback(this, 21),
                        new androidx.constraintlayout.core.state.GallerySaveCallback(19));
    }

    /**
     * An empty list returns at once without opening a share target.
     */
    public final void shareMedia(ArrayList<MemoryBean> beans) {
        if(beans.isEmpty()) {
            return;
        }
        ArrayList<Uri> uriList = new ArrayList<>();
        // Content URIs are made through the FileProvider whose authority is the package name plus
        // ".fileprovider".
        String authorities = AppContext.getAppPackageName() + ".fileprovider";
        // prepare uri for picture & video
        for(MemoryBean bean: beans) {
            Uri uri;
            boolean isImage = false;
            // A bean with no video path is treated as an image and shared by its thumbnail path;
            // otherwise its video file is shared.
            String path = bean.getVideoPath() == null ? bean.getThumbnailPath() : bean.getVideoPath();
            if(bean.getVideoPath() == null) {
                isImage = true;
                path = bean.getThumbnailPath();
            }
            File file = new File(path);
            // Files missing on disk are skipped, so the shared list can be shorter than the
            // selection.
            if(!file.exists()) {
                continue;
            }
            if(isImage) {
                if ("file".equals(Uri.fromFile(file).getScheme())) {
                    try {
                        // An exception here returns from the whole method, so one failing file
                        // cancels the entire share rather than just dropping that item.
                        uri = FileProvider.getUriForFile(getContext(), authorities, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                }
            } else {
                if ("file".equals(Uri.fromFile(file).getScheme())) {
                    try {
                        uri = FileProvider.getUriForFile(getContext(), authorities, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    uri = getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                }
            }
            uriList.add(uri);
        }
        // When every file was skipped, no share intent is started.
        if(uriList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The wildcard type lets one ACTION_SEND_MULTIPLE intent carry a mix of images and videos
        // in EXTRA_STREAM.
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        startActivity(intent);
    }

    @Override
    public final void onFirstGroupChanged(int firstCompletelyVisibleGroup) {
        // An index past the last group, such as 0 on an empty list, keeps the current date.
        if(firstCompletelyVisibleGroup >= adapter.groups.size()) {
            return;
        } else {
            // Group names are parsed back into a day; onDateClick matches them against
            // OneDayInfo.toString(), so they are expected to follow that text form.
            currentDate = MemoriesAdapter.parseDayInfo(adapter.groups
                    .get(firstCompletelyVisibleGroup).getGroupName());
        }
        // The header follows the scroll only while the calendar is closed, because while open it
        // shows year and month instead.
        if(!scrollCalendar.isShown()) {
            mMemoryDateTv.setText(currentDate.toString());
        }
    }

    // update memories
    public final void updateMemories(ArrayList<MemoryGroupBean> memoryGroupBeanList, ArrayList<OneDayInfo> markedDays) {
        // With at least one marked day, the first one becomes the current date and the calendar's
        // focus; with none, currentDate keeps its value.
        if (markedDays.size() > 0) {
            currentDate = markedDays.get(0);
            mMemoryDateTv.setText(currentDate.toString());
            scrollCalendar.setCurrentDate(currentDate);
        }
        // The adapter takes the passed list object itself as its groups, so later edits through
        // adapter.groups change that list.
        adapter.groups = memoryGroupBeanList;
        adapter.notifyDataSetChanged();
        if(adapter.groupCallback != null) {
            ((MemoriesFragment) adapter.groupCallback).updateEmptyState();
        }
        scrollCalendar.setMarkDays(markedDays);
        // The expandable item manager is fetched from the swipe view on each update; if it is
        // null, groups are left unexpanded. onActivityResult later calls notifyChildItemChanged
        // through this field.
        adapter.adapterHost = swipeRecyclerView.getRecyclerViewExpandableItemManager();
        if(adapter.adapterHost == null) {
            return;
        }
        // every day group is shown expanded
        adapter.adapterHost.expandAll();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1011 with result 1012 is the detail screen's reply for the item stored in the
        // pending indices.
        if(requestCode == 1011 && resultCode == 1012) {
            if(pendingGroupIndex == -1 || pendingItemIndex == -1) return;
            // A missing "MemoryDelete" extra reads as false and is handled as an edit, not a
            // delete.
            boolean delete = data.getBooleanExtra("MemoryDelete", false);
            if(!delete) {
                // Only the like mark is copied from the returned bean onto the list item; any
                // other change it carries is not applied here. Out-of-range indices are skipped.
                MemoryBean bean = (MemoryBean) data.getSerializableExtra("MemoryBean");
                if(bean != null && pendingGroupIndex < adapter.groups.size()) {
                    List<MemoryBean> memoryBeanList = adapter.groups.get(pendingGroupIndex).getMemoryBeanList();
                    if(memoryBeanList != null && pendingItemIndex < memoryBeanList.size()) {
                        memoryBeanList.get(pendingItemIndex).setMark(bean.isMark());
                        adapter.adapterHost.notifyChildItemChanged(pendingGroupIndex, pendingItemIndex);
                    }
                }
            } else {
                // The item is cloned and its day parsed before removeMemoryFromGroup changes the
                // groups, so both still refer to the deleted entry.
                MemoryBean removed = adapter.groups.get(pendingGroupIndex).getMemoryBeanList()
                        .get(pendingItemIndex).clone();
                OneDayInfo date = MemoriesAdapter.parseDayInfo(adapter.groups.get(pendingGroupIndex).getGroupName());
                boolean shouldRemoveMarkDay = adapter.removeMemoryFromGroup(adapter.groups.get(pendingGroupIndex),
                        pendingGroupIndex, pendingItemIndex);
                adapter.notifyDataSetChanged();
                if(adapter.clickListener != null) {
                    ((MemoriesFragment) adapter.clickListener).showRemovedSnackbar(pendingGroupIndex, date, shouldRemoveMarkDay, removed, false);
                }
                if(adapter.groupCallback != null) {
                    ((MemoriesFragment) adapter.groupCallback).updateEmptyState();
                }
            }
            // Clearing the indices makes a later result without a fresh selection fall into the -1
            // check and be ignored.
            pendingGroupIndex = -1;
            pendingItemIndex = -1;
        } else if(requestCode == 1013 && resultCode == 1014) {
            MemoriesFilterBean mfb = (MemoriesFilterBean) data.getSerializableExtra("MemoriesFilterBean");
            if(mfb != null) {
                filterBean = mfb.clone();
            }
        }
    }

    public final void updateEmptyState() {
        swipeRecyclerView.dealFirstGroup(false);
        // The empty view is shown when the adapter reports zero groups and hidden otherwise.
        if(adapter.getGroupCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onMonthChanged(OneDayInfo date) {
        // While the calendar pages between months, the header shows that month's year and month.
        mMemoryDateTv.setText(date.getYearAndMonth());
    }

    @OnClick(R.id.fragment_memory_first_date)
    public void showCalendar() {
        // Any undo snackbar is dismissed before the calendar opens or closes.
        if(snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        // Toggles the calendar: closing shows the full current day in the header, opening shows
        // its year and month and selects that day. The cover goes up with the calendar so a touch
        // outside it closes it via hideCalendar.
        if(scrollCalendar.isShown()) {
            mMemoryDateTv.setText(currentDate.toString());
            scrollCalendar.hide();
            calendarCover.setVisibility(View.GONE);
        } else {
            calendarCover.setVisibility(View.VISIBLE);
            mMemoryDateTv.setText(currentDate.getYearAndMonth());
            scrollCalendar.setSelectedDay(currentDate);
            scrollCalendar.show();
        }
        // Edit mode is left in both cases, clearing any selection.
        exitEditMode();
    }

    @OnTouch(R.id.fragment_memory_calendar_cover)
    public boolean hideCalendar() {
        mMemoryDateTv.setText(currentDate.toString());
        scrollCalendar.hide();
        calendarCover.setVisibility(View.GONE);
        // Returning true consumes the touch, so it does not reach the list beneath the cover.
        return true;
    }

    @OnClick(R.id.memories_like_btn)
    public void clickLike() {
        // Flips the button first and then applies its new state to every selected item, so all of
        // them end with the same mark whatever each had before.
        memoriesLikeBtn.setChecked(!memoriesLikeBtn.checked);
        boolean checked = memoriesLikeBtn.checked;
        HashSet<String> selectedKeys = adapter.selectedKeys;
        if(selectedKeys.size() > 0) {
            // keys are "groupIndex/itemIndex"
            for(String key : selectedKeys) {
                // A key such as "2/5" names item 5 of group 2; keys beyond the current groups or
                // items are skipped.
                String[] indexes = key.split("/");
                int groupIndex = Integer.valueOf(indexes[0]);
                int itemIndex = Integer.valueOf(indexes[1]);
                if(groupIndex < adapter.groups.size()) {
                    MemoryGroupBean group = adapter.groups.get(groupIndex);
                    if(group.getMemoryBeanList() != null) {
                        List<MemoryBean> memoryBeanList = group.getMemoryBeanList();
                        if(itemIndex < memoryBeanList.size()) {
                            MemoryBean bean = memoryBeanList.get(itemIndex);
                            bean.setMark(checked);
                            // Each changed item is also saved through MemoryManager, not only
                            // changed in the list.
                            MemoryManager.getInstance().updateMemory(bean);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        exitEditMode();
    }

    @OnClick(R.id.memories_delete_btn)
    public void deleteMemories() {
        // Only shows the confirmation dialog; what happens on confirm is left to the
        // MemoryDeleteCallback given to it.
        MemoryDeleteDialogFragment fragment = new MemoryDeleteDialogFragment();
        fragment.setMemoryDeleteDialogListener(new MemoryDeleteCallback(this, fragment, 29, false));
        fragment.show(getChildFragmentManager(), "MemoryDeleteDialogFragment");
    }

    @OnClick(R.id.downloadImageView)
    public void downloadMemories() {
        HashSet<String> selectedKeys = adapter.selectedKeys;
        // With no selection, downloadMedia gets an empty list and returns at once.
        if(selectedKeys.size() <= 0) {
            if(adapter.actionListener != null) {
                ((MemoriesFragment) adapter.actionListener).downloadMedia(new ArrayList<>());
            }
        } else {
            ArrayList<MemoryBean> beans = new ArrayList<>();
            // Beans are collected in HashSet iteration order, which need not match their order in
            // the list; keys that no longer resolve are dropped.
            for(String key : selectedKeys) {
                String[] indexes = key.split("/");
                int groupIndex = Integer.valueOf(indexes[0]);
                int itemIndex = Integer.valueOf(indexes[1]);
                if(groupIndex < adapter.groups.size()) {
                    MemoryGroupBean group = adapter.groups.get(groupIndex);
                    if(group.getMemoryBeanList() != null) {
                        List<MemoryBean> memoryBeanList = group.getMemoryBeanList();
                        if(itemIndex < memoryBeanList.size()) {
                            beans.add(memoryBeanList.get(itemIndex));
                        }
                    }
                }
            }
            if(adapter.actionListener != null) {
                ((MemoriesFragment) adapter.actionListener).downloadMedia(beans);
            }
            // The selection is cleared after the download starts, and exitEditMode clears it again
            // and closes the bar.
            selectedKeys.clear();
            adapter.notifyDataSetChanged();
        }
        exitEditMode();
    }

    @OnClick(R.id.shareImageView)
    public void shareMemories() {
        HashSet<String> selectedKeys = adapter.selectedKeys;
        // Same shape as downloadMemories: an empty selection goes to shareMedia as an empty list
        // and nothing is shared.
        if(selectedKeys.size() <= 0) {
            if(adapter.actionListener != null) {
                ((MemoriesFragment) adapter.actionListener).shareMedia(new ArrayList<>());
            }
        } else {
            ArrayList<MemoryBean> beans = new ArrayList<>();
            for(String key : selectedKeys) {
                String[] indexes = key.split("/");
                int groupIndex = Integer.valueOf(indexes[0]);
                int itemIndex = Integer.valueOf(indexes[1]);
                if(groupIndex < adapter.groups.size()) {
                    MemoryGroupBean group = adapter.groups.get(groupIndex);
                    if(group.getMemoryBeanList() != null) {
                        List<MemoryBean> memoryBeanList = group.getMemoryBeanList();
                        if(itemIndex < memoryBeanList.size()) {
                            beans.add(memoryBeanList.get(itemIndex));
                        }
                    }
                }
            }
            if(adapter.actionListener != null) {
                ((MemoriesFragment) adapter.actionListener).shareMedia(beans);
            }
            // Selection is cleared only after shareMedia has read the beans, since they are looked
            // up through these keys.
            selectedKeys.clear();
            adapter.notifyDataSetChanged();
        }
        exitEditMode();
    }

    @Override
    public final void onDateClick(int year, int month, int day) {
        // Picking a day closes the calendar and makes that day current before the list scrolls to
        // it.
        currentDate = new OneDayInfo(year, month, day);
        mMemoryDateTv.setText(currentDate.toString());
        scrollCalendar.hide();
        calendarCover.setVisibility(View.GONE);
        // find the group of the chosen day and its position in the flat list
        String groupName = currentDate.toString();
        int size = adapter.groups.size();
        int groupIndex = -1;
        // Linear search by group name; the first match wins.
        for(int index = 0; index < size; index++) {
            if(adapter.groups.get(index).getGroupName().equals(groupName)) {
                groupIndex = index;
                break;
            }
        }
        int position = 0;
        // Sums getChildCount(index) + 1 over every group before the match; two earlier groups
        // with 3 and 4 children give position 9. With no match, groupIndex stays -1 and the list
        // scrolls to position 0.
        for(int index = 0; index < groupIndex; index++) {
            position += adapter.getChildCount(index) + 1;
        }
        swipeRecyclerView.smoothScrollToPosition(position);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume reloads the list with the current filter; without storage permission no
        // query runs and only the empty view is shown.
        if (AppPermissionUtils.hasStoragePermission(getContext())) {
            queryFilteredMemories();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to PermissionHelper
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public final void queryFilteredMemories() {
        // A null filter is replaced by a default one so the checks below can run.
        if(filterBean == null) {
            filterBean = new MemoriesFilterBean();
        }
        // Select-all ignores every other filter field and restricts only by account.
        if(filterBean.isSelectAll()) {
            MemoryManager.MemoryQueryBuilder builder = new MemoryManager.MemoryQueryBuilder();
            builder.associatedAccount = AppContext.getCurrentLoginAccount();
            QueryBuilder query = builder.build();
            MemoryManager memoryManager = presenter.memoryManager;
            memoryManager.executor.submit(new BackgroundTask(23, memoryManager, query));
            return;
        }
        MemoryManager.MemoryQueryBuilder builder = new MemoryManager.MemoryQueryBuilder();
        // Device names and the favorite flag are added only when set; an empty device list means
        // no device restriction.
        if(filterBean.getOnlyDeviceName().size() > 0) {
            builder.locationDevices = filterBean.getOnlyDeviceName();
        }
        if(filterBean.isOnlyLike()) {
            builder.favorite = Boolean.TRUE;
        }
        // video only or picture only
        if(filterBean.isHasVideo() && !filterBean.isHasPicture()) {
            builder.videoOnly = Boolean.TRUE;
        } else if(!filterBean.isHasVideo() && filterBean.isHasPicture()) {
            builder.videoOnly = Boolean.FALSE;
        }
        builder.associatedAccount = AppContext.getCurrentLoginAccount();
        QueryBuilder query = builder.build();
        MemoryManager memoryManager = presenter.memoryManager;
        memoryManager.executor.submit(new BackgroundTask(23, memoryManager, query));
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // onResume queries the memories once the permission is there.
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only when a permission was permanently denied does the settings dialog open; a plain
        // denial does nothing, and onResume keeps showing the empty view.
        if(EasyPermissions.somePermissionPermanentlyDenied(MemoriesFragment.this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(MemoriesFragment.this);
            builder.build().show();
        }
    }

    /**
     * Called by MainActivity each time the tab is shown again, which does not resume the fragment.
     */
    public final void onVisibleAndActiveByMainActivity() {
        // While the fragment is not resumed nothing is queried, since onResume runs the query
        // itself when it resumes.
        if (isResumed() && AppPermissionUtils.hasStoragePermission(getContext())) {
            queryFilteredMemories();
        }
    }

    public final void exitEditMode() {
        // Casts the host activity to MainActivity, so this fragment must be hosted by it.
        Toolbar toolbar = ((MainActivity) getActivity()).getToolbar();
        if(toolbar != null && toolbar.getMenu() != null) {
            MenuItem memoriesEdit = toolbar.getMenu().findItem(R.id.memories_edit);
            if(memoriesEdit != null) {
                memoriesEdit.setIcon(R.drawable.memories_edit);
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeRecyclerView.getLayoutParams();
        // The bar is animated out and the list's bottom margin reset to 0 only if edit mode was
        // open.
        if(adapter.expanded) {
            memoriesEditLayout.startAnimation(hideAnimation);
            memoriesEditLayout.setVisibility(View.GONE);
            params.bottomMargin = 0;
        }
        // Selection and edit state are cleared and the list rebound on every call, even when edit
        // mode was already closed.
        adapter.expanded = false;
        adapter.selectedKeys.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A visible undo snackbar is dismissed when the fragment pauses.
        if(snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    public final void showRemovedSnackbar(int groupIndex, OneDayInfo date, boolean shouldRemoveMarkDay, MemoryBean removed, boolean undone) {
        // Edit mode is left first, whether or not a snackbar follows.
        exitEditMode();
        if(shouldRemoveMarkDay) {
            // drop the day from the marked days of its month
            int monthPosition = scrollCalendar.getMonthPosition(date);
            CalendarPagerAdapter monthAdapter = scrollCalendar.monthAdapter;
            String monthKey = String.valueOf(monthPosition);
            int day = date.getDay();
            Map markedDays = monthAdapter.markedDays;
            if(markedDays != null && markedDays.get(monthKey) != null) {
                List days = (List) monthAdapter.markedDays.get(monthKey);
                int size = days.size();
                for(int index = 0; index < size; index++) {
                    if(((Integer) days.get(index)).intValue() == day) {
                        days.remove(index);
                        break;
                    }
                }
                // If that month's view is cached, it gets the new list directly; the pager adapter
                // is then notified.
                HashMap monthViews = monthAdapter.viewCache;
                if(monthViews.containsKey(monthKey)) {
                    ((MonthDateView) monthViews.get(monthKey)).setMarkedDays(days);
                }
                monthAdapter.notifyDataSetChanged();
            }
        }
        // With undone false, only the calendar update above happens and no snackbar is shown.
        if(!undone) {
            return;
        }
        // The same flag object, starting true, goes to both the undo action and the dismiss
        // callback, so a change one makes is seen by the other.
        final AtomicBoolean canDelete = new AtomicBoolean(true);
        snackbar = Snackbar.make(container, R.string.memories_one_item_removed, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.memories_undo_delete_record,
                new CalendarDayClickListener(this, canDelete, shouldRemoveMarkDay, date, groupIndex));
        View snackBarView = snackbar.getView();
        // Restyles the snackbar with gray text, a faded blue action and a white background.
        TextView tv = snackBarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.faded_blue));
        snackBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        snackbar.show();
        // The dismiss callback is attached after show() and receives the clone of the removed
        // item.
        snackbar.setCallback(new MemoryDeleteSnackbarCallback(canDelete, removed));
    }
}
