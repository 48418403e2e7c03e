/*
 * Shows the group's social pages as a list and opens the tapped one externally. getId, run from
 * onCreate, attaches the click listener and builds one SchoolsPojo per page from the parallel
 * imgs, titles and urls arrays. It binds them with SchoolsAdapter. The click reads the URL back
 * from the same list by row position.
 */
package kr.telrodor.schl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.adapters.SchoolsAdapter;
import kr.telrodor.schl.pojo.SchoolsPojo;

/**
 * The group's social pages; tapping a row opens the page in an external viewer.
 */
public class SocialMedia extends Activity {
    Context context;
    ListView mList;
    ArrayList<SchoolsPojo> mPages;
    SchoolsAdapter sAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        context = this;
        getId();
    }

    private void getId() {
        mList = findViewById(R.id.lst_school);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mPages; ACTION_VIEW lets the system pick a viewer for
                // the page's URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPages.get(position).getSetURL()));
                startActivity(intent);
            }
        });

        // imgs, titles and urls are parallel: index i of each describes one page.
        Integer[] imgs = {R.drawable.social_facebook,
                R.drawable.social_twitter,
                R.drawable.social_youtube,
                R.drawable.social_instagram
        };
        String[] titles = {"Facebook", "Twitter", "YouTube", "Instagram"};
        String[] urls = {"http://facebook.example/northfieldschools",
                "http://twitter.example/northfieldschools",
                "http://youtube.example/northfieldschools",
                "http://instagram.example/northfieldschools"
        };

        mPages = new ArrayList<>();
        // The loop is bounded by imgs.length, so titles and urls must have at least as many
        // entries; here each has four.
        for (int i = 0; i < imgs.length; i++) {
            // The third argument is empty for every page.
            mPages.add(new SchoolsPojo(imgs[i], titles[i], "", urls[i]));
        }
        sAdapter = new SchoolsAdapter(SocialMedia.this, mPages);
        mList.setAdapter(sAdapter);
    }
}
