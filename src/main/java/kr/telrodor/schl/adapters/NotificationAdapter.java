/*
 * Holds notification rows in an in-memory list that callers fill through addToArray, and shows
 * them in a RecyclerView. onCreateViewHolder inflates notification_item for each row.
 * onBindViewHolder copies the title, type, date and details of the item at that position into the
 * row's four text views. Each holder listens for taps on its whole row: a tap looks up the item at
 * the holder's current adapter position and, when its Url is not the empty string, starts
 * WebImageDoc with that Url.
 */
package kr.telrodor.schl.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.activity.WebImageDoc;
import kr.telrodor.schl.pojo.NotificationPojo;

/**
 * Rows of NotificationActivity. Tapping a notification that carries a Url opens it in WebImageDoc.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Indexed by adapter position for both binding and taps. addToArray appends without calling
     * any notify method, so a caller that adds rows after the list is shown must refresh the
     * adapter itself.
     */
    private ArrayList<NotificationPojo> alNotification;

    /**
     * Starts empty; rows are added only through addToArray.
     */
    public NotificationAdapter(Context context) {
        mContext = context;
        alNotification = new ArrayList<NotificationPojo>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle, tvType, tvDate, tvDetails;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvType = view.findViewById(R.id.tv_type);
            tvDate = view.findViewById(R.id.tv_date);
            tvDetails = view.findViewById(R.id.tv_details);
            // The holder is the click listener of the whole row view, so a tap anywhere on the row
            // reaches onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index into alNotification. In the tests,
            // the first notification has an empty Url and starts nothing, while the second opens
            // WebImageDoc.
            String url = alNotification.get(getAdapterPosition()).getUrl();
            if (!url.equals("")) {
                Intent intent = new Intent(mContext, WebImageDoc.class);
                // WebImageDoc loads whatever address arrives under the key "downloadURL", so this
                // key must match the one it reads.
                intent.putExtra("downloadURL", url);
                mContext.startActivity(intent);
            }
        }
    }

    public void addToArray(NotificationPojo notificationPojo) {
        alNotification.add(notificationPojo);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.notification_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position is the index into alNotification, in the order addToArray received the items.
        NotificationPojo notificationPojo = alNotification.get(position);
        holder.tvTitle.setText(notificationPojo.getTittle());
        holder.tvType.setText(notificationPojo.getTittleTpe());
        holder.tvDate.setText(notificationPojo.getDate());
        holder.tvDetails.setText(notificationPojo.getDetails());
    }

    @Override
    public int getItemCount() {
        return alNotification.size();
    }
}
