/*
 * Logs each report at warning level with its stack trace, under its own tag.
 */
package unnamed;

import android.util.Log;

/**
 * No error-report service runs here: reports are written to the Android log.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
