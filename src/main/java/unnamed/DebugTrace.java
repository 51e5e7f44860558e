package unnamed;

import android.util.Log;

/** Debug traces: where the code passed (trace) and states it did not expect (report). */
public class DebugTrace {
    private static final String TAG = "DebugTrace";

    public static void trace() {
        Log.v(TAG, caller());
    }

    public static void report() {
        Log.w(TAG, "unexpected state at " + caller());
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return stack.length > 2 ? stack[2].toString() : "?";
    }
}
