// Stand-in for OnMapReadyCallback of the Google Maps Android API (not available here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
