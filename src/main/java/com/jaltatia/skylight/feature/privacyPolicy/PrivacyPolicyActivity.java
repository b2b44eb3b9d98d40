/*
 * Shows a privacy policy web page in a WebView, picking one of two layouts from the boolean
 * "isInAbout" intent extra, which also decides how back is handled. initData configures the
 * WebView and starts the load with an Accept-Language header. It hands page events to
 * PrivacyPolicyWebViewClient, which drives the loadingView and netWorkErrorLL fields bound here.
 */
package com.jaltatia.skylight.feature.privacyPolicy;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.loading.LoadingView;

import java.util.HashMap;
import java.util.Locale;

import app.listeners.NavigationClickListener;

public class PrivacyPolicyActivity extends TPActivity implements View.OnClickListener {

    @BindView(R.id.privacy_policy_web_view)
    WebView mPrivacyPolicyWeb;

    @BindView(R.id.privacy_policy_network_error)
    LinearLayout netWorkErrorLL;

    @BindView(R.id.privacy_policy_loading_view)
    LoadingView loadingView;

    @Override
    public void initData() {
        WebSettings webSettings = mPrivacyPolicyWeb.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // The cache is bypassed, so each open fetches the policy from the network, and a load
        // without a connection lands in the client's error path.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        mPrivacyPolicyWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        HashMap<String, String> headers = new HashMap<>();
        Locale locale = Locale.getDefault();
        // The header is the language code, a dash, then what SystemTools.toCountryCode returns for
        // that same language code; for language "en" it is "en-" plus that result.
        headers.put("Accept-Language", new StringBuffer().append(locale.getLanguage()).append("-").append(SystemTools.toCountryCode(locale.getLanguage())).toString());
        mPrivacyPolicyWeb.loadUrl("https://privacy.vendor.example/app/camera/privacy", headers);
        mPrivacyPolicyWeb.setWebViewClient(new PrivacyPolicyWebViewClient(this));
    }

    @Override
    public void setupContent() {
        // Without the extra the flag defaults to false, giving the layout with its own back button
        // instead of a toolbar.
        if (getIntent().getBooleanExtra("isInAbout", false)) {
            setContentView(R.layout.activity_privacy_policy_in_about);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setTitle(R.string.sign_up_privacy_policy);
            toolbar.setBackgroundResource(R.color.colorPrimary);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.back_button);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
        } else {
            setContentView(R.layout.activity_privacy_policy);
            ((ImageButton) findViewById(R.id.privacy_policy_back_btn)).setOnClickListener(this);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onBackPressed() {
        // Checks the same extra as setupContent, so the back behavior matches the layout that was
        // shown.
        if (getIntent().getBooleanExtra("isInAbout", false)) {
            super.onBackPressed();
        } else {
            finishWithAnim(1);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_policy_back_btn) {
            onBackPressed();
        }

    }

}
