// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps), not the real library:
// a support-library Fragment whose plain view lists the map's markers, one tappable row each
// (a tap reaches the marker-click listener), shows the camera's target and zoom as text, and
// passes a tap anywhere else to the map-click listener.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private TextView cameraView;
    private LinearLayout markersView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The plain view has no projection, so a tap on it reports the camera's target.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.clickMap(map.cameraTarget);
            }
        });
        cameraView = new TextView(inflater.getContext());
        markersView = new LinearLayout(inflater.getContext());
        markersView.setOrientation(LinearLayout.VERTICAL);
        root.addView(cameraView);
        root.addView(markersView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMap();
        for (OnMapReadyCallback callback : pendingCallbacks) {
            getMapAsync(callback);
        }
        pendingCallbacks.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cameraView = null;
        markersView = null;
    }

    /**
     * The callback gets the map on the main thread once this fragment's view exists.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (cameraView == null) {
            pendingCallbacks.add(callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void showMap() {
        if (cameraView == null) {
            return;
        }
        cameraView.setText(String.format(Locale.US, "%.6f, %.6f zoom %.1f",
                map.cameraTarget.latitude, map.cameraTarget.longitude, map.cameraZoom));
        markersView.removeAllViews();
        for (final Marker marker : map.markers) {
            TextView row = new TextView(markersView.getContext());
            row.setText(marker.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.clickMarker(marker);
                }
            });
            markersView.addView(row);
        }
    }
}
