// Stand-in for Google Play services maps (no renderer here): a camera move (target and zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng t, float z) { target = t; zoom = z; }
}
