/*
 * Binds the connection fragment's two rows and its Next button, giving each a click listener whose
 * index (0, 1, 2) matches the cases in SelectConnectionClickListener.doClick; unbind reverses
 * this.
 */
package com.jaltatia.skylight.feature.onBoarding.selectConnection;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

public class SelectConnectionFragment_ViewBinding implements Unbinder {
    public SelectConnectionFragment target;

    public View wpsLinearLayoutView;

    public View ethernetLinearLayoutView;

    public View actionNextBtnView;

    @UiThread
    public SelectConnectionFragment_ViewBinding(final SelectConnectionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the string names the field and method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.ethernetLinearLayout, "field 'ethernetLinearLayout' and method 'onClickEthernet'");
        target.ethernetLinearLayout = Utils.castView(view, R.id.ethernetLinearLayout, "field 'ethernetLinearLayout'", LinearLayout.class);
        ethernetLinearLayoutView = view;
        // Index 0 runs onClickEthernet; changing this number changes which handler the row
        // triggers.
        view.setOnClickListener(new SelectConnectionClickListener(target,0));
        view = Utils.findRequiredView(source, R.id.wpsLinearLayout, "field 'wpsLinearLayout' and method 'onClickWPS'");
        target.wpsLinearLayout = Utils.castView(view, R.id.wpsLinearLayout, "field 'wpsLinearLayout'", LinearLayout.class);
        wpsLinearLayoutView = view;
        view.setOnClickListener(new SelectConnectionClickListener(target,1));
        // The Next button has no fragment field, only the stored view used for unbinding.
        view = Utils.findRequiredView(source, R.id.actionNextBtn, "method 'onClickNext'");
        actionNextBtnView = view;
        view.setOnClickListener(new SelectConnectionClickListener(target,2));
    }

    @Override
    public final void unbind() {
        SelectConnectionFragment target = this.target;
        // A second unbind call fails here, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ethernetLinearLayout = null;
        target.wpsLinearLayout = null;

        // Listeners are removed so the views no longer hold references to the fragment.
        ethernetLinearLayoutView.setOnClickListener(null);
        ethernetLinearLayoutView = null;
        wpsLinearLayoutView.setOnClickListener(null);
        wpsLinearLayoutView = null;
        actionNextBtnView.setOnClickListener(null);
        actionNextBtnView = null;
    }
}
