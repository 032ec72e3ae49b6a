// Stand-in for UiSettings of the Google Maps Android API (not available here): only the gesture switch.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
