package kr.telrodor.schl.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers shared by the screens: stored preferences (keys as in PrefrenceKey), URL encoding,
 * network state, permissions and the app's settings screen.
 */
public class CommonMethods {
    private static final String PREFS_NAME = "KR";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefsData(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefsData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clearPrefsData(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * URL-encodes a query value in UTF-8; class ids hold spaces.
     */
    public static String convertUTF(String value) {
        try {
            return URLEncoder.encode(value, ConsURL.UTF_8);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void mutipleRequestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Opens this app's details screen in the system settings, where a denied permission can be
     * granted.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The text after the last '/': "http://host/a/b.png" gives "b.png".
     */
    public static String getLastPathName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
