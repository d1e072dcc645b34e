// Stand-in for Google Play services maps (no renderer here): a marker drawn as a clickable label.
package com.google.android.gms.maps.model;

import android.graphics.Color;
import android.widget.TextView;

public final class Marker {
    private final TextView view;
    private String title;

    public Marker(TextView v) { view = v; }

    public void setTag(Object t) { }
    public void setIcon(BitmapDescriptor i) { view.setTextColor(Color.HSVToColor(new float[]{i.hue, 1, 1})); }
    public void setTitle(String t) { title = t; view.setText(t); }
    public String getTitle() { return title; }
}
