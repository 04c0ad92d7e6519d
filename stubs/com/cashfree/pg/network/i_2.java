// Replacement for the payment SDK's network check, which can't be had: a(context) is true while
// the device has a connected network.
package com.cashfree.pg.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class i_2 {
    public static boolean a(Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
