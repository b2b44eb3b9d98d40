package com.jaltatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The older screens' all-purpose dialog. Its type picks the look:
 * <ul>
 * <li>1 (and the no-type constructor): a spinner with a message; a tap outside does not close it;</li>
 * <li>4: a confirm dialog with a title, a message and two buttons (setPositiveButton / setNegativeButton);</li>
 * <li>7: a message with one button (setButton);</li>
 * <li>other types: the spinner, closable by a tap outside.</li>
 * </ul>
 * A layout of the caller's can be shown instead, its views set up through a ViewInitializer.
 * The setters return the dialog so that calls can be chained; a button closes the dialog after
 * running its listener (a null listener just closes it).
 */
public class LoadingDialog {

    /** Finds and sets up the views of a custom layout once it is inflated. */
    public interface ViewInitializer {
        void onViewCreated(View dialogView);
    }

    public final Dialog dialog;
    public final Context context;
    public final int type;
    public TextView titleView;
    public TextView messageView;
    public LinearLayout buttonBar;
    public View content;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        this(context, 1);
    }

    public LoadingDialog(Context context, int type) {
        this.context = context;
        this.type = type;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        if (type == 4 || type == 7) {
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            titleView = new TextView(context);
            titleView.setTextSize(18);
            titleView.setVisibility(View.GONE);
            root.addView(titleView);
            messageView = new TextView(context);
            messageView.setPadding(0, padding / 2, 0, padding / 2);
            root.addView(messageView);
            buttonBar = new LinearLayout(context);
            buttonBar.setOrientation(LinearLayout.HORIZONTAL);
            buttonBar.setGravity(Gravity.END);
            root.addView(buttonBar);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(padding, padding, padding, padding);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.addView(new ProgressBar(context));
            messageView = new TextView(context);
            messageView.setPadding(padding, 0, 0, 0);
            root.addView(messageView);
            dialog.setCanceledOnTouchOutside(type != 1);
        }
        content = root;
        dialog.setContentView(root);
    }

    public LoadingDialog(Context context, int layoutRes, ViewInitializer initializer) {
        this.context = context;
        this.type = 0;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(content);
        initializer.onViewCreated(content);
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public LoadingDialog setTitle(int textRes) {
        return setTitle(context.getString(textRes));
    }

    public LoadingDialog setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            dialog.setTitle(title);
        }
        return this;
    }

    public LoadingDialog setMessage(int textRes) {
        return setMessage(context.getString(textRes));
    }

    public LoadingDialog setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    /** The text under the spinner (same as setMessage). */
    public LoadingDialog setLoadingText(String message) {
        return setMessage(message);
    }

    private LoadingDialog addButton(int textRes, final View.OnClickListener listener, boolean first) {
        if (buttonBar == null) {
            return this;
        }
        Button button = new Button(context);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        buttonBar.addView(button, first ? 0 : buttonBar.getChildCount());
        return this;
    }

    /** The cancel answer, on the left. */
    public LoadingDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        return addButton(textRes, listener, true);
    }

    /** The confirming answer, on the right. */
    public LoadingDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        return addButton(textRes, listener, false);
    }

    /** The one button of the type-7 dialog. */
    public LoadingDialog setButton(int textRes, View.OnClickListener listener) {
        return addButton(textRes, listener, false);
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** Sets the text and shows the dialog. */
    public void show(String message) {
        setMessage(message);
        show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the dialog after the given time (the format result stays visible for a moment). */
    public void dismissDelayed(long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, delayMs);
    }

    /** Sizes the dialog's window to a share of the screen width (the delete confirm on rotation). */
    public void adjustWidth(int screenWidthPx) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = screenWidthPx * 4 / 5;
            window.setAttributes(params);
        }
    }

    /** Sizes the dialog's window to the full given width. */
    public void setViewportWidth(int widthPx) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }
}
