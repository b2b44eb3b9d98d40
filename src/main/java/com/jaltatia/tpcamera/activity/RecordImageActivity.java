/*
 * A swipeable viewer for recorded photos and videos, read from the shared RecordFileManager and
 * opened at the manager's current index. initViews copies the file list into parallel path and
 * video-flag lists for FilePagerAdapter. initData builds the pager and wires the buttons, and
 * initListeners then attaches page and tap listeners, so it needs initData to have run first.
 * Selecting a page updates the counter, date and play icon. A tap toggles the head and foot bars,
 * whose animations switch fullscreen and a background view. The buttons share, play or delete the
 * current file, and deletion keeps all lists aligned.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.business.record.RecordFileManager;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.model.FileItemBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.MediaScanner;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.scroller.FixedSpeedScroller;
import com.jaltatia.widget.photoView.FilePagerAdapter;
import com.jaltatia.widget.photoView.HackyViewPager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecordImageActivity extends BaseActivity {
    private RecordFileManager fileManager;
    private FilePagerAdapter pagerAdapter;

    @BindView(R.id.button_back)
    ImageButton mBack;
    @BindView(R.id.imageButton_share)
    ImageButton mButtonShare;
    @BindView(R.id.textView_count)
    TextView mCount;
    @BindView(R.id.imageButton_rubbishBin)
    ImageButton mRubbishBin;
    @BindView(R.id.img_preview_video)
    ImageView mImgVideo;
    @BindView(R.id.recordview_backgroud)
    View recordview_backgroud;

    @BindView(R.id.rly_preview_rootview)
    ViewGroup mRootView;

    @BindView(R.id.lly_preview_toolbar)
    LinearLayout mHead;
    @BindView(R.id.lly_preview_footbar)
    RelativeLayout mFoot;
    @BindView(R.id.gvp_record_preview)
    HackyViewPager mViewPager;

    @BindView(R.id.create_time_tv)
    TextView mCreateTimeText;

    private Animation headEnterAnim;
    private Animation headExitAnim;
    private Animation footEnterAnim;
    private Animation footExitAnim;

    /**
     * Static, so every instance shares it. It records whether FLAG_FULLSCREEN is set, which lets
     * enterFullscreen and exitFullscreen skip repeated changes.
     */
    private static boolean fullscreen = false;
    /**
     * Position of the shown file in files, filePaths and videoFlags, which stay index-aligned.
     */
    private int currentIndex;
    private List<String> filePaths;
    private List<Boolean> videoFlags;
    private ArrayList<FileItemBeen> files;
    /**
     * Starts as files.size(), drops by one on each delete, and is the total in the "n/total"
     * counter.
     */
    private int fileCount;
    private LoadingDialog deleteDialog;

    /**
     * True from when the delete dialog opens until one of its buttons is pressed.
     * onConfigurationChanged only resizes the dialog while this is true.
     */
    private boolean deleteDialogShowing = false;
    /**
     * Whether the head and foot bars are hidden. ToolbarAnimationListener reads it to choose the
     * fullscreen and background state.
     */
    private boolean barsHidden = false;

    /**
     * One listener serves the back, play, delete and share buttons, which are told apart by id.
     * Each action is ignored when ClickGuard reports a fast click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_back:
                    if (!ClickGuard.isFastClick()) {
                        finish();
                        ActivityNavigator.applyTransition(1, RecordImageActivity.this);
                    }
                    break;
                case R.id.img_preview_video:
                    // Acts only on videos; for photos updateInfo hides this icon. The index goes
                    // to the shared RecordFileManager before RecordPlayerActivity is launched.
                    if (!ClickGuard.isFastClick() && files.get(currentIndex).isVdo) {
                        fileManager.setCurrentIndex(currentIndex);
                        launchClass(activity, RecordPlayerActivity.class);
                        ActivityNavigator.applyTransition(6, activity);
                    }
                    break;
                case R.id.imageButton_rubbishBin:
                    if (!ClickGuard.isFastClick()) {
                        deleteDialogShowing = true;
                        // A new dialog is made on every tap and kept in the field so that
                        // onConfigurationChanged can resize it.
                        deleteDialog = new LoadingDialog(RecordImageActivity.this, 4);
                        deleteDialog.setTitle(R.string.dialog_delete_record_title)
                                .setMessage(R.string.dialog_delete_record_msg_one)
                                .setPositiveButton(R.string.action_delete, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        deleteCurrentFile();
                                        EventCenter.notifyFileDeleted();
                                        deleteDialogShowing = false;
                                    }
                                })
                                .setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        deleteDialogShowing = false;
                                    }
                                })
                                .show();
                    }
                    return;
                case R.id.imageButton_share:
                    if (!ClickGuard.isFastClick()) {
                        if (files.get(currentIndex).isVdo) {
                            shareVideo(files.get(currentIndex).sPath);
                        } else {
                            shareImage(files.get(currentIndex).sPath);
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    };

    private void shareImage(String file) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(file)));
        intent.putExtra("android.intent.extra.SUBJECT", "Share");
        intent.putExtra("android.intent.extra.TITLE", "ACME_CAM IPC");
        intent.putExtra("android.intent.extra.TEXT", "IPC Image");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "Share Image to..."));
    }

    private void shareVideo(String file) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(file)));
        intent.putExtra("android.intent.extra.SUBJECT", "Share");
        intent.putExtra("android.intent.extra.TITLE", "ACME_CAM IPC");
        intent.putExtra("android.intent.extra.TEXT", "IPC Video");
        // The same flag as for image sharing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "Share Video to..."));
    }

    /**
     * Needs filePaths and videoFlags from initViews. It creates the adapter, replaces the pager's
     * scroller through reflection, and then opens on currentIndex.
     */
    private void initPager() {
        pagerAdapter = new FilePagerAdapter(this, filePaths, videoFlags);
        // Swap the pager's private scroller for one with a fixed, short page transition
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), sInterpolator);
            scroller.setDuration(100);
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException noSuchFieldException) {
        } catch (IllegalArgumentException illegalArgumentException) {
        } catch (IllegalAccessException illegalAccessException) {
        }
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentIndex, true);
    }

    private void initAnimations() {
        headEnterAnim = AnimationUtils.loadAnimation(activity, R.anim.head_enter);
        headExitAnim = AnimationUtils.loadAnimation(activity, R.anim.head_exit);
        footEnterAnim = AnimationUtils.loadAnimation(activity, R.anim.foot_enter);
        footExitAnim = AnimationUtils.loadAnimation(activity, R.anim.foot_exit);
        // Only the head animations get the listener, so fullscreen and the background view change
        // once per toggle rather than twice.
        headEnterAnim.setAnimationListener(new ToolbarAnimationListener());
        headExitAnim.setAnimationListener(new ToolbarAnimationListener());
    }

    private void enterFullscreen() {
        if (!fullscreen) {
            // FLAG_FULLSCREEN hides the status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreen = true;
        }
    }

    private void exitFullscreen() {
        if (fullscreen) {
            android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears FLAG_FULLSCREEN, and FLAG_LAYOUT_NO_LIMITS as well.
            attrs.flags = attrs.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            fullscreen = false;
        }
    }

    @Override
    public void initLayout() {
        // FLAG_KEEP_SCREEN_ON stops the screen from sleeping while this activity is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_recordimage);
    }

    /**
     * Shows the play icon only for videos, along with the file's creation time and a one-based
     * counter: index 0 of 5 files reads "1/5". An index outside files makes the list's get throw.
     */
    public void updateInfo(int index) {
        FileItemBeen file = files.get(index);
        if (file.isVdo) {
            mImgVideo.setVisibility(View.VISIBLE);
        } else {
            mImgVideo.setVisibility(View.GONE);
        }
        mCreateTimeText.setText(file.createTime);
        mCount.setText(new StringBuilder().append(index + 1).append("/").append(fileCount).toString());
    }

    @Override
    protected void initData() {
        super.initData();

        LayoutHelper.adjustLayout(this, mRootView);
        initPager();
        updateInfo(currentIndex);

        mBack.setOnClickListener(clickListener);
        mButtonShare.setOnClickListener(clickListener);
        mImgVideo.setOnClickListener(clickListener);
        mRubbishBin.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // A new window starts without the fullscreen flag, so the shared state starts over too.
        fullscreen = false;
        fileManager = RecordFileManager.getInstance();
        files = fileManager.getFiles();
        currentIndex = fileManager.getCurrentIndex();
        fileCount = files.size();
        filePaths = new ArrayList<>();
        videoFlags = new ArrayList<>();
        // Builds one path and one video flag per file, in the same order, because FilePagerAdapter
        // takes them as separate lists.
        for (FileItemBeen file : files) {
            filePaths.add(file.sPath);
            videoFlags.add(file.isVdo);
        }
        initAnimations();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        pagerAdapter.setOnPageSelectedListener(new FilePagerAdapter.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int index) {
                // Indices at or past the end of files are ignored, so updateInfo never reads past
                // the list.
                if (index < files.size()) {
                    currentIndex = index;
                    updateInfo(index);
                }
            }
        });
        pagerAdapter.setOnTapListener(new FilePagerAdapter.OnTapListener() {
            @Override
            public void onTap() {
                RecordImageActivity.this.toggleBars();
            }
        });
    }

    /**
     * Deletes the current file from disk, removes it from all three lists at the same index, and
     * refreshes the pager. If no files remain, the activity finishes. For example, with 3 files at
     * index 2, fileCount becomes 2 and the index steps back to 1, with no updateInfo call. With 3
     * files at index 0, fileCount becomes 2, the index stays 0, and the counter reads "1/2".
     */
    public void deleteCurrentFile() {
        mViewPager.removeView(mViewPager.getChildAt(currentIndex));

        if(!files.get(currentIndex).isVdo){
            // Photos get a media scan of their path before deletion; videos do not.
            MediaScanner.scanFile("file://" + files.get(currentIndex).sPath);
        }

        RecordFileManager.deleteFile(files.get(currentIndex).sPath);
        files.remove(currentIndex);
        filePaths.remove(currentIndex);
        videoFlags.remove(currentIndex);
        pagerAdapter.notifyDataSetChanged();
        fileCount--;
        if (fileCount == 0) {
            finish();
        } else if (fileCount == currentIndex) {
            currentIndex--;
        } else {
            // The pager stays on this page, now the next file's, and reports no change.
            updateInfo(currentIndex);
        }
    }

    /**
     * Starts the enter or exit animations on both bars, sets their visibility, and flips
     * barsHidden, which the head animation's listener reads.
     */
    public void toggleBars() {
        if (barsHidden) {
            mHead.startAnimation(headEnterAnim);
            mHead.setVisibility(View.VISIBLE);
            mFoot.startAnimation(footEnterAnim);
            mFoot.setVisibility(View.VISIBLE);
            barsHidden = false;
        } else {
            mHead.startAnimation(headExitAnim);
            mHead.setVisibility(View.GONE);
            mFoot.startAnimation(footExitAnim);
            mFoot.setVisibility(View.GONE);
            barsHidden = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        if (deleteDialogShowing) {
            deleteDialog.adjustWidth(screenWidth);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // KEYCODE_MENU is consumed so nothing else handles it.
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key finishes with the same transition as the on-screen back
                // button.
                finish();
                ActivityNavigator.applyTransition(1, this);
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Links fullscreen and the background view to barsHidden. Hidden bars mean fullscreen when the
     * animation starts and a visible background when it ends; shown bars mean the reverse.
     */
    private class ToolbarAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (barsHidden) {
                enterFullscreen();
            } else {
                exitFullscreen();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (barsHidden) {
                recordview_backgroud.setVisibility(View.VISIBLE);
            } else {
                recordview_backgroud.setVisibility(View.GONE);
            }
        }
    }
}
