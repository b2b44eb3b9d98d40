/*
 * Builds a bottom-anchored dialog that the user cannot cancel, showing a text with two clickable
 * link spans and one button. onCreateDialog inflates the layout, keeps the text and button views
 * in public fields, and wires each span to its own AboutLinkClickListener. The button goes to
 * clickInterface, so the host must call setPPClickInterface before the dialog is shown. With no
 * listener set, a press does nothing, and the button never dismisses the dialog itself.
 */
package com.jaltatia.skylight.feature.welcome;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.welcome.AboutLinkClickListener;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SpanUtils;

import java.util.Objects;

public class PPUpdateDialog extends DialogFragment {
    public TextView contentView;
    public TextView button;

    public PPClickInterface clickInterface;

    public interface PPClickInterface {
        void onPolicyAccepted();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_privacy_policy_update, null);
        dialog.setContentView(contentView);
        // Outside touches and back presses cannot close the dialog, so moving on is left to the
        // button's listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        this.contentView = contentView.findViewById(R.id.pp_content);
        this.button = contentView.findViewById(R.id.pp_button);

        String pp = getString(R.string.about_item_title_privacy);
        String tou = getString(R.string.about_item_title_terms);

        // Makes the pp and tou titles inside the content string clickable, with two colours and
        // one listener per link; requireNonNull throws if the fragment has no context.
        SpanUtils.setClickableSpans(getContext(), this.contentView, R.string.privacy_policy_update_content,
                pp, tou, ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.color_5B87C8),
                ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.color_4D5B87C8), new AboutLinkClickListener(this),
                new AboutLinkClickListener(this));

        button.setOnClickListener(v -> {
            if (clickInterface != null) {
                clickInterface.onPolicyAccepted();
            }
        });

        Window window = dialog.getWindow();
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge
        // of the screen.
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;

            window.setAttributes(params);
        }

        window.setWindowAnimations(R.style.AnimationBottomStyle);
        // A fully transparent window background removes the default frame, so only the inflated
        // layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        return dialog;
    }

    public void setPPClickInterface(PPClickInterface listener) {
        this.clickInterface = listener;
    }
}
