/*
 * Forwards an exception to ErrorLogger together with environment details collected from the
 * context.
 */
package unnamed;

import android.content.Context;

public class CrashReporter {

    public static void report(Exception e, Context context) {
        ErrorLogger.log(e, context, new EnvironmentInfo(context, false).collect());
    }
}
