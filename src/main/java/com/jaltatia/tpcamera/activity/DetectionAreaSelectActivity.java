/*
 * Lets the user edit a camera's motion-detection grid. initViews reads the MotionSettingsDataBeen
 * extra, the grid size and the current camera, and creates the presenter. initData then builds a
 * touchable ChooseView over a placeholder image, wires the buttons and starts loading the camera
 * snapshot as the background. initData depends on initViews having run first, since it reads
 * motionSettings, row and col from it. Saving sends the grid through the presenter. Success
 * returns the updated settings with result code 1233, and failure shows a toast and keeps the
 * screen open.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.record.RecordFileManager;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.camera.motion.MotionDetectionPresenter;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.MotionSettingsDataBeen;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.task.BaseAsyncTask;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;
import com.jaltatia.widget.grid.selectview.ChooseView;
import com.jaltatia.widget.grid.selectview.GridView;

import java.util.Stack;

public class DetectionAreaSelectActivity extends BaseActivity {

    @BindView(R.id.chooseView_container)
    RelativeLayout mChooseViewContainer;

    @BindView(R.id.back_btn)
    ImageButton mBackBtn;

    @BindView(R.id.undo_btn)
    ImageButton mUndoBtn;

    @BindView(R.id.save_btn)
    ImageButton mSaveBtn;

    private ChooseView chooseView;
    /**
     * Holds grids reported by the selection listener. The undo button is enabled only while this
     * stack is non-empty.
     */
    private Stack<int[][]> undoStack;
    private MotionDetectionPresenter areaPresenter;

    private CameraBeen camera;
    private TpCameraApplication app;
    private MotionSettingsDataBeen motionSettings;
    /**
     * Grid dimensions are taken from the incoming settings and passed to ChooseView along with the
     * stored area.
     */
    private int row;
    private int col;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_detection_area_select);
    }

    @Override
    protected void initData() {
        // The bundled device image is drawn first, so the grid appears at once, and
        // LoadBackgroundTask swaps in the snapshot later.
        Bitmap bgImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg_device);
        int[][] selArea = motionSettings.getDetectionArea();
        chooseView = new ChooseView(this, null, bgImage, row, col, selArea);
        chooseView.setTouchable(true);
        chooseView.setSelectAreaListener(selectAreaListener);
        mChooseViewContainer.addView(chooseView);
        mBackBtn.setOnClickListener(clickListener);
        mUndoBtn.setOnClickListener(clickListener);
        mSaveBtn.setOnClickListener(clickListener);
        // The task's onPostExecute uses chooseView, so the task is started only after the view
        // exists.
        new LoadBackgroundTask().execute();
        // Undo starts disabled because the stack is empty until the first selection.
        mUndoBtn.setEnabled(false);
        super.initData();
    }

    @Override
    protected void initViews() {
        app = (TpCameraApplication) getApplication();
        camera = app.getCurrentCamera();
        // Starting this screen without extras makes getExtras() return null, and this line throws.
        motionSettings = (MotionSettingsDataBeen) getIntent().getExtras().get("MotionSettingsDataBeen");
        row = motionSettings.getRow();
        col = motionSettings.getCol();
        undoStack = new Stack<>();
        areaPresenter = new MotionDetectionPresenter(camera, this);
        super.initViews();
    }

    @Override
    protected void onDestroy() {
        // chooseView is still null if the activity is destroyed before initData created it.
        if (chooseView != null) {
            chooseView.onDestroy();
            chooseView.destroyDrawingCache();
        }
        super.onDestroy();
    }

    private GridView.SelectAreaListener selectAreaListener = new GridView.SelectAreaListener() {
        @Override
        public void onAreaSelected(int[][] area) {
            // clone() gives a new outer array whose row arrays are shared with area.
            int[][] copy = area.clone();
            undoStack.add(copy);
            mUndoBtn.setEnabled(true);
        }
    };

    private void undoLastSelection() {
        if (!undoStack.isEmpty()) {
            // The popped grid is pushed into the view through update, and the button is disabled
            // once the stack runs empty.
            int[][] area = undoStack.pop();
            chooseView.update(area);
            if (undoStack.isEmpty()) {
                mUndoBtn.setEnabled(false);
            }
        }
    }

    private void saveDetectionArea() {
        // The dialog stays up until the presenter calls back with either outcome.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showLoading();
        areaPresenter.setDetectionArea(chooseView.getArray(), new ApiCallbacks.ResultCallback() {

            @Override
            public void onFailure(int errorCode, String errorDetails) {
                // The state check keeps a callback that arrives after DESTROY from touching the
                // dialog or showing a toast.
                if (state != TPBaseActivity.ActivityState.DESTROY) {
                    loadingDialog.hideLoading();
                    ToastUtils.show(R.string.motion_detection_set_detection_area_failed, DetectionAreaSelectActivity.this);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (state != TPBaseActivity.ActivityState.DESTROY) {
                    loadingDialog.hideLoading();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Settings are changed only after the camera accepted the area, so a failed
                    // save returns nothing to the caller.
                    motionSettings.setDetectionArea(chooseView.getArray());
                    bundle.putSerializable("MotionSettingsDataBeen", motionSettings);
                    intent.putExtras(bundle);
                    // Result code 1233 carries the updated settings under the same key they
                    // arrived with.
                    setResult(1233, intent);
                    finish();
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    // Back leaves without setting a result.
                    finish();
                    break;
                case R.id.undo_btn:
                    undoLastSelection();
                    break;
                case R.id.save_btn:
                    saveDetectionArea();
                    break;
                default:
                    break;
            }
        }
    };

    private class LoadBackgroundTask extends BaseAsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap;
            LocalPrefDataBeen localPrefDataBeen = new LocalPrefDataBeen(DetectionAreaSelectActivity.this);
            // Without the stored storage-permission flag, the snapshot store is not read and the
            // bundled image is used.
            if (localPrefDataBeen.isPermissionStorageGranted()) {
                RecordFileManager manager = RecordFileManager.getInstance();
                Bitmap screenshot = manager.getSnapshot(camera.getMac());
                // If no snapshot is stored for the camera's MAC, the bundled image is used as
                // well.
                bitmap = screenshot != null ? screenshot : BitmapFactory.decodeResource(getResources(), R.drawable.bg_device);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_device);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // This runs on the UI thread and replaces the placeholder background set in initData.
            chooseView.setBgBitmap(bitmap);
            super.onPostExecute(bitmap);
        }
    }
}
