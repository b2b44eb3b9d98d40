package com.jaltatia.skylight.feature.privacyPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.termsOfService.TermsOfServiceActivity;
import com.jaltatia.widget.loading.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The privacy policy and the terms of service: each loads its page in the user's language, shows
 * loading and a network error, opens links outside and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {

    @Test
    public void privacyPolicyLoadsItsPageAndShowsTheErrorLayoutOffline() {
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        ShadowWebView web = shadowOf(page.mPrivacyPolicyWeb);
        assertEquals("https://privacy.vendor.example/app/camera/privacy", web.getLastLoadedUrl());
        assertEquals("en-US", web.getLastAdditionalHttpHeaders().get("Accept-Language"));

        web.getWebViewClient().onPageStarted(page.mPrivacyPolicyWeb, web.getLastLoadedUrl(), null);
        assertEquals(LoadingView.LoadingViewStatus.SHOWN, page.loadingView.getStatus());
        web.getWebViewClient().onReceivedError(page.mPrivacyPolicyWeb, null, null);
        assertEquals(View.GONE, page.mPrivacyPolicyWeb.getVisibility());
        assertEquals(View.VISIBLE, page.netWorkErrorLL.getVisibility());

        page.findViewById(R.id.privacy_policy_back_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void termsFromTheConsentTextOpenUnderATitleAndSendLinksOutside() {
        Intent intent = new Intent().putExtra("isInAbout", true);
        TermsOfServiceActivity page = Robolectric.buildActivity(TermsOfServiceActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.sign_up_terms_of_service),
                ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        WebView webView = page.findViewById(R.id.terms_of_service_webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://privacy.vendor.example/app/camera/tou", web.getLastLoadedUrl());

        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        LoadingView loading = page.findViewById(R.id.terms_of_service_loading_view);
        assertEquals(LoadingView.LoadingViewStatus.HIDDEN, loading.getStatus());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/more"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
