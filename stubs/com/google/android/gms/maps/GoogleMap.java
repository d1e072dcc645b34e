// Stand-in for Google Play services maps (no renderer here): the map as plain views (controls 1, 2, 4, camera text, markers, position mark, info window).
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import org.json.JSONArray;
import org.json.JSONException;

public final class GoogleMap {
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker m); }
    public interface OnMapClickListener { void onMapClick(LatLng p); }
    public interface InfoWindowAdapter { View getInfoWindow(Marker m); View getInfoContents(Marker m); }

    final RelativeLayout root;
    private final LinearLayout list;
    private final TextView camera, me;
    private final FrameLayout window;
    private final UiSettings ui;
    private LatLng target;
    private float zoom;
    private InfoWindowAdapter adapter;
    private OnMarkerClickListener markerClick;
    private OnMapClickListener mapClick;

    GoogleMap(Context c) {
        root = new RelativeLayout(c);
        root.setBackgroundColor(0xFFF5F5F5); // clair par défaut
        control(c, 1, "Zoom", RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
        control(c, 2, "Localiser", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
        ui = new UiSettings(control(c, 4, "Boussole", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT));
        list = new LinearLayout(c);
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        list.addView(camera = new TextView(c));
        list.addView(me = new TextView(c));
        me.setText("Ma position");
        me.setVisibility(View.GONE);
        list.addView(window = new FrameLayout(c));
        // clic sur la carte vide : ferme l'info-bulle
        root.setOnClickListener(v -> {
            window.removeAllViews();
            // Passes the camera target, which stays null until the first camera move, where the
            // real map passes the tapped point.
            if (mapClick != null) mapClick.onMapClick(target);
        });
    }

    private View control(Context c, int id, String s, int... rules) {
        TextView v = new TextView(c);
        v.setId(id);
        v.setText(s);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
        for (int r : rules) p.addRule(r);
        root.addView(v, p);
        return v;
    }

    private void move(LatLng t, float z) {
        target = t;
        zoom = z;
        camera.setText(t.latitude + "," + t.longitude + " zoom " + z);
    }

    public boolean setMapStyle(MapStyleOptions o) {
        // Only checks that the string is a JSON array, then applies one fixed dark background,
        // whereas the real map applies the style's rules.
        try { new JSONArray(o.json); } catch (JSONException e) { return false; }
        root.setBackgroundColor(0xFF242F3E);
        return true;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter a) { adapter = a; }
    public void animateCamera(CameraUpdate u) { move(u.target, u.zoom); }
    public void setMyLocationEnabled(boolean b) { me.setVisibility(b ? View.VISIBLE : View.GONE); }
    public UiSettings getUiSettings() { return ui; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClick = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClick = l; }

    // retire les marqueurs (après la caméra, la position et l'info-bulle)
    public void clear() {
        list.removeViews(3, list.getChildCount() - 3);
        window.removeAllViews();
    }

    public Marker addMarker(MarkerOptions o) {
        TextView v = new TextView(root.getContext());
        Marker m = new Marker(v);
        LatLng p = o.getPosition();
        v.setOnClickListener(x -> {
            if (markerClick != null && markerClick.onMarkerClick(m)) return;
            move(p, zoom); // centre sur le marqueur
            window.removeAllViews();
            // With no adapter, or both methods giving null, nothing is shown, where the real map
            // shows its default window with the title.
            if (adapter == null) return;
            View w = adapter.getInfoWindow(m);
            if (w == null) w = adapter.getInfoContents(m);
            if (w != null) window.addView(w);
        });
        list.addView(v);
        return m;
    }
}
