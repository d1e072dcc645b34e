// Stand-in for Google Play services location (no Play services here): parameters of a location request.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    int numUpdates = Integer.MAX_VALUE;
    long interval;

    public LocationRequest setPriority(int p) { return this; } // une seule source ici : le GPS
    public LocationRequest setInterval(long i) { interval = i; return this; }
    public LocationRequest setFastestInterval(long i) { return this; }
    public LocationRequest setNumUpdates(int n) { numUpdates = n; return this; }
}
