/*
 * Lists networks through the older ConnectivityManager.getAllNetworkInfo call; any exception,
 * including one from a null service, makes the result null, so callers must check for null.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWordUtilsLess21 {
    /**
     * null if no networks are available
     */
    public static NetworkInfo[] getAllNetworkInfo(Context context) {
        NetworkInfo[] networkInfos = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfos = connectivityManager.getAllNetworkInfo();
        } catch (Exception e) {
            networkInfos = null;
        }

        return networkInfos;
    }
}
