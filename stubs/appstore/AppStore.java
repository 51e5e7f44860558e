// Plain stand-in for the app store's billing service: there is no store here, so nothing is ever
// owned and every purchase answers unpaid. Only a test's own call to own() changes that.
package appstore;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class AppStore {
    /** Told once per purchase request, on the main thread. */
    public interface Listener {
        void onResult(boolean owned, String message);
    }

    private static final Set<String> owned = new HashSet<>();

    private AppStore() {
    }

    /** Records that the user bought (true) or gave back (false) an item: a test's call only. */
    public static synchronized void own(String sku, boolean bought) {
        if (bought) owned.add(sku);
        else owned.remove(sku);
    }

    public static synchronized boolean isOwned(String sku) {
        return owned.contains(sku);
    }

    /** An owned item answers owned; anything else fails, since no store can take a payment. */
    public static void purchase(final String sku, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean has = isOwned(sku);
            listener.onResult(has, has ? "item already owned" : "no app store to pay in");
        });
    }
}
