/*
 * Lists a fixed set of schools and opens a school's web page when its row is tapped. getId binds
 * the list and registers the click listener. It then builds one SchoolsPojo per index from four
 * parallel arrays and hands the resulting list to a SchoolsAdapter. The click handler looks up the
 * same mSchools list by position, so rows, entries and array indexes all share one order.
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

public class School extends Activity {
    Context context;
    ListView mList;
    ArrayList<SchoolsPojo> mSchools;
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
        // The listener reads mSchools, which is filled later in this same method, before any tap
        // can reach it.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_VIEW on an http URI lets the system choose an app to open it. For
                // example, tapping position 1 opens the second URL in the array.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSchools.get(position).getSetURL()));
                startActivity(intent);
            }
        });

        // The four arrays are parallel: index i of each describes the same school, so they must
        // keep the same order.
        Integer[] imgs = {R.drawable.image_grtr_kelash,
                R.drawable.image_vks_puri,
                R.drawable.images_vaishali,
                R.drawable.images_frdbd,
                R.drawable.images_gurgaon,
                R.drawable.images_pashchim_vihar,
                R.drawable.images_noida,
                R.drawable.images_south_city,
                R.drawable.images_junior,
                R.drawable.images_summer,
                R.drawable.images_institute,
                R.drawable.images_univer
        };
        String[] titles = {"Greater Kailash II",
                "Vikas Puri",
                "Vaishali",
                "Faridabad",
                "Gurgaon",
                "Paschim vihar",
                "Greater Noida",
                "South City |",
                "Greater Kailash |",
                "Oakridge School, Kailash Colony",
                "Northfield Institute Of\nHigher Education",
                "Northfield University"
        };
        // Schools without a subtitle get "" rather than null.
        String[] subtitles = {"Northfield World Schools",
                "",
                "",
                "",
                "",
                "",
                "",
                "Northfield JUNIORS",
                "",
                "Oakridge School",
                "HIGHER EDUCATION",
                ""
        };
        String[] urls = {"http://schools.example/gk2/",
                "http://schools.example/vikaspuri/",
                "http://schools.example/vaishali/",
                "http://schools.example/faridabad/",
                "http://schools.example/gurugram/",
                "http://schools.example/paschimvihar/",
                "http://schools.example/greaternoida/",
                "http://junior.schools.example/",
                "http://junior.schools.example/",
                "http://oakridge.example/",
                "http://institute.example/",
                "http://university.example/"
        };


        mSchools = new ArrayList<>();
        // The loop is bounded by imgs.length, so titles, subtitles and urls must be at least that
        // long or indexing throws.
        for (int i = 0; i < imgs.length; i++) {
            SchoolsPojo sPojo = new SchoolsPojo(imgs[i], titles[i], subtitles[i], urls[i]);
            mSchools.add(sPojo);
        }
        sAdapter = new SchoolsAdapter(School.this, mSchools);
        mList.setAdapter(sAdapter);
        sAdapter.notifyDataSetChanged();
    }
}
