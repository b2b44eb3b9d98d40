/*
 * Confirmation dialog with a hint text, a cancel button and a confirm button, configured by an int
 * type passed through the fragment arguments. initViews reads the type and initData then chooses
 * texts and the confirm listener. Type 1 is a quit prompt, type 2 a success notice without a
 * visible cancel, and any other value a help prompt whose hint setHintText can replace. Each
 * button gets a SmtpDialogClickListener with a distinct index.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.smtp2.SmtpDialogClickListener;
import app.smtp2.SmtpSettingHost;

public class SmtpSettingDialog extends TPDialogFragment {

    /**
     * Retained only in source and listing no allowed values, so any int is accepted where it is
     * used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SmtpSettingType {
    }

    /**
     * Stays null until setSmtpSettingListener is called.
     */
    public SmtpSettingHost smtpSettingListener;

    @SmtpSettingType
    public int settingType;

    @BindView(R.id.smtp_setting_dialog_hint_tv)
    TextView mHintTv;
    @BindView(R.id.smtp_setting_dialog_cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.smtp_setting_dialog_confirm_tv)
    TextView mConfirmTv;

    /**
     * -1 means no custom hint has been set; the help branch then falls back to the quit text.
     */
    public @StringRes int hintResId = -1;

    public static SmtpSettingDialog newInstance(@SmtpSettingType int settingType) {
        Bundle args = new Bundle();
        // The key must match the one initViews() reads.
        args.putInt("SmtpSettingType", settingType);
        SmtpSettingDialog dialog = new SmtpSettingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final void initViews() {
        // Requires arguments from newInstance(). If the key is absent, getInt returns 0, which
        // falls into the help branch of initData().
        settingType = getArguments().getInt("SmtpSettingType");
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_smtp_setting, parent);
    }

    @Override
    public final void initData() {
        if (settingType == 1) {
            mHintTv.setText(R.string.smtp_setting_quit);
            mCancelTv.setText(R.string.action_cancel);
            mConfirmTv.setText(R.string.action_quit);
            // Type 1 gives the confirm button index 0.
            mConfirmTv.setOnClickListener(new SmtpDialogClickListener(this, 0));

        } else if (settingType == 2) {
            mHintTv.setText(R.string.smtp_setting_success);
            // Cancel is hidden for the success notice but still gets its listener below; confirm
            // uses index 1.
            mCancelTv.setVisibility(View.GONE);
            mConfirmTv.setText(R.string.action_got_it);
            mConfirmTv.setOnClickListener(new SmtpDialogClickListener(this, 1));

        } else {
            if (hintResId == -1) {
                mHintTv.setText(R.string.smtp_setting_quit);
            } else {
                // getString throws for an id with no string resource; the hint is then left empty.
                try {
                    String hintText = getString(hintResId);
                    mHintTv.setText(hintText);
                } catch (Exception e) {
                    mHintTv.setText("");
                }
            }
            mCancelTv.setText(R.string.action_cancel);
            mConfirmTv.setText(R.string.update_old_fw_need_help);
            // The help branch labels confirm with the need-help text and gives it index 2.
            mConfirmTv.setOnClickListener(new SmtpDialogClickListener(this, 2));
        }
        // The cancel listener is attached in all three branches with index 3.
        mCancelTv.setOnClickListener(new SmtpDialogClickListener(this, 3));
    }

    /**
     * Callable before the views are bound. The id is stored so initData() can apply it later.
     */
    public void setHintText(@StringRes int msgRes) {
        if (mHintTv != null) {
            mHintTv.setText(msgRes);
        }
        // Stored in both cases so that a later initData applies it again.
        this.hintResId = msgRes;
    }

    public void setSmtpSettingListener(SmtpSettingHost listener) {
        this.smtpSettingListener = listener;
    }

}
