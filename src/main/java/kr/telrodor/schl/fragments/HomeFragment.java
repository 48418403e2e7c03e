/*
 * Inflates fragment_home and makes the fragment the tap listener of five tiles. onClick maps the
 * tapped tile to the screen to start: fee details, notifications, the bus tracker, or the login
 * screen for adding another account. Any other id is treated as logout, which deletes every stored
 * account, clears the shared preferences, finishes the host activity and starts MenuOption. Every
 * branch then starts the chosen screen with a slide transition.
 */
package kr.telrodor.schl.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.telrodor.schl.R;
import kr.telrodor.schl.activity.BusTrackerActivity;
import kr.telrodor.schl.activity.FeeDetailsActivity;
import kr.telrodor.schl.activity.LoginScreen;
import kr.telrodor.schl.activity.MenuOption;
import kr.telrodor.schl.activity.NotificationActivity;
import kr.telrodor.schl.database.DatabaseHandler;
import kr.telrodor.schl.utilities.CommonMethods;

/**
 * First page of MainActivity: tiles for fees, notifications, the bus tracker, adding another
 * child's account and logging out.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Written by the pages when they build their views or resume.
     */
    public static String filter;
    public static int spnFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        rootView.findViewById(R.id.ll_fee).setOnClickListener(this);
        rootView.findViewById(R.id.ll_notification).setOnClickListener(this);
        rootView.findViewById(R.id.ll_bus).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_account).setOnClickListener(this);
        rootView.findViewById(R.id.ll_logout).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Class<?> next;
        switch (view.getId()) {
            case R.id.ll_fee:
                next = FeeDetailsActivity.class;
                break;
            case R.id.ll_notification:
                next = NotificationActivity.class;
                break;
            case R.id.ll_bus:
                next = BusTrackerActivity.class;
                break;
            case R.id.ll_add_account:
                next = LoginScreen.class;
                break;
            // Only the five tiles are registered in onCreateView, so in practice this branch
            // handles ll_logout. Any other view wired to this listener would also log out.
            default:
                // Logout forgets every stored account and the current one.
                new DatabaseHandler(getActivity()).removeAll();
                CommonMethods.clearPrefsData(getActivity());
                next = MenuOption.class;
                // Finishing the host means Back from MenuOption does not return to the home page
                // of the removed accounts. The startActivity call below still runs from this
                // activity.
                getActivity().finish();
                break;
        }
        startActivity(new Intent(getActivity(), next));
        // overridePendingTransition applies to the activity start just made, so it must follow
        // startActivity.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
