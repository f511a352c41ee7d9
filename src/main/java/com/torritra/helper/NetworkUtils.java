/*
 * The ConnectivityManager is asked for the active network, and the answer is true only when one
 * exists and reports itself connected. isConnected and isOnline give the same answer under other
 * names.
 */
package com.torritra.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }
}
