/*
 * Builds a dialog from settings gathered on a builder: create lays out the title, the message and
 * an optional caller view in a padded vertical column, then a row of buttons. A button is added
 * only if its text was set. A click dismisses the dialog and then calls the listener with the
 * dialog and the button's which constant.
 */
package com.jaltatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with up to two answers, made by its ConfirmDialogBuilder. Either button closes the
 * dialog and then calls its listener, if any. A view set with setContentView stands under the message.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static class ConfirmDialogBuilder {
        public final Context context;
        /**
         * Each part stays null until set, and null parts are left out of the layout.
         */
        public CharSequence title;
        public CharSequence message;
        /**
         * A color resource id; 0 keeps the button's default text color.
         */
        public int positiveColor;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public int negativeColor;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public View contentView;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setTitle(int resId) {
            // getText keeps any styling in the string resource.
            title = context.getText(resId);
            return this;
        }

        public ConfirmDialogBuilder setMessage(int resId) {
            message = context.getText(resId);
            return this;
        }

        public ConfirmDialogBuilder setMessage(String text) {
            message = text;
            return this;
        }

        /** A view of the caller's, shown under the message (e.g. a password form). */
        public ConfirmDialogBuilder setContentView(View view) {
            // Added to the dialog's layout when create runs.
            contentView = view;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(int colorRes, int textRes, DialogInterface.OnClickListener listener) {
            positiveColor = colorRes;
            positiveText = context.getText(textRes);
            positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(int colorRes, int textRes, DialogInterface.OnClickListener listener) {
            negativeColor = colorRes;
            negativeText = context.getText(textRes);
            negativeListener = listener;
            return this;
        }

        public ConfirmDialog build() {
            // Same as create; each call makes a new dialog.
            return create();
        }

        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels, so 32 on a screen of density 2.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                content.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                content.addView(messageView);
            }
            if (contentView != null) {
                content.addView(contentView);
            }
            LinearLayout buttons = new LinearLayout(context);
            // Negative first, so it sits on the left and positive on the right.
            addButton(dialog, buttons, negativeText, negativeColor, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveColor, positiveListener, DialogInterface.BUTTON_POSITIVE);
            content.addView(buttons);
            dialog.setContentView(content);
            return dialog;
        }

        private void addButton(ConfirmDialog dialog, LinearLayout buttons, CharSequence text, int colorRes,
                               DialogInterface.OnClickListener listener, int which) {
            // No text means no button, so with neither button set the row stays empty.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            if (colorRes != 0) {
                button.setTextColor(context.getResources().getColor(colorRes));
            }
            button.setOnClickListener((View view) -> {
                // The dialog is already closing when the listener runs with BUTTON_NEGATIVE or
                // BUTTON_POSITIVE.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            });
            // Zero width with weight 1 makes the buttons share the row equally.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
