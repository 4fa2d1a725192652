package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The device and app details that go with an error report; withMemory adds the heap figures.
 */
public class EnvironmentInfo {
    private final Context context;
    private final boolean withMemory;

    public EnvironmentInfo(Context context, boolean withMemory) {
        this.context = context;
        this.withMemory = withMemory;
    }

    public String collect() {
        StringBuilder info = new StringBuilder();
        info.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", android ").append(Build.VERSION.RELEASE).append(" (sdk ").append(Build.VERSION.SDK_INT).append(")\n");
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.append("app: ").append(context.getPackageName()).append(' ').append(packageInfo.versionName)
                    .append(" (").append(packageInfo.versionCode).append(")\n");
        } catch (Exception e) {
            info.append("app: ").append(context.getPackageName()).append('\n');
        }
        if (withMemory) {
            Runtime runtime = Runtime.getRuntime();
            info.append("memory: ").append(runtime.totalMemory() - runtime.freeMemory()).append(" of ")
                    .append(runtime.maxMemory()).append(" bytes used\n");
        }
        return info.toString();
    }
}
