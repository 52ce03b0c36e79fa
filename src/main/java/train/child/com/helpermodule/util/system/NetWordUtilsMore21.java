/*
 * Builds a NetworkInfo array from the newer getAllNetworks call, with one entry per Network in the
 * same order, each filled by getNetworkInfo.
 */
package train.child.com.helpermodule.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetWordUtilsMore21 {
    public static NetworkInfo[] getAllNetworkInfo(Context context) {
        NetworkInfo[] networkInfos = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Network[] networks = connectivityManager.getAllNetworks();
            // A null or empty list becomes null, the value NetworkUtils callers already check for.
            if (networks == null || networks.length == 0) {
                networkInfos = null;
            } else {
                networkInfos = new NetworkInfo[networks.length];
                for (int i = 0; i < networkInfos.length; i++) {
                    networkInfos[i] = connectivityManager.getNetworkInfo(networks[i]);
                }
            }
        } catch (Exception e) {
            networkInfos = null;
        } catch (NoSuchMethodError noSuchMethodError) {
            networkInfos = NetWordUtilsLess21.getAllNetworkInfo(context);
        }
        return networkInfos;
    }
}
