/*
 * Shows the current camera's SD-card event messages as an expandable list grouped by day. It loads
 * more pages as the user scrolls, lets the user pick a day from a calendar or step between days
 * that have detections, and deletes the messages the user selects. Device requests go through
 * SdCardMessageManager callbacks, whose results update messageGroups; MessageAdapter displays that
 * list, and list refreshes are posted to MessageHandler as numbered codes. Calendar browsing keeps
 * a per-month cache of detection days in monthCaches. loadAdjacentMonths fills that cache ahead of
 * time, and showEarlierMonth, showLaterMonth and findNeighborDay read from it. After a day is
 * picked, the loading indicator stays up until both the day's list and its neighbour flags have
 * arrived, which listReady and arrowsReady track.
 */
package com.jaltatia.tpcamera.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.SDCardTabActivity;
import com.jaltatia.tpcamera.activity.SDCardVideoPlayActivity;
import com.jaltatia.tpcamera.adapter.MessageAdapter;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.api.message.SdCardMessageManager;
import com.jaltatia.tpcamera.business.manager.BusinessManager;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CalendarMonthDaysCache;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.MessageGroupVO;
import com.jaltatia.tpcamera.model.MessageInfo;
import com.jaltatia.tpcamera.model.MessageItemVO;
import com.jaltatia.tpcamera.model.MessageResponseVO;
import com.jaltatia.tpcamera.model.function.SDCardDetectionMessageBean;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.log.LogUtil;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.widget.LoadingIndicator;
import com.jaltatia.widget.calendar.CalendarDay;
import com.jaltatia.widget.calendar.DateSelectListener;
import com.jaltatia.widget.calendar.DismissListener;
import com.jaltatia.widget.calendar.MonthDateView;
import com.jaltatia.widget.calendar.MonthNavCallback;
import com.jaltatia.widget.dialog.ConfirmDialog;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.expandableListView.ScrollHeaderExpandableListView;
import com.jaltatia.widget.expandableListView.ScrollListener;
import com.jaltatia.widget.expandableListView.UpdateHeaderViewListener;
import com.jaltatia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UpdateHeaderViewListener so the list view can drive the pinned date header through
 * showStickyHeader, updateStickyHeader and updateHeaderPosition. setupViews reads the scroll
 * listener and the date header flag once. MessageHandler calls countListener without a null check.
 * The matching setters therefore have to be called before the views are set up and before the
 * first page arrives.
 */
public class MessageListFragment extends TPBaseFragment implements UpdateHeaderViewListener {
    private Activity activity;
    private MessageAdapter adapter;
    private ScrollHeaderExpandableListView expandableList;
    private View rootView;
    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place rather
     * than replaced. It holds one group per yyyy-MM-dd day name.
     */
    private List<MessageGroupVO> messageGroups;
    private ScaleAnimation showAnimation = null;
    private ScaleAnimation hideAnimation = null;
    /**
     * While set, tapping a row toggles its selection instead of opening the video.
     */
    private boolean deleteMode = false;
    /**
     * Set once every message counted in totalCount is selected. handleMessageResponse copies it
     * into newly loaded items and groups, so a select-all also covers pages loaded afterwards.
     */
    private boolean allSelected = false;
    private CameraBeen camera;
    /**
     * selectedCount and totalCount are shown as "selected/total" in selectCountTextView.
     * totalCount comes from the device's reported total, not from the number of loaded items.
     */
    private int selectedCount = 0;
    private int totalCount = 0;
    /**
     * batchCount is the number of requests in one batched delete and completedBatches is the
     * number that have replied. The progress dialog closes when the two become equal.
     */
    private int batchCount = 0;
    private int completedBatches = 0;
    private CountListener countListener;
    /**
     * deleteSelectedMessages fills this with the timestamps of the loaded items that are not
     * selected. After a bulk delete, removeDeletedIds keeps exactly those items.
     */
    private List<Integer> pendingDeleteIds = new ArrayList<>();
    private BusinessManager sdCardSession;
    private LoadingIndicator loadingDialog;
    private ConfirmDialog retryDialog;
    private SdCardMessageManager messageManager;
    //分页加载相关
    private final int pageSize = 10;
    /**
     * Number of messages the device reported for the latest page. Message code 1 passes it,
     * together with totalCount, to the list view and to countListener.
     */
    private int loadedCount = 0;
    /**
     * Upper timestamp bound for the next page request. It is 0 for the first page and is replaced
     * by the end of the day when a single day is loaded.
     */
    private int endTimestamp = 0;
    /**
     * Sum of items across all loaded groups. It is recomputed before each page request and each
     * delete.
     */
    private int loadedItemCount = 0;
    private SdCardStateListener sdCardStateListener;
    private LoadingDialog progressDialog;
    private CalendarDialogFragment calendarDialog;

    /**
     * Day the list is currently showing after a calendar pick or an arrow step. Navigation reads
     * it and overwrites it in place with copyFrom.
     */
    private CalendarDay selectedDay;

    /**
     * First day of the month the calendar dialog currently shows; the month buttons step from it.
     */
    private CalendarDay pivotDay;
    /**
     * Set when a day is picked from the calendar. loadDetectionDayData updates the arrows only
     * while it is set, and hosts can read or reset it through getDateSelectFlag.
     */
    private AtomicBoolean dateSelected;

    /**
     * Posts list refreshes by code number; the codes are described on MessageHandler.
     */
    private MessageHandler handler;

    /**
     * Set when the user asks for an adjacent month whose days are not cached yet, so the matching
     * loadAdjacentMonths reply shows that month when it arrives. Both flags are cleared once a
     * month is shown, a new month load starts or the dialog closes.
     */
    private AtomicBoolean loadingEarlier;
    private AtomicBoolean loadingLater;

    /**
     * Whether the device reports detection days before or after the selected day.
     * updateDetectionArrows uses them to decide which arrow to show.
     */
    private boolean hasEarlierMessages = false;
    private boolean hasLaterMessages = false;
    /**
     * Detection days per month key, each entry with its adjacency flags and fetch time. It is
     * replaced by an empty list when a search the user is waiting on runs out of data.
     */
    private ArrayList<CalendarMonthDaysCache> monthCaches;

    // 缓存时间（秒）
    private int cacheExpirySeconds = 120;
    // 日期标题是否可点击打开日历
    private boolean dateHeaderEnabled = false;

    // 日期箭头和消息列表都加载完成后才隐藏loading
    private AtomicBoolean arrowsReady;
    private AtomicBoolean listReady;

    // 置顶标题
    @BindView(R.id.stiky_header)
    View stickyHeader;
    @BindView(R.id.tv_record_date)
    TextView stickyHeaderTextView;
    // 左侧有检测数据的时间按钮
    @BindView(R.id.lly_last_detection_day)
    LinearLayout leftDetectionDay;
    @BindView(R.id.iv_last_detection_day)
    ImageView leftDetectionDayArrow;
    // 右侧有检测数据的时间按钮
    @BindView(R.id.lly_next_detection_day)
    LinearLayout rightDetectionDay;
    @BindView(R.id.iv_next_detection_day)
    ImageView rightDetectionDayArrow;

    private ScrollListener scrollListener;

    // 删除操作栏
    @BindView(R.id.messageDeleteRelativeLayout)
    RelativeLayout messageDeleteRelativeLayout;
    // 选择全部
    @BindView(R.id.selectAllTextView)
    TextView selectAllTextView;
    // 选择全部
    @BindView(R.id.selectAllImageView)
    ImageView selectAllImageView;
    // 已选择的数量
    @BindView(R.id.selectCountTextView)
    TextView selectCountTextView;
    // 删除
    @BindView(R.id.deleteImageButton)
    ImageButton deleteImageButton;

    @BindView(R.id.noSdcardTextView)
    TextView mNoSDCardTextView;

    @BindView(R.id.haveSdcardTextView)
    TextView haveSdcardTextView;

    /**
     * Empty public constructor, which Android needs to recreate fragments.
     */
    public MessageListFragment() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. rootView is kept so setupViews can look up
        // the expandable list in it.
        rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        return rootView;
    }

    @Override
    public void prepareActivity() {
        // Builds the state that later steps rely on: the flags, the calendar dialog and its
        // listeners, the delete-bar animations, the handler, the group list and the message
        // manager bound to the application's current camera. setupViews and every callback use
        // these fields, so this method has to run first.
        activity = getActivity();
        loadingDialog = new LoadingIndicator(activity);
        dateSelected = new AtomicBoolean(false);
        // Both days start with year and month 0. They are then filled in place through copyFrom or
        // setters, so other code holding the same objects sees the updates.
        selectedDay = new CalendarDay(0, 0, 1);
        pivotDay = new CalendarDay(0, 0, 1);
        loadingEarlier = new AtomicBoolean(false);
        loadingLater = new AtomicBoolean(false);
        arrowsReady = new AtomicBoolean(false);
        listReady = new AtomicBoolean(false);
        calendarDialog = new CalendarDialogFragment();
        monthCaches = new ArrayList<>();
        calendarDialog.setMonthNavCallback(new MonthNavCallback() {
            @Override
            public void onPreviousMonth() {
                if (calendarDialog.getDialog() == null || !calendarDialog.getDialog().isShowing()) {
                    return;
                }
                // Both month buttons stay disabled until showEarlierMonth finds the month in the
                // cache and re-enables them. If the month is not cached, loadingEarlier makes the
                // pending loadAdjacentMonths reply show it instead.
                loadingEarlier.set(true);
                calendarDialog.setLastMonthEnabled(false);
                calendarDialog.setNextMonthEnabled(false);
                showEarlierMonth(pivotDay);

            }

            @Override
            public void onNextMonth() {
                if (calendarDialog.getDialog() == null || !calendarDialog.getDialog().isShowing()) {
                    return;
                }
                // Mirrors onPreviousMonth for the following month, using loadingLater and
                // showLaterMonth.
                loadingLater.set(true);
                calendarDialog.setLastMonthEnabled(false);
                calendarDialog.setNextMonthEnabled(false);
                showLaterMonth(pivotDay);
            }
        });
        calendarDialog.setDateSelectListener(new DateSelectListener() {
            @Override
            public void onDateSelected(CalendarDay calendarDay) {
                // The list is emptied and redrawn first. Then the day's messages and its neighbour
                // flags are requested in parallel. Each reply sets its own ready flag, and
                // hideLoadingIfDone closes the indicator only after both have arrived. The host
                // activity must be an SDCardTabActivity for the cast to succeed.
                dateSelected.set(true);
                ((SDCardTabActivity) activity).hideIndicator();
                // 先将群组列表清空并重新绘制更新，然后再往里面添加新的数据
                messageGroups.clear();
                expandAllGroups();
                selectedDay.copyFrom(calendarDay);
                hideDetectionHeaders();
                loadMessageList(true, selectedDay);
                loadDetectionDayData(selectedDay);
            }
        });
        calendarDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // Closing the dialog clears both pending-month flags and hides the loading
                // indicator, so a late month reply does not act on a closed dialog.
                dismissCalendarDialog();
            }
        });
        // Scales height only, from 0 to 1 for showing and from 1 to 0 for hiding, pivoting on the
        // view's bottom edge (1.0 of its own height). The delete bar therefore grows up from its
        // bottom and shrinks back into it over 200 ms.
        showAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        showAnimation.setDuration(200);
        hideAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(200);
        handler = new MessageHandler(this);

        messageGroups = new ArrayList<>();
        // connectSdCard reads the current camera again before it opens a session.
        camera = ((TpCameraApplication) getActivity().getApplication()).getCurrentCamera();
        messageManager = new SdCardMessageManager(camera, this);
        // Shown during deletes and dismissed when the last delete reply or the bulk-delete handler
        // message arrives.
        progressDialog = new LoadingDialog(activity, 1);
        progressDialog.setMessage(activity.getString(R.string.common_deleting_long));
    }

    @Override
    public void setupViews() {
        expandableList = (ScrollHeaderExpandableListView) rootView.findViewById(R.id.messageExpandListView);
        // Returning true consumes taps on group headers, so groups cannot be collapsed by the
        // user.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        expandableList.addUpdateHeaderViewListener(this);
        // The platform scroll listener is cleared, and the ScrollListener given through
        // setScrollListener is handed to the custom list instead. If that setter is called after
        // this point, it does not take effect.
        expandableList.setOnScrollListener(null);
        expandableList.setScrollListener(scrollListener);

        // dateHeaderEnabled is read here and again for the sticky header below, only once each, so
        // changing it after setupViews has no effect on either.
        adapter = new MessageAdapter(activity, messageGroups, dateHeaderEnabled);
        adapter.setDateClickListener(new MessageAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(String date) {
                if (date != null) {
                    // The date is expected in year-month-day form; "2-5-14" would split into 2, 5
                    // and 14. pivotDay becomes day 1 of that month. The calendar opens only if
                    // loadDetectionDays gets back at least one detection day for the month.
                    String[] dateArr = date.split("-");
                    selectedDay = new CalendarDay(Integer.parseInt(dateArr[0]),
                            Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                    calendarDialog.setSelectedDay(selectedDay);
                    pivotDay.setYear(selectedDay.getYear());
                    pivotDay.setMonth(selectedDay.getMonth());
                    pivotDay.setDay(1);
                    showLoading();
                    loadDetectionDays(selectedDay);
                }
            }
        });
        expandableList.setAdapter(adapter);
        expandAllGroups();
        // Lets the list view compare each page with pageSize when deciding whether more can be
        // loaded.
        expandableList.setPageSize(pageSize);

        // The list view shows haveSdcardTextView when it has no rows.
        expandableList.setNoDataView(haveSdcardTextView);
        expandableList.setOnLoadListener(new ScrollHeaderExpandableListView.LoadListener() {
            @Override
            public void load() {
                // Posts code 0 instead of calling loadMessageList directly, so the next page
                // starts from the handler's queue rather than inside the list's own callback.
                handler.sendEmptyMessage(0);
            }
        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index straight into messageGroups, the list the
                // adapter displays.
                final MessageItemVO itemVO = messageGroups.get(groupPosition).getLstMessageItem().get(childPosition);
                if (deleteMode) {
                    // In delete mode the row icon is swapped through its ViewHolder without a full
                    // refresh. Unselecting a row clears allSelected. Selecting the last one sets
                    // it: with 12 in total and 11 selected, a tap shows 12/12 and switches the bar
                    // to deselect-all.
                    MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) v.getTag();
                    if (itemVO.isSelect()) {
                        holder.icon.setImageResource(R.drawable.time_line_icon);
                        itemVO.setSelect(false);
                        allSelected = false;
                        selectedCount--;
                        final String info = selectedCount + "/" + totalCount;
                        selectCountTextView.setText(info);
                        selectAllTextView.setText(R.string.action_select_all);
                        selectAllImageView.setImageResource(R.drawable.checkbox_unchecked);
                    } else {
                        holder.icon.setImageResource(R.drawable.checkbox_checked);
                        itemVO.setSelect(true);

                        selectedCount++;
                        final String info = selectedCount + "/" + totalCount;
                        selectCountTextView.setText(info);
                        if (selectedCount == totalCount) {
                            allSelected = true;
                            selectAllTextView.setText(R.string.action_deselect_all);
                            selectAllImageView.setImageResource(R.drawable.checkbox_checked);
                        }
                    }
                } else {
                    // 判断文件是否正在录制中
                    String fileStatus = itemVO.getVideoFileName();
                    if ("recording".equals(fileStatus)) {
                        Toast.makeText(activity, R.string.video_recoding, Toast.LENGTH_LONG).show();
                    } else if ("inexistence".equals(fileStatus)) {
                        Toast.makeText(activity, getResources().getString(R.string.sdcard_record_error), Toast.LENGTH_LONG).show();
                    } else {
                        // Playback needs a live BusinessManager session; without one, the
                        // SD-card-unavailable event is raised. The player receives the file name,
                        // the timestamp as a string and the video length as extras.
                        if (BusinessManager.getCurrent() == null) {
                            EventCenter.showSdCardUnavailable();
                        } else {
                            Intent intent = new Intent(activity, SDCardVideoPlayActivity.class);
                            Bundle extras = new Bundle();
                            extras.putString("FileName", itemVO.getVideoFileName());
                            extras.putString("FileTimeStamp", String.valueOf(itemVO.getGenerateTime()));
                            extras.putInt("VideoLength", itemVO.getVideoLength());
                            intent.putExtras(extras);
                            startActivity(intent);
                            ActivityNavigator.applyTransition(2, getActivity());
                        }
                    }
                }
                return true;
            }
        });
        // 置顶标题点击事件
        if (dateHeaderEnabled) {
            stickyHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dateString = ((TextView) v.findViewById(R.id.tv_record_date)).getText().toString();
                    try {
                        String[] dateArr = dateString.split("-");
                        selectedDay = new CalendarDay(Integer.parseInt(dateArr[0]),
                                Integer.parseInt(dateArr[1]),
                                Integer.parseInt(dateArr[2]));
                        calendarDialog.setSelectedDay(selectedDay);
                        pivotDay.setYear(selectedDay.getYear());
                        pivotDay.setMonth(selectedDay.getMonth());
                        pivotDay.setDay(1);

                        showLoading();
                        loadDetectionDays(selectedDay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            stickyHeader.setClickable(false);
        }
        // The arrow container and its image both start the same step, and each step starts from
        // selectedDay.
        leftDetectionDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateEarlier(selectedDay);
            }
        });
        leftDetectionDayArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateEarlier(selectedDay);
            }
        });
        rightDetectionDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateLater(selectedDay);
            }
        });
        rightDetectionDayArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateLater(selectedDay);
            }
        });
        // One listener serves all three controls and dispatches on the view id.
        selectAllImageView.setOnClickListener(selectClickListener);
        selectAllTextView.setOnClickListener(selectClickListener);
        deleteImageButton.setOnClickListener(selectClickListener);

        // Starts the loading chain: an "ok" card state opens a BusinessManager session, and that
        // session's onReady loads the first page.
        checkSdCardState();
    }

    /**
     * Any previous listener is removed before registering, so a resume never leaves two handlers
     * for the same event. The registration is undone in unregisterListeners.
     */
    @Override
    public void registerListeners() {
        super.registerListeners();
        EventCenter.getInstance().removeEvent("EVENT_SDCARD_CONNECTION_BREAKEN");
        EventCenter.getInstance().register("EVENT_SDCARD_CONNECTION_BREAKEN", MessageListFragment.class.getSimpleName(),
                new EventListener() {
                    @Override
                    public Boolean onEvent(Event event) {
                        super.onEvent(event);
                        // On a lost connection the session is closed and a retry dialog is
                        // offered. The dialog is built once, then reused and shown only when it is
                        // not already visible, so repeated events do not stack dialogs. Retry runs
                        // connectSdCard, which clears the list and opens a new session.
                        if (sdCardSession != null) {
                            sdCardSession.close();
                        }
                        if (retryDialog != null) {
                            if (!retryDialog.isShowing()) {
                                retryDialog.show();
                            }
                        } else {
                            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
                            retryDialog = builder.setMessage(R.string.sdcard_connection_breaken)
                                    .setPositiveButton(R.color.blue, R.string.action_retry, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            connectSdCard();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(R.color.blue, R.string.common_cancel, null)
                                    .create();
                            retryDialog.show();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        // Unregisters under the same simple class name tag used in registerListeners.
        EventCenter.getInstance().unregister("EVENT_SDCARD_CONNECTION_BREAKEN", MessageListFragment.class.getSimpleName());
    }

    @Override
    public void showStickyHeader() {
        stickyHeader.setVisibility(View.VISIBLE);
    }

    private void showCalendarDialog() {
        final FragmentManager fm = getFragmentManager();
        // The same CalendarDialogFragment instance is shown each time, so the listeners set in
        // prepareActivity stay attached.
        calendarDialog.show(fm, "Calendar");
    }

    private void dismissCalendarDialog() {
        // The pending-month flags are cleared before dismissing, so callbacks checking them
        // afterwards see no user waiting.
        loadingEarlier.set(false);
        loadingLater.set(false);
        calendarDialog.dismiss();
        hideLoading();
    }

    public void hideDetectionHeaders() {
        // Used before a new day is loaded and when the list becomes empty. Arrows become visible
        // again only through updateDetectionArrows.
        leftDetectionDay.setVisibility(View.GONE);
        rightDetectionDay.setVisibility(View.GONE);
        stickyHeader.setVisibility(View.GONE);
    }

    private void updateDetectionArrows() {
        // The flag is set and code 4 posted before the arrows change. This method only makes
        // arrows visible; hiding them is left to the callers.
        arrowsReady.set(true);
        handler.sendEmptyMessage(4);
        if (hasEarlierMessages) {
            leftDetectionDay.setVisibility(View.VISIBLE);
        }
        if (hasLaterMessages) {
            rightDetectionDay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏loading，并重置loading标志位
     */
    private void hideLoadingIfDone() {
        // The indicator is hidden only after both the list reply and the arrow reply are in. Both
        // flags are then reset so the next pair of loads starts from false. The null checks cover
        // calls made before prepareActivity has created the flags.
        if (arrowsReady != null && listReady != null
                && arrowsReady.get() && listReady.get()) {
            hideLoading();
            arrowsReady.set(false);
            listReady.set(false);
        }
    }

    @Override
    public void updateStickyHeader(int groupIndex) {
        // The list view supplies the index of the topmost visible group, and the header shows that
        // group's day name.
        stickyHeaderTextView.setText(messageGroups.get(groupIndex).getGroupName());
    }

    @Override
    public void updateHeaderPosition(View nextGroupView) {
        if (nextGroupView != null) {
            // Pushes the pinned header up as the next group's header reaches it. With a 60-pixel
            // header and the next group at top 20, y becomes -40; otherwise y returns to 0.
            // Zero-duration animators set y at once.
            if (nextGroupView.getTop() <= stickyHeader.getHeight()) {
                int positionY = nextGroupView.getTop() - stickyHeader.getHeight();
                ObjectAnimator animator = ObjectAnimator.ofFloat(stickyHeader, "y", positionY);
                animator.setDuration(0);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(stickyHeader, "y", 0f);
                animator.setDuration(0);
                animator.start();
            }
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(stickyHeader, "y", 0f);
            animator.setDuration(0);
            animator.start();
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it reachable, and
     * drops any message that arrives after the fragment is gone. Codes: 0 loads the next page, 1
     * refreshes after a list change, 2 ends a failed load with a toast, 3 finishes a bulk delete,
     * 4 tries to hide the loading indicator.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<MessageListFragment> fragmentRef;

        public MessageHandler(MessageListFragment fragment) {
            fragmentRef = new WeakReference<MessageListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 0: { // load more
                    fragment.loadMessageList(false, null);
                }
                break;
                case 1: { // add content
                    // Code 1 re-expands every group, ends the list's load-more state and passes
                    // both counts to the list and to countListener. countListener must already be
                    // set.
                    fragment.expandAllGroups();
                    fragment.expandableList.onLoadComplete();
                    fragment.expandableList.setResultSize(fragment.totalCount, fragment.loadedCount);
                    fragment.countListener.onCountChanged(fragment.totalCount, fragment.loadedCount);
                }
                break;
                case 2: {
                    // Code 2 ends the load-more state with the current counts, shows an error
                    // toast and hides the indicator.
                    fragment.expandableList.onLoadComplete();
                    fragment.expandableList.setResultSize(fragment.totalCount, fragment.loadedCount);
                    Toast.makeText(fragment.activity, R.string.remote_device_no_camera_info, Toast.LENGTH_LONG).show();
                    fragment.hideLoading();
                }
                break;
                case 3: { // update items after delete-api called with callback success
                    // Code 3 prunes the loaded list to the kept timestamps, which also posts codes
                    // 1 and 0, and then closes the progress dialog.
                    fragment.removeDeletedIds(fragment.pendingDeleteIds);
                    fragment.progressDialog.dismiss();
                }
                break;
                case 4: // loading来自两个callback，需要等两个callback都结束才能隐藏loading
                    fragment.hideLoadingIfDone();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called through message code 1 with the device's total and the latest page count. It must be
     * set before the first page arrives.
     */
    public void setCountListener(CountListener listener) {
        this.countListener = listener;
    }

    /**
     * Without a listener, checkSdCardState ignores the card state reply, so no session is opened
     * and no list is loaded.
     */
    public void setSdCardStateListener(SdCardStateListener sdCardStateListener) {
        this.sdCardStateListener = sdCardStateListener;
    }

    /**
     * Read once in setupViews, so it must be set before then.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Read once in setupViews, where it also decides whether the pinned header is clickable.
     */
    public void setDateHeaderEnabled(boolean dateHeaderEnabled) {
        this.dateHeaderEnabled = dateHeaderEnabled;
    }

    public void resetList() {
        // Emptying the groups first makes loadMessageList use an end bound of 0, the same as the
        // very first load.
        messageGroups.clear();
        expandAllGroups();
        loadMessageList(false, null);
        leftDetectionDay.setVisibility(View.GONE);
        rightDetectionDay.setVisibility(View.GONE);
    }

    public void applyHighlightStyle(boolean highlight) {
        // handleMessageResponse turns highlighting on after a single day is loaded. The false
        // branch restores the white header with coloured text and the default arrow drawables.
        if (highlight) {
            leftDetectionDay.findViewById(R.id.iv_last_detection_day)
                    .setBackground(getResources().getDrawable(R.drawable.drawable_last_month_selector));
            rightDetectionDay.findViewById(R.id.iv_next_detection_day)
                    .setBackground(getResources().getDrawable(R.drawable.drawable_next_month_selector));
            stickyHeader.setBackgroundColor(getResources().getColor(R.color.test_blue));
            stickyHeaderTextView.setBackgroundColor(getResources().getColor(R.color.test_blue));
            stickyHeaderTextView.setTextColor(Color.WHITE);
        } else {
            leftDetectionDay.findViewById(R.id.iv_last_detection_day)
                    .setBackground(getResources().getDrawable(R.drawable.drawable_last_detection_day_selector));
            rightDetectionDay.findViewById(R.id.iv_next_detection_day)
                    .setBackground(getResources().getDrawable(R.drawable.drawable_next_detection_day_selector));
            stickyHeader.setBackgroundColor(Color.WHITE);
            stickyHeaderTextView.setBackgroundColor(Color.WHITE);
            stickyHeaderTextView.setTextColor(getResources().getColor(R.color.test_blue));
        }
    }

    public boolean hasEarlierMessages(String json) {
        boolean hasEarlier = false;
        // Reads get_message_date_list.have_earlier_msg; optBoolean gives false when the key is
        // missing. A missing outer object makes optJSONObject return null and the chained call
        // throw, which is caught here, as is invalid JSON, so both cases yield false.
        try {
            hasEarlier = new JSONObject(json)
                    .optJSONObject("get_message_date_list")
                    .optBoolean("have_earlier_msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasEarlier;
    }


    public boolean hasLaterMessages(String json) {
        boolean hasLater = false;
        // Same lookup as hasEarlierMessages, for have_later_msg.
        try {
            hasLater = new JSONObject(json)
                    .optJSONObject("get_message_date_list")
                    .optBoolean("have_later_msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasLater;
    }

    public ArrayList<CalendarDay> parseDetectionDays(String jsonString) {
        // Each entry of get_message_date_list.value is parsed with JSON.parseObject into an
        // SDCardDetectionMessageBean and wrapped in a CalendarDay, keeping the device's order. If
        // parsing fails midway, the days parsed so far are returned; if the array is missing, the
        // list is empty.
        ArrayList<CalendarDay> days = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(jsonString).optJSONObject("get_message_date_list").getJSONArray("value");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                SDCardDetectionMessageBean bean = parseBean(jsonArray.get(i).toString(), SDCardDetectionMessageBean.class);
                days.add(new CalendarDay(bean));
            }
        } catch (Exception e) {
            Logger.debug("TEST", "exception e:" + e.toString());
            e.printStackTrace();
        }
        return days;
    }

    private SDCardDetectionMessageBean parseBean(String json, Class<SDCardDetectionMessageBean> clazz) {
        return JSON.parseObject(json, clazz);
    }

    private void loadDetectionDays(final CalendarDay calendarDay) {
        // Clears pending-month flags and asks for the whole month of calendarDay. On a reply with
        // at least one day it marks those days, sets the navigation state as a sum (later adds 2,
        // earlier adds 1, both give 3), caches the month, prefetches neighbour months and shows
        // the dialog. An empty month only hides the indicator, so the calendar does not open.
        loadingEarlier.set(false);
        loadingLater.set(false);
        messageManager.getDateList(calendarDay.getFirstDate(),
                calendarDay.getLastDate(),
                new ApiCallbacks.LoadCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Toast.makeText(activity, getResources()
                                        .getString(R.string.calendar_data_incorrect)
                                , Toast.LENGTH_LONG).show();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String json) {
                        boolean hasEarlier = hasEarlierMessages(json);
                        boolean hasLater = hasLaterMessages(json);
                        ArrayList<CalendarDay> monthDays = parseDetectionDays(json);
                        if (monthDays.size() > 0) {
                            calendarDialog.setMarkedDays(monthDays);
                            calendarDialog.setNavState((hasLater ? 2 : 0) + (hasEarlier ? 1 : 0));
                            // 更新月份缓存数据
                            cacheMonthDays(calendarDay.getMonthKey(), monthDays, hasEarlier, hasLater, System.currentTimeMillis());

                            // Prefetches the neighbouring months with calendarDay as pivot, so the
                            // cache already holds them when a month button is tapped.
                            loadAdjacentMonths(calendarDay, hasEarlier, hasLater, calendarDay);
                            showCalendarDialog();
                        }
                        // 关闭loading
                        hideLoading();
                    }
                });
    }

    /**
     * Searches one month per request for the nearest month with detection days before and/or after
     * calendarDay. It recurses past empty months while the device still reports data in that
     * direction. Each month found is cached. If the user is already waiting on that direction, the
     * month is shown at once through showEarlierMonth or showLaterMonth from pivotDay. The
     * pivotDay parameter hides the field of the same name.
     */
    private void loadAdjacentMonths(CalendarDay calendarDay, boolean hasEarlier, boolean hasLater, CalendarDay pivotDay) {

        if (hasEarlier) {
            // 获取之前月份数据
            final CalendarDay prevMonthDay = calendarDay.copy();
            prevMonthDay.previousMonth();

            messageManager.getDateList(prevMonthDay.getFirstDate(),
                    prevMonthDay.getLastDate(),
                    new ApiCallbacks.LoadCallback() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            hideLoading();
                            // A failed prefetch hides the indicator but shows a toast only when
                            // the user is waiting for that month in an open dialog.
                            if (calendarDialog.getDialog() != null && calendarDialog.getDialog().isShowing() && loadingEarlier.get()) {
                                Toast.makeText(activity, getResources().getString(R.string.calendar_data_incorrect), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onSuccess(String json) {
                            // Replies that arrive after the dialog has closed only hide the
                            // indicator, so the cache grows only while the calendar is open.
                            if (calendarDialog.getDialog() == null || !calendarDialog.getDialog().isShowing()) {
                                hideLoading();
                                return;
                            }
                            ArrayList<CalendarDay> monthDays = parseDetectionDays(json);
                            boolean hasEarlier = hasEarlierMessages(json);
                            if (monthDays.size() > 0) {
                                // 更新月份缓存数据
                                cacheMonthDays(prevMonthDay.getMonthKey(), monthDays, hasEarlier, true, System.currentTimeMillis());
                                if (loadingEarlier.get()) {
                                    loadingEarlier.set(false);
                                    showEarlierMonth(pivotDay);
                                    hideLoading();
                                }
                            } else {
                                // 检测数量为0，并且hasEarlier为true，则继续寻找之前的月份
                                if (hasEarlier) {
                                    loadAdjacentMonths(prevMonthDay, true, false, pivotDay);
                                } else {
                                    // 检测数量为0，并且hasEarlier为false，则停止寻找
                                    if (loadingEarlier.get()) {
                                        Toast.makeText(activity, getResources().getString(R.string.calendar_data_incorrect), Toast.LENGTH_LONG).show();
                                        monthCaches = new ArrayList<>();
                                    }

                                    hideLoading();
                                    leftDetectionDay.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }

        if (hasLater) {
            // 获取之后一个月份数据
            final CalendarDay nextMonthDay = calendarDay.copy();
            nextMonthDay.nextMonth();
            messageManager.getDateList(nextMonthDay.getFirstDate(),
                    nextMonthDay.getLastDate(),
                    new ApiCallbacks.LoadCallback() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            hideLoading();
                            if (calendarDialog.getDialog() != null && calendarDialog.getDialog().isShowing() && loadingLater.get()) {
                                Toast.makeText(activity, getResources().getString(R.string.calendar_data_incorrect), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onSuccess(String json) {
                            if (calendarDialog.getDialog() == null || !calendarDialog.getDialog().isShowing()) {
                                hideLoading();
                                return;
                            }
                            ArrayList<CalendarDay> monthDays = parseDetectionDays(json);
                            boolean hasLater = hasLaterMessages(json);
                            if (monthDays.size() > 0) {

                                // Cached with hasEarlier true because the starting month, which
                                // lies before this one, has detection days.
                                cacheMonthDays(nextMonthDay.getMonthKey(), monthDays, true, hasLater, System.currentTimeMillis());
                                if (loadingLater.get()) {
                                    loadingLater.set(false);
                                    showLaterMonth(pivotDay);
                                    hideLoading();
                                }
                            } else {
                                // 检测数量为0，并且hasLater为true，则继续寻找之后的月份
                                if (hasLater) {
                                    // Keeps stepping forward past empty months, in the same way as
                                    // the earlier branch.
                                    loadAdjacentMonths(nextMonthDay, false, true, pivotDay);
                                } else {
                                    // 检测数量为0，并且hasLater为false，则停止寻找
                                    if (loadingLater.get()) {
                                        Toast.makeText(activity, getResources().getString(R.string.calendar_data_incorrect), Toast.LENGTH_LONG).show();
                                        monthCaches = new ArrayList<>();
                                    }

                                    hideLoading();
                                    rightDetectionDay.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Uses calendarDay's string for both bounds, so only that one day is queried, and only its
     * have_earlier and have_later flags are used. A successful reply is ignored unless a day was
     * picked from the calendar, in which case arrowsReady stays unset. A failure clears both flags
     * and still calls updateDetectionArrows, so the indicator can close.
     */
    private void loadDetectionDayData(CalendarDay calendarDay) {
        messageManager.getDateList(calendarDay.toString(),
                calendarDay.toString(),
                new ApiCallbacks.LoadCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Toast.makeText(activity, getResources().getString(R.string.calendar_data_incorrect), Toast.LENGTH_LONG).show();
                        hasEarlierMessages = false;
                        hasLaterMessages = false;
                        updateDetectionArrows();
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (dateSelected.get()) {
                            hasEarlierMessages = hasEarlierMessages(json);
                            hasLaterMessages = hasLaterMessages(json);
                            updateDetectionArrows();
                        }
                    }
                });
    }

    // 比较两个时间，不包含日，只包含年和月，返回值可能有三个，如下：
    //  1：表示第一个参数时间小于第二个时间
    // -1：表示第一个参数时间大于第二个时间
    //  0：表示两个时间相等，或有参数为null
    private int compareYearMonth(String date1, String date2) {
        // Only the first two "-" parts are read, so both full dates and month keys work. Within
        // the same year, months 3 and 5 give 1, and months 5 and 3 give -1. A non-numeric part
        // throws NumberFormatException.
        if (date1 == null || date2 == null) {
            return 0;
        }

        String[] dateArr1 = date1.split("-");
        String[] dateArr2 = date2.split("-");

        int year1 = Integer.parseInt(dateArr1[0]);
        int month1 = Integer.parseInt(dateArr1[1]);

        int year2 = Integer.parseInt(dateArr2[0]);
        int month2 = Integer.parseInt(dateArr2[1]);

        if (year1 < year2) {
            // date1 < date2
            return 1;
        } else if (year1 == year2) {
            if (month1 < month2) {
                // date1 < date2
                return 1;
            } else if (month1 == month2) {
                return 0;
            } else {
                // date1 > date2
                return -1;
            }
        } else {
            // date1 > date2
            return -1;
        }
    }


    private void cacheMonthDays(String monthKey, ArrayList<CalendarDay> monthDays, boolean hasEarlier,
                                boolean hasLater, long refreshTime) {
        // Every entry whose key equals monthKey is updated in place, since the loop does not stop
        // at the first match. A new entry is appended only when none matches.
        boolean containsMonth = false;

        for (int i = 0; i < monthCaches.size(); i++) {
            CalendarMonthDaysCache cached = monthCaches.get(i);
            if (cached.getMonth().equals(monthKey)) {
                containsMonth = true;
                cached.setMonthDays(monthDays);
                cached.setHasEarlierDetectionMonth(hasEarlier);
                cached.setHasLaterDetectionMonth(hasLater);
                cached.setRefreshTime(refreshTime);
            }
        }

        if (!containsMonth) {
            CalendarMonthDaysCache cache = new CalendarMonthDaysCache();
            cache.setMonth(monthKey);
            cache.setMonthDays(monthDays);
            cache.setHasEarlierDetectionMonth(hasEarlier);
            cache.setHasLaterDetectionMonth(hasLater);
            cache.setRefreshTime(refreshTime);
            monthCaches.add(cache);
        }
    }

    /**
     * Select-all flips allSelected and applies it to every loaded item; delete goes through
     * confirmDelete. The field is set when the fragment is constructed, before setupViews attaches
     * it.
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.selectAllImageView:
                case R.id.selectAllTextView:

                    allSelected = !allSelected;
                    setSelectAll(allSelected);
                    break;
                case R.id.deleteImageButton:
                    confirmDelete();
                    break;
                default:
                    break;
            }
        }
    };

    private void checkSdCardState() {
        messageManager.getSdCardState(new ApiCallbacks.LoadCallback() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Replies that arrive after the fragment reached DESTROY, or while no state
                // listener is set, are ignored. Only a state of "ok" counts as available; a failed
                // request or a reply that does not parse is treated as a missing card.
                if (fragmentState != FragmentState.DESTROY && null != sdCardStateListener) {
                    showSdCardMissing();
                }
            }

            @Override
            public void onSuccess(String jsonString) {
                if (fragmentState == FragmentState.DESTROY || null == sdCardStateListener) {
                    return;
                }
                try {
                    if ("ok".equals(new JSONObject(jsonString).getJSONObject("get_sd_state").getString("state"))) {
                        showSdCardAvailable();
                    } else {
                        showSdCardMissing();
                    }
                } catch (JSONException e) {
                    LogUtil.log(e);
                    showSdCardMissing();
                }
            }
        });
    }

    private void showSdCardAvailable() {
        // Hides the no-card message, shows the list, tells the listener, then opens the session.
        mNoSDCardTextView.setVisibility(View.GONE);
        expandableList.setVisibility(View.VISIBLE);
        sdCardStateListener.onSdCardReady();
        connectSdCard();
    }

    private void showSdCardMissing() {
        // Hides the list and shows the no-card message; no session is opened.
        mNoSDCardTextView.setVisibility(View.VISIBLE);
        expandableList.setVisibility(View.GONE);
        sdCardStateListener.onSdCardMissing();
    }

    private void connectSdCard() {
        // Clears the list and loadedCount, reads the current camera again and creates a new
        // BusinessManager session. The first page is requested only from onReady; onError posts
        // code 2.
        messageGroups.clear();
        adapter.notifyDataSetChanged();
        loadedCount = 0;

        camera = ((TpCameraApplication) activity.getApplication()).getCurrentCamera();
        sdCardSession = BusinessManager.create(activity.getApplication(), camera);

        sdCardSession.setCallback(new BusinessManager.ManagerCallback() {
            @Override
            public void onReady() {
                loadMessageList(false, null);
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Pages by moving the end timestamp while the page number stays 1. The next page ends one
     * before the last loaded item's time: a last item at 1000 gives an end of 999, so that item is
     * not fetched again. With isSelected, both bounds are replaced by the day's 00:00:00 and
     * 23:59:59 through SystemUtil.parseTimestamp, and callers clear messageGroups first.
     */
    private void loadMessageList(final boolean isSelected, CalendarDay calendarDay) {
        // 已加载的消息数
        loadedItemCount = 0;
        // With no groups loaded, the end bound is 0, as for the first page.
        if (messageGroups == null || messageGroups.size() == 0) {
            endTimestamp = 0;
        } else {
            for (MessageGroupVO msgGroupVO : messageGroups) {
                loadedItemCount += msgGroupVO.getLstMessageItem().size();
            }
            //下一页时间戳
            int currentIndex = messageGroups.size();
            MessageGroupVO lastMsgGroupVO = messageGroups.get(currentIndex - 1);
            int lastItemIndex = lastMsgGroupVO.getLstMessageItem().size();
            endTimestamp = lastMsgGroupVO.getLstMessageItem().get(lastItemIndex - 1).getGenerateTime() - 1;
        }

        int beginTimestamp = 0;
        if (isSelected) {
            beginTimestamp = SystemUtil.parseTimestamp(calendarDay.toString() + " 00:00:00", null);
            endTimestamp = SystemUtil.parseTimestamp(calendarDay.toString() + " 23:59:59", null);
        }


        // Each request uses a new SdCardMessageManager for the current camera.
        new SdCardMessageManager(camera, this).getMessageList(beginTimestamp, endTimestamp, 1, pageSize,
                new ApiCallbacks.LoadCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        handler.sendEmptyMessage(2);
                        // If a single-day load fails, code 2 ends the load, and the list and
                        // headers are cleared so nothing from the previous day remains.
                        if (isSelected) {
                            messageGroups.clear();
                            expandAllGroups();
                            hideDetectionHeaders();
                            hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            // An error_code of 1721 is handled as an empty page: loadedCount is
                            // zeroed, the list is refreshed and the indicator hidden. If this
                            // check fails to parse, it is only logged and parsing continues below.
                            if (new JSONObject(json).getJSONObject("get_message_list").getInt("error_code") == 1721) {
                                loadedCount = 0;
                                handler.sendEmptyMessage(1);
                                hideLoading();
                                return;
                            }
                        } catch (JSONException e) {
                            LogUtil.log(e);
                        }
                        try {
                            MessageResponseVO responseVO = new MessageResponseVO();
                            List<MessageInfo> messageList = new ArrayList<>();
                            JSONObject get_message_list = new JSONObject(json).getJSONObject("get_message_list");
                            // Replies may use either name for each count. The per-page and sdcard
                            // names are preferred over the plain ones, and optInt gives 0 when
                            // neither is present.
                            if (get_message_list.has("message_number_in_this_page")) {
                                loadedCount = get_message_list.optInt("message_number_in_this_page");
                            } else {
                                loadedCount = get_message_list.optInt("message_number");
                            }
                            responseVO.setMessage_number(loadedCount);
                            if (get_message_list.has("total_message_number_in_sdcard")) {
                                totalCount = get_message_list.optInt("total_message_number_in_sdcard");
                            } else {
                                totalCount = get_message_list.optInt("total_message_number");
                            }
                            responseVO.setTotal_message_number(totalCount);

                            JSONArray message_info = get_message_list.getJSONArray("message_info");
                            for (int i = 0; i < message_info.length(); i++) {
                                JSONObject message = (JSONObject) message_info.get(i);
                                MessageInfo info = new MessageInfo();
                                int timestamp = message.getInt("timestamp");
                                String type = message.getString("type");
                                int read_flag = message.getInt("read_flag");
                                String thumbnail = message.getString("thumbnail");
                                String video_name = message.getString("video_name");
                                // duration is optional and falls back to 0. Every other field is
                                // required, and a missing one throws into the outer catch, which
                                // posts code 2.
                                try {
                                    int duration = message.getInt("duration");
                                    info.setDuration(duration);
                                } catch (Exception e) {
                                    info.setDuration(0);
                                }
                                info.setTimestamp(timestamp);
                                info.setType(type);
                                info.setRead_flag(read_flag);
                                info.setThumbnail(thumbnail);
                                info.setVideo_name(video_name);
                                messageList.add(info);
                            }
                            responseVO.setMessage_info(messageList);
                            handleMessageResponse(responseVO, isSelected);
                        } catch (Exception e) {
                            LogUtil.log(e);
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    private void handleMessageResponse(MessageResponseVO messageResponseVO, boolean isSelected) {
        // Each message goes into the group named after its yyyy-MM-dd day, found by a linear scan;
        // a missing group is appended at the end. New groups and items take allSelected. The
        // camera's MAC address and name are copied into every item.
        if (messageResponseVO != null) {
            for (MessageInfo messageInfo : messageResponseVO.getMessage_info()) {

                int generateTime = messageInfo.getTimestamp();
                String groupName = SystemUtil.formatDate(String.valueOf(generateTime), "yyyy-MM-dd");
                boolean isNameExist = false;
                List<MessageItemVO> lstMessageItem = null;
                for (int i = 0; i < messageGroups.size(); i++) {
                    MessageGroupVO groupVO = messageGroups.get(i);
                    if (groupVO.getGroupName().equals(groupName)) {
                        lstMessageItem = groupVO.getLstMessageItem();
                        isNameExist = true;
                        break;
                    }
                }

                if (!isNameExist) {
                    MessageGroupVO groupVO = new MessageGroupVO();
                    groupVO.setGroupName(groupName);
                    groupVO.setGroupSelect(allSelected);

                    lstMessageItem = new ArrayList<>();
                    groupVO.setLstMessageItem(lstMessageItem);
                    messageGroups.add(groupVO);
                }

                MessageItemVO itemVO = new MessageItemVO();

                itemVO.setCameraMac(camera.getMac());
                itemVO.setCameraName(camera.getName());
                itemVO.setGenerateTime(generateTime);
                itemVO.setMessageType(messageInfo.getType());
                itemVO.setReadFlag(messageInfo.getRead_flag());
                itemVO.setVideoLength(messageInfo.getDuration());
                itemVO.setImageFileName(messageInfo.getThumbnail());
                itemVO.setVideoFileName(messageInfo.getVideo_name());

                itemVO.setSelect(allSelected);

                lstMessageItem.add(itemVO);
            }
            // Code 1 redraws and expands the groups. For a picked day, the header then shows the
            // first group's name in highlight style, and listReady plus code 4 let
            // hideLoadingIfDone close the indicator once the arrow reply is in. Page loads hide
            // the indicator directly.
            handler.sendEmptyMessage(1);

            if (isSelected) {
                stickyHeaderTextView.setText(messageGroups.get(0).getGroupName());
                applyHighlightStyle(true);
                showStickyHeader();

                listReady.set(true);
                handler.sendEmptyMessage(4);
            } else {
                hideLoading();
            }

        }
    }

    private void confirmDelete() {
        // With nothing selected, a toast is shown and no dialog opens.
        if (selectedCount == 0) {
            ToastUtils.show(R.string.record_no_item_is_chosen, activity);
            return;
        }
        new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitle(R.string.dialog_delete_record_title)
                .setMessage(R.string.dialog_delete_record_msg_some)
                .setPositiveButton(R.color.blue, R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelectedMessages();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.color.blue, R.string.common_cancel, null)
                .create().show();
    }

    private void deleteSelectedMessages() {
        // Counts every loaded item, then splits the loaded items into the selected ones to delete
        // and the timestamps of the unselected ones, which go into pendingDeleteIds.
        loadedItemCount = 0;
        for (MessageGroupVO msgGroupVO : messageGroups) {
            loadedItemCount = loadedItemCount + msgGroupVO.getLstMessageItem().size();
        }
        List<MessageItemVO> toDeleteList = new ArrayList<>();
        pendingDeleteIds.clear();
        for (MessageGroupVO msgGroupVO : messageGroups) {
            List<MessageItemVO> msgItemVOList = msgGroupVO.getLstMessageItem();
            for (MessageItemVO itemVO : msgItemVOList) {
                if (itemVO.isSelect()) {
                    toDeleteList.add(itemVO);
                } else {
                    pendingDeleteIds.add(itemVO.getGenerateTime());
                }
            }
        }

        // Bulk path: everything is selected, the device holds more than is loaded (for example 100
        // in total with 30 loaded), and fewer than 40 loaded items are unselected. In that case
        // one setAllMessages request carries those unselected timestamps.
        boolean selectPartial = totalCount != loadedItemCount;
        // 全选且仍有未加载的消息时，按未选中的时间戳一次性删除其余消息
        if (allSelected && selectPartial && pendingDeleteIds.size() < 40) {
            progressDialog.show();
            deleteMessagesByTimestamps(pendingDeleteIds);
        } else {
            // Otherwise, the selected items are sent in chunks of 40: 95 items make requests for
            // 0–40, 40–80 and 80–95, with batchCount 3. Fewer than 40 items make a single request.
            int size = toDeleteList.size();
            progressDialog.show();
            // batch delete 40 items per request
            if (size < 40) {
                batchCount = 1;
                completedBatches = 0;
                deleteMessageItems(toDeleteList);
            } else {
                batchCount = 0;
                completedBatches = 0;
                for (int fromIndex = 0; fromIndex < size; fromIndex = fromIndex + 40) {
                    int toIndex = fromIndex + 40 > size ? size : fromIndex + 40;
                    batchCount++;
                    deleteMessageItems(toDeleteList.subList(fromIndex, toIndex));
                }
            }
        }
    }

    private void deleteMessagesByTimestamps(List<Integer> toDelete) {
        // Builds a bracketed, comma-separated list such as "[10,20,30]"; an empty list gives "[]".
        String generateTimes = "[";
        for (int index = 0; index < toDelete.size(); index++) {
            if (index == 0) {
                generateTimes += String.valueOf(toDelete.get(0));
            } else {
                generateTimes += ("," + String.valueOf(toDelete.get(index)));
            }
        }
        generateTimes += "]";
        new SdCardMessageManager(camera, this)
                .setAllMessages(generateTimes, "delete", new ApiCallbacks.ResultCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Replies arriving after DESTROY are dropped without touching views.
                        if (fragmentState == FragmentState.DESTROY) {
                            return;
                        }
                        ToastUtils.show(R.string.message_delete_failed, activity);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (fragmentState == FragmentState.DESTROY) {
                            return;
                        }
                        try {
                            if (new JSONObject(json).getJSONObject("set_all_message").getInt("error_code") == 0) {
                                // After a successful reply, code 3 is delayed 50 ms for each
                                // message not in the list. With 100 in total and 10 kept, the
                                // delay is 4500 ms before pruning and reloading.
                                int delay = (totalCount - toDelete.size()) * 50;
                                handler.sendEmptyMessageDelayed(3, delay);
                            } else {
                                ToastUtils.show(R.string.message_delete_failed, activity);
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            LogUtil.log(e);
                            ToastUtils.show(R.string.message_delete_failed, activity);
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void deleteMessageItems(final List<MessageItemVO> toDelete) {
        // Same list format as deleteMessagesByTimestamps, built from the items' generate times.
        String generateTimes = "[";
        for (int index = 0; index < toDelete.size(); index++) {
            if (index == 0) {
                generateTimes += toDelete.get(0).getGenerateTime();
            } else {
                generateTimes += ("," + toDelete.get(index).getGenerateTime());
            }
        }
        generateTimes += "]";

        new SdCardMessageManager(camera, this)
                .deleteMessages(generateTimes, new ApiCallbacks.ResultCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (fragmentState == FragmentState.DESTROY) {
                            return;
                        }
                        ToastUtils.show(R.string.message_delete_failed, activity);
                        // A failed batch still counts as completed, so the progress dialog closes
                        // after the last reply of any outcome.
                        completedBatches++;
                        if (completedBatches == batchCount) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (fragmentState == FragmentState.DESTROY) {
                            return;
                        }
                        try {
                            if (new JSONObject(json).getJSONObject("set_del_multi_message").getInt("error_code") == 0) {
                                // Only a batch the device confirms with error_code 0 is removed
                                // locally. The finally block counts the reply even when parsing
                                // fails.
                                removeDeletedItems(toDelete);
                            }
                        } catch (JSONException e) {
                            LogUtil.log(e);
                        } finally {
                            completedBatches++;
                            if (completedBatches == batchCount) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    private void removeDeletedItems(List<MessageItemVO> toDelete) {
        // Matches items to the deleted batch by timestamp and drops any group left empty.
        // totalCount and selectedCount both drop by the batch size: 20 in total with 5 selected
        // and a batch of 5 shows 0/15.
        Iterator<MessageGroupVO> groupIterator = messageGroups.iterator();
        while (groupIterator.hasNext()) {
            MessageGroupVO group = groupIterator.next();
            Iterator<MessageItemVO> itemIterator = group.getLstMessageItem().iterator();
            while (itemIterator.hasNext()) {
                MessageItemVO item = itemIterator.next();
                for (MessageItemVO deletedItem : toDelete) {
                    if (item.getGenerateTime() == deletedItem.getGenerateTime()) {
                        itemIterator.remove();
                        break;
                    }
                }
            }

            List<MessageItemVO> lstMessage = group.getLstMessageItem();
            if (lstMessage == null || lstMessage.size() == 0) {
                groupIterator.remove();
            }
        }
        if (messageGroups.size() == 0) {
            loadedCount = 0;
            // 隐藏日期指示器
            hideDetectionHeaders();
            // An empty list also leaves delete mode and hides the date headers.
            exitDeleteMode();
        }
        totalCount = totalCount - toDelete.size();
        selectedCount = selectedCount - toDelete.size();
        final String info = selectedCount + "/" + totalCount;
        selectCountTextView.setText(info);
        handler.sendEmptyMessage(1);
    }

    // 移除不在保留列表中的消息
    private void removeDeletedIds(List<Integer> toDelete) {
        // Keeps only items whose timestamp is in the list; a null or empty list clears every
        // group. Afterwards the total becomes the number kept and the selection resets to zero.
        // Code 1 redraws, and code 0 loads the next page below the remaining items.
        if (toDelete == null || toDelete.size() == 0) {
            messageGroups.clear();
        } else {
            Iterator<MessageGroupVO> groupIterator = messageGroups.iterator();
            while (groupIterator.hasNext()) {
                MessageGroupVO group = groupIterator.next();
                Iterator<MessageItemVO> itemIterator = group.getLstMessageItem().iterator();

                while (itemIterator.hasNext()) {
                    MessageItemVO item = itemIterator.next();
                    boolean toRemove = true;

                    for (int id : toDelete) {
                        if (item.getGenerateTime() == id) {
                            toRemove = false;
                            break;
                        }
                    }
                    if (toRemove) {
                        itemIterator.remove();
                    }
                }
                List<MessageItemVO> lstMessage = group.getLstMessageItem();
                if (lstMessage == null || lstMessage.size() == 0) {
                    groupIterator.remove();
                }
            }
        }

        if (messageGroups.size() == 0) {
            loadedCount = 0;
            // 隐藏日期指示器
            hideDetectionHeaders();
            exitDeleteMode();
        }
        totalCount = toDelete.size();
        selectedCount = 0;
        final String info = selectedCount + "/" + totalCount;
        selectCountTextView.setText(info);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(0); // load more
    }

    private void expandAllGroups() {
        // Notifies first, so the list knows the current group count before each group is expanded.
        adapter.notifyDataSetChanged();
        for (int index = 0; index < messageGroups.size(); index++) {
            expandableList.expandGroup(index);
        }
    }

    private void setSelectAll(boolean select) {
        // Selecting all sets the count to totalCount, even when fewer items are loaded, and marks
        // every loaded item.
        if (select) {
            selectAllTextView.setText(R.string.action_deselect_all);
            selectAllImageView.setImageResource(R.drawable.checkbox_checked);
            selectedCount = totalCount;
        } else {
            selectAllTextView.setText(R.string.action_select_all);
            selectAllImageView.setImageResource(R.drawable.checkbox_unchecked);
            selectedCount = 0;
        }

        final String info = selectedCount + "/" + totalCount;
        selectCountTextView.setText(info);

        for (MessageGroupVO group : messageGroups) {
            List<MessageItemVO> lstMsgItems = group.getLstMessageItem();
            for (MessageItemVO item : lstMsgItems) {
                item.setSelect(select);
            }
        }
        expandAllGroups();
    }

    public void enterDeleteMode() {
        // Starts each delete session with nothing selected and slides the delete bar in.
        deleteMode = true;
        allSelected = false;
        selectedCount = 0;
        selectAllTextView.setText(R.string.action_select_all);
        selectAllImageView.setImageResource(R.drawable.checkbox_unchecked);
        final String info = selectedCount + "/" + totalCount;
        selectCountTextView.setText(info);
        messageDeleteRelativeLayout.startAnimation(showAnimation);
        messageDeleteRelativeLayout.setVisibility(View.VISIBLE);
    }

    public void exitDeleteMode() {
        // Clears every loaded item's selection and refreshes the list. It also resets the host
        // activity's editTextView, so that view must exist in the activity's layout.
        deleteMode = false;
        allSelected = false;
        messageDeleteRelativeLayout.startAnimation(hideAnimation);
        messageDeleteRelativeLayout.setVisibility(View.GONE);

        for (int i = 0; i < messageGroups.size(); i++) {
            List<MessageItemVO> lstMsgItems = messageGroups.get(i).getLstMessageItem();
            for (int j = 0; j < lstMsgItems.size(); j++) {
                lstMsgItems.get(j).setSelect(false);
            }
        }
        expandAllGroups();
        TextView editTextView = (TextView) activity.findViewById(R.id.editTextView);
        editTextView.setText(R.string.action_edit);
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the live flag, so changes made by the caller affect this fragment.
     */
    public AtomicBoolean getDateSelectFlag() {
        return dateSelected;
    }

    private CalendarMonthDaysCache findCacheByMonth(CalendarDay calendarDay) {
        // Returns a fresh CalendarMonthDaysCache when no entry matches the month key;
        // findAdjacentMonthDay tests that result's month against null to tell the cases apart.
        CalendarMonthDaysCache monthDaysCache = new CalendarMonthDaysCache();
        for (CalendarMonthDaysCache monthModel : monthCaches) {
            if (monthModel.getMonth().equals(calendarDay.getMonthKey())) {
                monthDaysCache = monthModel;
                break;
            }
        }
        return monthDaysCache;
    }

    private CalendarMonthDaysCache findCachedMonth(CalendarDay calendarDay, boolean isPrev) {
        // 设置为当前显示月份
        CalendarMonthDaysCache currentCache = new CalendarMonthDaysCache();
        currentCache.setMonth(calendarDay.getMonthKey());
        currentCache.setMonthDays(null);

        CalendarMonthDaysCache compareCache = new CalendarMonthDaysCache();
        compareCache.setMonth(calendarDay.getMonthKey());
        compareCache.setMonthDays(null);

        boolean firstListMonth = true;
        for (int i = 0; i < monthCaches.size(); i++) {
            CalendarMonthDaysCache monthCache = monthCaches.get(i);
            if (isPrev) {
                // compareYearMonth returns 1 when the first key is earlier. Each earlier month is
                // kept only if it is later than the best so far.
                if (compareYearMonth(monthCache.getMonth(), currentCache.getMonth()) == 1) {
                    if (firstListMonth) {
                        compareCache.setValue(monthCache);
                        firstListMonth = false;
                    } else if (compareYearMonth(monthCache.getMonth(), compareCache.getMonth()) == -1) {
                        compareCache.setValue(monthCache);
                    }
                }
            } else {
                if (compareYearMonth(monthCache.getMonth(), currentCache.getMonth()) == -1) {
                    if (firstListMonth) {
                        compareCache.setValue(monthCache);
                        firstListMonth = false;
                    } else if (compareYearMonth(monthCache.getMonth(), compareCache.getMonth()) == 1) {
                        compareCache.setValue(monthCache);
                    }
                }
            }
        }

        // 缓存过期则需要重新获取
        if (compareCache.getRefreshTime() != 0
                && (System.currentTimeMillis() - compareCache.getRefreshTime()) > (cacheExpirySeconds * 1000)) {
            compareCache.setMonthDays(null);
        }

        return compareCache;
    }

    private void navigateEarlier(CalendarDay calendarDay) {
        // Hides both arrows and shows the indicator, then looks for an earlier day in the cache
        // through findNeighborDay. Without one, it asks the device for a range that ends the day
        // before: on day 1 that is the whole previous month; on day 15 it runs from the first of
        // the previous month to day 14. An empty reply repeats the search from the range's first
        // date, which moves back another month.
        Logger.debug("TEST", "\u5de6\u7bad\u5934lly, pivotDay = " + calendarDay.toString());
        showLoading();
        leftDetectionDay.setVisibility(View.GONE);
        rightDetectionDay.setVisibility(View.GONE);

        CalendarDay foundDay = findNeighborDay(calendarDay, true);
        if (foundDay == null) {
            String firstOfPrescribedDay;
            String lastOfPrescribedDay;
            // 该天为本月第一天，则获取上个月的数据
            if (calendarDay.getDay() == 1) {
                // 获取上个月数据
                calendarDay.previousMonth();
                firstOfPrescribedDay = calendarDay.getFirstDate();
                lastOfPrescribedDay = calendarDay.getLastDate();
            } else {
                // 获取出指定日前一天
                lastOfPrescribedDay = calendarDay.getYear()
                        + "-" + calendarDay.getMonth()
                        + "-" + (calendarDay.getDay() - 1);
                calendarDay.previousMonth();
                firstOfPrescribedDay = calendarDay.getFirstDate();
            }
            final String copied = firstOfPrescribedDay;
            messageManager.getDateList(firstOfPrescribedDay,
                    lastOfPrescribedDay,
                    new ApiCallbacks.LoadCallback() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            hideLoading();
                            Toast.makeText(activity, R.string.calendar_data_incorrect, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(String json) {
                            ArrayList<CalendarDay> monthDays = parseDetectionDays(json);
                            int detectionDays = monthDays.size();
                            if (detectionDays > 0) {
                                // Entry 0 of the reply becomes the selected day. More than one day
                                // in the range shows both arrows without asking the device;
                                // exactly one asks for that day's flags.
                                selectedDay.copyFrom(monthDays.get(0));
                                if (detectionDays > 1) {
                                    hasLaterMessages = true;
                                    hasEarlierMessages = true;
                                    updateDetectionArrows();
                                } else { // detectionDays == 1
                                    loadDetectionDayData(selectedDay);
                                }
                                messageGroups.clear();
                                loadMessageList(true, selectedDay);
                            } else {
                                navigateEarlier(new CalendarDay(copied));
                            }
                        }
                    });
        } else { // foundDay != null
            // A cached earlier day is loaded directly. When no further cached day lies that way,
            // the device is asked for the flags; otherwise both arrows are shown.
            selectedDay.copyFrom(foundDay);
            messageGroups.clear();
            loadMessageList(true, selectedDay);
            if (findNeighborDay(selectedDay, true) == null) {
                loadDetectionDayData(selectedDay);
            } else {
                hasLaterMessages = true;
                hasEarlierMessages = true;
                updateDetectionArrows();
            }
        }
    }

    private void navigateLater(CalendarDay calendarDay) {
        // Mirrors navigateEarlier. The range runs from the next day to the end of the following
        // month, or covers the whole next month when the current day is the month's last. The last
        // entry of the reply becomes the selected day, and an empty reply repeats the search from
        // the range's last date.
        Logger.debug("TEST", "\u53f3\u7bad\u5934lly, pivotDay = " + calendarDay.toString());
        showLoading();
        leftDetectionDay.setVisibility(View.GONE);
        rightDetectionDay.setVisibility(View.GONE);

        CalendarDay foundDay = findNeighborDay(calendarDay, false);
        if (foundDay == null) {
            String firstOfPrescribedDay;
            String lastOfPrescribedDay;
            // The whole next month is queried only when the day equals the value from
            // getSpeMonthDays, the last day of the month. Otherwise the range runs from the next
            // day to the end of the following month.
            if (calendarDay.getDay() == MonthDateView.getSpeMonthDays(calendarDay.getYear(), calendarDay.getMonth())) {
                // 获取下个月数据
                calendarDay.nextMonth();
                firstOfPrescribedDay = calendarDay.getFirstDate();
                lastOfPrescribedDay = calendarDay.getLastDate();
            } else {
                // 获取出指定日的后一天
                firstOfPrescribedDay = calendarDay.getYear()
                        + "-" + calendarDay.getMonth()
                        + "-" + (calendarDay.getDay() + 1);
                calendarDay.nextMonth();
                lastOfPrescribedDay = calendarDay.getLastDate();
            }
            final String copied = lastOfPrescribedDay;
            messageManager.getDateList(firstOfPrescribedDay,
                    lastOfPrescribedDay,
                    new ApiCallbacks.LoadCallback() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            hideLoading();
                            Toast.makeText(activity, R.string.calendar_data_incorrect, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(String json) {
                            ArrayList<CalendarDay> monthDays = parseDetectionDays(json);
                            int detectionDays = monthDays.size();
                            if (detectionDays > 0) {
                                // Takes the last entry, where navigateEarlier takes the first.
                                selectedDay.copyFrom(monthDays.get(detectionDays - 1));
                                if (detectionDays > 1) {
                                    hasLaterMessages = true;
                                    hasEarlierMessages = true;
                                    updateDetectionArrows();
                                } else { // detectionDays == 1
                                    loadDetectionDayData(selectedDay);
                                }
                                messageGroups.clear();
                                loadMessageList(true, selectedDay);
                            } else {
                                navigateLater(new CalendarDay(copied));
                            }
                        }
                    });
        } else {
            // found neighbor day in the current month
            selectedDay.copyFrom(foundDay);
            messageGroups.clear();
            loadMessageList(true, selectedDay);
            if (findNeighborDay(selectedDay, false) == null) {
                loadDetectionDayData(selectedDay);
            } else {
                hasLaterMessages = true;
                hasEarlierMessages = true;
                updateDetectionArrows();
            }
        }
    }

    /**
     * If findAdjacentMonthDay returns null, the earlier month is not cached yet, so the indicator
     * stays until a loadAdjacentMonths reply calls this again. Year 0 means the pivot's cache
     * reports no earlier data, which shows a toast and drops the cache. Otherwise the month is
     * displayed, pivotDay moves to it, and the month before it is prefetched when not cached. The
     * previous button is enabled only if more earlier data exists.
     */
    private void showEarlierMonth(CalendarDay pivotDay) {

        CalendarDay findLast = findAdjacentMonthDay(pivotDay, true);
        if (findLast != null) {
            if (findLast.getYear() != 0) {
                CalendarMonthDaysCache monthDaysCache = findCacheByMonth(findLast);
                ArrayList<CalendarDay> cachedMonthDays = monthDaysCache.getMonthDays();

                if (cachedMonthDays != null && cachedMonthDays.size() > 0) {
                    // 更新pivotDay
                    this.pivotDay.copyFrom(findLast);
                    calendarDialog.setMarkedDays(cachedMonthDays);
                    // 取消加载成功的月份的loading状态
                    loadingEarlier.set(false);
                    loadingLater.set(false);
                    boolean hasEarlier = monthDaysCache.isHasEarlierDetectionMonth();
                    if (hasEarlier) {
                        // 判断之前的一个月有无缓存
                        CalendarMonthDaysCache preMonthDaysCache =
                                findCachedMonth(findLast, true);
                        ArrayList<CalendarDay> preMonthDays = preMonthDaysCache.getMonthDays();
                        if (preMonthDays == null || preMonthDays.size() == 0) {
                            // 不存在缓存，则请求之前的有检测数据的月份
                            loadAdjacentMonths(findLast, true, false, findLast);
                        }
                    }
                    calendarDialog.setLastMonthEnabled(hasEarlier);
                    calendarDialog.setNextMonthEnabled(true);
                    calendarDialog.setHeaderText(monthDaysCache.getMonth());
                } else {
                    showLoading();
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.calendar_data_incorrect), Toast.LENGTH_LONG).show();
                monthCaches = new ArrayList<>();
            }
        } else {
            showLoading();
        }
    }

    /**
     * Mirrors showEarlierMonth for the following month. Here the next button follows the cached
     * hasLater flag, and the previous button is enabled.
     */
    private void showLaterMonth(CalendarDay pivotDay) {

        CalendarDay findLater = findAdjacentMonthDay(pivotDay, false);

        if (findLater != null) {
            if (findLater.getYear() != 0) {
                CalendarMonthDaysCache monthDaysCache = findCacheByMonth(findLater);
                ArrayList<CalendarDay> cachedMonthDays = monthDaysCache.getMonthDays();

                if (cachedMonthDays != null && cachedMonthDays.size() > 0) {
                    this.pivotDay.copyFrom(findLater);
                    calendarDialog.setMarkedDays(cachedMonthDays);
                    // 取消加载成功的月份的loading状态
                    loadingEarlier.set(false);
                    loadingLater.set(false);
                    boolean hasLater = monthDaysCache.isHasLaterDetectionMonth();
                    if (hasLater) {
                        CalendarMonthDaysCache preMonthDaysCache =
                                findCachedMonth(findLater, false);
                        ArrayList<CalendarDay> followingMonthDays = preMonthDaysCache.getMonthDays();
                        if (followingMonthDays == null || followingMonthDays.size() == 0) {
                            loadAdjacentMonths(findLater, false, true, findLater);
                        }
                    }
                    calendarDialog.setLastMonthEnabled(true);
                    calendarDialog.setNextMonthEnabled(hasLater);
                    calendarDialog.setHeaderText(monthDaysCache.getMonth());
                } else {
                    showLoading();
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.calendar_data_incorrect), Toast.LENGTH_LONG).show();
                monthCaches = new ArrayList<>();
            }
        } else {
            showLoading();
        }
    }

    private CalendarDay findAdjacentMonthDay(CalendarDay pivotDay, boolean earlierMonth) {
        // Returns day 1 of the nearest cached month with days on the requested side. It returns a
        // day with year 0 when the pivot's cache says nothing lies that way. It returns null when
        // the pivot month is not cached or the neighbour is not yet cached or has expired.
        CalendarDay ret = null;
        CalendarMonthDaysCache monthCache = findCacheByMonth(pivotDay);
        if (monthCache.getMonth() != null) {
            if (earlierMonth && monthCache.isHasEarlierDetectionMonth()) {
                CalendarMonthDaysCache findCache = findCachedMonth(pivotDay, true);
                ArrayList<CalendarDay> cachedDays = findCache.getMonthDays();

                if (cachedDays != null && cachedDays.size() > 0) {
                    String findLastDay = findCache.getMonth();
                    String[] splits = findLastDay.split("-");
                    int year = Integer.parseInt(splits[0]);
                    int month = Integer.parseInt(splits[1]);
                    ret = new CalendarDay(year, month, 1);
                }
            } else if (!earlierMonth && monthCache.isHasLaterDetectionMonth()) {
                CalendarMonthDaysCache findCache = findCachedMonth(pivotDay, false);
                ArrayList<CalendarDay> cachedDays = findCache.getMonthDays();

                if (cachedDays != null && cachedDays.size() > 0) {
                    String firstDay = findCache.getMonth();
                    String[] splits = firstDay.split("-");
                    int year = Integer.parseInt(splits[0]);
                    int month = Integer.parseInt(splits[1]);
                    ret = new CalendarDay(year, month, 1);
                }
            } else {
                ret = new CalendarDay(0, 0, 0);
            }
        }

        return ret;
    }


    private CalendarDay findNeighborDay(CalendarDay calendarDay, boolean isPrevArrowTap) {
        // Works within calendarDay's cached month. For an earlier step it returns the first listed
        // day below selectedDay, and for a later step the last listed day above it. If the days
        // are listed newest first, these are the nearest neighbours. When the current day is at
        // that end of the list, it takes the closest entry of the nearest cached month on that
        // side. It returns null when nothing is cached.
        CalendarDay foundDay = null;

        // 当前月份的缓存
        ArrayList<CalendarDay> cachedDays = findCacheByMonth(calendarDay).getMonthDays();
        if (cachedDays != null && cachedDays.size() > 0) {
            int cacheSize = cachedDays.size();
            if (isPrevArrowTap) {
                // 之前
                if (calendarDay.getDay() != cachedDays.get(cacheSize - 1).getDay()) {
                    for (int i = 0; i < cacheSize; i++) {
                        if (cachedDays.get(i).getDay() < selectedDay.getDay()) {
                            foundDay = new CalendarDay(0, 0, 0);
                            foundDay.copyFrom(cachedDays.get(i));
                            break;
                        }
                    }
                } else {
                    CalendarMonthDaysCache cacheModel = findCachedMonth(calendarDay, true);
                    ArrayList<CalendarDay> daysCache = cacheModel.getMonthDays();
                    if (daysCache != null && daysCache.size() > 0) {
                        foundDay = new CalendarDay(0, 0, 0);
                        foundDay.copyFrom(daysCache.get(0));
                    }
                }
            } else {
                // 稍后
                if (calendarDay.getDay() != cachedDays.get(0).getDay()) {
                    for (int i = cacheSize - 1; i >= 0; i--) {
                        if (cachedDays.get(i).getDay() > selectedDay.getDay()) {
                            foundDay = new CalendarDay(0, 0, 0);
                            foundDay.copyFrom(cachedDays.get(i));
                            break;
                        }
                    }
                } else {
                    CalendarMonthDaysCache cacheModel = findCachedMonth(calendarDay, false);
                    ArrayList<CalendarDay> daysCache = cacheModel.getMonthDays();
                    if (daysCache != null && daysCache.size() > 0) {
                        foundDay = new CalendarDay(0, 0, 0);
                        foundDay.copyFrom(daysCache.get(daysCache.size() - 1));
                    }
                }
            }

        }

        return foundDay;
    }

    /**
     * Told whether the card answered "ok". onSdCardReady is called just before the session is
     * opened.
     */
    public interface SdCardStateListener {
        void onSdCardReady();

        void onSdCardMissing();
    }

    /**
     * Receives the device's total message count and the latest page size after each list refresh.
     */
    public interface CountListener {
        void onCountChanged(int totalCount, int loadedCount);
    }

}
