/*
 * Binds a list of AttendancePojo records to a ListView, one attendance_item row per record, in
 * list order. getView reuses a recycled row when the ListView offers one and inflates a new row
 * otherwise. It then sets all five text views, so no values from an earlier record remain.
 */
package kr.telrodor.schl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.pojo.AttendancePojo;

/**
 * Monthly attendance rows: month, days marked, present, absent and the percentage.
 */
public class AttendaceTabAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, and getCount reads its size on each call, so changes to the list show
     * after notifyDataSetChanged.
     */
    private ArrayList<AttendancePojo> result;

    public AttendaceTabAdapter(Context context, ArrayList<AttendancePojo> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached to it; the ListView adds the row
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.attendance_item, parent, false);
        }
        AttendancePojo pojo = result.get(position);
        ((TextView) convertView.findViewById(R.id.tv_month)).setText(pojo.getATTDATE());
        ((TextView) convertView.findViewById(R.id.tv_marked)).setText("Marked: " + pojo.getMARKED());
        ((TextView) convertView.findViewById(R.id.tv_present)).setText("Present: " + pojo.getPRESENT());
        ((TextView) convertView.findViewById(R.id.tv_absent)).setText("Absent: " + pojo.getABSENT());
        ((TextView) convertView.findViewById(R.id.tv_percentage)).setText(pojo.getPERCENTAGE() + "%");
        // The percentage is shown as given with a % sign added, e.g. 92.5 becomes "92.5%".
        return convertView;
    }
}
