/*
 * Hosts the signed-in parent's pages and lets them switch between saved accounts. onCreate loads
 * every account from DatabaseHandler into the toolbar spinner, preselecting the one whose school
 * code matches SCHOOL_SPN_CODE in the prefs. It then fills the ViewPager with five pages from
 * PagesAdapter. Choosing another account rewrites the prefs through LoginScreen.storeAccount and
 * calls recreate, which rebuilds the activity and its pages under the new prefs. accounts and the
 * spinner's names share indexes, and the selection listener relies on that.
 */
package kr.telrodor.schl.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import kr.telrodor.schl.R;
import kr.telrodor.schl.database.DatabaseHandler;
import kr.telrodor.schl.fragments.Attendance;
import kr.telrodor.schl.fragments.GalleryFragment;
import kr.telrodor.schl.fragments.GalleryFragment1;
import kr.telrodor.schl.fragments.HomeFragment;
import kr.telrodor.schl.fragments.ProfileFragment;
import kr.telrodor.schl.pojo.LoginPojo;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.PrefrenceKey;

/**
 * Parents' side: the stored accounts in mSpn and the pages of the current one.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so ProfileFragment can show the selected account's name.
     */
    public static Spinner mSpn;
    private Context context;
    /**
     * Kept in the same order as the spinner rows, so spinner position i is accounts.get(i).
     */
    private List<LoginPojo> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        Toolbar toolbar = findViewById(R.id.toolabarID);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The current account is the one whose school code the prefs hold; the database keeps one
        // account per school code.
        String current = CommonMethods.getPrefsData(context, PrefrenceKey.SCHOOL_SPN_CODE, "");
        accounts = new DatabaseHandler(context).getAllAccounts();
        ArrayList<String> names = new ArrayList<String>();
        // Stays 0, the first account, when no stored school code matches, e.g. when the prefs are
        // empty.
        int selected = 0;
        for (int i = 0; i < accounts.size(); i++) {
            names.add(LoginScreen.fullName(accounts.get(i)));
            // If several accounts share the code, the last one is selected.
            if (accounts.get(i).getSchool_spn_code().equals(current)) {
                selected = i;
            }
        }
        mSpn = findViewById(R.id.spn_account);
        // The spinner's context carries the toolbar's dark theme, so its rows are light on dark.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mSpn.getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpn.setAdapter(adapter);
        mSpn.setSelection(selected);
        mSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes accounts directly, because names was built from it in the
                // same loop.
                LoginPojo account = accounts.get(position);
                // The first call reports the account already shown; only another one reloads.
                if (!account.getSchool_spn_code().equals(CommonMethods.getPrefsData(context, PrefrenceKey.SCHOOL_SPN_CODE, ""))) {
                    // storeAccount rewrites every key first, so the rebuilt activity preselects
                    // this account through the loop above.
                    LoginScreen.storeAccount(context, account);
                    // recreate rebuilds the spinner, pager and pages from scratch.
                    recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        /**
         * Its length is the page count, and its order must follow getItem's switch: "Gallery" is
         * GalleryFragment1 and "Albums" is GalleryFragment.
         */
        private final String[] titles = {"Home", "Attendance", "Gallery", "Albums", "Profile"};

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 falls to the default and gives HomeFragment; getCount keeps positions
            // within 0 to 4.
            switch (position) {
                case 1:
                    return new Attendance();
                case 2:
                    return new GalleryFragment1();
                case 3:
                    return new GalleryFragment();
                case 4:
                    return new ProfileFragment();
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
