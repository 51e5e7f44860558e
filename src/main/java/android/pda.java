package android;

/**
 * The app's purchase check: whether premium was bought. Nothing in the app buys it here, so it
 * answers unpaid; only a test's own call may change that.
 */
public final class pda {
    static boolean purchased;

    public static boolean kitkat() {
        return purchased;
    }
}
