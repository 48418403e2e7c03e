/*
 * Shows one image that Picasso loads from the URL passed in the "downloadURL" extra, with an error
 * drawable shown if the load fails.
 */
package kr.telrodor.schl.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import kr.telrodor.schl.R;

public class WebImageDoc extends Activity {
    ImageView imgView;
    Context mContext;
    String downloadURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_image_doc);
        mContext = this;
        getId();
    }

    private void getId() {
        imgView = findViewById(R.id.containImageView);

        // Replaces the empty default with the extra, which is null when the caller did not pass
        // one.
        downloadURL = getIntent().getStringExtra("downloadURL");

        // Picasso fetches off the main thread and sets the image on imgView once it is ready.
        Picasso.with(mContext).load(downloadURL).error(R.drawable.error_image).into(imgView);
    }
}
