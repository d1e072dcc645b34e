/*
 * Supplies the map's marker pop-up: getInfoWindow inflates custom_info_window and shows the marker
 * title in it, replacing the whole default window frame.
 */
package android.exemple.janaza.services;

import android.content.Context;
import android.exemple.janaza.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

// Fenêtre d'info des markers : affiche le titre du marker
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;

    public CustomInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        ((TextView) view.findViewById(R.id.info_titre)).setText(marker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map asks for contents only when getInfoWindow returns null, which it never does
        // here.
        return null;
    }
}
