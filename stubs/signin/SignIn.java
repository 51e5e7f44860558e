// Plain stand-in for the sign-in service: there is no account provider here, so a sign-in always
// fails unless a test's own call to setAccount() has put an account in place.
package signin;

import android.os.Handler;
import android.os.Looper;

public final class SignIn {
    /** A signed-in account as the provider reports it. */
    public static final class Account {
        public final String id;
        public final String name;
        public final String photoUrl;

        public Account(String id, String name, String photoUrl) {
            this.id = id;
            this.name = name;
            this.photoUrl = photoUrl;
        }
    }

    public interface Callback {
        void onSignedIn(Account account);

        void onFailed(String message);
    }

    private static Account account;

    private SignIn() {
    }

    /** The account the next sign-in returns (null: none); a test's call only. */
    public static synchronized void setAccount(Account account) {
        SignIn.account = account;
    }

    /** Answers on the main thread, as the provider's screen would after the user chose. */
    public static void signIn(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Account current;
            synchronized (SignIn.class) {
                current = account;
            }
            if (current == null) callback.onFailed("no sign-in service");
            else callback.onSignedIn(current);
        });
    }
}
