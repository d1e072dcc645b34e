// Stand-in for Google Play services location (no Play services here): one delivered location (the app reads none of it).
package com.google.android.gms.location;

public final class LocationResult {
    LocationResult() { }
}
