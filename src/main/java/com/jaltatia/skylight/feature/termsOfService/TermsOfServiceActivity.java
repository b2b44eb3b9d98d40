/*
 * Shows the terms of use in a web view, using one of two layouts picked by a boolean intent extra.
 * When the extra is true, the layout has a toolbar with a navigation icon. Otherwise a standalone
 * layout with its own back button is used. initData sets up the web view and loads the page with
 * an Accept-Language header. TermsWebViewClient then toggles the loading view and the error panel.
 * The same extra also decides how back navigation ends the activity.
 */
package com.jaltatia.skylight.feature.termsOfService;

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

public class TermsOfServiceActivity extends TPActivity implements View.OnClickListener {
    private static final String TERMS_OF_USE_URL = "https://privacy.vendor.example/app/camera/tou";
    /**
     * Boolean intent extra, false by default; true selects the toolbar layout and default back
     * handling, false the standalone layout and animated finish.
     */
    static final String TERMS_OF_USE_WEB_KEY_IS_IN_ABOUT = "isInAbout";

    @BindView(R.id.terms_of_service_loading_view)
    LoadingView loadingView;

    @BindView(R.id.terms_of_service_webview)
    WebView mTermsOfUseWeb;

    @BindView(R.id.terms_of_service_error)
    LinearLayout netWorkErrorLL;

    @Override // com.jaltatia.skylight.feature.base.TPActivity
    public final void initData() {
        WebSettings settings = this.mTermsOfUseWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(2);
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        this.mTermsOfUseWeb.setScrollBarStyle(33554432);
        HashMap<String, String> map = new HashMap<>();
        Locale locale = Locale.getDefault();
        // The header value is the default locale's language, a hyphen, then whatever SystemTools
        // maps that language to; the locale's own country is not used.
        map.put("Accept-Language", locale.getLanguage() + "-" + SystemTools.toCountryCode(locale.getLanguage()));
        this.mTermsOfUseWeb.loadUrl(TERMS_OF_USE_URL, map);
        this.mTermsOfUseWeb.setWebViewClient(new TermsWebViewClient(this));
    }

    @Override // com.jaltatia.skylight.feature.base.TPActivity
    public final void initViews() {
    }

    @Override // com.jaltatia.skylight.feature.base.TPActivity
    public final void setupContent() {
        // The layout must be chosen here, before any view lookup, because the toolbar and the back
        // button exist in different layouts.
        if (getIntent().getBooleanExtra(TERMS_OF_USE_WEB_KEY_IS_IN_ABOUT, false)) {
            setContentView(R.layout.activity_terms_of_service_in_about);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setTitle(R.string.sign_up_terms_of_service);
            toolbar.setBackgroundResource(R.color.colorPrimary);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.back_button);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
            // Returning keeps the standalone layout from replacing the toolbar layout just set.
            return;
        }
        setContentView(R.layout.activity_terms_of_service);
        ((ImageButton) findViewById(R.id.terms_of_service_back_btn)).setOnClickListener(this);
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        // The same extra as in setupContent picks the exit path: default back handling for the
        // toolbar variant, finishWithAnim(1) for the standalone one.
        if (getIntent().getBooleanExtra(TERMS_OF_USE_WEB_KEY_IS_IN_ABOUT, false)) {
            super.onBackPressed();
        } else {
            finishWithAnim(1);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The standalone back button goes through onBackPressed, so the button and the system back
        // key end the activity the same way.
        if (view.getId() == R.id.terms_of_service_back_btn) {
            onBackPressed();
        }
    }
}
