// Stand-in for Google Play services maps (no renderer here): a marker icon, kept as its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float h) { hue = h; }
}
