// Stand-in for the Baidu location SDK's LocationClient (a device): start() reports one fix, posted
// on the main looper, to every registered BDLocationListener: the position and city set by the
// system properties location.lat / location.lng / location.city, or a failed fix (loc type 62)
// without them. Nothing is reported after stop(); no repeats (scan span), no geofence alerts.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;
    private int starts;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerNotify(BDNotifyListener listener) {
    }

    public void removeNotifyEvent(BDNotifyListener listener) {
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int thisStart = ++starts;
        mainHandler.post(() -> {
            if (!started || thisStart != starts) {
                return;
            }
            BDLocation location = BDLocation.fromSystemProperties();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
