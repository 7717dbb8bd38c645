/*
 * Both methods write at warning level under one tag; logException keeps the stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * No crash-report service runs here: what would be sent to one is written to the Android log.
 */
public class CrashLogger {

    private static final String TAG = "CrashLogger";

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
