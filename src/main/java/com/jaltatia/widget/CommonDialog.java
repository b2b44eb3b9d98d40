/*
 * Builds a plain Dialog around one view: the builder keeps the context and the view, and create
 * makes the dialog and sets that view as its content.
 */
package com.jaltatia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog around a view of the caller's, made by its CommonDialogBuilder.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public static class CommonDialogBuilder {
        public final Context context;
        public View view;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public CommonDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Same as setView.
         */
        public CommonDialogBuilder setContentView(View view) {
            return setView(view);
        }

        /**
         * Each call makes a new dialog with the stored view.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setContentView(view);
            return dialog;
        }

        public CommonDialog build() {
            return create();
        }
    }
}
