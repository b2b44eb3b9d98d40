/*
 * Binds FeedBackInfoActivity's views by id and wires its two click handlers, then undoes all of it
 * in unbind. The constructor looks each required view up in the given root view, casts it to the
 * field's type and stores it on the target; the description strings name the field or method each
 * view belongs to. After unbind the target holds no view references and a second call is refused.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;
import support.ClickListener;

public class FeedBackInfoActivity_ViewBinding implements Unbinder {
    public FeedBackInfoActivity target;

    /**
     * Kept so unbind can detach the click listener set on it.
     */
    public View goOnButtonView;

    public View skipView;

    @UiThread
    public FeedBackInfoActivity_ViewBinding(FeedBackInfoActivity target, View view) {
        this.target = target;

        target.localCb = ViewFinder.findRequiredViewAsType(view, R.id.feed_back_info_local__cb, "field 'localCb'", CheckBox.class);
        target.remoteCb = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.feed_back_info_remote__cb, "field 'remoteCb'"), R.id.feed_back_info_remote__cb, "field 'remoteCb'", CheckBox.class);
        target.networkTypeRg = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.feed_back_info_network_type_rg, "field 'networkTypeRg'"), R.id.feed_back_info_network_type_rg, "field 'networkTypeRg'", RadioGroup.class);
        target.wifiRb = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.feed_back_info_wifi_rb, "field 'wifiRb'"), R.id.feed_back_info_wifi_rb, "field 'wifiRb'", RadioButton.class);
        target.ethernetRb = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.feed_back_info_ethernet_rb, "field 'ethernetRb'"), R.id.feed_back_info_ethernet_rb, "field 'ethernetRb'", RadioButton.class);
        // The go-on view serves both the goOnButton field and the goOnClick handler, so it is
        // looked up once and reused; its listener is built with the activity and 0, the skip
        // view's with 1.
        View goOnButtonView = ViewFinder.findRequiredView(view, R.id.feed_back_info_go_on_btn, "field 'goOnButton' and method 'goOnClick'");
        target.goOnButton = ViewFinder.castView(goOnButtonView, R.id.feed_back_info_go_on_btn, "field 'goOnButton'", ImageButton.class);
        this.goOnButtonView = goOnButtonView;
        goOnButtonView.setOnClickListener(new ClickListener(target, 0));
        target.ispEt = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.feed_back_info_isp_et, "field 'ispEt'"), R.id.feed_back_info_isp_et, "field 'ispEt'", EditText.class);
        target.contactEt = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.feed_back_info_contack_et, "field 'contactEt'"), R.id.feed_back_info_contack_et, "field 'contactEt'", EditText.class);
        View skipView = ViewFinder.findRequiredView(view, R.id.feed_back_info_skip, "method 'skipOnClick'");
        this.skipView = skipView;
        skipView.setOnClickListener(new ClickListener(target, 1));
    }

    @Override
    public final void unbind() {
        FeedBackInfoActivity target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind call hits this
        // check and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.localCb = null;
        target.remoteCb = null;
        target.networkTypeRg = null;
        target.wifiRb = null;
        target.ethernetRb = null;
        target.goOnButton = null;
        target.ispEt = null;
        target.contactEt = null;

        // Click listeners are removed so the views no longer hold the listener objects built
        // around the activity.
        goOnButtonView.setOnClickListener(null);
        goOnButtonView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
