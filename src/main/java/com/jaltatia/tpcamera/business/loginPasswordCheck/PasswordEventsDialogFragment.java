/*
 * Shows a dialog where the user types a password, checks it and hands it to listeners.
 * onCreateDialog builds the window, then initPopup creates the floating prompt and initViews wires
 * the widgets; that order matters because initViews reads the prompt text view and the visibility
 * flag that initPopup creates. Each edit is checked against an allowed character set and scored by
 * calculateStrength to pick a strength icon, and submit adds a length and reserved-word check
 * before calling the submit listener. The mode field decides which icons and texts are shown.
 */
package com.jaltatia.tpcamera.business.loginPasswordCheck;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatia.skylight.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class PasswordEventsDialogFragment extends DialogFragment{

    private Animation shakeAnimation;
    private DisplayMetrics displayMetrics;
    private PasswordChangeListener submitListener;
    private ForgetPasswordListener forgetListener;

    private Button submitButton;
    private ImageView eventsIcon;
    private TextView tipsText;
    private EditText passwordInput;
    private ImageView viewToggleIcon;
    private ImageView cancelIcon;
    private ImageView levelIcon;
    private ImageView devicePasswordIcon;
    private TextView forgetTipsText;
    private TextView promptText;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Tracks whether the password is shown as plain text; it is created as true in initPopup and
     * flipped by the eye icon.
     */
    private AtomicBoolean passwordVisible;
    private BackClickListener backKeyListener;

    /**
     * Values 0 to 3 select a layout variant in applyMode; it is read once while the views are
     * wired, so setMode must be called before the dialog is created.
     */
    private int mode = 0;

    /**
     * Adds points for length (1-4 chars: 5, 5-7: 10, 8 or more: 25), for lowercase and for
     * uppercase (10 each), for digits (20 with three or more, else 10 with one or two) and for
     * special characters (20 with two or more, else 10 with one), plus a mix bonus. Example:
     * Abcdefg1! scores 25+10+10+10+10+5 = 70. The highest total is 90, and null or empty input
     * scores 0.
     */
    private int calculateStrength(String password) {
        int strengthPercentage = 0;
        if (password != null) {
            int passwordLength = password.length();
            if (passwordLength < 5 && passwordLength > 0) {
                strengthPercentage += 5;
            } else if (passwordLength >= 5 && passwordLength <= 7) {
                strengthPercentage += 10;
            } else if (passwordLength > 7) {
                strengthPercentage += 25;
            }
            boolean lowercase = hasLowercase(password);
            boolean uppercase = hasUppercase(password);
            boolean threeDigit = hasThreeDigits(password);
            boolean otherDigit = hasDigits(password);
            boolean multipleSpecialChar = hasMultipleSpecialChars(password);
            boolean oneSpecialChar = hasSingleSpecialChar(password);
            if (lowercase) {
                strengthPercentage += 10;
            }

            if (uppercase) {
                strengthPercentage += 10;
            }

            if (threeDigit) {
                strengthPercentage += 20;
            } else if (otherDigit) {
                strengthPercentage += 10;
            }

            if (multipleSpecialChar) {
                strengthPercentage += 20;
            } else if (oneSpecialChar) {
                strengthPercentage += 10;
            }

            // The bonus of 5 needs all four character classes; otherwise a password with any
            // lowercase letter, or with uppercase plus a digit, gets 3 if it also has a special
            // character and 2 if not. Example: abc123 scores 10+10+20+2 = 42.
            if (lowercase && uppercase && (threeDigit || otherDigit) && (multipleSpecialChar || oneSpecialChar)) {
                strengthPercentage += 5;
            } else if (lowercase || (uppercase && (threeDigit || otherDigit))) {
                if (multipleSpecialChar || oneSpecialChar) {
                    strengthPercentage += 3;
                } else {
                    strengthPercentage += 2;
                }
            }
        }
        return strengthPercentage;
    }

    private void initViews(View parent) {
        submitButton = (Button) parent.findViewById(R.id.btn_password_events_submit);
        eventsIcon = (ImageView) parent.findViewById(R.id.iv_password_events);
        tipsText = (TextView) parent.findViewById(R.id.tv_password_events_tips);
        passwordInput = (EditText) parent.findViewById(R.id.et_password);
        viewToggleIcon = (ImageView) parent.findViewById(R.id.iv_password_view);
        cancelIcon = (ImageView) parent.findViewById(R.id.iv_cancel);
        levelIcon = (ImageView) parent.findViewById(R.id.iv_password_level);
        forgetTipsText = (TextView) parent.findViewById(R.id.tv_password_forget_tips);
        promptText = (TextView) popupView.findViewById(R.id.tv_prompt);
        devicePasswordIcon = (ImageView) parent.findViewById(R.id.iv_device_password);
        // popupView must already exist here, so initPopup has to run before this method.
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.editshake);

        // register listeners
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPassword returns true when it rejects the text and has already shown its
                // prompt. Submission therefore goes on only when it returns false and every
                // character is in the allowed set.
                String password = passwordInput.getText().toString();
                if (!checkPassword(password)) {
                    if (isValidCharacters(password)) {
                        dismissPopup();
                        updateLevelIcon(password);
                        if(submitListener != null){
                            submitListener.onPasswordSubmit(passwordInput.getText().toString());
                        }
                    } else {
                        showPrompt(getResources().getString(R.string.password_enter_character_range));
                        passwordInput.startAnimation(shakeAnimation);
                        levelIcon.setBackground(getResources().getDrawable(R.drawable.password_no_level));
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit, so the character check and the strength icon stay current. An
            // empty field passes the character check and gets the no-level icon because it scores
            // 0.
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                if (isValidCharacters(password)) {
                    dismissPopup();
                    updateLevelIcon(password);
                } else {
                    showPrompt(getResources().getString(R.string.password_enter_character_range));
                    passwordInput.startAnimation(shakeAnimation);
                    levelIcon.setBackground(getResources().getDrawable(R.drawable.password_no_level));
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus only the length and reserved-word check runs, to show its
                // prompt; its return value is not used here.
                if (!hasFocus) {
                    String password = passwordInput.getText().toString();
                    checkPassword(password);
                }
            }
        });
        viewToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwordVisible starts true, so the first tap masks the text with input type 129
                // and the next tap restores 145. setSelection keeps the cursor at the end after
                // each switch.
                if (passwordVisible.get()) {
                    viewToggleIcon.setBackground(getResources().getDrawable(R.drawable.ic_register_look_password));
                    passwordInput.setInputType(129);
                    passwordInput.setSelection(passwordInput.length());
                    passwordVisible.set(false);
                } else {
                    viewToggleIcon.setBackground(getResources().getDrawable(R.drawable.ic_register_look_password_yellow));
                    passwordInput.setInputType(145);
                    passwordInput.setSelection(passwordInput.length());
                    passwordVisible.set(true);
                }
            }
        });
        // The prompt popup is a separate window, so it is closed explicitly before the dialog
        // itself.
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                dismiss();
            }
        });
        forgetTipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(forgetListener != null){
                    forgetListener.onForgetPassword();
                }
            }
        });
        // Runs after every view field is assigned, because applyMode changes their visibility,
        // backgrounds and text.
        applyMode(mode);
    }

    /**
     * The popup is sized to its content and is shown later by showPrompt, anchored to the
     * device-password icon.
     */
    private void initPopup() {
        passwordVisible = new AtomicBoolean(true);
        popupView = getActivity().getLayoutInflater().inflate(R.layout.popup_prompt, null, false);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Mode 0 hides both the cancel icon and the forgot-password text. Mode 1 hides only cancel and
     * switches to the enter-password icon and the second tips text. Mode 2 hides only the forgot
     * text, and mode 3 switches icon and text with both controls visible. Any other value leaves
     * the inflated layout unchanged.
     */
    private void applyMode(int mode) {
        if (mode == 0) {
            cancelIcon.setVisibility(View.GONE);
            forgetTipsText.setVisibility(View.GONE);
        } else if (mode == 1) {
            cancelIcon.setVisibility(View.GONE);
            eventsIcon.setBackground(getResources().getDrawable(R.drawable.ic_enter_password));
            tipsText.setText(getResources().getString(R.string.password_events_tips2));
        } else if (mode == 2) {
            forgetTipsText.setVisibility(View.GONE);
        } else if (mode == 3) {
            eventsIcon.setBackground(getResources().getDrawable(R.drawable.ic_enter_password));
            tipsText.setText(getResources().getString(R.string.password_events_tips2));
        }
    }

    /**
     * matches() must cover the whole string, so the leading and trailing (.*) let the letter sit
     * anywhere.
     */
    private boolean hasLowercase(String input) {
        return Pattern.compile("(.*)[a-z](.*)").matcher(input).matches();
    }

    private void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private boolean hasUppercase(String input) {
        return Pattern.compile("(.*)[A-Z](.*)").matcher(input).matches();
    }

    /**
     * True when at least three digits appear anywhere, whether adjacent or not.
     */
    private boolean hasThreeDigits(String input) {
        return Pattern.compile("(.*)[0-9](.*)[0-9](.*)[0-9](.*)").matcher(input).matches();
    }

    /**
     * True only for text holding exactly one or exactly two digits; the second pattern is a subset
     * of the third. Text with three or more digits fails all three, and calculateStrength tests
     * hasThreeDigits first so such text still scores.
     */
    private boolean hasDigits(String input) {
        boolean m = Pattern.compile("[^0-9]*[0-9][^0-9]*").matcher(input).matches();
        boolean n = Pattern.compile("[^0-9]*[0-9][0-9][^0-9]*").matcher(input).matches();
        boolean k = Pattern.compile("[^0-9]*[0-9][^0-9]*[0-9][^0-9]*").matcher(input).matches();
        if (m) {
            return true;
        }
        if (n) {
            return true;
        }
        if (k) {
            return true;
        }
        return false;
    }

    /**
     * True only when exactly one character from the special set appears; this set is what
     * isValidCharacters accepts besides letters and digits.
     */
    private boolean hasSingleSpecialChar(String input) {
        return Pattern.compile("[^\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,]*[\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,][^\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,]*").matcher(input).matches();
    }

    /**
     * True with two or more special characters; calculateStrength tests it before the
     * single-character check, so a password never earns both the 20 and the 10 points.
     */
    private boolean hasMultipleSpecialChars(String input) {
        return Pattern.compile("(.)*[\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,](.)*[\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,](.)*").matcher(input).matches();
    }

    /**
     * Maps the score to an icon: 0 gives no level, 1 to 50 low, 51 to 79 middle and 80 or more
     * high, so Abcdefg1! at 70 shows middle.
     */
    private void updateLevelIcon(String password) {
        int strength = calculateStrength(password);
        if (strength == 0) {
            levelIcon.setBackground(getResources().getDrawable(R.drawable.password_no_level));
        } else if (strength > 0 && strength <= 50) {
            levelIcon.setBackground(getResources().getDrawable(R.drawable.password_low_level));
        } else if (strength > 50 && strength < 80) {
            levelIcon.setBackground(getResources().getDrawable(R.drawable.password_middle_level));
        } else if (strength >= 80) {
            levelIcon.setBackground(getResources().getDrawable(R.drawable.password_high_level));
        }
    }

    /**
     * Returns true when the password is rejected: its length is outside 5 to 20, or it is exactly
     * admin (case-sensitive). Each rejection shows a prompt and shakes the field, and an accepted
     * password closes any open prompt.
     */
    private boolean checkPassword(String password) {
        boolean notImpl = true;
        int passwordLength = password.length();
        if (passwordLength < 5 || passwordLength > 20) {
            showPrompt(getResources().getString(R.string.password_enter_limit));
            passwordInput.startAnimation(shakeAnimation);
        } else {
            dismissPopup();
            if ("admin".equals(password)) {
                showPrompt(getResources().getString(R.string.password_enter_no_admin));
                passwordInput.startAnimation(shakeAnimation);
            } else {
                dismissPopup();
                notImpl = false;
            }
        }
        return notImpl;
    }

    /**
     * Allows only ASCII letters, digits and the listed punctuation, so characters such as @, %, *
     * or a space make it false. The empty string matches.
     */
    private boolean isValidCharacters(String input) {
        return Pattern.compile("[a-zA-Z0-9\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,]*").matcher(input).matches();
    }

    private void showPrompt(String text) {
        // At a scaledDensity of 2.75 the prompt is raised by 165 px plus the field height and
        // shifted 82 px right of the anchor.
        int y = -(passwordInput.getHeight()) - (int) (displayMetrics.scaledDensity * 60);
        promptText.setText(text);
        // Both offsets scale with scaledDensity, which onCreateDialog fills before any prompt can
        // show, so the popup keeps the same place relative to the field across screens.
        popupWindow.showAsDropDown(devicePasswordIcon, (int) (displayMetrics.scaledDensity * 30), y);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBackKeyListener(BackClickListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    public void setForgetListener(ForgetPasswordListener forgetListener) {
        this.forgetListener = forgetListener;
    }

    /**
     * May stay null, in which case an accepted submit only updates the strength icon and the
     * prompt.
     */
    public void setSubmitListener(PasswordChangeListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Builds the dialog by hand rather than through onCreateView, so the layout is set as the
     * dialog's content and wired here before the dialog is returned.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passwrod_events, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Screen metrics are read once here, and showPrompt uses them for its offsets.
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setAttributes(params);
        // Touches outside do not close the dialog; it closes through the cancel icon, through the
        // back key when no back listener is set, or by the caller.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back always closes the prompt popup first. When a back listener is set, the
                // first down and up events are consumed so the dialog is not cancelled, and the
                // listener fires once, on the up event. Repeated events, and every event when no
                // listener is set, fall through to the dialog's default handling.
                boolean key_process = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopup();
                }
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0
                        && backKeyListener != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        backKeyListener.onBackClick();
                    }
                    key_process = true;
                }
                return key_process;
            }
        });
        initPopup();
        initViews(view);
        return dialog;
    }
}
