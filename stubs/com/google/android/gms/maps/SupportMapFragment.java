// Stand-in for Google Play services maps (no renderer here): the map fragment, its view built in code.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        map = new GoogleMap(requireContext());
        return map.root;
    }

    public void getMapAsync(OnMapReadyCallback cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onMapReady(map));
    }
}
