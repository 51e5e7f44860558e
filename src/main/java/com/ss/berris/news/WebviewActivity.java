/*
 * Hosts a WebView with JavaScript enabled that loads the URL from the "url" extra. Play Store,
 * intent: and aris: links are caught and handled by the app instead of the page.
 * WebviewStarter.start builds the launching Intent with that extra, and onCreate reads it once and
 * also hands it to the floating button. A WebChromeClient drives a progress line that hides at 100
 * percent. Views are looked up through a per-activity cache that is created on first use.
 */
package com.ss.berris.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.pda;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import billing.PurchaseManager;

import com.aris.launcher.hacker2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ss.berris.configs.ConfigFragment;
import com.ss.berris.store.StoreFragment;
import com.ss.berris.utils.PlayStoreUtils;
import com.ss.common.ui.BaseActivity;
import com.ss.common.util.link.UrlAction;
import com.ss.views.ProgressLineView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebviewActivity extends BaseActivity {

    /**
     * Maps boxed view ids to views. It is created on the first lookup and this class never clears
     * it.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view for id, or looks it up and stores it. A null result is stored too
     * but reads back as null, so a missing view is searched for again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Logs the message through the given activity.
     */
    public static final void logMessage(WebviewActivity activity, String message) {
        activity.log(message);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        // The same value is passed unchanged to loadUrl and to the floating button's action.
        final String stringExtra = getIntent().getStringExtra("url");
        WebView webView = (WebView) findCachedView(com.ss.arison.R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebView webView2 = (WebView) findCachedView(com.ss.arison.R.id.webView);
        // Both shouldOverrideUrlLoading overloads go through handleUri. Returning true stops the
        // WebView from loading the URL itself, and false lets it load normally.
        webView2.setWebViewClient(new WebViewClient() {
            // Play Store, intent: and aris: links are handled by the app instead of the WebView
            private boolean handleUri(Uri uri) {
                // A null URI, as from a request without a URL, is left to the WebView.
                if (uri == null) {
                    return false;
                }
                // Any URL on play.google.com goes to PlayStoreUtils, whatever its path.
                if (Intrinsics.areEqual(uri.getHost(), "play.google.com")) {
                    PlayStoreUtils.openLink(WebviewActivity.this, uri.toString());
                    return true;
                }
                if (Intrinsics.areEqual(uri.getScheme(), "intent")) {
                    try {
                        // If parsing throws, the catch returns false and the WebView tries the URL
                        // itself.
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        // A link from the page may only start browsable activities
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and the selector leaves only implicit resolution,
                        // so the page cannot name a specific activity to launch.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        WebviewActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                // Every aris: URI is consumed and returns true, even with a null or unmatched
                // host, so the WebView never tries to load one.
                if (Intrinsics.areEqual(uri.getScheme(), "aris")) {
                    String host = uri.getHost();
                    if (host != null) {
                        // The host's hash code picks a branch. The theme_store and configuration
                        // branches also compare the string, so a different host with the same hash
                        // opens neither of them.
                        int hashCode = host.hashCode();
                        if (hashCode == -153905429) {
                            if (host.equals("theme_store")) {
                                StoreFragment.companion.open(WebviewActivity.this, null);
                            }
                        } else if (hashCode == 214768128) {
                            // The purchase starts only when pda.kitkat() returns false.
                            if (!pda.kitkat()) {
                                PurchaseManager.companion.startPurchase(WebviewActivity.this, "campaign", null);
                            }
                        } else if (hashCode == 1932752118 && host.equals("configuration")) {
                            ConfigFragment.companion.open(WebviewActivity.this, new Bundle());
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This overload takes the URL from the request, logs its host (or null), then
                // hands the URL to handleUri.
                WebviewActivity activity = WebviewActivity.this;
                StringBuilder builder = new StringBuilder().append("shouldOverrideUrlLoading: ");
                Uri url;
                String host;
                if (request != null && (url = request.getUrl()) != null) {
                    host = url.getHost();
                } else {
                    host = null;
                }
                WebviewActivity.logMessage(activity, builder.append(host).toString());
                return handleUri(request != null ? request.getUrl() : null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Overload that takes a string. The URL is parsed with Uri.parse and then handled
                // the same way.
                WebviewActivity.logMessage(WebviewActivity.this, "shouldOverrideUrlLoading: " + url);
                return handleUri(Uri.parse(url));
            }
        });
        WebView webView3 = (WebView) findCachedView(com.ss.arison.R.id.webView);
        webView3.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At 100 the progress line is hidden. Any lower value updates it through
                // setProgressWithDefaults.
                if (progress == 100) {
                    ProgressLineView progressView = (ProgressLineView) findCachedView(com.ss.arison.R.id.progressView);
                    progressView.setVisibility(View.GONE);
                } else {
                    ProgressLineView.setProgressWithDefaults(
                            (ProgressLineView) findCachedView(com.ss.arison.R.id.progressView), progress, null, 2, null);
                }
            }
        });
        ((WebView) findCachedView(com.ss.arison.R.id.webView)).loadUrl(stringExtra);
        ((FloatingActionButton) findCachedView(com.ss.arison.R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Acts on the URL from the launch extra, not on the page the WebView has navigated
                // to since.
                new UrlAction(WebviewActivity.this, stringExtra).run();
            }
        });
    }

    /**
     * Holds the single starter exposed as navigator. The marker constructor only forwards to the
     * private one.
     */
    public static final class WebviewStarter {

        public WebviewStarter(DefaultConstructorMarker marker) {
            this();
        }

        private WebviewStarter() {
        }

        /**
         * Both arguments are checked for null, then the activity starts with the "url" extra that
         * onCreate reads.
         */
        public final void start(Context context, String url) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(url, "url");
            context.startActivity(new Intent(context, WebviewActivity.class).putExtra("url", url));
        }
    }

    public static final WebviewStarter navigator = new WebviewStarter((DefaultConstructorMarker) null);
}
