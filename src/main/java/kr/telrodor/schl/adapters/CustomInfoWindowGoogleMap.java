/*
 * Builds the map info window for bus markers. Each time a marker's window is shown, a fresh layout
 * is inflated and filled from the marker's title and snippet and from the BusTrackerPojo stored as
 * the marker tag. Because getInfoWindow returns a view, the Maps API uses it as the whole window
 * and does not fall back to getInfoContents.
 */
package kr.telrodor.schl.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import kr.telrodor.schl.R;
import kr.telrodor.schl.pojo.BusTrackerPojo;

/**
 * Customised class for displaying Info window on Bus Tracker
 */
public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private Context mContext;

    public CustomInfoWindowGoogleMap(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public View getInfoWindow(Marker marker){
        // The context is cast to Activity to reach its inflater, so this adapter must be built
        // with an Activity.
        View v = ((Activity)mContext).getLayoutInflater().inflate(R.layout.map_tittle_info, null);
        TextView tvName = v.findViewById(R.id.tv_name);
        TextView tvLocation = v.findViewById(R.id.tv_location);
        TextView tvSpeed = v.findViewById(R.id.tv_speed);
        TextView tvLastContact = v.findViewById(R.id.tv_last_contact);
        TextView tvOdometer = v.findViewById(R.id.tv_Odometer);
        TextView tvIgnition = v.findViewById(R.id.tv_ignition);
        TextView tvGPS = v.findViewById(R.id.tv_gps);
        TextView tvLatLong = v.findViewById(R.id.tv_LatLong);

        // Every marker must carry a BusTrackerPojo tag: another type throws ClassCastException
        // here, and a missing tag fails on the first getter below.
        BusTrackerPojo busTracker = (BusTrackerPojo) marker.getTag();

        tvName.setText(marker.getTitle());
        tvLocation.setText(marker.getSnippet());
        tvLastContact.setText(busTracker.getLastContact());
        tvSpeed.setText(busTracker.getSpeed());
        tvIgnition.setText(busTracker.getIgnition());
        tvOdometer.setText(busTracker.getOdometer());
        tvGPS.setText(busTracker.getGPS());
        tvLatLong.setText(busTracker.getLatitude()+", "+busTracker.getLongitude());
        return v;
    }

    @Override
    public View getInfoContents(Marker marker){
        return null;
    }
}
