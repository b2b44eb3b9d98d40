package com.jaltatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog that shows work in progress: a spinner with a message, or a layout of the caller's
 * whose views the caller sets up through a ViewInitializer. The type of the older screens only
 * decides whether a tap outside closes it (type 1 does not).
 */
public class LoadingDialog extends Dialog {

    /** Finds and sets up the views of a custom layout once it is inflated. */
    public interface ViewInitializer {
        void onViewCreated(View dialogView);
    }

    public TextView messageView;

    public LoadingDialog(Context context) {
        this(context, 1);
    }

    public LoadingDialog(Context context, int type) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        content.addView(messageView);
        setContentView(content);
        setCanceledOnTouchOutside(type != 1);
    }

    public LoadingDialog(Context context, int layoutRes, ViewInitializer initializer) {
        super(context);
        View content = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(content);
        initializer.onViewCreated(content);
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        hide();
    }

    public void dismissLoading() {
        dismiss();
    }
}
