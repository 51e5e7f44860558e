/*
 * Checks WebviewActivity: started through its navigator, it loads the given URL in a WebView with
 * JavaScript enabled, hides its progress view once progress reaches 100, and its floating button
 * hands the URL to an ACTION_VIEW intent. linkRules then checks the URL rules of the page's
 * WebViewClient. An ordinary https link loads in place, an app-store web link is rewritten to a
 * market URI for the store app, and an intent URI is started only as browsable with no component.
 * Every aris link is kept in the app.
 */
package com.ss.berris.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.berris.configs.ConfigFragment;
import com.ss.berris.store.StoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadsTheUrlAndTheButtonHandsItOn() {
        // A plain Activity serves as host, so the navigator's start can be read back as the next
        // started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.navigator.start(host, "https://example.com/news");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(com.ss.arison.R.id.webView);
        assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Calling the chrome client by hand with progress 100 simulates a finished load.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(com.ss.arison.R.id.progressView).getVisibility());

        activity.findViewById(com.ss.arison.R.id.fab).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void linkRules() {
        // Builds the activity straight from an intent with a "url" extra, without the navigator.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(app, WebviewActivity.class).putExtra("url", "https://example.com")).setup().get();
        WebView webView = activity.findViewById(com.ss.arison.R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowApplication started = shadowOf(app);

        // False means the WebView loads the link itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/page"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=com.x"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The web store link becomes a market URI with the same id, aimed at the store app's
        // package.
        assertEquals("market://details?id=com.x", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        assertTrue(client.shouldOverrideUrlLoading(webView,
                "intent://scan/#Intent;scheme=zxing;package=com.x;component=com.x/.Secret;end"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(intent.getComponent());

        assertTrue(client.shouldOverrideUrlLoading(webView, "aris://theme_store"));
        // Known aris links start the host through the application, naming the fragment to show in
        // the "fragment" extra.
        assertEquals(StoreFragment.class.getName(), started.getNextStartedActivity().getStringExtra("fragment"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "aris://configuration"));
        assertEquals(ConfigFragment.class.getName(), started.getNextStartedActivity().getStringExtra("fragment"));

        // every aris: link stays in the app, even one it does not know
        assertTrue(client.shouldOverrideUrlLoading(webView, "aris://unknown"));
        // An unknown aris link is consumed but starts nothing, neither from the application nor
        // from the activity.
        assertNull(started.getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
