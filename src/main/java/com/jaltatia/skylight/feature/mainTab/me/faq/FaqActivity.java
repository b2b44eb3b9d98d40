/*
 * Shows the FAQ page in a WebView under a toolbar with a back control. initData enables
 * JavaScript, installs a FaqWebViewClient, then loads the address from the app config. That client
 * shows and hides the loading view and sends any other address outside the app.
 * FaqActivity_ViewBinding must fill the bound fields before initData runs.
 * invokeSuperOnBackPressed lets other classes reach the inherited back handling through the
 * private superOnBackPressed.
 */
package com.jaltatia.skylight.feature.mainTab.me.faq;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import app.listeners.NavigationClickListener;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.loading.LoadingView;

public class FaqActivity extends TPActivity {

    @BindView(R.id.faq_web_view)
    WebView faqWeb;

    @BindView(R.id.faq_network_error)
    LinearLayout netWorkErrorLL;

    @BindView(R.id.faq_loading_view)
    LoadingView loadingView;

    /** Lets outside listeners run the default back handling of this activity. */
    public static void invokeSuperOnBackPressed(FaqActivity activity) {
        activity.superOnBackPressed();
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
        WebSettings webSet = faqWeb.getSettings();
        // This lets page scripts open windows on their own, and it only takes effect because
        // JavaScript is enabled on the next line.
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webSet.setJavaScriptEnabled(true);
        // The client is installed before loadUrl so that the very first load already goes through
        // its start and finish callbacks.
        faqWeb.setWebViewClient(new FaqWebViewClient(this));
        faqWeb.loadUrl(AppContext.getAppConfig().getFaqUrlConfig().getFaqUrl());
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.me_FAQ);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 27));
    }

    private void superOnBackPressed() {
        // Gives the static invokeSuperOnBackPressed access to super, which it cannot call from outside.
        super.onBackPressed();
    }
}
