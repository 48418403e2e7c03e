/*
 * Shows the splash layout for three seconds, then opens MainActivity if a student id is stored, or
 * the menu if none is, and finishes itself either way.
 */
package kr.telrodor.schl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import kr.telrodor.schl.R;
import kr.telrodor.schl.utilities.CommonMethods;

public class Splash extends Activity {
    private Context context;
    private ImageView ivSplash;
    private String studentId;
    private TextView tvSchoolName;
    /**
     * Created on the main thread, so the delayed Runnable runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        context = this;

        // "0" is the default when nothing is stored, so it marks that no student id is saved.
        studentId = CommonMethods.getPrefsData(context, "student_id", "0");
        ivSplash = findViewById(R.id.iv_splash);
		tvSchoolName = findViewById(R.id.tv_school_name);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a stored id of "1042" goes to MainActivity, while no stored id reads as
                // "0" and opens the menu.
                if (studentId.equals("0")) {
                    Intent intent = new Intent(context, MenuOption.class);
                    startActivity(intent);
                    // Finishing the splash means back from the next screen does not return to it.
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Left during the three seconds (back pressed): the next screen is not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
