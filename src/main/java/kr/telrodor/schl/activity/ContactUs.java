/*
 * Builds a fixed list of branch contacts in code and inflates one contact_item card per entry into
 * the ll_contacts container. All the work happens once in onCreate. mContacts is filled, then read
 * back in the same order, so the cards appear in the order the entries are added. Nothing is
 * fetched or stored, and the cards are plain views with no click handling.
 */
package kr.telrodor.schl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.pojo.ContactPojo;

/**
 * The branches' contacts, one card each.
 */
public class ContactUs extends Activity {
    /**
     * Filled fresh on each onCreate, so recreating the activity doesn't duplicate the cards.
     */
    ArrayList<ContactPojo> mContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        mContacts = new ArrayList<>();
        // Each entry takes a drawable and five text fields; the loop below reads them back through
        // the getters.
        mContacts.add(new ContactPojo(R.drawable.contact_card, "Greater Kailash II, New Delhi 110048",
                "+91 98100 00001", "011 4000 0001", "gk2@schools.example", "Senior wing, classes I to XII"));
        mContacts.add(new ContactPojo(R.drawable.contact_card, "Vikas Puri, New Delhi 110018",
                "+91 98100 00002", "011 4000 0002", "vikaspuri@schools.example", "Classes I to XII"));
        mContacts.add(new ContactPojo(R.drawable.contact_card, "Vaishali, Ghaziabad 201010",
                "+91 98100 00003", "0120 400 0003", "vaishali@schools.example", "Classes I to XII"));
        mContacts.add(new ContactPojo(R.drawable.contact_card, "Faridabad, Haryana 121001",
                "+91 98100 00004", "0129 400 0004", "faridabad@schools.example", "Classes I to XII"));
        mContacts.add(new ContactPojo(R.drawable.contact_card, "Gurgaon, Haryana 122001",
                "+91 98100 00005", "0124 400 0005", "gurugram@schools.example", "Classes I to XII"));
        mContacts.add(new ContactPojo(R.drawable.contact_card, "Paschim Vihar, New Delhi 110063",
                "+91 98100 00006", "011 4000 0006", "paschimvihar@schools.example", "Classes I to XII"));
        mContacts.add(new ContactPojo(R.drawable.contact_card, "Greater Noida, Uttar Pradesh 201310",
                "+91 98100 00007", "0120 400 0007", "greaternoida@schools.example", "Day boarding, classes I to XII"));
        mContacts.add(new ContactPojo(R.drawable.contact_card, "South City I, Gurgaon 122001",
                "+91 98100 00008", "0124 400 0008", "junior@schools.example", "Juniors, pre-school to class V"));

        // The container must exist in activity_contact_us; cards are appended to it and never
        // removed.
        LinearLayout llContacts = findViewById(R.id.ll_contacts);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (ContactPojo contact : mContacts) {
            // Passing the parent with attachToRoot false gives the card the parent's layout params
            // without adding it; addView below does the adding.
            View card = inflater.inflate(R.layout.contact_item, llContacts, false);
            ((ImageView) card.findViewById(R.id.iv_contact)).setImageResource(contact.getFilepath());
            ((TextView) card.findViewById(R.id.tv_address)).setText(contact.getADDRESS());
            ((TextView) card.findViewById(R.id.tv_mobile)).setText(contact.getMobile());
            ((TextView) card.findViewById(R.id.tv_landline)).setText(contact.getLandline());
            ((TextView) card.findViewById(R.id.tv_email)).setText(contact.getEMAIL());
            ((TextView) card.findViewById(R.id.tv_short_des)).setText(contact.getShortDes());
            // Cards are appended one by one, so the order of mContacts is the on-screen order.
            llContacts.addView(card);
        }
    }
}
