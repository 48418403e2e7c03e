/*
 * Stand-in for Google Play services' MapView, which no package registry here serves. It draws no
 * map: it hands a GoogleMap to the ready callback and shows a marker's info window inside itself.
 * Only the members this app calls are here.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Calls back on the main thread, after the current message, as the real map does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        final GoogleMap map = new GoogleMap(this);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
