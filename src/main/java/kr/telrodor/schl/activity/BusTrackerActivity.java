/*
 * Locates one school bus on a map. onCreate inflates the screen and asks the MapView for its map.
 * onMapReady keeps that map, then checks CommonMethods.isOnline and starts BusTrackerAsyncTask
 * with the tracker address and vehicle number that LoginScreen.storeAccount wrote to the prefs.
 * The task fetches the tracker's JSON vehicle list off the main thread and picks the matching
 * vehicle. Back on the main thread, it drops a marker with a custom info window on googleMap. The
 * call order in onMapReady means googleMap is assigned before the task can start.
 */
package kr.telrodor.schl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;

import kr.telrodor.schl.R;
import kr.telrodor.schl.adapters.CustomInfoWindowGoogleMap;
import kr.telrodor.schl.pojo.BusTrackerPojo;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.LogMsg;
import kr.telrodor.schl.utilities.PrefrenceKey;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current account's school bus on the map, from the vehicle tracker at the account's
 * transport_url.
 */
public class BusTrackerActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * The activity itself, kept for the task's dialog and toasts.
     */
    private Context mContext;
    /**
     * Assigned in onMapReady before the task is started, so onPostExecute can use it.
     */
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_tracker);
        mContext = this;

        Toolbar toolbar = findViewById(R.id.toolabarID);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.tvTitleName)).setText("Bus Tracker");
        findViewById(R.id.ivHeaderBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((MapView) findViewById(R.id.map_view)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // When offline, no request is made and only a toast is shown, so the map stays without a
        // marker.
        if (CommonMethods.isOnline(mContext)) {
            String trackerUrl = CommonMethods.getPrefsData(mContext, PrefrenceKey.TRANSPORT_URL, "");
            LogMsg.e("TRACKER_URL", trackerUrl);
            // Both prefs are read at this moment: the address goes in as execute's first parameter
            // and the vehicle number through the constructor.
            new BusTrackerAsyncTask(CommonMethods.getPrefsData(mContext, PrefrenceKey.VEHICLE_NUMBER, "")).execute(trackerUrl);
        } else {
            Toast.makeText(mContext, R.string.net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the tracker's vehicle list and keeps the vehicle whose Name is the account's vehicle
     * number.
     */
    private class BusTrackerAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Shown for the whole request and made non-cancelable, so the user can't dismiss it while
         * the request runs.
         */
        ProgressDialog progressDialog;
        String vehicleNumber;
        /**
         * Stays null unless some vehicle's Name matches, which lets onPostExecute tell a read list
         * with no match apart from a failed request.
         */
        BusTrackerPojo bus;

        BusTrackerAsyncTask(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A new client per request; the finally block shuts its connection manager down
            // whatever the outcome.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse httpResponse = httpclient.execute(httpGet);
                // Any status other than 200 skips parsing and falls through to return false.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // The body must be a JSON array of vehicle objects; anything else throws
                    // JSONException, which is caught below.
                    JSONArray vehicles = new JSONArray(EntityUtils.toString(httpResponse.getEntity()));
                    for (int i = 0; i < vehicles.length(); i++) {
                        JSONObject vehicle = vehicles.getJSONObject(i);
                        // The match ignores case, so a stored "ab12" finds a Name of "AB12". The
                        // loop doesn't stop at a match, so with duplicate names the last one wins.
                        // A missing field throws JSONException and the task reports failure.
                        if (vehicle.getString("Name").equalsIgnoreCase(vehicleNumber)) {
                            bus = new BusTrackerPojo();
                            bus.setDeviceid(vehicle.getString("Deviceid"));
                            bus.setName(vehicle.getString("Name"));
                            bus.setSpeed(vehicle.getString("Speed"));
                            bus.setLastContact(vehicle.getString("LastContact"));
                            bus.setOdometer(vehicle.getString("Odometer"));
                            bus.setIgnition(vehicle.getString("Ignition"));
                            bus.setGPS(vehicle.getString("GPS"));
                            bus.setLatitude(vehicle.getString("Latitude"));
                            bus.setLongitude(vehicle.getString("Longitude"));
                            bus.setAddress(vehicle.getString("Address"));
                        }
                    }
                    // True means the list was read, even if no vehicle matched.
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Reached after a non-200 status or any of the caught exceptions.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // There are three outcomes: the request or parse failed, the list was read without the
            // vehicle, or the bus was found.
            if (!aBoolean) {
                Toast.makeText(mContext, "Bus location is not available", Toast.LENGTH_SHORT).show();
            } else if (bus == null) {
                Toast.makeText(mContext, "Vehicle " + vehicleNumber + " was not found", Toast.LENGTH_SHORT).show();
            } else {
                // Latitude and Longitude arrive as strings and must parse as doubles, e.g. "28.5"
                // gives 28.5.
                LatLng latLng = new LatLng(Double.parseDouble(bus.getLatitude()), Double.parseDouble(bus.getLongitude()));
                Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(bus.getName()).snippet(bus.getAddress()));
                // The full record rides on the marker as its tag, where the info window adapter
                // set next can read it through getTag.
                marker.setTag(bus);
                googleMap.setInfoWindowAdapter(new CustomInfoWindowGoogleMap(mContext));
                // Opens the window at once, without waiting for a tap on the marker.
                marker.showInfoWindow();
            }
        }
    }
}
