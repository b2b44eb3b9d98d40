/*
 * Drives the soft-AP camera search screen. Entry animations play for the camera image and toolbar,
 * and once the toolbar has slid in, the spinner starts and a Wi-Fi scan looks for networks whose
 * SSID contains a fixed camera marker. Matches are collected in cameraWifiList. If none are found
 * after up to three scans, the toolbar and spinner are dismissed and an empty-state panel animates
 * in with a retry button. Tapping retry plays the empty panel's exit, and the end of that
 * animation brings back the image and toolbar, which starts another scan. initData must run before
 * setupViews, because it sets the activity, the model, the list and the scanning flag.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.fragment.searchcamera.SearchCameraBaseFragment;
import com.jaltatia.tpcamera.model.WiFiItemBeen;
import com.jaltatia.tpcamera.model.db.ModelBeen;
import com.jaltatia.tpcamera.utils.NetworkBinder;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.CircleLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftAPSearchingFragment extends SearchCameraBaseFragment {

    @BindView(R.id.rly_softap_search_result_root)
    ViewGroup mViewRoot;

    @BindView(R.id.rly_search_device_toolbar)
    RelativeLayout mRlyToolBar;

    @BindView(R.id.iv_search_device_detail)
    ImageView mImgDetail;

    @BindView(R.id.circle_loadingview)
    CircleLoadingView mCircleLoadingView;

    @BindView(R.id.btn_search_device_again)
    Button mSearchAgainBtn;

    @BindView(R.id.lly_search_result_empty)
    RelativeLayout mLlyEmpty;

    @BindView(R.id.rly_search_result_done)
    RelativeLayout mRlyResult;

    /**
     * Host activity, cast in initData and used for the model, the blur background and screen
     * navigation.
     */
    private SearchCameraActivity activity;

    /**
     * Camera model taken from the host activity; when it is null, setupViews falls back to a
     * default large logo.
     */
    private ModelBeen model;

    /**
     * Raw scan list from the latest pass, replaced on every searchCameras pass.
     */
    private List<WiFiItemBeen> scanResults;

    /**
     * Scan results whose SSID matched the camera marker; created once in initData and emptied at
     * the start of every searchCameras call.
     */
    private ArrayList<WiFiItemBeen> cameraWifiList;

    /**
     * Created as false in initData; searchCameras sets it true around the scan calls and skips the
     * whole pass if it is already true.
     */
    private AtomicBoolean scanning; // A flag to indicate if a scan is ongoing

    /**
     * Makes the view visible, then over 300 ms grows it from half size about its centre while
     * sliding it down from half its height above. Only for the empty panel does the animation's
     * end reveal the retry button, so the button appears after the panel settles.
     */
    private void showAnimated(View view) {
        view.setVisibility(View.VISIBLE);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f);


        // Passing true makes both child animations share the set's interpolator, and the duration
        // set on the set is applied to both.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        if (view == mLlyEmpty) {
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSearchAgainBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        view.startAnimation(animationSet);
    }

    /**
     * Mirror of showAnimated: over 300 ms the view shrinks to half size and slides up by its full
     * height, but its visibility is not changed here. For the empty panel, the end callback
     * restores the camera image, replays the toolbar entry and starts the spinner; the toolbar's
     * own end then begins a new search.
     */
    private void hideAnimated(View view) {

        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);


        AnimationSet animationSet = new AnimationSet(true);
        if (view == mLlyEmpty) {
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mImgDetail.setVisibility(View.VISIBLE);
                    showToolBar();
                    startLoading();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        animationSet.setDuration(300);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        view.startAnimation(animationSet);
    }

    private void startLoading() {
        mCircleLoadingView.showCircleAnimation();
    }

    private void stopLoading() {
        mCircleLoadingView.cancelCircleAnimation();
    }

    /**
     * Makes the toolbar visible and slides it up from one full height below its place. The scan
     * starts from the animation end, so searching begins only once the toolbar is in place. Called
     * from setupViews and again after the empty panel hides.
     */
    private void showToolBar() {
        mRlyToolBar.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startLoading();
                // Three passes at most; see searchCameras for how the count runs down.
                searchCameras(3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mRlyToolBar.startAnimation(translateAnimation);
    }

    /**
     * Slides the toolbar down out of view. The toolbar and camera image are hidden and the blurred
     * background is shown at the animation start, so they disappear at once rather than after 300
     * ms.
     */
    private void hideToolBar() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRlyToolBar.setVisibility(View.GONE);
                activity.showBlurBackground();
                mImgDetail.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlyToolBar.startAnimation(translateAnimation);
    }

    /**
     * Hides the result panel and sets the toolbar background to fully transparent (alpha byte 00).
     * It then animates the empty panel in, and that animation's end reveals the retry button.
     */
    private void showEmptyState() {
        mRlyResult.setVisibility(View.GONE);
        mRlyToolBar.setBackgroundColor(Color.parseColor("#00000000"));
        showAnimated(mLlyEmpty);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_searching, container, false);
    }

    /**
     * Runs one scan pass and retries by recursion while timeout allows. For timeout 3 with no
     * matching network, the calls go 3, 2, 1; at 1 the check 1 - 1 > 0 fails, so showSearchFailure
     * runs after three scans. A timeout of 1 or less gives a single scan. Both retrying and
     * failure require the fragment to be resumed; otherwise the search just stops.
     */
    public void searchCameras(int timeout) {
        // Emptied before the flag check, so a call made while another scan is running still clears
        // earlier matches.
        cameraWifiList.clear();

        if (!scanning.get()) {
            scanning.set(true);

            NetworkBinder networkBinder = new NetworkBinder(getActivity());
            // 扫描WiFi
            networkBinder.startScan(getActivity());
            // 获取WiFi列表
            scanResults = networkBinder.getScanResults(getActivity());

            // The flag is cleared as soon as the scan calls return and before filtering, so the
            // nested retry call passes the check.
            scanning.set(false);

            // Matching is a case-sensitive substring test on each SSID.
            for (WiFiItemBeen scanResult : scanResults) {
                if (scanResult.getSSID().contains("TP-LINK_Camera")) {
                    cameraWifiList.add(scanResult);
                }
            }

            // Any match ends the search without further retries; the toast appears only while the
            // fragment is resumed.
            if (cameraWifiList.size() > 0) {
                if (fragmentState == TPBaseFragment.FragmentState.RESUME) {
                    Toast.makeText(context, "成功成功", Toast.LENGTH_LONG).show();
                }
            } else {
                if (fragmentState == TPBaseFragment.FragmentState.RESUME) {
                    if (timeout - 1 > 0) {
                        searchCameras(--timeout);
                    } else {
                        // 扫描超时
                        showSearchFailure();
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the fragment is resumed. Otherwise it stops the spinner, slides the
     * toolbar away and shows the empty state, in that order.
     */
    public void showSearchFailure() {
        // 加载失败界面
        if (fragmentState == TPBaseFragment.FragmentState.RESUME) {
            stopLoading();
            hideToolBar();
            showEmptyState();
        }
    }

    /**
     * Casts the host to SearchCameraActivity, so this fragment works only inside that activity.
     * The list is created only when absent, so a repeated initData keeps the same list object.
     */
    @Override
    public void initData() {
        super.initData();

        activity = (SearchCameraActivity) getActivity();
        model = activity.getModel();

        if (cameraWifiList == null) {
            cameraWifiList = new ArrayList<>();
        }

        LayoutHelper.adjustLayout(activity, mViewRoot);
        // 状态的标志
        scanning = new AtomicBoolean(false);
    }

    /**
     * Shows the model's large logo, or the default one when no model is known. It then starts the
     * image and toolbar entry animations together; the toolbar's animation end triggers the first
     * search with three passes.
     */
    @Override
    protected void setupViews() {
        super.setupViews();

        mImgDetail.setVisibility(View.VISIBLE);
        if (model != null) {
            mImgDetail.setImageResource(model.getLargeLogo());
        } else {
            mImgDetail.setImageResource(R.drawable.logo_large_nc210);
        }
        showAnimated(mImgDetail);
        showToolBar();

        // Retry hides the button and plays the empty panel's exit, whose end restarts the image,
        // toolbar and search. It also restores the partly transparent black toolbar background
        // (alpha 0x33) that showEmptyState cleared.
        mSearchAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchAgainBtn.setVisibility(View.GONE);
                hideAnimated(mLlyEmpty);
                mRlyToolBar.setBackgroundColor(Color.parseColor("#33000000"));
                mLlyEmpty.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Back opens a new status-check screen at position 0 and records soft-AP step 1; this is the
     * only screen here that passes true to showFragmentAt.
     */
    @Override
    public void handleBackPressed() {
        SoftAPStatusCheckFragment fragment = new SoftAPStatusCheckFragment();
        activity.showFragmentAt(fragment, 0, true);
        activity.setSoftApStep(1);
    }
}
