/*
 * Drives the screen that searches the local network for cameras of the model chosen in
 * SearchCameraActivity, shows the results, and logs in to and binds the camera the user picks.
 * Once the views are set up, the model logo pops in and the toolbar slides in, and the end of that
 * slide starts a TddpManager search that fills the shared camera list. Network callbacks post to a
 * main-thread Handler, which routes each result to a screen update or to the next step. The login,
 * password-change, registration and soft-AP steps end in calls on the SearchResultListener set by
 * the host. Most callbacks act only while the fragment is resumed; the login and password-change
 * callbacks act unless it has been destroyed.
 */
package com.jaltatia.tpcamera.fragment;

import network.ApiResponse;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.adapter.CameraListAdapter;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.callback.TddpCallback;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.business.loginPasswordCheck.BackClickListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.DialogDismissListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.ForgetPasswordListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordChangeListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordEventsPlusDialogFragment;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordForgetPlusDialogFragment;
import com.jaltatia.tpcamera.business.tddp.TddpManager;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.model.db.ModelBeen;
import com.jaltatia.tpcamera.utils.Base64Util;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.CircleLoadingView;
import com.jaltatia.widget.CommonDialog;
import com.jaltatia.widget.dialog.ConfirmDialog;
import com.jaltatia.widget.pullToRefresh.PullToRefreshBase;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 搜索结果页面的Fragment
 * 设备搜索的结果展示，绑定设备以及扫描设备状态是否显示
 */

public class SearchResultFragment extends TPBaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {

    /**
     * Handler message codes. Each network callback posts one of them, and mHandler maps each code
     * to exactly one method.
     */
    private static final int HANDLE_SEARCH_SUCCESS = 1;

    private static final int HANDLE_SEARCH_EMPTY = 2;

    private static final int HANDLE_BIND_SUCCESS = 3;

    /**
     * Public so other code can post a bind failure. The handler passes its msg.obj to
     * onBindResult, which accepts a String or an Integer.
     */
    public static final int HANDLE_BIND_FAILURE = 4;

    private static final int HANDLE_SOFTAP_SETUP_SUCCESS = 5;

    private static final int HANDLE_REGISTER_FAILURE = 6;

    /**
     * Code given to onLoginFail or onBindFail when bindCamera or registerCamera gets a null
     * camera, username or password.
     */
    public static final int BIND_RESULT_NETWORK = -1;

    /**
     * Code given to onBindFail when registration fails with a String error message.
     */
    public static final int BIND_RESULT_PASSWORD = -2;

    @BindView(R.id.lv_search_result)
    PullToRefreshListView mLvResult;

    @BindView(R.id.lly_search_result_empty)
    RelativeLayout mLlyEmpty;

    @BindView(R.id.rly_search_result_loading)
    LinearLayout mRlyLoading;

    @BindView(R.id.rly_search_result_root)
    ViewGroup mViewRoot;

    @BindView(R.id.tv_search_result_searching)
    TextView mTvLoading;

    @BindView(R.id.tv_search_result_contact_faq)
    TextView mNoDeviceTip;

    @BindView(R.id.img_search_device_detail)
    ImageView mImgDetail;

    @BindView(R.id.rly_search_result_done)
    RelativeLayout mRlyResult;

    @BindView(R.id.search_device_again)
    Button mSearchAgainBtn;

    @BindView(R.id.circle_loadingview)
    CircleLoadingView mCircleLoadingView;

    @BindView(R.id.rly_search_device_toolbar)
    RelativeLayout mRlyToolBar;

    /**
     * The host, cast in prepareActivity. It supplies the model and the soft-AP step counter.
     */
    private SearchCameraActivity mActivity;

    private SearchResultListener mListener;

    /**
     * Model from the activity. Its name filters the search and picks the dialog layout, and its
     * logo is shown while searching.
     */
    private ModelBeen mModel;

    private CameraListAdapter mAdapter;

    /**
     * Created once in prepareActivity and kept across view recreation. It is passed to
     * TddpManager.search and then read as the result list by onSearchSuccess, loginCameraAt and
     * the adapter.
     */
    private ArrayList<CameraBeen> mCameras;

    /**
     * Camera being logged in or bound right now. loginCameraAt and bindCamera set it, and every
     * later step of the flow reads it.
     */
    private CameraBeen mCamera;

    /**
     * Manual password dialog. showLoginDialog builds it on the first bind failure, and later
     * failures show it again.
     */
    private ConfirmDialog mDialog;

    /**
     * Encoded password under test. After a successful login it holds the working one, which
     * saveAndConnect stores.
     */
    private String mPassword;
    /**
     * "admin" encoded in prepareActivity. Logging in with it sends the user to the mode-0 password
     * dialog.
     */
    private String mDefaultPassword;

    private CommonDialog mNoDeviceDialog = null;

    /**
     * Mode 1 asks for the camera password to log in with. Mode 0 asks for a new password to
     * replace the default; see the listener set in prepareActivity.
     */
    private PasswordEventsPlusDialogFragment mPasswordEventsDialog;

    private PasswordForgetPlusDialogFragment mPasswordForgetDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SEARCH_SUCCESS:
                    onSearchSuccess();
                    break;
                case HANDLE_SEARCH_EMPTY:
                    onSearchEmpty();
                    break;
                case HANDLE_BIND_SUCCESS:
                    connectCamera();
                    break;
                case HANDLE_BIND_FAILURE:
                    onBindResult(msg.obj);
                    break;
                case HANDLE_SOFTAP_SETUP_SUCCESS:
                    onSoftApSetup();
                    break;
                case HANDLE_REGISTER_FAILURE:
                    onRegisterResult(msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * True while a search runs. It stops searchDevices from starting a second one.
     */
    private AtomicBoolean mSearching = new AtomicBoolean(false);

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_search_result_contact_faq:
                    showNoDeviceDialog();
                    break;
                case R.id.search_device_again:
                    // Shrinks the empty view upward. When that ends, the logo comes back, the
                    // toolbar slides in (which starts a new search) and the loading circle spins.
                    hideViewAnimated(mLlyEmpty);
                    mListener.showBlurBackground();
                    // Gives the toolbar a translucent dark tint while the search overlay is shown;
                    // showEmpty clears it.
                    mRlyToolBar.setBackgroundColor(Color.parseColor("#33000000"));
                    mLlyEmpty.setVisibility(View.GONE);
                    mSearchAgainBtn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private void loginCameraAt(int position) {
        // The tap position indexes mCameras, so the adapter must show the list in the same order.
        mCamera = mCameras.get(position);
        String binding = getString(R.string.search_result_binding_new1);
        showLoading(binding);
        // A password saved for this MAC by an earlier successful login is tried first. With none,
        // the encoded default is tried.
        mPassword = DaoImp.getCameraPassword(mCamera.getMac());
        if (cn.finalteam.toolsfinal.StringUtils.isEmpty(mPassword)) {
            mPassword = mDefaultPassword;
        }
        tryLoginWithPassword(mPassword, false, 0);
    }

    /**
     * Pop-in effect over 300 ms: the view grows from half size about its centre while sliding down
     * from half its own height above.
     */
    private void showViewAnimated(final View view) {
        view.setVisibility(View.VISIBLE);
        ScaleAnimation mScaleAnimation;
        mScaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        TranslateAnimation mTransAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                -0.5f, Animation.RELATIVE_TO_SELF, 0);
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setDuration(300);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTransAnimation);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // What follows depends on the view. The empty view reveals the search-again
                // button, and the logo starts the loading circle.
                if (view == mLlyEmpty) {
                    mSearchAgainBtn.setVisibility(View.VISIBLE);
                } else if (view == mImgDetail) {
                    showLoadingAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mAnimationSet);
    }

    /**
     * Changes the admin password from oldPassword to newPassword, then logs in with the new one.
     * Both passwords are already encoded.
     */
    private void changeCameraPassword(final String oldPassword, final String newPassword, final int retryCount) {
        CameraApi.changePassword(mCamera, "admin", oldPassword, newPassword, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String message) {
                // Only a destroyed fragment skips the result, so a change that finishes while
                // paused still dismisses the dialog and logs in.
                if (fragmentState != FragmentState.DESTROY) {
                    hideLoading();
                    if (mPasswordEventsDialog.isAdded()) {
                        mPasswordEventsDialog.dismiss();
                    }
                    tryLoginWithPassword(newPassword, false, 0);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (fragmentState != FragmentState.DESTROY) {
                    hideLoading();
                    // Timeouts are detected by the exception name in errMsg. With retryCount
                    // starting at 0, requests go out at 0, 1 and 2, and the failure at 2 shows the
                    // timeout toast: at most three requests.
                    if (errMsg.contains("SocketTimeoutException")) {
                        if (retryCount == 2) {
                            Toast.makeText(mActivity,
                                    getResources().getString(R.string.password_events_operation_timed_out), Toast.LENGTH_LONG).show();
                        } else {
                            changeCameraPassword(oldPassword, newPassword, retryCount + 1);
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.modify_password_fail),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, this, false);
    }

    /**
     * Logs in as admin with an encoded password. isSetPwd marks a password the user typed, and
     * retryCount counts timeout retries of this same password.
     */
    private void tryLoginWithPassword(final String pwd, final boolean isSetPwd, final int retryCount) {
        CameraApi.login(mCamera, "admin", pwd, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String message) {
                if (fragmentState != FragmentState.DESTROY) {
                    mPassword = pwd;
                    hideLoading();
                    // The default password worked, so the user is asked to set a new one (mode 0)
                    // before the camera is saved and connected.
                    if (mPassword.equals(mDefaultPassword)) {
                        showPasswordDialog(0);
                    } else {
                        saveAndConnect();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (fragmentState != FragmentState.DESTROY) {
                    hideLoading();
                    // 超时重试，密码错误时改用默认密码再试
                    if (errMsg.contains("SocketTimeoutException")) {
                        if (retryCount == 2) {
                            Toast.makeText(mActivity,
                                    getResources().getString(R.string.password_events_operation_timed_out), Toast.LENGTH_LONG).show();
                        } else {
                            tryLoginWithPassword(pwd, isSetPwd, retryCount + 1);
                        }
                    } else {
                        // Example: stored password P fails, so the default is tried. If the
                        // default fails too, the mode-1 dialog opens. Typed Q fails: toast, then
                        // the default again, then the dialog again. Each fallback restarts the
                        // retry count at 0.
                        if (!mDefaultPassword.equals(pwd)) {
                            if (isSetPwd) {
                                Toast.makeText(mActivity, getResources().getString(R.string.password_events_login_password_incorrect),
                                        Toast.LENGTH_LONG).show();
                            }
                            tryLoginWithPassword(mDefaultPassword, false, 0);
                        } else {
                            showPasswordDialog(1);
                        }
                    }
                }
            }
        }, this);
    }

    private void showPasswordDialog(int mode) {
        // A DialogFragment that is already added is not shown again; only the mode of a new
        // showing changes.
        if (!mPasswordEventsDialog.isAdded()) {
            mPasswordEventsDialog.setMode(mode);
            FragmentManager fragmentManager = getFragmentManager();
            mPasswordEventsDialog.show(fragmentManager, "PasswordEventsPlus");
        }
    }

    /**
     * Reverse of showViewAnimated: it shrinks to half size while sliding up by its full height. A
     * listener is attached only for the empty view.
     */
    private void hideViewAnimated(View view) {
        ScaleAnimation mScaleAnimation;
        mScaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        TranslateAnimation mTransAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1f);
        AnimationSet mAnimationSet = new AnimationSet(true);
        if (view == mLlyEmpty) {
            mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mImgDetail.setVisibility(View.VISIBLE);
                    showToolbar();
                    showLoadingAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mAnimationSet.setDuration(300);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTransAnimation);
        view.startAnimation(mAnimationSet);
    }

    /**
     * Puts the message in the loading overlay and hides the empty view behind it.
     */
    private void showLoading(String message) {
        mTvLoading.setText(message);
        mLlyEmpty.setVisibility(View.GONE);
        mRlyLoading.setVisibility(View.VISIBLE);
    }

    /**
     * A null password becomes an empty string and is not encoded.
     */
    private String encodePassword(String pwd) {
        return pwd != null ? Base64Util.encode(pwd) : "";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, null);
    }

    /**
     * Must be set before the flow reaches a step that calls the listener unguarded, such as the
     * search-again click.
     */
    public void setListener(SearchResultListener listener) {
        mListener = listener;
    }

    /**
     * 使用给定的用户名和密码登录设备，结果通过Handler通知
     *
     * @param username 设备用户名
     * @param password 设备密码（明文，登录前会编码）
     */
    public void bindCamera(final CameraBeen camera, String username, String password) {
        if (camera != null && username != null && password != null) {
            // bind is true only when the plain password is exactly "admin".
            final boolean bind = password.equals("admin");
            // The camera keeps the encoded password, and connectCamera later passes it to
            // registerCamera.
            final String base64Pwd = Base64Util.encode(password);
            mCamera = camera;
            mCamera.setUsername(username);
            mCamera.setPassword(base64Pwd);
            CameraApi.login(camera, username, base64Pwd, new ApiCallback() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    // Results that arrive while the fragment is not resumed are dropped.
                    if (isStateResumed()) {
                        mHandler.obtainMessage(HANDLE_BIND_FAILURE, errMsg).sendToTarget();
                    }
                }

                @Override
                public void onSuccess(ApiResponse response, String message) {
                    if (isStateResumed()) {
                        mHandler.obtainMessage(HANDLE_BIND_SUCCESS, Boolean.valueOf(bind)).sendToTarget();
                    }
                }
            }, this);
        } else {
            if (mListener != null) {
                mListener.onLoginFail(BIND_RESULT_NETWORK);
            }
        }
    }

    /**
     * First failure: mDialog is still null, so the password dialog is built and the listener is
     * not told. Later failures show that dialog again and report a String as onLoginFailToast and
     * an Integer as onLoginFail.
     */
    public void onBindResult(Object msg) {
        if (isStateResumed()) {
            showResult();
            if (mDialog == null) {
                showLoginDialog();
            } else {
                mDialog.show();
                if (mListener != null) {
                    if (msg instanceof String) {
                        mListener.onLoginFailToast();
                    } else {
                        int result = (Integer) msg;
                        mListener.onLoginFail(result);
                    }
                }
            }
        }
    }

    /**
     * 搜索设备
     *
     * @param devName 设备型号名称
     */
    public void searchDevices(final String devName) {
        // The pull-to-refresh spinner shows only when the list is visible, and pulling stays off
        // until the result handlers enable it again.
        if (mLvResult.getVisibility() == View.VISIBLE) {
            mLvResult.setPullToRefreshEnabled(false);
            mLvResult.setRefreshing();
        }
        // A call made while a search runs is skipped; the running search delivers the result.
        if (!mSearching.get()) {
            mSearching.set(true);
            TddpManager.search(false, mCameras, devName, new TddpCallback() {
                @Override
                public void onSuccess(String deviceId) {
                    // The flag is cleared before the resumed check, so a search that ends while
                    // paused does not block later ones.
                    mSearching.set(false);
                    if (isStateResumed()) {
                        mHandler.sendEmptyMessage(HANDLE_SEARCH_SUCCESS);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    mSearching.set(false);
                    if (isStateResumed()) {
                        mHandler.sendEmptyMessage(HANDLE_SEARCH_EMPTY);
                    }
                }
            }, mActivity.getApplication());
        }
    }

    /**
     * Ends the search state, then animates the empty view in. Its end reveals the search-again
     * button.
     */
    public void onSearchEmpty() {
        if (isStateResumed()) {
            hideLoadingAnimation();
            hideToolbar();
            mLvResult.onRefreshComplete();
            mLvResult.setPullToRefreshEnabled(true);
            showEmpty();
        }
    }

    private void showResult() {
        mRlyLoading.setVisibility(View.GONE);
        mLlyEmpty.setVisibility(View.GONE);
        mRlyResult.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        mRlyLoading.setVisibility(View.GONE);
        mRlyResult.setVisibility(View.GONE);
        // Fully transparent, which removes the tint set by the search-again click.
        mRlyToolBar.setBackgroundColor(Color.parseColor("#00000000"));
        showViewAnimated(mLlyEmpty);
    }

    /**
     * Hides only the overlay; the result and empty views keep their state.
     */
    private void hideLoading() {
        mRlyLoading.setVisibility(View.GONE);
    }

    /**
     * Slides the toolbar up into place from one own height below. Each completed slide starts a
     * search for the model name, so showing the toolbar always means searching.
     */
    private void showToolbar() {
        mRlyToolBar.setVisibility(View.VISIBLE);
        TranslateAnimation mTransAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation
                .RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0);
        mTransAnimation.setDuration(300);
        mTransAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchDevices(mModel.getName());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlyToolBar.startAnimation(mTransAnimation);
    }

    /**
     * Slides the toolbar down out of view. The toolbar, blur and logo are hidden as the slide
     * begins, and the adapter gets mCameras only when it ends, in the empty case as well.
     */
    private void hideToolbar() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation
                .RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRlyToolBar.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.hideBlurBackground();
                }
                mImgDetail.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAdapter.setData(mCameras);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlyToolBar.startAnimation(translateAnimation);
    }

    private void showLoadingAnimation() {
        mCircleLoadingView.showCircleAnimation();
    }

    private void hideLoadingAnimation() {
        mCircleLoadingView.clearAnimation();
    }

    /**
     * Only RESUME counts; paused, stopped and destroyed states all fail this test.
     */
    private boolean isStateResumed() {
        return fragmentState == FragmentState.RESUME;
    }

    private void showLoginDialog() {
        // Built from getActivity(), so it needs the fragment attached.
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View mLayout = inflater.inflate(R.layout.fragment_input_camera_pswd, null);
        final EditText passwordEdit = (EditText) mLayout.findViewById(R.id.et_password);
        Button mSubmitButton = (Button) mLayout.findViewById(R.id.btn_login_camera_submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces around the password are trimmed, and an empty entry leaves the dialog
                // open with nothing sent.
                String password = passwordEdit.getText().toString().trim();
                if (!cn.finalteam.toolsfinal.StringUtils.isEmpty(password)) {
                    String binding = getString(R.string.search_result_binding_new1);
                    showLoading(binding);
                    mDialog.dismiss();
                    bindCamera(mCamera, "admin", password);
                }
            }
        });
        final ImageButton lookPasswordButton = (ImageButton) mLayout.findViewById(R.id.ib_look_password);
        lookPasswordButton.setSelected(false);
        lookPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor position is saved before the transformation changes and restored
                // after, so toggling visibility does not move the cursor.
                int index = passwordEdit.getSelectionStart();
                if (lookPasswordButton.isSelected()) {
                    lookPasswordButton.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    lookPasswordButton.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEdit.setSelection(index);
            }
        });
        builder.setContentView(mLayout);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Like onSearchEmpty, but shows the list. With exactly one camera found it logs in right away;
     * with more, it waits for a tap.
     */
    private void onSearchSuccess() {
        if (isStateResumed()) {
            hideLoadingAnimation();
            hideToolbar();
            mLvResult.onRefreshComplete();
            mLvResult.setPullToRefreshEnabled(true);
            showResult();
            if (mCameras.size() == 1) {
                loginCameraAt(0);
            }
        }
    }

    private void connectCamera() {
        if (isStateResumed() && mListener != null) {
            // Checks run in order. Old firmware goes to the firmware check, already registered
            // cameras are reported as bound, NC210 types skip registration for the soft-AP path,
            // and all others are registered.
            if (CameraBeen.isOldDevice(mCamera.getType(), mCamera.getCurVersion())) {
                mRlyLoading.setVisibility(View.GONE);
                mListener.onCameraFirmwareCheck(mCamera);
            } else if (mCamera.getIsRegister()) {
                mListener.onCameraBound(mCamera);
                mRlyLoading.setVisibility(View.GONE);
            } else {
                if (mCamera.getType().startsWith("NC210")) {
                    // Posts the same message as a finished registration search, so both paths end
                    // in onSoftApSetup.
                    mHandler.obtainMessage(HANDLE_SOFTAP_SETUP_SUCCESS).sendToTarget();
                } else {
                    registerCamera(mCamera, mCamera.getUsername(), mCamera.getPassword());
                }
            }
        }
    }

    /**
     * Last step of a successful bind: the overlay goes away and the camera is handed to the
     * listener.
     */
    private void onSoftApSetup() {
        if (isStateResumed()) {
            mRlyLoading.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onCameraResultSelected(mCamera);
            }
        }
    }

    /**
     * Registers the camera to the account held by TpCameraApplication. On success it runs
     * DeviceSearcher on that one camera, and the end of that search leads to onSoftApSetup.
     */
    public void registerCamera(final CameraBeen camera, String username, final String password) {
        // Set before the argument check, so it is set on the missing-argument path too.
        TpCameraApplication.setBindingCamera(true);
        if (camera != null && username != null && password != null) {
            String binding = getString(R.string.search_result_binding_new1);
            showLoading(binding);
            final TpCameraApplication app = (TpCameraApplication) mActivity.getApplication();
            final boolean reset = false;
            CameraApi.registerDevice(camera, app.getAccount(), app.getPassword(), camera.getName(), new ApiCallback() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (isStateResumed()) {
                        mHandler.obtainMessage(HANDLE_REGISTER_FAILURE, errMsg).sendToTarget();
                    }
                }

                @Override
                public void onSuccess(ApiResponse response, String message) {
                    if (isStateResumed()) {
                        ArrayList<CameraBeen> list = new ArrayList<>();
                        // The password passed in goes onto the camera before the one-camera
                        // search; from connectCamera it is the camera's stored encoded password.
                        camera.setPassword(password);
                        list.add(camera);
                        DeviceSearcher searcher = new DeviceSearcher(list, SearchResultFragment.this);
                        searcher.search(new DeviceSearcher.DeviceSearchCallback() {
                            @Override
                            public void onSearchFinished() {
                                if (isStateResumed()) {
                                    mHandler.obtainMessage(HANDLE_SOFTAP_SETUP_SUCCESS).sendToTarget();
                                }
                            }

                            @Override
                            public void onDevicesFound(List<CameraBeen> cameras) {

                            }

                            @Override
                            public void onDevicesLost(List<CameraBeen> connectFailedCams) {

                            }
                        });
                    }
                }
            }, this, reset);
        } else {
            // Missing arguments are reported through onBindFail, while bindCamera reports the
            // same case through onLoginFail.
            if (mListener != null) {
                mListener.onBindFail(BIND_RESULT_NETWORK);
            }
        }
    }

    /**
     * A String, the registerDevice error message, maps to BIND_RESULT_PASSWORD. An Integer is
     * passed to onBindFail unchanged.
     */
    public void onRegisterResult(Object msg) {
        if (isStateResumed()) {
            showResult();
            if (msg instanceof String) {
                if (mListener != null) {
                    mListener.onBindFail(BIND_RESULT_PASSWORD);
                }
            } else {
                int result = (Integer) msg;
                if (mListener != null) {
                    mListener.onBindFail(result);
                }
            }
        }
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        // The host must be a SearchCameraActivity, or this cast throws ClassCastException.
        mActivity = (SearchCameraActivity) getActivity();
        // Moves the activity's soft-AP step from 6 to 7, and sets any other value to -1.
        if (mActivity.getSoftApStep() == 6) {
            mActivity.setSoftApStep(7);
        } else {
            mActivity.setSoftApStep(-1);
        }
        mModel = mActivity.getModel();
        if (mCameras == null) {
            mCameras = new ArrayList<>();
        }
        LayoutHelper.adjustLayout(mActivity, mViewRoot);
        // Encoded once here so every comparison with mPassword is between encoded forms.
        mDefaultPassword = encodePassword("admin");
        mPasswordEventsDialog = new PasswordEventsPlusDialogFragment();
        mPasswordForgetDialog = new PasswordForgetPlusDialogFragment();
        mPasswordEventsDialog.setPasswordListener(new PasswordChangeListener() {
            @Override
            public void onPasswordSubmit(String password) {
                // Mode 1 logs in with the typed password and flags it as user-set. Mode 0 shows
                // the changing message and replaces the default with the typed one. Any other mode
                // does nothing.
                if (mPasswordEventsDialog.getMode() == 1) {
                    tryLoginWithPassword(encodePassword(password), true, 0);
                } else if (mPasswordEventsDialog.getMode() == 0) {
                    showLoading(getResources().getString(R.string.password_changing));
                    changeCameraPassword(mDefaultPassword, encodePassword(password), 0);
                }
            }
        });
        mPasswordEventsDialog.setDismissListener(new DialogDismissListener() {
            @Override
            public void onDialogDismiss() {
                // Closing the password dialog by any route also removes the loading overlay.
                hideLoading();
            }
        });
        mPasswordEventsDialog.setForgetListener(new ForgetPasswordListener() {
            @Override
            public void onForgetPassword() {
                mPasswordEventsDialog.dismiss();
                showForgetPasswordDialog();
            }
        });
        // Back on the forget screen returns to the mode-1 password prompt.
        mPasswordForgetDialog.setBackListener(new BackClickListener() {
            @Override
            public void onBackClick() {
                mPasswordForgetDialog.dismiss();
                showPasswordDialog(1);
            }
        });
    }

    private void showForgetPasswordDialog() {
        if (!mPasswordForgetDialog.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            mPasswordForgetDialog.show(fragmentManager, "PasswordForgetPlus");
        }
    }

    /**
     * Stores the working password under the camera's MAC, so the next loginCameraAt for this
     * camera tries it first, and then moves on through connectCamera.
     */
    private void saveAndConnect() {
        if (mPasswordEventsDialog.isAdded()) {
            mPasswordEventsDialog.dismiss();
        }
        mCamera.setUsername("admin");
        mCamera.setPassword(mPassword);
        DaoImp.saveCameraPassword(mCamera.getMac(), mPassword);
        connectCamera();
    }

    @Override
    public void onRefresh() {
        mLvResult.setPullToRefreshEnabled(false);
        mLvResult.setRefreshing();
        searchDevices(mModel.getName());
    }

    /**
     * Order matters. The logo pops in and starts the loading circle when done. The toolbar slides
     * in, and the end of that slide starts the first search.
     */
    @Override
    protected void setupViews() {
        mAdapter = new CameraListAdapter(mActivity);
        ListView lvResult = mLvResult.getRefreshableView();
        lvResult.setAdapter(mAdapter);
        lvResult.setOnItemClickListener(this);
        mImgDetail.setVisibility(View.VISIBLE);
        // Without a model, a fixed large logo is shown.
        if (mModel != null) {
            mImgDetail.setImageResource(mModel.getLargeLogo());
        } else {
            mImgDetail.setImageResource(R.drawable.logo_large_nc220);
        }
        showViewAnimated(mImgDetail);
        showToolbar();
        String pullLabel = getString(R.string.common_searching_long);
        mLvResult.setRefreshingLabel(pullLabel);
        mLvResult.setPullToRefreshEnabled(true);
        mLvResult.setRefreshing(false);
        mLvResult.setOnRefreshListener(this);
        mNoDeviceTip.setOnClickListener(mOnClickListener);
        mSearchAgainBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onDestroyView() {
        // Drops any queued results, so none are handled after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * A tap starts the login flow for that row of mCameras.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        loginCameraAt(position);
    }

    /**
     * 无设备的时候，弹窗显示相关的提示
     */
    private void showNoDeviceDialog() {
        CommonDialog.CommonDialogBuilder commonDialog = new CommonDialog.CommonDialogBuilder(getActivity());
        View contentView;
        // NC210 models get the soft-AP help layout. A new dialog is built on each click.
        if (mModel.getName().startsWith("NC210")) {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_softap_no_device_found, null);
        } else {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_no_device_found, null);
        }
        commonDialog.setContentView(contentView);
        mNoDeviceDialog = commonDialog.create();
        mNoDeviceDialog.setCancelable(true);
        mNoDeviceDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Callbacks through which the host learns how login, binding and registration ended, and is
     * asked to show or hide its blurred background. Codes passed to onLoginFail and onBindFail are
     * BIND_RESULT_NETWORK, BIND_RESULT_PASSWORD or an Integer carried in a handler message.
     */
    public interface SearchResultListener {
        void onCameraBound(CameraBeen camera);
        void onLoginFail(int code);
        void onCameraResultSelected(CameraBeen camera);
        void onCameraFirmwareCheck(CameraBeen camera);
        void onBindFail(int code);
        void hideBlurBackground();
        void showBlurBackground();
        void onLoginFailToast();
    }

}
