// Stand-in for Google Play services location (no Play services here): the fused client, read from Android's LocationManager.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final LocationManager lm;

    FusedLocationProviderClient(Context c) { lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE); }

    // la plus récente des positions GPS et réseau, ou null
    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        Location g = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location n = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return Tasks.forResult(g == null || n != null && n.getTime() > g.getTime() ? n : g);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest r, LocationCallback cb, Looper looper) {
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, r.interval, 0, new LocationListener() {
            int count;

            @Override
            public void onLocationChanged(Location l) {
                if (++count >= r.numUpdates) lm.removeUpdates(this);
                // Unlike Play services, whose LocationResult carries the delivered locations, this
                // stub always passes an empty result.
                cb.onLocationResult(new LocationResult());
            }
        }, looper);
    }
}
