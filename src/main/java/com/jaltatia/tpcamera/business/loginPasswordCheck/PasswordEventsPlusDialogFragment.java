/*
 * Shows a password entry dialog that checks input as it is typed, when the field loses focus and
 * on submit, grades the password's strength into a level icon, and passes accepted passwords to a
 * PasswordChangeListener. onCreateDialog builds the prompt popup first and then wires the views,
 * so every error path can place its message in one shared PopupWindow anchored under
 * devicePasswordIcon. Typing checks only the allowed character set. Focus loss and submit also
 * require a length of 5 to 20 and reject "admin", and submit forwards the text only when every
 * check passes. The mode field is read once while the dialog is built and decides which controls
 * and texts appear.
 */
package com.jaltatia.tpcamera.business.loginPasswordCheck;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordEventsPlusDialogFragment extends DialogFragment {

  /**
   * Layout variant from 0 to 3, applied only inside onCreateDialog, so setMode must be called
   * before the dialog is created; any other value leaves the inflated layout unchanged.
   */
  private int mode = 0;
  private EditText passwordEdit;
  private ImageView passwordIcon, passwordViewIcon, cancelIcon, passwordLevelIcon;
  private TextView tipsText, forgetTipsText;
  private Button submitButton;
  /**
   * Records whether the password is shown as plain text; it starts true, so the first tap on the
   * eye icon switches the field to masked input.
   */
  private AtomicBoolean passwordVisible;
  private DisplayMetrics displayMetrics;
  /**
   * One prompt popup reused by every validation message: showPrompt swaps its text, and
   * dismissPrompt hides it only when it is showing.
   */
  private PopupWindow promptPopup;
  private View promptView;
  private TextView promptText;
  private ImageView devicePasswordIcon;
  private Animation shakeAnimation;
  private ForgetPasswordListener forgetListener;
  private DialogDismissListener dismissListener;
  private PasswordChangeListener passwordListener;

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setForgetListener(ForgetPasswordListener forgetListener) {
    this.forgetListener = forgetListener;
  }

  public void setDismissListener(DialogDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public void setPasswordListener(PasswordChangeListener passwordListener) {
    this.passwordListener = passwordListener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity());
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passwrod_events, null);
    dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
    // The title feature has to be requested before setContentView adds the content.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(view);
    displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.getWindow().setAttributes(layoutParams);
    // The popup must exist before initViews, which looks up promptText inside promptView and
    // relies on passwordVisible already being set.
    initPromptPopup();
    initViews(view);
    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Hides the prompt first so it does not stay on screen after the dialog closes, then notifies
    // the dismiss listener if one is set.
    dismissPrompt();
    if (dismissListener != null) {
      dismissListener.onDialogDismiss();
    }
    super.onDismiss(dialog);
  }

  private void initPromptPopup() {
    passwordVisible = new AtomicBoolean(true);
    promptView = getActivity().getLayoutInflater().inflate(R.layout.popup_prompt, null, false);
    promptPopup = new PopupWindow(promptView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * 初始化fragment的各项内容
   *
   * @param view fragment的父布局
   */
  private void initViews(@NonNull View view) {
    submitButton = (Button) view.findViewById(R.id.btn_password_events_submit);
    passwordIcon = (ImageView) view.findViewById(R.id.iv_password_events);
    tipsText = (TextView) view.findViewById(R.id.tv_password_events_tips);
    passwordEdit = (EditText) view.findViewById(R.id.et_password);
    passwordViewIcon = (ImageView) view.findViewById(R.id.iv_password_view);
    cancelIcon = (ImageView) view.findViewById(R.id.iv_cancel);
    passwordLevelIcon = (ImageView) view.findViewById(R.id.iv_password_level);
    forgetTipsText = (TextView) view.findViewById(R.id.tv_password_forget_tips);
    promptText = (TextView) promptView.findViewById(R.id.tv_prompt);
    devicePasswordIcon = (ImageView) view.findViewById(R.id.iv_device_password);

    shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.editshake);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String password = passwordEdit.getText().toString();
        // checkPassword returns true on an error and has already shown its prompt, so only a value
        // with a valid length that is not "admin" goes on to the character check.
        if (!checkPassword(password)) {
          if (isValidCharacters(password)) {
            dismissPrompt();
            updateLevelIcon(password);
            if (passwordListener != null) {
              // Reached only when the length, admin and character checks all pass.
              passwordListener.onPasswordSubmit(passwordEdit.getText().toString());
            }
          } else {
            showPrompt(getResources().getString(R.string.password_enter_character_range));
            passwordEdit.startAnimation(shakeAnimation);
            passwordLevelIcon.setBackground(getResources().getDrawable(R.drawable.password_no_level));
          }
        }

      }
    });
    passwordEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Typing checks only the character set, so the length and admin prompts never appear here;
        // an empty field matches and scores 0, which shows the no-level icon.
        String password = s.toString();
        if (isValidCharacters(password)) {
          dismissPrompt();
          updateLevelIcon(password);
        } else {
          showPrompt(getResources().getString(R.string.password_enter_character_range));
          passwordEdit.startAnimation(shakeAnimation);
          passwordLevelIcon.setBackground(getResources().getDrawable(R.drawable.password_no_level));

        }
      }
    });
    passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // 失去焦点时检查密码并提示错误
        if (!hasFocus) {
          String password = passwordEdit.getText().toString();
          // The result is ignored; the call is made for its prompt and shake side effects.
          checkPassword(password);
        }
      }
    });
    passwordViewIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (passwordVisible.get()) {
          passwordViewIcon.setBackground(getResources().getDrawable(R.drawable.ic_register_look_password));
          passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
          // Puts the cursor back at the end of the text after the input type change.
          passwordEdit.setSelection(passwordEdit.length());
          passwordVisible.set(false);
        } else {
          passwordViewIcon.setBackground(getResources().getDrawable(R.drawable.ic_register_look_password_yellow));
          passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
          passwordEdit.setSelection(passwordEdit.length());
          passwordVisible.set(true);
        }
      }
    });
    cancelIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    forgetTipsText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (forgetListener != null) {
          forgetListener.onForgetPassword();
        }
      }
    });

    updateModeViews(mode);
  }

  /**
   * 根据界面模式对view进行初始化
   */
  private void updateModeViews(int mode) {
    // Mode 0 hides both the cancel icon and the forget text; 1 hides cancel and switches to the
    // enter-password icon and second tips text; 2 hides only the forget text; 3 keeps both
    // controls and uses the enter-password icon and tips.
    if (mode == 0) {
      cancelIcon.setVisibility(View.GONE);
      forgetTipsText.setVisibility(View.GONE);
    } else if (mode == 1) {
      cancelIcon.setVisibility(View.GONE);
      passwordIcon.setBackground(getResources().getDrawable(R.drawable.ic_enter_password));
      tipsText.setText(getResources().getString(R.string.password_events_tips2));
    } else if (mode == 2) {
      forgetTipsText.setVisibility(View.GONE);
    } else if (mode == 3) {
      passwordIcon.setBackground(getResources().getDrawable(R.drawable.ic_enter_password));
      tipsText.setText(getResources().getString(R.string.password_events_tips2));
    }

  }

  /**
   * 密码强度计算方式：
   * 密码长度:
   * 如果密码长度在1到4之间，得分值为5分；
   * 如果密码长度在5到7 之间，得分值为10分；
   * 如果密码长度大于7，得分值为25分；
   * 密码含有小写字母
   * 含有小写字母得10分，否则不得分
   * 含有大写字母
   * 含有大写字母得10分、否则为0；
   * 数字的个数
   * 如果含有一到两个数字得10分；
   * 如果有三个(包含三个)以上的数字，得20分 否则为0；
   * 符号的个数
   * 如果含有1个特殊字符得10分；
   * 如果含有多个(包含两个)特殊字符得20分，否则为0
   * 奖励
   * 小写、大写、数字、特殊字符各项齐全(5分)
   * 否则含有小写字母，或含有大写字母和数字：有特殊字符(3分)，无特殊字符(2分)
   * 总得分：密码长度+密码含有小写字母＋密码含有大写字母＋数字＋符号＋奖励
   */
  private int calculateStrength(String password) {
    // Example: "Abc123!." scores 25 for length 8, 10 for lowercase, 10 for uppercase, 20 for three
    // digits, 20 for two symbols and 5 for having all four kinds, total 90, the highest reachable
    // score; "abcde" scores 10 + 10 + 2 = 22.
    int len = 0;
    boolean letter = false;
    boolean upper = false;
    boolean threeDigits = false;
    boolean digit = false;
    boolean multipleSymbols = false;
    boolean symbol = false;
    int scores = 0;
    if (password != null) {
      len = password.length();
      if (len < 5 && len > 0) {
        scores += 5;
      } else if (len >= 5 && len <= 7) {
        scores += 10;
      } else if (len > 7) {
        scores += 25;
      }
      letter = hasLowercase(password);
      upper = hasUppercase(password);
      threeDigits = hasThreeDigits(password);
      digit = hasDigits(password);
      multipleSymbols = hasMultipleSpecial(password);
      symbol = hasSingleSpecial(password);
      if (letter) {
        scores += 10;
      }
      if (upper) {
        scores += 10;
      }
      // threeDigits is tested first because hasDigits is false for three or more digits, so a
      // password gets at most one of the two digit scores; the symbol pair works the same way.
      if (threeDigits) {
        scores += 20;
      } else if (digit) {
        scores += 10;
      }
      if (multipleSymbols) {
        scores += 20;
      } else if (symbol) {
        scores += 10;
      }
      if (letter && upper && (threeDigits || digit) && (multipleSymbols || symbol)) {
        scores += 5;
      } else if (letter || upper && (threeDigits || digit)) {
        if (multipleSymbols || symbol) {
          scores += 3;
        } else {
          scores += 2;
        }
      }
    }
    return scores;
  }

  /**
   * 判断密码是否含有多位数字.即至少3位
   *
   * @param str 待验证密码
   * @return 如果含有多位数字返回true，否则返回false
   */
  private boolean hasThreeDigits(String str) {
    // Needs at least three digits anywhere in the string, for example "a1b2c3"; "12" fails.
    Pattern compile = Pattern.compile("(.*)[0-9](.*)[0-9](.*)[0-9](.*)");
    Matcher matcher = compile.matcher(str);
    return matcher.matches();
  }

  /**
   * 判断密码是否含有一到两位数字
   *
   * @param str 待验证密码
   * @return 如果含有一到两位数字返回true，否则返回false
   */
  private boolean hasDigits(String str) {
    // Taken together, the patterns match a string with exactly one or exactly two digits; no
    // digits, or three or more, give false.
    Pattern compile1 = Pattern.compile("[^0-9]*[0-9][^0-9]*");
    Pattern compile2 = Pattern.compile("[^0-9]*[0-9][0-9][^0-9]*");
    Pattern compile3 = Pattern.compile("[^0-9]*[0-9][^0-9]*[0-9][^0-9]*");
    Matcher matcher1 = compile1.matcher(str);
    Matcher matcher2 = compile2.matcher(str);
    Matcher matcher3 = compile3.matcher(str);
    if (matcher1.matches() || matcher2.matches() || matcher3.matches()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 判断密码是否有且仅有一个特殊字符
   *
   * @param str 待验证密码
   * @return 有且仅有一个返回true，否则返回false
   */
  private boolean hasSingleSpecial(String str) {
    // True only when exactly one character of the whole string comes from the set ` ~ ! # $ ^ & (
    // ) - = _ + [ ] { } ; . , so two or more give false.
    Pattern compile = Pattern.compile("[^\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,]*[\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,][^\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,]*");
    Matcher matcher = compile.matcher(str);
    return matcher.matches();
  }

  /**
   * 判断密码是否有多个特殊字符
   *
   * @param str 待验证密码
   * @return 有多个返回true，否则返回false
   */
  private boolean hasMultipleSpecial(String str) {
    // True when at least two characters, in any positions, come from the same special set that
    // hasSingleSpecial uses.
    Pattern compile = Pattern.compile("(.)*[\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,](.)*[\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,](.)*");
    Matcher matcher = compile.matcher(str);
    return matcher.matches();
  }

  /**
   * 判断密码是否含有小写字母
   *
   * @param str 待验证密码
   * @return 有小写字母返回true，否则返回false
   */
  private boolean hasLowercase(String str) {
    Pattern compile = Pattern.compile("(.*)[a-z](.*)");
    Matcher matcher = compile.matcher(str);
    return matcher.matches();
  }

  /**
   * 判断密码是否含有大写字母
   *
   * @param str 待验证密码
   * @return 含有大写字母返回true，否则返回false
   */
  private boolean hasUppercase(String str) {
    Pattern compile = Pattern.compile("(.*)[A-Z](.*)");
    Matcher matcher = compile.matcher(str);
    return matcher.matches();
  }

  private boolean isValidCharacters(String password) {
    // Whole-string match over letters, digits and the special set; the * quantifier lets an empty
    // string pass, while a space, @ or % makes it fail.
    Pattern compile = Pattern.compile("[a-zA-Z0-9\\`\\~\\!\\#\\$\\^\\&\\(\\)\\-\\=\\_\\+\\[\\]\\{\\}\\;\\.\\,]*");
    Matcher matcher = compile.matcher(password);
    return matcher.matches();
  }

  private void showPrompt(String promptStr) {
    // The margin is scaledDensity * 60, so 2.75 gives 165 px. The negative y offset lifts the
    // popup, which would otherwise drop below devicePasswordIcon, by the field height plus that
    // margin.
    int heightOffset = -passwordEdit.getHeight() - (int) (displayMetrics.scaledDensity * 60);
    promptText.setText(promptStr);
    // The x offset is scaledDensity * 30, so a scaledDensity of 2.75 moves the popup 82 px to the
    // right after the int cast.
    promptPopup.showAsDropDown(devicePasswordIcon, (int) (displayMetrics.scaledDensity * 30), heightOffset);
  }

  private void dismissPrompt() {
    if (promptPopup.isShowing()) {
      promptPopup.dismiss();
    }
  }

  private void updateLevelIcon(String password) {
    int score = calculateStrength(password);
    // Score bands are 0 for none, 1 to 50 for low, 51 to 79 for middle and 80 and above for high,
    // so 22 gives low and 90 gives high.
    if (score == 0) {
      passwordLevelIcon.setBackground(getResources().getDrawable(R.drawable.password_no_level));
    } else if (score > 0 && score <= 50) {
      passwordLevelIcon.setBackground(getResources().getDrawable(R.drawable.password_low_level));
    } else if (score > 50 && score < 80) {
      passwordLevelIcon.setBackground(getResources().getDrawable(R.drawable.password_middle_level));
    } else if (score >= 80) {
      passwordLevelIcon.setBackground(getResources().getDrawable(R.drawable.password_high_level));
    }
  }

  /**
   * 检查输入的密码合法性
   *
   * @param password 待检查的密码
   * @return 是否出现错误并已作错误处理
   */
  private boolean checkPassword(@NonNull String password) {
    // Starts as an error and is cleared only on the branch that passes both checks.
    boolean isError = true;
    int length = password.length();
    // The length check runs first, so a 4- or 21-character input gets the length prompt, and
    // "admin", at 5 characters, reaches the admin check only after passing it.
    if (length < 5 || length > 20) {
      showPrompt(getResources().getString(R.string.password_enter_limit));
      passwordEdit.startAnimation(shakeAnimation);
    } else {
      dismissPrompt();
      if ("admin".equals(password)) {
        showPrompt(getResources().getString(R.string.password_enter_no_admin));
        passwordEdit.startAnimation(shakeAnimation);
      } else {
        dismissPrompt();
        isError = false;
      }
    }

    return isError;
  }

}
