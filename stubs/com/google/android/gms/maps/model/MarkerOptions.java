// Stand-in for Google Play services maps (no renderer here): options of a new marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public LatLng getPosition() { return position; }
}
