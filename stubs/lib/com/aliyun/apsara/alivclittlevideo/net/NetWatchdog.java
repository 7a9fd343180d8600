// Stand-in for the Aliyun short-video list module's NetWatchdog, which no registry serves: watches
// connectivity through ConnectivityManager broadcasts and reports loss and return.
package com.aliyun.apsara.alivclittlevideo.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetWatchdog {

    private final Context context;
    private NetConnectedListener listener;
    private boolean watching;
    private boolean connected;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Only changes count, so the sticky broadcast that arrives on registering is ignored.
            boolean now = isConnected();
            if (now == connected) {
                return;
            }
            connected = now;
            if (listener == null) {
                return;
            }
            if (now) {
                listener.onReNetConnected(true);
            } else {
                listener.onNetUnConnected();
            }
        }
    };

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        watching = true;
        connected = isConnected();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        watching = false;
        context.unregisterReceiver(receiver);
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public interface NetConnectedListener {

        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }
}
