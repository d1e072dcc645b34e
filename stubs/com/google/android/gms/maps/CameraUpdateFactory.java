// Stand-in for Google Play services maps (no renderer here): builds camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng t, float z) { return new CameraUpdate(t, z); }
}
