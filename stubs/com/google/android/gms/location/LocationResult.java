// Stand-in for Google Play services location (no Play services here): one delivered location.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {
    private final Location last;

    LocationResult(Location l) { last = l; }

    public Location getLastLocation() { return last; }
}
