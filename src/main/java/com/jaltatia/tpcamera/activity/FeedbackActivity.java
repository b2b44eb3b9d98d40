/*
 * Lets the user type feedback text and send it to the server. Text edits reach afterTextChanged,
 * which enables the done button only while the trimmed text is not empty. A done click passes
 * through ClickGuard to sendFeedback, which posts the trimmed text with the application's token
 * and email under a loading dialog. The request callbacks touch the UI only while the activity
 * state is not DESTROY. The back button and the system back key both hide the soft keyboard,
 * finish, and apply transition 1.
 */
package com.jaltatia.tpcamera.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.common.ClickGuard;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;

import network.ApiResponse;

public class FeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.feedback_layout_root)
    ViewGroup mRootView;
    @BindView(R.id.tv_next)
    TextView mBtnDone;
    @BindView(R.id.tv_title)
    TextView mtitleTextView;

    @BindView(R.id.iv_feedback_back)
    ImageButton mBtnBack;

    @BindView(R.id.feedback_content)
    EditText mEditCont;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void onClick(View v) {
        // Both views arrive here because initData registers this activity as their click listener;
        // any other view id is ignored.
        switch(v.getId()){
            case R.id.tv_next:
                // sendFeedback runs only when ClickGuard.isFastClick() returns false, so a click
                // the guard flags does nothing.
                if (!ClickGuard.isFastClick()) {
                    sendFeedback();
                }
                break;
            case R.id.iv_feedback_back:
                SystemUtil.hideSoftInput(activity, mEditCont.isFocused());
                finish();
                ActivityNavigator.applyTransition(1, this);
                break;
            default:
                break;
        }
    }

    private void sendFeedback() {

        // With no network the request never starts and no loading dialog appears; the typed text
        // stays for a retry.
        if (!SystemUtil.isNetworkAvailable()) {

            ToastUtils.showToast(R.string.toast_network_unavailable, this);

        } else {

            TpCameraApplication application = (TpCameraApplication) getApplication();

            // Leading and trailing blanks are trimmed off before sending.
            String content = mEditCont.getText().toString().trim();

            final LoadingDialog loading = new LoadingDialog(this, 1);
            loading.setMessage(R.string.dialog_sending_feedback);
            loading.show();

            AccountApi.sendFeedback(AppConfig.feedbackType, application.getToken(), application.getEmail(), content, new ApiCallback() {

                @Override
                public void onFailure(int errorCode, String msg) {
                    // The callback can arrive after the screen is gone; checking against DESTROY
                    // keeps it from dismissing the dialog or toasting on a destroyed activity. On
                    // failure the screen stays open with the text kept.
                    if (TPBaseActivity.ActivityState.DESTROY != state) {
                        loading.dismiss();
                        ToastUtils.showToast(R.string.feedback_fail, FeedbackActivity.this);
                    }
                }

                @Override
                public void onSuccess(ApiResponse response, String resData) {
                    if (TPBaseActivity.ActivityState.DESTROY != state) {
                        loading.dismiss();
                        ToastUtils.showToast(R.string.feedback_success, FeedbackActivity.this);
                        // Success closes the screen with the same transition as the back button.
                        finish();
                        ActivityNavigator.applyTransition(1, FeedbackActivity.this);
                    }
                }

            }, this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Example: "   " trims to "" and disables the button, while " a " trims to "a" and enables
        // it.
        String conts = mEditCont.getText().toString().trim();
        if (conts.equals("")) {
            mBtnDone.setEnabled(false);
        } else {
            mBtnDone.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void initData() {
        super.initData();
        LayoutHelper.adjustLayout(this,mRootView);
        LayoutHelper.adjustLayout(this,mtitleTextView);
        LayoutHelper.adjustLayout(this,mBtnDone);

        // 完成按钮
        mBtnDone.setOnClickListener(this);
        // The back image button shares onClick with the done button.
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // This registration is what ties text edits to the done button's enabled state.
        mEditCont.addTextChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Keyboard hiding and transition 1 mirror the back-button path in onClick.
        SystemUtil.hideSoftInput(activity, mEditCont.isFocused());
        finish();
        ActivityNavigator.applyTransition(1, this);
    }
}
