package unnamed;

import android.content.Context;
import android.util.Log;

public class ErrorLogger {
    public static final String TAG = "CrashReporter";

    /**
     * Logs the exception at error level under the app's package, with the environment details.
     */
    public static void log(Exception e, Context context, String info) {
        Log.e(TAG, context.getPackageName() + " error: " + e + "\n" + info, e);
    }
}
