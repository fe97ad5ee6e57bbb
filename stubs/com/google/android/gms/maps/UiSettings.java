// Plain stand-in for Google Maps' UiSettings, written for this project: the map's controls, which
// the plain map area does not draw.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
