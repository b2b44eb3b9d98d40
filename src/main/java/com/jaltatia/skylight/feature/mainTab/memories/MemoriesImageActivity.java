/*
 * Shows one saved memory full screen, with a zoomable image, a title made from its timestamp and
 * buttons to like, delete, share and download it. The MemoryBean arrives in the launching intent
 * and is read by initViews before initData uses it, so those two must run in that order. Like
 * changes are written through MemoryManager at once and the updated bean is returned to the caller
 * when the user goes back. Sharing uses a FileProvider content URI, and downloading runs an Rx
 * pipeline that shows a loading view until it ends.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.CheckableImageButton;

import feature.memories.MemoriesImageDeleteCallback;
import callbacks.WindowInsetsListener;


import app.listeners.NavigationClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MemoriesImageActivity extends TPActivity {
    @BindView(R.id.bottomToolBarFrameLayout)
    ConstraintLayout bottomToolBarFrameLayout;
    @BindView(R.id.like_btn)
    CheckableImageButton likeBtn;
    @BindView(R.id.snapshotImageView)
    PhotoView snapshotImageView;
    @BindView(R.id.downloading)
    LoadingView downloading;

    /**
     * Built in setupContent and also used as the action bar, so initData can set the date title on
     * it later.
     */
    public Toolbar mToolbar;
    /**
     * The delete confirmation dialog, built once in initViews and shown on each delete tap; its
     * callback gets this activity.
     */
    public CommonConfirmBottomDialog mDeleteAlarm;
    public MemoryBean memory;

    /**
     * Hands back result code 1012 with "MemoryDelete" false and the current bean, so the caller
     * also sees any like change made here.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MemoryDelete", false);
        intent.putExtra("MemoryBean", memory);
        setResult(1012, intent);
        finishWithAnim(0);
    }

    @Override
    public final void setupContent() {
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_memories_image);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setContentInsetStartWithNavigation(0);
        mToolbar.setBackgroundResource(R.color.colorPrimary);
        mToolbar.setNavigationIcon(R.drawable.back_button);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));

        // Applies the window insets listener to the bottom toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottomToolBarFrameLayout), new WindowInsetsListener());
    }

    @Override
    public final void initViews() {
        // Runs first (TPActivity calls initViews, then initData), as initData reads the bean.
        // The launching intent must carry a MemoryBean under "MemoryBean". If the intent has no
        // extras, getExtras() returns null and this line throws.
        memory = (MemoryBean) getIntent().getExtras().getSerializable("MemoryBean");

        mDeleteAlarm = new CommonConfirmBottomDialog();
        mDeleteAlarm.setTips(getString(R.string.memories_delete_records_hint));
        mDeleteAlarm.setText1(getString(R.string.action_delete));
        mDeleteAlarm.setText2(getString(R.string.action_cancel));
        mDeleteAlarm.setClickCallback(new MemoriesImageDeleteCallback(this));
    }

    @Override
    public final void initData() {
        // Gives a title of year/month/day hour:minute in the default locale.
        String dateFormat = "yyyy/MM/dd HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String dateStr = simpleDateFormat.format(memory.getTimestamp());
        mToolbar.setTitle(dateStr);
        likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.like_bg));
        likeBtn.setChecked(memory.isMark());
        // decodeFile returns null if the thumbnail cannot be read or decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(memory.getThumbnailPath());
        // The attacher is made before the bitmap is set, so update() is called afterwards to
        // refresh its zoom state for the new image.
        PhotoViewAttacher cropViewHolder = new PhotoViewAttacher(snapshotImageView);
        snapshotImageView.setImageBitmap(bitmap);
        cropViewHolder.update();
    }

    @OnClick(R.id.like_btn)
    public void doChangeLikeState() {
        // Flips the button first, then copies its new state into the bean, so mark always matches
        // what is shown; both branches save the bean.
        likeBtn.setChecked(!likeBtn.checked);
        if (likeBtn.checked) {
            memory.setMark(true);
            MemoryManager.getInstance().updateMemory(memory);
        } else {
            memory.setMark(false);
            MemoryManager.getInstance().updateMemory(memory);
        }
    }

    @OnClick(R.id.deleteImageView)
    public void doClickDelete() {
        mDeleteAlarm.show(getSupportFragmentManager(), "CommonConfirmBottomDialog");
    }

    @OnClick(R.id.shareImageView)
    public void doClickShare() {
        String path = memory.getThumbnailPath();
        File file = new File(path);
        Uri uri;
        // If the thumbnail file is missing the tap does nothing.
        if (file.exists()) {
            if ("file".equals(Uri.fromFile(file).getScheme())){
                // The authority is the package name plus ".fileprovider"; getUriForFile throws if
                // no provider with that authority covers the file, and the catch then ends the
                // share silently.
                String authority = AppContext.getAppPackageName() + ".fileprovider";
                try {
                    uri = FileProvider.getUriForFile(this, authority, file);
                } catch (Exception e) {
                    return;
                }
            } else {
                ContentValues values = new ContentValues();
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getString(R.string.memory_share)));
            // Replaces the default enter animation with pop_up_in and no exit animation.
            overridePendingTransition(R.anim.pop_up_in, 0);
        }
    }

    @OnClick(R.id.downloadImageView)
    public void doDownload() {
        // The loading view starts before the work begins; doFinally runs DownloadStopTask whether
        // the pipeline completes or fails.
        downloading.startLoading();
        MemoryManager manager = MemoryManager.getInstance();
        MemoryBean tempMemory = memory;
        // The manager works on a list, so the single memory is wrapped in one.
        ArrayList<MemoryBean> memories = new ArrayList<>();
        memories.add(tempMemory);
        // The first subscriber argument handles success and the second handles errors.
        manager.buildObservable(memories)
                .doFinally(new DownloadStopTask(this, 1))
                .subscribe(new androidx.core.view.inputmethod.TaggedRxCallback(this, 22), new androidx.constraintlayout.core.state.GallerySaveCallback(19));
    }
}
