/*
 * Lists the branches and hands the chosen one to an external maps app. getId, called from onCreate
 * once the layout is set, wires the row click, builds one MapPojo per branch from two parallel
 * arrays and binds them through MapAdapter. A tap reads that row's location text and fires an
 * ACTION_VIEW intent with a geo query, leaving the search to whichever app handles it.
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
import kr.telrodor.schl.adapters.MapAdapter;
import kr.telrodor.schl.pojo.MapPojo;

/**
 * List of branches; tapping a row asks a maps viewer for directions to that branch.
 */
public class MapDirections extends Activity {
    Context context;
    ListView mList;
    ArrayList<MapPojo> mMaps;
    MapAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        context = this;
        getId();
    }

    private void getId() {
        mList = findViewById(R.id.lst_school);
        // The listener is set before mMaps is filled but reads it only on a tap, after the list is
        // built.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // geo:0,0?q= asks the viewer to search for the text rather than open fixed
                // coordinates; Uri.encode escapes the spaces and commas in the location.
                Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(mMaps.get(position).getLocation()));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        // titles and locations are parallel: index i of each describes one branch.
        String[] titles = {"Greater Kailash II",
                "Vikas Puri",
                "Vaishali",
                "Faridabad",
                "Gurgaon",
                "Paschim vihar",
                "Greater Noida",
                "South City |"
        };
        String[] locations = {"Northfield World School, Greater Kailash II, New Delhi",
                "Northfield World School, Vikas Puri, New Delhi",
                "Northfield World School, Vaishali, Ghaziabad",
                "Northfield World School, Faridabad, Haryana",
                "Northfield World School, Gurgaon, Haryana",
                "Northfield World School, Paschim Vihar, New Delhi",
                "Northfield World School, Greater Noida, Uttar Pradesh",
                "Northfield Juniors, South City I, Gurgaon"
        };

        mMaps = new ArrayList<>();
        // The loop is bounded by titles.length, so locations must be at least as long; both hold 8
        // entries.
        for (int i = 0; i < titles.length; i++) {
            mMaps.add(new MapPojo(R.drawable.map_pin, titles[i], locations[i]));
        }
        // The adapter gets the same list the click handler reads, so a row position indexes mMaps.
        mAdapter = new MapAdapter(MapDirections.this, mMaps);
        mList.setAdapter(mAdapter);
    }
}
