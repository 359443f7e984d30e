/*
 * Shows the IErrors.INTERNET_CONNECT toast for each broadcast received while there is no active
 * network, or the active one is not connected; when connected it does nothing.
 */
package com.pririza.mytask.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.pririza.mytask.Constant.IErrors;

/**
 * Registered by the day screens for CONNECTIVITY_ACTION: tells the user when no network is
 * connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo returns null when there is no default network, hence the null
        // check.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            Toast.makeText(context, IErrors.INTERNET_CONNECT, Toast.LENGTH_SHORT).show();
        }
    }
}
