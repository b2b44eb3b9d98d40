/*
 * Runs the feedback screen, where the user types a message, attaches up to eight pictures from the
 * camera or gallery, and submits a report that joins the text with phone, app and device details.
 * Camera and gallery results arrive in onActivityResult, which hands each picture to a worker
 * thread. compressAndPost shrinks a picture below 320 KB and posts the resulting path back through
 * the handler. photoFile and photoUri carry the pending camera picture from takePhoto to
 * onActivityResult and survive recreation through the saved-state registry. Submission either uses
 * a cached feedback URL or first looks one up through the app server, and outcomes arrive in
 * onSubmitSuccess or onSubmitFailure, both of which hide the loading view.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.SdcardState;
import com.jaltatia.iot.devices.common.WirelessState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.AppEnvironment;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.GetPathUtil;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetAppServiceUrlRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.feedbackPicView.FeedbackWithPicAdapter;
import com.jaltatia.widget.loading.LoadingView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.animation.BackgroundTask;
import app.listeners.NavigationClickListener;
import app.task.ActionTask;

import requests.RequestHelper;

import mvp.MvpPresenter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import feedback.AppServiceCallback;
import feedback.FeedBackListener;
import callbacks.WindowInsetsListener;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Acts as the presenter's FeedBackView, as the success dialog's FeedBackListener and as the
 * listener of the picture grid's adapter.
 */
public class FeedBackActivity extends TPMvpActivity<FeedBackView, FeedBackPresenter> implements FeedBackView, FeedBackListener, FeedbackWithPicAdapter.OnPicListener {
    @BindView(R.id.feed_back_bottom_layout)
    FrameLayout bottomLayout;
    @BindView(R.id.feed_back_et)
    EditText editText;
    /**
     * Holds the attached pictures; its getCurrentAddPosition is checked against the eight-picture
     * cap, and getPathList supplies their paths at submit.
     */
    public FeedbackWithPicAdapter picAdapter;
    /**
     * Camera target file and its URI, set in takePhoto and read in onActivityResult; the gallery
     * branch also overwrites them while looping over picked images.
     */
    public File photoFile;
    public Uri photoUri;
    @BindView(R.id.feed_back_loading_view)
    LoadingView loadingView;
    @BindView(R.id.feed_back_take_photo_btn)
    Button mTakePhotoBtn;
    @BindView(R.id.feed_back_photo_layout)
    LinearLayout photoLayout;
    @BindView(R.id.feed_back_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.feed_back_root_view)
    RelativeLayout rootView;
    @BindView(R.id.feed_back_submit_btn)
    ImageButton submitBtn;
    @BindView(R.id.feed_back_text_num_tv)
    TextView textNumTv;
    /**
     * Created in initViews without a looper argument, so it is bound to that thread and anything
     * posted from compressAndPost runs there.
     */
    public Handler handler;
    /**
     * Created on the first success and reused for later ones.
     */
    public FeedBackSuccessDialog successDialog;

    /**
     * Formats one device as lines separated by <br/> tags and indented with full-width spaces, for
     * the report's HTML-like body.
     */
    public static String buildDeviceInfo(DeviceContextImpl deviceContextImpl) {
        StringBuilder sb = new StringBuilder();
        sb.append("Basic device info:");
        sb.append("<br/>");
        sb.append("　　Mac: ");
        sb.append(deviceContextImpl.getMacAddress());
        sb.append("<br/>");
        sb.append("　　Device ID: ");
        sb.append(deviceContextImpl.getDeviceId());
        sb.append("<br/>");
        sb.append("　　Device Model: ");
        sb.append(deviceContextImpl.getModel());
        sb.append("<br/>");
        sb.append("　　Device type: ");
        sb.append(deviceContextImpl.getDeviceType());
        sb.append("<br/>");
        sb.append("　　Hardware ID: ");
        sb.append(deviceContextImpl.getHardwareId());
        sb.append("<br/>");
        sb.append("　　Hardware version: ");
        sb.append(deviceContextImpl.getHardwareVersion());
        sb.append("<br/>");
        sb.append("　　Software version: ");
        sb.append(deviceContextImpl.getSoftwareVersion());
        sb.append("<br/>");
        sb.append("　　Oem ID: ");
        sb.append(deviceContextImpl.getOemId());
        sb.append("<br/>");
        sb.append("　　isLocal: ");
        sb.append(deviceContextImpl.isLocal());
        sb.append("<br/>");
        sb.append("　　isRemote: ");
        sb.append(deviceContextImpl.isRemote());
        sb.append("<br/>");
        // Bound-to-cloud state is written as null when neither TTL is known, without asking the
        // device context.
        if (deviceContextImpl.getLocalTTL() == null && deviceContextImpl.getCloudTTL() == null) {
            sb.append("　　isBoundToCloud: null");
            sb.append("<br/>");
        } else {
            sb.append("　　isBoundToCloud: ");
            sb.append(deviceContextImpl.isBoundToCloud());
            sb.append("<br/>");
        }
        sb.append("　　isSameRegion:  ");
        // BooleanUtils.isTrue turns a null region flag into false.
        sb.append(BooleanUtils.isTrue(deviceContextImpl.isSameRegion()));
        sb.append("<br/>");
        sb.append("　　Web port: ");
        sb.append(deviceContextImpl.getWebPort());
        sb.append("<br/>");
        sb.append("　　isPasswordCorrect: ");
        sb.append(deviceContextImpl.isPasswordCorrect());
        sb.append("<br/>");
        // Only whether the password equals the literal admin is written; the password itself is
        // never added to the report.
        if (deviceContextImpl.getPassword() == null) {
            sb.append("　　isDefaultPassWord: null");
            sb.append("<br/>");
        } else {
            sb.append("　　isDefaultPassWord: ");
            sb.append(deviceContextImpl.getPassword().equals("admin"));
            sb.append("<br/>");
        }
        sb.append("　　Cloud TTL: ");
        sb.append(deviceContextImpl.getCloudTTL());
        sb.append("<br/>");
        sb.append("　　Local TTL: ");
        sb.append(deviceContextImpl.getLocalTTL());
        sb.append("<br/>");
        sb.append("　　Role: ");
        sb.append(deviceContextImpl.getRole());
        sb.append("<br/>");
        sb.append("　　CloudState: ");
        sb.append(deviceContextImpl.getCloudStatus());
        sb.append("<br/>");
        sb.append("　　Network type: ");
        sb.append(deviceContextImpl.getNetworkType());
        sb.append("<br/>");
        // The state block, closed by a double break, appears only when the device has a state
        // object; its SD card and wireless parts are each skipped when null.
        if (deviceContextImpl.getDeviceState() != null) {
            sb.append("Device state detail: ");
            sb.append("<br/>");
            sb.append("　　isInitComplete: ");
            sb.append(deviceContextImpl.getDeviceState().getInitComplete());
            sb.append("<br/>");
            if (deviceContextImpl.getDeviceState().getSdcardState() != null) {
                SdcardState sdcardState = deviceContextImpl.getDeviceState().getSdcardState();
                sb.append("　　Sd card state: ");
                sb.append("<br/>");
                sb.append("　　　　state: ");
                sb.append(sdcardState.getState());
                sb.append("<br/>");
                sb.append("　　　　total: ");
                sb.append(sdcardState.getTotal());
                sb.append("<br/>");
                sb.append("　　　　used: ");
                sb.append(sdcardState.getUsed());
                sb.append("<br/>");
            }
            if (deviceContextImpl.getDeviceState().getWirelessState() != null) {
                WirelessState wirelessState = deviceContextImpl.getDeviceState().getWirelessState();
                sb.append("　　Wireless state: ");
                sb.append("<br/>");
                sb.append("　　　　wifi strength: ");
                sb.append(wirelessState.getWirelessStrength());
                sb.append("<br/>");
            }
            sb.append("　　System state: ");
            sb.append(deviceContextImpl.getDeviceState().getSystemStatus());
            sb.append("<br/>");
            sb.append("　　Timezone state: ");
            sb.append(deviceContextImpl.getDeviceState().getTimezoneState());
            sb.append("<br/><br/>");
        }
        return sb.toString();
    }


    @Override
    public final MvpPresenter createPresenter() {
        return new FeedBackPresenter();
    }

    /**
     * Called from the picture adapter: swaps the grid for the camera and gallery choices;
     * onBottomPartClick and a returned picture swap them back.
     */
    @Override
    public final void onAddPicture() {
        photoLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void initViews() {
        handler = new Handler();
        // The planned photo outlives a recreation of this screen while the camera app is open.
        Bundle saved = getSavedStateRegistry().consumeRestoredStateForKey("photo");
        if (saved != null) {
            photoFile = (File) saved.getSerializable("photoFile");
            photoUri = saved.getParcelable("photoUri");
        }
        // The provider reads the fields when state is saved rather than now, so it captures
        // whatever photo is pending at that moment; SavedStateRegistry rejects a second provider
        // under the same key, so this must run once per activity instance.
        getSavedStateRegistry().registerSavedStateProvider("photo", () -> {
            Bundle state = new Bundle();
            state.putSerializable("photoFile", photoFile);
            state.putParcelable("photoUri", photoUri);
            return state;
        });
    }

    @Override
    public final void initData() {
        submitBtn.setEnabled(false);
        editText.addTextChangedListener(new FeedBackTextWatcher(this));
        picAdapter = new FeedbackWithPicAdapter();
        // Pictures are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(picAdapter);
        picAdapter.setListener(this);
        photoLayout.setVisibility(View.GONE);
        PackageManager pm = getPackageManager();
        // Without a camera the take-photo button is disabled, leaving only the gallery.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            mTakePhotoBtn.setEnabled(false);
        }
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_feed_back);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.me_feedback);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 28));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.feed_back_bottom_part), new WindowInsetsListener());
        //delete cache
        String cacheDir = FileUtils.getFeedbackDir();
        File file = new File(cacheDir);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            // Only direct entries are deleted; File.delete fails on a non-empty subdirectory,
            // which then stays in place.
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Shrinks a picture until its file is at most 327680 bytes and posts the resulting path to the
     * handler; it returns without posting when the URI is null or the file is gone. It does
     * blocking file work and reaches the handler's thread only by posting, so it can run on a
     * worker thread.
     */
    public final void compressAndPost(File file, Uri uri) {
        if (uri == null || !file.exists()) {
            return;
        }
        String imgPath = file.getAbsolutePath();
        File bitmapFile = file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the pixel size without allocating the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;

        // under 320 KB: re-encode at the original size as PNG
        if (file.length() < 327680L) {
            Compressor compressor = new Compressor(this);
            compressor.setMaxWidth(imgWidth);
            compressor.setMaxHeight(imgHeight);
            compressor.setQuality(90);
            compressor.setCompressFormat(Bitmap.CompressFormat.PNG);
            bitmapFile = compressor.compressToFile(file);
        }

        // Starts at half the scale factor because the loop doubles it before first use. Example: a
        // 960 KB file gives 3 × 1.2 / 2 = 1.8, so the first pass divides both sides by 3.6, the
        // next by 7.2, and so on until the result fits.
        double index = bitmapFile.length() / 327680.0 * 1.2 / 2;
        //需要压缩
        while (bitmapFile.length() > 327680L) {
            index *= 2;
            // Each pass recompresses the original file with tighter bounds, not the previous
            // output. PNG ignores the quality setting, so only the shrinking bounds make the file
            // smaller.
            Compressor compressor = new Compressor(this);
            compressor.setMaxWidth((int) (imgWidth / index));
            compressor.setMaxHeight((int) (imgHeight / index));
            compressor.setQuality(100);
            compressor.setCompressFormat(Bitmap.CompressFormat.PNG);
            bitmapFile = compressor.compressToFile(file);
        }
        String data = bitmapFile.getAbsolutePath();
        // Posting through handler moves the step that follows compression onto the handler's
        // thread.
        handler.post(new BackgroundTask(26, this, data));
    }

    @Override
    public final void onSubmitSuccess() {
        loadingView.hide();
        if (successDialog == null) {
            successDialog = new FeedBackSuccessDialog();
            successDialog.setListener(this);
        }
        successDialog.show(getSupportFragmentManager(), "feedbackSuccessDialog");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results do nothing; 1001 and 1002 are
        // the request codes used by takePhoto and selectPhoto.
        if (resultCode == -1) {
            if (requestCode == 1001) {

                // If the camera did not write to the planned file, the path is resolved from
                // photoUri instead.
                if (!photoFile.exists()) {
                    photoFile = new File(GetPathUtil.getPath(this, photoUri));
                }


                // A null photoUri is rebuilt from the file in the same way takePhoto builds it.
                if (photoUri == null) {
                    photoUri = Uri.fromFile(photoFile);
                    if ("file".equals(photoUri.getScheme())) {
                        photoUri = FileProvider.getUriForFile(this, AppContext.getAppPackageName()
                                .concat(".fileprovider"), photoFile);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                }

                recyclerView.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);

                File finalPhotoFile = photoFile;
                Uri finalPhotoUri = photoUri;

                // Once the adapter's add position passes 7, the eight-picture cap is reached and
                // the photo is dropped.
                if (picAdapter.getCurrentAddPosition() > 7) {
                    return;
                }

                // Processing runs on a new thread; the copies above pin the current file and URI
                // for it even if a later result changes the fields.
                new Thread(new ActionTask(this,finalPhotoFile,finalPhotoUri,5)).start();
            } else if (requestCode == 1002) {

                recyclerView.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);
                // ACTION_PICK returns one image URI in the result intent; it is wrapped in a list
                // so both storage paths handle it the same way.
                Uri uri = data.getData();


                List<Uri> selectedUris = Collections.singletonList(uri);
                // With scoped storage no file path is resolved here; the list goes to the two
                // callbacks on the io scheduler.
                if (FileUtils.requiresScopedStorage()) {
                    Observable.just(selectedUris)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new androidx.core.view.inputmethod.TaggedRxCallback(this, 13),
                                    new androidx.constraintlayout.core.state.GallerySaveCallback(19));
                }else {
                    for (int i = 0; i < selectedUris.size(); i++) {
                        photoUri = selectedUris.get(i);
                        // A URI whose path cannot be resolved is logged and skipped.
                        try {
                            photoFile = new File(GetPathUtil.getPath(this,photoUri));
                        } catch (Exception ex) {
                            Log.e("feedback", ex.toString());
                            continue;
                        }
                        File finalPhotoFile = photoFile;
                        Uri finalPhotoUri = photoUri;
                        // Pictures beyond the eight-picture cap are skipped.
                        if (picAdapter.getCurrentAddPosition() > 7) {
                            continue;
                        }

                        new Thread(new ActionTask(this,finalPhotoFile,finalPhotoUri,5)).start();
                    }
                }
            }
        }
    }

    @OnClick(R.id.feed_back_bottom_part)
    public void onBottomPartClick() {
        photoLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.feed_back_select_photo_btn)
    public void selectPhoto() {

        // Eight pictures at most: the picker opens only while a slot remains, and otherwise the
        // tap does nothing.
        final int remainderSize = 8 - picAdapter.getCurrentAddPosition();
        if (remainderSize > 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1002);
        }

    }

    @OnClick(R.id.feed_back_submit_btn2)
    public void submitOnClick() {
        hideKeyboard();
        // An empty or whitespace-only message is refused with a toast before anything is built or
        // sent.
        if (StringUtils.isBlank(editText.getText().toString())) {
            CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.feedback_empty)).show();
            return;
        }

        // The report body uses <br/> tags as line breaks, and a double break closes each section.
        StringBuilder sb = new StringBuilder();
        sb.append("From: ");
        sb.append(AppContext.getCurrentLoginAccount());
        sb.append("<br/>");
        sb.append("Country: ");
        sb.append(Locale.getDefault().getCountry());
        sb.append("<br/>");
        sb.append("Phone System:");
        sb.append(Build.VERSION.RELEASE);
        sb.append("<br/>");
        sb.append("Phone Model: ");
        sb.append(Build.MODEL);
        sb.append("<br/><br/>");
        sb.append("App version name: ");
        sb.append(AppContext.getAppVersionName());
        sb.append("<br/>");
        sb.append("App version code:");
        sb.append(AppContext.getAppVersionCode());
        sb.append("<br/><br/>");

        // A rating of 0 is treated as no rating and adds no line.
        if (FeedBackGlobal.rating != 0) {
            sb.append("from rateUs, score is :");
            sb.append(FeedBackGlobal.rating);
            sb.append("<br/><br/>");
        }

        sb.append("Feedback content: ");
        sb.append(editText.getText().toString());
        sb.append("<br/><br/>");

        // wire type chosen by user
        if (FeedBackGlobal.wireType != null) {
            // Any value other than ETHERNET, that is WIFI, is written as wireless.
            if (FeedBackGlobal.wireType == FeedBackGlobal.WireType.ETHERNET) {
                sb.append("Wire type(by user): ethernet");
                sb.append("<br/>");
            } else {
                sb.append("Wire type(by user): wireless");
                sb.append("<br/>");
            }
        }

        // connect type chosen by user (local or remote)
        if (FeedBackGlobal.connectType != null) {
            // Any value other than Remote is written as local.
            if (FeedBackGlobal.connectType == FeedBackGlobal.ConnectType.Remote) {
                sb.append("Connect type(by user): remote");
                sb.append("<br/>");
            } else {
                sb.append("Connect type(by user): local");
                sb.append("<br/>");
            }
        }


        // ISP
        if (!android.text.TextUtils.isEmpty(FeedBackGlobal.isp)) {
            sb.append("ISP/Carrier: ");
            sb.append(FeedBackGlobal.isp);
            sb.append("<br/>");
        }

        // Email/Phone
        if (!android.text.TextUtils.isEmpty(FeedBackGlobal.contact)) {
            sb.append("Email/Phone: ");
            sb.append(FeedBackGlobal.contact);
            sb.append("<br/>");
        }

        sb.append("<br/>");

        // User-chosen devices, when there are any, each get their own heading; otherwise every
        // device from SystemTools is listed under one shared heading, and nothing is added if that
        // list is empty.
        if (FeedBackGlobal.errorDevices != null && FeedBackGlobal.errorDevices.size() > 0) {
            ArrayList<DeviceContextImpl> deviceContexts = FeedBackGlobal.errorDevices;
            for (DeviceContextImpl deviceContext : deviceContexts) {
                sb.append("Error camera(by user):");
                sb.append("<br/>");
                sb.append(buildDeviceInfo(deviceContext));
            }
        } else {
            List<DeviceContextImpl> deviceContexts = SystemTools.getDeviceList();
            if (deviceContexts.size() > 0) {
                sb.append("All device detail(no devcie chosen,auto collected):");
                sb.append("<br/>");
                for (DeviceContextImpl deviceContext : deviceContexts) {
                    sb.append(buildDeviceInfo(deviceContext));
                }
            }
        }

        // These locals only alias the same presenter, text and path list.
        FeedBackPresenter presenter = this.presenter;
        String product = sb.toString();
        List<String> photoList = picAdapter.getPathList();
        FeedBackPresenter feedBackPresenter = presenter;
        String feedbackContent = product;
        List<String> pathList = photoList;
        // With no cached feedback URL, the URL for the feedback service id is first requested from
        // the app server, and AppServiceCallback receives the reply along with the presenter, the
        // text and the paths. Otherwise the cached URL is set on the presenter and submission
        // starts at once.
        String feedBackUrl = FeedBackPresenter.getCachedFeedBackUrl();
        if (TextUtils.isEmpty(feedBackUrl)) {
            String serviceId = AppEnvironment.getFeedServiceID();
            GetAppServiceUrlRequest request = new GetAppServiceUrlRequest();
            request.setServiceIds(Collections.singletonList(serviceId));
            String appServerUrl = AppCloudUrlContext.getCurrentAppServerUrl(AppContext.getCurrentLoginAccount(), request);
            // The request is pointed at the account's current app server only when one is known;
            // otherwise no server URL is set on it.
            if (!TextUtils.isEmpty(appServerUrl)) {
                request.setAppServerUrl(appServerUrl);
            }
            AppServiceCallback callback = new AppServiceCallback(feedBackPresenter, serviceId, feedbackContent, pathList);
            AppServerService.getInstance().invoke(RequestHelper.buildRequest(IOTRequest.builder().withRequest(request)), callback);
        } else {
            feedBackPresenter.feedBackUrl = FeedBackPresenter.getCachedFeedBackUrl();
            feedBackPresenter.submitFeedback(feedbackContent, pathList);
        }
        // The loading view is shown after dispatch and hidden again by onSubmitSuccess or
        // onSubmitFailure.
        loadingView.show();
    }

    @OnClick(R.id.feed_back_take_photo_btn)
    public void takePhoto() {
        // A timestamped name in the cache directory gives each capture its own file.
        photoFile = new File(getCacheDir(), System.currentTimeMillis() + "feedback.jpg");
        photoUri = Uri.fromFile(photoFile);
        if ("file".equals(photoUri.getScheme())) {
            photoUri = FileProvider.getUriForFile(this, AppContext.getAppPackageName()
                    .concat(".fileprovider"), photoFile);
        } else {
            ContentValues contentValues = new ContentValues();
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Grants the camera app access to photoUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);

        // The result returns to onActivityResult under request code 1001.
        startActivityForResult(intent, 1001);
    }

    /**
     * Returns to an activity already in the task, closing the screens above it, with the given
     * transition.
     */
    public final void backToActivity(Class cls, int transition) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnim(intent, transition);
        finishWithAnim(3);
    }

    @Override
    public final void onSubmitFailure() {
        CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.feedback_send_timeout)).show();
        loadingView.hide();
    }
}
