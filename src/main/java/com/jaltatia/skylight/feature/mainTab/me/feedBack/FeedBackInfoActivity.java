/*
 * Collects optional network details before the feedback form: local or remote connection, Wi-Fi or
 * Ethernet, plus ISP and contact text. ConnectTypeCheckListener and NetworkTypeCheckListener write
 * the localConnect and wifiSelected flags and call updateGoOnButton. Going on copies the answers
 * into FeedBackGlobal's static fields and opens FeedBackActivity. Skipping clears those fields and
 * opens the same screen, so FeedBackActivity reads this context from FeedBackGlobal rather than
 * from this activity.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;

import app.listeners.NavigationClickListener;
import callbacks.WindowInsetsListener;

import org.apache.commons.lang.StringUtils;

public class FeedBackInfoActivity extends TPActivity {

    @BindView(R.id.feed_back_info_local__cb)
    CheckBox localCb;

    @BindView(R.id.feed_back_info_remote__cb)
    CheckBox remoteCb;

    @BindView(R.id.feed_back_info_network_type_rg)
    RadioGroup networkTypeRg;

    @BindView(R.id.feed_back_info_wifi_rb)
    RadioButton wifiRb;

    @BindView(R.id.feed_back_info_ethernet_rb)
    RadioButton ethernetRb;

    @BindView(R.id.feed_back_info_isp_et)
    EditText ispEt;

    @BindView(R.id.feed_back_info_contack_et)
    EditText contactEt;

    @BindView(R.id.feed_back_info_go_on_btn)
    ImageButton goOnButton;

    /**
     * Null until the user picks local or remote; true means local.
     */
    public Boolean localConnect;

    /**
     * Null until a network type is picked; true only when the Wi-Fi radio button is the checked
     * one.
     */
    public Boolean wifiSelected;

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {
        // Starts disabled because neither flag is set yet; the listeners attached next are what
        // enable it after user choices.
        goOnButton.setEnabled(false);
        localCb.setOnCheckedChangeListener(new ConnectTypeCheckListener(this, 0));
        remoteCb.setOnCheckedChangeListener(new ConnectTypeCheckListener(this, 1));
        networkTypeRg.setOnCheckedChangeListener(new NetworkTypeCheckListener(this));
    }

    @OnClick({R.id.feed_back_info_go_on_btn})
    public void goOnClick() {
        if (wifiSelected) {
            FeedBackGlobal.wireType = FeedBackGlobal.WireType.WIFI;
        } else {
            FeedBackGlobal.wireType = FeedBackGlobal.WireType.ETHERNET;
        }

        if (localConnect) {
            FeedBackGlobal.connectType = FeedBackGlobal.ConnectType.Local;
        } else {
            FeedBackGlobal.connectType = FeedBackGlobal.ConnectType.Remote;
        }

        // ISP and contact are written only when non-empty, so a blank field leaves whatever
        // FeedBackGlobal already held, for example from an earlier pass through this screen.
        String textStr = ispEt.getText().toString();
        if (!StringUtils.isEmpty(textStr)) {
            FeedBackGlobal.isp = ispEt.getText().toString();
        }

        textStr = contactEt.getText().toString();
        if (!StringUtils.isEmpty(textStr)) {
            FeedBackGlobal.contact = contactEt.getText().toString();
        }

        startActivityWithAnim(FeedBackActivity.class, 0);
    }

    @OnClick({R.id.feed_back_info_skip})
    public void skipOnClick() {
        // Clearing all four fields means FeedBackActivity gets no connection details, not even
        // ones left from an earlier visit.
        FeedBackGlobal.wireType = null;
        FeedBackGlobal.connectType = null;
        FeedBackGlobal.isp = null;
        FeedBackGlobal.contact = null;
        startActivityWithAnim(FeedBackActivity.class, 0);
    }

    // The button is enabled only once both the connect type and the network type are chosen.
    public static void updateGoOnButton(final FeedBackInfoActivity activity) {
        if (activity.localConnect != null && activity.wifiSelected != null) {
            activity.goOnButton.setEnabled(true);
        } else {
            activity.goOnButton.setEnabled(false);
        }
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_feed_back_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.me_feedback);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 29));

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.feed_back_info_go_on_btn), new WindowInsetsListener());
    }
}
