// Stand-in for Google Play services maps (no renderer here): the map's UI settings.
package com.google.android.gms.maps;

import android.view.View;

public final class UiSettings {
    private final View compass;

    UiSettings(View c) { compass = c; }

    public void setCompassEnabled(boolean b) { compass.setVisibility(b ? View.VISIBLE : View.GONE); }
    public void setMapToolbarEnabled(boolean b) { } // pas de barre d'outils ici
}
