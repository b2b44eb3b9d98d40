/*
 * Drives the privacy policy and terms of service screens the way a user reaches them, through the
 * links in the welcome screen's consent text. An AccountRig is built before each test and stopped
 * after it. openFromConsent clicks the spans in turn until one starts the wanted activity, then
 * builds that activity from the captured intent. Each test then drives the screen's WebViewClient
 * directly through ShadowWebView, feeding it page start, finish and error callbacks and checking
 * the loading view, the visibility of views and the back key.
 */
package com.jaltatia.skylight.feature.privacyPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.termsOfService.TermsOfServiceActivity;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;
import com.jaltatia.widget.loading.LoadingView;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The privacy policy and the terms of service, opened from the consent text of the first start:
 * each loads its page in the user's language, shows loading and a network error, opens links
 * outside and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {
    /**
     * Built before each test and stopped after it, so no state carries over from one test to the
     * next.
     */
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** Clicks the consent text's link to the given screen and opens it. */
    private static <T extends Activity> T openFromConsent(Class<T> page) {
        // setup runs the full create, start and resume cycle, so the consent text and its spans
        // exist before they are read.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView text = welcome.policyText;
        // Spans are clicked in order. getNextStartedActivity consumes the intent each click
        // started, so every click is matched only against its own intent.
        for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(text);
            Intent intent = shadowOf(welcome).getNextStartedActivity();
            // Only the component class name is compared, so the first span that opens the wanted
            // page wins.
            if (intent.getComponent().getClassName().equals(page.getName())) {
                // Building the page from the captured intent keeps that intent's extras, as a real
                // start would.
                return Robolectric.buildActivity(page, intent).setup().get();
            }
        }
        // Reached when no span opens the page, including when the text has no spans at all.
        throw new AssertionError("no link to " + page);
    }

    @Test
    public void privacyPolicyLoadsItsPageAndShowsTheErrorLayoutOffline() {
        PrivacyPolicyActivity page = openFromConsent(PrivacyPolicyActivity.class);
        // Opened from the consent text, it goes back by its toolbar alone.
        assertNull(page.findViewById(R.id.privacy_policy_back_btn));
        ShadowWebView web = shadowOf(page.mPrivacyPolicyWeb);
        assertEquals("https://privacy.vendor.example/app/camera/privacy", web.getLastLoadedUrl());
        // The page is requested with an Accept-Language header, which is en-US under the test's
        // locale.
        assertEquals("en-US", web.getLastAdditionalHttpHeaders().get("Accept-Language"));

        // The test calls the client itself, and the start of the page must show the loading view.
        web.getWebViewClient().onPageStarted(page.mPrivacyPolicyWeb, web.getLastLoadedUrl(), null);
        assertEquals(LoadingView.LoadingViewStatus.SHOWN, page.loadingView.getStatus());
        // A failed sub-resource leaves the page; a failed page hides it.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(PolicyPagesTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // This proxy answers false to every method, so isForMainFrame is false and the failure
        // counts as a sub-resource's. The client must also accept the null error on this path.
        web.getWebViewClient().onReceivedError(page.mPrivacyPolicyWeb, image, null);
        assertEquals(View.VISIBLE, page.mPrivacyPolicyWeb.getVisibility());
        // This proxy returns the loaded page's URL from getUrl and true from every other method,
        // so it reads as a failed main-frame request.
        WebResourceRequest main = (WebResourceRequest) Proxy.newProxyInstance(PolicyPagesTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(web.getLastLoadedUrl()) : true);
        // ERROR_HOST_LOOKUP is WebViewClient's code for a failed host name lookup.
        web.getWebViewClient().onReceivedError(page.mPrivacyPolicyWeb, main, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
        // A main-frame failure hides the WebView and shows the network error layout in its place.
        assertEquals(View.GONE, page.mPrivacyPolicyWeb.getVisibility());
        assertEquals(View.VISIBLE, page.netWorkErrorLL.getVisibility());

        // Back finishes the screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void termsOpenUnderATitleAndSendLinksOutside() {
        TermsOfServiceActivity page = openFromConsent(TermsOfServiceActivity.class);
        // The title comes from the sign-up string resource, so editing that string changes this
        // screen's title too.
        assertEquals(page.getString(R.string.sign_up_terms_of_service),
                ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        WebView webView = page.findViewById(R.id.terms_of_service_webview);
        ShadowWebView web = shadowOf(webView);
        // The terms page is loaded from the same host as the privacy page, under a different path.
        assertEquals("https://privacy.vendor.example/app/camera/tou", web.getLastLoadedUrl());

        // A finished page must hide the loading view.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        LoadingView loading = page.findViewById(R.id.terms_of_service_loading_view);
        assertEquals(LoadingView.LoadingViewStatus.HIDDEN, loading.getStatus());
        // Returning true stops the WebView from loading the link itself. The screen instead starts
        // an ACTION_VIEW intent, which is checked next.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/more"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
