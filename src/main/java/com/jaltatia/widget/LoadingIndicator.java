package com.jaltatia.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner in a dialog that a tap outside doesn't close.
 */
public class LoadingIndicator extends Dialog {

    public LoadingIndicator(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
