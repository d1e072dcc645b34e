// Stand-in for Google Play services location (no Play services here): entry point of the fused client.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context c) { return new FusedLocationProviderClient(c); }
}
