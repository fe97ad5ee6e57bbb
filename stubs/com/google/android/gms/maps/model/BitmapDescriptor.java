// Plain stand-in for Google Maps' BitmapDescriptor, written for this project: the marker icon,
// here only the hue of a default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
