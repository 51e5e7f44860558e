/*
 * Call requestLocation and then setTimeout; without a timeout, no callback runs when no fix comes.
 * The location listener, the delayed timeout and finish all run on the main looper and share the
 * done flag, so whichever comes first answers and the others return at once.
 */
package com.ss.bitmap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One location fix from Android's LocationManager (GPS and network). The first fix goes to the
 * request's callback and ends the request; if none comes before the timeout, the last known fix
 * goes there instead, and only when there is none either does the timeout's callback run (with
 * null).
 */
public class LocationHelper {

    /**
     * Holds the pending timeout; finish clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager manager;
    private LocationCallback callback;
    /**
     * Set by finish and never reset, so a helper answers one request at most.
     */
    private boolean done = false;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };

    public void requestLocation(Context context, LocationCallback callback) {
        this.callback = callback;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both providers feed the same listener; the first fix from either wins.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    // Zero interval and distance ask for every update, delivered on the main
                    // looper beside the handler.
                    manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // not permitted or no such provider: the timeout decides
            }
        }
    }

    public void setTimeout(long ms, LocationCallback timeoutCallback) {
        handler.postDelayed(() -> {
            if (done) return;
            Location last = lastKnownLocation();
            // The cached fix goes to the request's callback, not the timeout's; with no request
            // made, callback stays null and the timeout's callback gets null.
            if (last != null && callback != null) deliver(last);
            else {
                finish();
                timeoutCallback.gotLocation(null);
            }
        }, ms);
    }

    private void deliver(Location location) {
        if (done) return;
        finish();
        callback.gotLocation(location);
    }

    private void finish() {
        done = true;
        // Also drops the pending timeout, so it cannot run after a delivery.
        handler.removeCallbacksAndMessages(null);
        if (manager != null) manager.removeUpdates(listener);
    }

    @Nullable
    private Location lastKnownLocation() {
        if (manager == null) return null;
        Location best = null;
        // Only enabled providers are asked; the newest by time wins, e.g. a fix at 5000 ms beats
        // one at 3000 ms.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            } catch (SecurityException e) {
                // not permitted
            }
        }
        return best;
    }

    public interface LocationCallback {
        void gotLocation(@Nullable Location location);
    }
}
