/*
 * Collects a Wi-Fi password for one network and passes the typed text to a registered
 * PasswordSubmitListener when the submit button is pressed. The network name comes from setSsid
 * and is shown in quotes. The submit button is enabled only while the text is at least eight
 * characters long. An eye button switches between showing and masking the text, and touching the
 * content area hides the soft keyboard. Each onResume empties the field and switches it back to
 * visible text.
 */
package com.jaltatia.tpcamera.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.log.Logger;

/**
 * 输入无线密码界面
 */
public class InputWirelessPwsdFragment extends TPBaseFragment {

    /**
     * Network name for the label; it is read only once, in registerListeners.
     */
    private String ssid;

    /**
     * 密码提交的监听器
     */
    private PasswordSubmitListener submitListener;

    /**
     * These views are assigned by InputWirelessPwsdFragment_ViewBinding, so they are null until
     * binding has run and again after unbind.
     */
    @BindView(R.id.rL_select_wireless_content)
    ViewGroup mContentLayout;
    @BindView(R.id.et_password)
    EditText mPasswordEdit;
    @BindView(R.id.ib_look_password)
    ImageButton mPasswordEyeImageButton;
    @BindView(R.id.btn_input_wireless_submit)
    Button mSubmitButton;
    @BindView(R.id.tv_ssid)
    TextView mSSIDTextView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_wireless_pswd, container, false);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Only ACTION_DOWN acts here. Returning false leaves every event unconsumed, so the
        // layout's own touch handling still runs.
        mContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        mPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. With seven characters the button stays disabled; typing
                // the eighth enables it, and deleting back below eight disables it again.
                if (editable.length() >= 8) {
                    mSubmitButton.setEnabled(true);
                } else {
                    mSubmitButton.setEnabled(false);
                }
            }
        });
        // String concatenation turns a null ssid into the word null inside the quotes, so setSsid
        // has to be called before this method runs.
        mSSIDTextView.setText("\"" + ssid + "\"");
        mPasswordEyeImageButton.setOnClickListener(clickListener);
        mSubmitButton.setOnClickListener(clickListener);
    }

    public interface PasswordSubmitListener {
        void onPasswordEntered(String password);
    }

    /**
     * Shared by the eye button and the submit button; it tells them apart by view id, and any
     * other view is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ib_look_password:
                    // The caret position is saved before the transformation method is swapped and
                    // restored afterwards, so the caret stays where the user left it.
                    int cursor = mPasswordEdit.getSelectionStart();
                    // The eye button's selected state records the current mode: selected means
                    // plain text and unselected means masked, so each click flips both together.
                    if (mPasswordEyeImageButton.isSelected()) {
                        mPasswordEyeImageButton.setSelected(false);
                        mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        mPasswordEyeImageButton.setSelected(true);
                        mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    mPasswordEdit.setSelection(cursor);
                    break;
                case R.id.btn_input_wireless_submit:
                    submitPassword();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing when no listener has been set. The text is passed exactly as typed, without
     * trimming or encoding.
     */
    private void submitPassword() {
        if (submitListener != null) {
            submitListener.onPasswordEntered(mPasswordEdit.getText().toString());
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        Logger.debug("hideKeyBoard.....");
        // Passes along whether the password field currently has focus.
        SystemUtil.hideSoftInput(getActivity(), mPasswordEdit.isFocused());
    }

    public void setSubmitListener(PasswordSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts in visible-text mode with an empty field, so any previously typed
        // password is discarded. Once the watcher is registered, the empty text also disables the
        // submit button again.
        mPasswordEyeImageButton.setSelected(true);
        mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mPasswordEdit.setText("");
    }

    /**
     * Only affects the label if called before registerListeners runs.
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
