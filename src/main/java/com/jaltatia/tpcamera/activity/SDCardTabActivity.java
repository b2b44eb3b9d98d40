/*
 * Shows the current camera's SD card content as swipeable pages. A message list is added only when
 * SdCardMessageManager reports support, followed by a settings page, so indexes 0 and 1 mean
 * message and settings only in the supported case. Header taps and swipes both drive the
 * ViewPager, and its page callbacks slide a half-width underline, swap tab icons and show or hide
 * the edit action. The message fragment reports SD card readiness, list scrolling and message
 * counts back here: scrolling collapses or expands the indicator strip, and counts may raise a
 * first-visit background dialog, deferred through backgroundDialogPending while settings is
 * showing. initData must run before initViews, which reads the manager, metrics and pending flag
 * it creates.
 */
package com.jaltatia.tpcamera.activity;

import android.app.FragmentManager;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.TPBaseFragmentActivity;
import com.jaltatia.tpcamera.adapter.AdapterSDCardFragment;
import com.jaltatia.tpcamera.business.api.message.SdCardMessageManager;
import com.jaltatia.tpcamera.business.manager.BusinessManager;
import com.jaltatia.tpcamera.business.loginPasswordCheck.BackClickListener;
import com.jaltatia.tpcamera.fragment.MessageListFragment;
import com.jaltatia.tpcamera.fragment.SDCardSettingFragment;
import com.jaltatia.tpcamera.fragment.base.TPFrameFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.widget.background.BackgroundDialogFragment;
import com.jaltatia.widget.expandableListView.ScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SDCardTabActivity extends TPBaseFragmentActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.iv_sdcard_back)
    ImageButton backImageButton;
    @BindView(R.id.editTextView)
    TextView editTextView;
    @BindView(R.id.messageImageView)
    ImageView messageImageView;
    @BindView(R.id.settingImageView)
    ImageView settingImageView;
    @BindView(R.id.indicatorView)
    View indicatorView;
    @BindView(R.id.contentViewpager)
    ViewPager mContentViewpager;
    @BindView(R.id.indicatorLinearLayout)
    LinearLayout indicatorLinearLayout;
    @BindView(R.id.rL_sdcard_head)
    View Header;
    @BindView(R.id.divideView)
    View HeaderLine;
    // Set when the background dialog is pending until the message page is shown again
    private AtomicBoolean backgroundDialogPending;
    // Last SD card state reported by the message list
    private boolean sdCardReady = false;
    /**
     * Index of the last selected page, written at the end of onPageSelected and read by
     * onPageScrolled and the SD card ready callback.
     */
    private int currentPage;
    /**
     * Display width in pixels, from initData; half of it is both the underline width and the
     * distance it slides per page.
     */
    private int screenWidth;
    private AdapterSDCardFragment pagerAdapter;
    /**
     * Pages in adapter order; the position of each fragment here is its ViewPager index.
     */
    private List<TPFrameFragment> fragments;
    /**
     * Stays null when the manager reports no support, which onBackPressed checks before use.
     */
    private MessageListFragment messageFragment;
    private SDCardSettingFragment settingFragment;
    private DisplayMetrics displayMetrics;
    private CameraBeen camera;
    private SdCardMessageManager messageManager;
    private BackgroundDialogFragment backgroundDialog;

    /**
     * Guards the one-time capture of indicatorMaxBottom, the upper clamp used by
     * adjustIndicatorHeight.
     */
    private boolean headerMeasured = false;
    private int indicatorMaxBottom = 0;
    /**
     * Moves the indicator strip's bottom edge by scrollDistance, clamped between the header's
     * bottom plus the divider height and the recorded expanded bottom. For example, with a header
     * bottom of 200, a 2 px divider, a max of 400 and a current bottom of 400, a distance of -50
     * gives 350, which lies between the limits and changes nothing. A distance of -300 gives 100,
     * which is clamped to 202, so the strip's height becomes 202 minus its top.
     */
    private void adjustIndicatorHeight(int scrollDistance) {
        // The first call records the fully expanded bottom of the indicator
        if(!headerMeasured) {
            headerMeasured = true;
            indicatorMaxBottom = indicatorLinearLayout.getBottom();
        }
        int headerViewBottom = Header.getBottom();
        int headerBottom = headerViewBottom + HeaderLine.getHeight();
        int indicatorBottom = indicatorLinearLayout.getBottom() + scrollDistance;
        if(indicatorBottom < headerBottom) {
            indicatorBottom = headerBottom;
        }
        if(indicatorBottom > indicatorMaxBottom) {
            indicatorBottom = indicatorMaxBottom;
        }

        // No layout pass when the clamped value equals the current bottom.
        if(indicatorBottom != indicatorLinearLayout.getBottom()) {
            // Only a value that has reached one of the two limits is applied, so the strip snaps
            // between collapsed and expanded instead of following each pixel of scroll.
            if (indicatorBottom == headerBottom || indicatorBottom == indicatorMaxBottom) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorLinearLayout.getLayoutParams();
                layoutParams.height = indicatorBottom - indicatorLinearLayout.getTop();
                indicatorLinearLayout.requestLayout();
            }
        }
    }

    /**
     * The isAdded check keeps a later count update or tap from showing the dialog again while it
     * is attached. topMargin only takes effect on a call that passes the check.
     */
    private void showBackgroundDialog(int topMargin) {
        if(!backgroundDialog.isAdded()) {
            backgroundDialog.setTopMargin(topMargin);
            FragmentManager fm = getFragmentManager();
            backgroundDialog.show(fm, "Background");
        }
    }

    private ScrollListener scrollListener;
    /**
     * Dispatches taps on the four header controls by view id; the tab taps move the pager, which
     * then runs onPageSelected.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_sdcard_back:
                    onBackPressed();
                    break;
                case R.id.editTextView:
                    // The label doubles as the mode flag: if it reads the edit text, the list is
                    // in normal mode, so the tap enters delete mode and relabels the control to
                    // cancel.
                    if (editTextView.getText().toString().equals(getString(R.string.action_edit))) {
                        editTextView.setText(R.string.common_cancel);
                        messageFragment.enterDeleteMode();
                    } else {
                        editTextView.setText(R.string.action_edit);
                        messageFragment.exitDeleteMode();
                    }
                    break;
                case R.id.messageImageView:
                    // Shows the dialog that was deferred while the settings page was current,
                    // before switching pages.
                    if(backgroundDialogPending.get()) {
                        int maxW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int maxH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        indicatorLinearLayout.measure(maxW, maxH);
                        int height = indicatorLinearLayout.getMeasuredHeight();
                        // Measuring with UNSPECIFIED gives the indicator's natural height even
                        // when it is collapsed. At a scaledDensity of 2.75 the margin adds 96 px.
                        int margin = height + (int)(displayMetrics.scaledDensity * 35);
                        showBackgroundDialog(margin);
                        // Cleared after showing so the deferred dialog appears once.
                        backgroundDialogPending.set(false);
                    }
                    mContentViewpager.setCurrentItem(0);
                    break;
                case R.id.settingImageView:
                    mContentViewpager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sdcard);
    }

    /**
     * Fills in the camera, the manager, the display metrics and the pending flag that initViews
     * and the listeners depend on.
     */
    @Override
    public void initData() {
        camera = ((TpCameraApplication) getApplication()).getCurrentCamera();
        messageManager = new SdCardMessageManager(camera, this);
        displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        backgroundDialogPending = new AtomicBoolean(false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Hidden until the message fragment reports the SD card ready.
        editTextView.setVisibility(View.GONE);
        backImageButton.setOnClickListener(clickListener);
        editTextView.setOnClickListener(clickListener);
        messageImageView.setOnClickListener(clickListener);
        settingImageView.setOnClickListener(clickListener);

        fragments = new ArrayList<>();

        settingFragment = new SDCardSettingFragment();
        // Without support the indicator strip is hidden and no message page exists, so settings
        // becomes page 0.
        if(messageManager.isSupported()) {
            indicatorLinearLayout.setVisibility(View.VISIBLE);
            messageFragment = new MessageListFragment();
            messageFragment.setDateHeaderEnabled(messageManager.isDateHeaderEnabled());

            messageFragment.setSdCardStateListener(new MessageListFragment.SdCardStateListener() {
                @Override
                public void onSdCardReady() {
                    sdCardReady = true;
                    // The fragment may report after the activity is destroyed. In the DESTROY
                    // state view updates are skipped, while sdCardReady is still recorded.
                    if(state != FragmentActivityState.DESTROY) {
                        // Edit applies only to the message page; onPageSelected shows it later
                        // from sdCardReady.
                        if(currentPage == 0) {
                            editTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onSdCardMissing() {
                    sdCardReady = false;
                    if(state != FragmentActivityState.DESTROY) {
                        editTextView.setVisibility(View.GONE);
                    }
                }
            });
            fragments.add(messageFragment);
            // Forwards list scroll distances to adjustIndicatorHeight, so the strip collapses or
            // expands along with the list.
            scrollListener= new ScrollListener() {
                @Override
                public void onScrolling(int distance) {
                    Logger.debug("SDCardTabActivity", "onScrolling " + distance);
                    adjustIndicatorHeight(distance);
                }

                @Override
                public void onScrollEnd(int direction) {
                    // Passing the full expanded bottom as the distance pushes past a limit, so the
                    // strip snaps open for direction 1 and shut for direction 0; any other
                    // direction leaves it as it is.
                    if(direction == 1) {
                        Logger.debug("SDCardTabActivity", "onScrollEnd " + indicatorMaxBottom);
                        adjustIndicatorHeight(indicatorMaxBottom);
                    }else if(direction == 0){
                        Logger.debug("SDCardTabActivity", "onScrollEnd " + -indicatorMaxBottom);
                        adjustIndicatorHeight(-indicatorMaxBottom);
                    }
                }
            };
            messageFragment.setScrollListener(scrollListener);
            messageFragment.setCountListener(new MessageListFragment.CountListener() {
                @Override
                public void onCountChanged(int total,int isnew) {
                    // The first-visit dialog appears only with both counts nonzero, on the first
                    // visit to the calendar page and with date headers enabled. On the settings
                    // page it is deferred through backgroundDialogPending instead.
                    if(total != 0 && isnew != 0) {
                        // The preference answers whether the page was entered before; negated, it
                        // is true on a first visit.
                        boolean firstEnter = !new LocalPrefDataBeen(SDCardTabActivity.this).isNotFirstEnterCalendarSdcardPage();
                        if (firstEnter && messageManager.isDateHeaderEnabled()) {

                            // Show the dialog now on the message page, otherwise defer it
                            if (mContentViewpager.getCurrentItem() == 0) {

                                int maxW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                int maxH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                indicatorLinearLayout.measure(maxW, maxH);
                                int height = indicatorLinearLayout.getMeasuredHeight();
                                int margin = height + (int)(displayMetrics.scaledDensity * 35);
                                showBackgroundDialog(margin);
                            }else if(mContentViewpager.getCurrentItem() == 1){
                                backgroundDialogPending.set(true);
                            }
                        }
                    }
                }
            });
        } else {
            indicatorLinearLayout.setVisibility(View.GONE);
        }
        // Added last, so it follows the message page when one exists.
        fragments.add(settingFragment);
        pagerAdapter = new AdapterSDCardFragment(getSupportFragmentManager(), fragments);

        mContentViewpager.setAdapter(pagerAdapter);
        mContentViewpager.setCurrentItem(0);
        mContentViewpager.setOnPageChangeListener(this);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        // One underline slot per tab: on a 1080 px screen the underline is 540 px wide.
        layoutParams.width = screenWidth / 2;
        indicatorView.setLayoutParams(layoutParams);

        backgroundDialog = new BackgroundDialogFragment();
        // The dialog's back action goes through onBackPressed, so date selection mode is left
        // before the screen closes.
        backgroundDialog.setPasswordCallback(new BackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }

    /**
     * Positions the underline from swipe progress. With a 1080 px width, currentPage 0, position 0
     * and offset 0.5 give 0.5 × 540 + 0 = 270, and currentPage 1, position 0 and offset 0.75 give
     * -0.25 × 540 + 540 = 405. Other combinations keep the previous margin.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        if (currentPage == 0 && position == 0) {
            layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentPage * (screenWidth / 2));
        } else if (currentPage == 1 && position == 0) {
            layoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentPage * (screenWidth / 2));
        }
        indicatorView.setLayoutParams(layoutParams);
    }

    /**
     * Updates the tab icons and the edit action for the settled page, then records it in
     * currentPage.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                messageImageView.setImageResource(R.drawable.sd_message_icon);
                settingImageView.setImageResource(R.drawable.sd_setting_press_icon);
                if (sdCardReady) {
                    editTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                messageImageView.setImageResource(R.drawable.sd_message_press_icon);
                settingImageView.setImageResource(R.drawable.sd_setting_icon);
                editTextView.setVisibility(View.GONE);
                // Pushes the strip to its expanded bottom before the settings page shows.
                adjustIndicatorHeight(indicatorMaxBottom);
                break;
        }
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void hideIndicator(){
        indicatorLinearLayout.setVisibility(View.GONE);
    }

    /**
     * In date selection mode, back restores the full list and stays on this screen; otherwise it
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if ((messageFragment != null) && (messageFragment.getDateSelectFlag() != null) && messageFragment.getDateSelectFlag().get()) {
            messageFragment.showLoading();
            messageFragment.applyHighlightStyle(false);
            indicatorLinearLayout.setVisibility(View.VISIBLE);
            // Cleared so the next back press takes the finish branch.
            messageFragment.getDateSelectFlag().set(false);
            messageFragment.hideDetectionHeaders();
            messageFragment.resetList();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the BusinessManager singleton when one exists.
        super.onDestroy();

        final BusinessManager businessManager = BusinessManager.getInstance();
        if(businessManager != null){
            businessManager.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String flag = intent.getStringExtra("flag");
        // A new intent whose flag extra is ok returns to the first page; calling equals on the
        // constant also handles a missing extra.
        if ("ok".equals(flag)) {
            mContentViewpager.setCurrentItem(0);
        }
    }
}
