/*
 * Main menu screen that sends each of its six tiles to its own screen, sets up a notification
 * channel on Android 8 and later, and asks for storage-write permission when the app does not yet
 * have it. onCreate binds the tiles and their listeners in getId, then creates the channel, then
 * checks the permission. The user's answer comes back later in onRequestPermissionsResult, matched
 * by PERMISSION_REQUEST_CODE. The school-connect tile closes this menu after opening login, while
 * every other tile leaves the menu on the back stack.
 */
package kr.telrodor.schl.activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.telrodor.schl.R;
import kr.telrodor.schl.utilities.CommonMethods;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MenuOption extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * The six menu tiles; getId binds each one and gives it a click listener.
     */
    LinearLayout ll_aboutus, ll_maps, ll_media, ll_contactus, ll_schools, ll_sch_connect;
    Context context;
    /**
     * Only one permission is asked for, so onRequestPermissionsResult reads just grantResults[0].
     */
    String[] permissionList = {WRITE_EXTERNAL_STORAGE};
    /**
     * Links the request to its callback; a result carrying any other code is ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_option);
        // Must be set before getId and checkPermission, since the listeners and the permission
        // check use it.
        context = this;

        getId();

        // NotificationChannel exists only from API 26 (O). Creating a channel whose id already
        // exists does not add a second one, so repeating this on every launch still leaves one
        // "MyNot" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel("MyNot", "MyNot", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // Asks only when the permission is not held. The answer arrives asynchronously in
        // onRequestPermissionsResult.
        if (!checkPermission(WRITE_EXTERNAL_STORAGE)) {
            CommonMethods.mutipleRequestPermission(this, permissionList, PERMISSION_REQUEST_CODE);
        }
    }

    private void getId() {
        ll_aboutus = findViewById(R.id.ll_aboutus);
        ll_maps = findViewById(R.id.ll_maps);
        ll_media = findViewById(R.id.ll_media);
        ll_contactus = findViewById(R.id.ll_contactus);
        ll_schools = findViewById(R.id.ll_schools);
        ll_sch_connect = findViewById(R.id.ll_sch_connect);



        // Finishes the menu after starting login, so pressing back on the login screen does not
        // return here.
        ll_sch_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginScreen.class);
                startActivity(intent);
                finish();
                // The slide animation is applied to the transition just started by startActivity.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        ll_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AboutUs.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        ll_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MapDirections.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        ll_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SocialMedia.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        ll_schools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, School.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        ll_contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ContactUs.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Compares the check result with PERMISSION_GRANTED; any other result, such as
     * PERMISSION_DENIED, gives false.
     */
    private boolean checkPermission(String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An interrupted request can deliver an empty grantResults. The length check keeps index 0
        // from being read on an empty array.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {

            // Only one permission was requested, so the first result stands for the whole request.
            boolean flagAllPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            // A denial calls openSettings instead of asking again.
            if (flagAllPermissionGranted)
                Toast.makeText(context, "Permission granted successfully.", Toast.LENGTH_LONG).show();
            else
                CommonMethods.openSettings(context);
        }
    }
}
