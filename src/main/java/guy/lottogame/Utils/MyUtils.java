package guy.lottogame.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state (from ConnectivityManager only, no host is contacted), debug flag and dp
 * conversion.
 */
public class MyUtils {

    private static Context appContext;

    public static void initHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Same answer as isNetworkConnected, for the application context.
     */
    public static boolean isInternetAvailable() {
        return isNetworkConnected(appContext);
    }

    /**
     * Whether the app is built debuggable (ApplicationInfo.FLAG_DEBUGGABLE).
     */
    public static boolean isDebugMode() {
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
