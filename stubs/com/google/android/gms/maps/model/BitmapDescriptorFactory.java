// Stand-in for Google Play services maps (no renderer here): builds marker icons.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0f;

    public static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(hue); }
}
