/*
 * Shows the fixed about screen: onCreate only inflates the activity_about_us layout, and nothing
 * is loaded or kept.
 */
package kr.telrodor.schl.activity;

import android.app.Activity;
import android.os.Bundle;

import kr.telrodor.schl.R;

/**
 * The school group's about text.
 */
public class AboutUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
