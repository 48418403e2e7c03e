/*
 * Feeds a horizontal RecyclerView with captioned thumbnails. Each bind sets the caption from
 * alName, loads the image at the same index from alImage with Picasso, and installs a listener on
 * the holder. The holder forwards row taps to that listener with the adapter position. The
 * listener loads the tapped image into the static ImageActivity.iView, so the strip and the large
 * preview use the same URL list.
 */
package kr.telrodor.schl.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.activity.ImageActivity;

/**
 * Horizontal strip of ImageActivity: index i of the name list names the image at index i. A tap
 * shows that image in ImageActivity's large preview.
 */
public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
    private ArrayList<String> alName;
    /**
     * Must have at least as many entries as alName, because getItemCount counts alName.
     */
    private ArrayList<String> alImage;
    private Context context;

    public HLVAdapter(Context context, ArrayList<String> alName, ArrayList<String> alImage) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hlv_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tvName.setText(alName.get(i));
        // Picasso shows place_holder while loading and error_image if the load fails, and it
        // cancels an earlier request on a recycled view.
        Picasso.with(context).load(alImage.get(i))
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.error_image)
                .into(viewHolder.imgThumbnail);

        // A new listener per bind replaces the one set for the holder's previous row.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // Uses the position reported at tap time, not the bound i, so it follows the row
                // if items have shifted.
                Picasso.with(context).load(alImage.get(position)).into(ImageActivity.iView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // alName alone sets the row count.
        return alName.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgThumbnail;
        TextView tvName;
        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.iv_hlv);
            tvName = itemView.findViewById(R.id.tv_hlv);
            // The holder is its own click handler, and it relies on a bind having set
            // clickListener before the first tap.
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // isLongClick is always false here, because only short clicks are wired.
            clickListener.onClick(view, getAdapterPosition(), false);
        }
    }
}
