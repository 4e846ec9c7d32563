/*
 * Returns false when there is no active network at all, and otherwise whether that network reports
 * itself as connected.
 */
package in.net.zallerel.edit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isConnectedToNetwork(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
