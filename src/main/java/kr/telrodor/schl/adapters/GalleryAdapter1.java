/*
 * RecyclerView adapter for gallery albums. Items are appended one at a time through addToArray,
 * and each row shows the album name, a photo count label and a thumbnail loaded by Picasso.
 * Tapping a row opens GalleryViewPager for that album's event id. Holders are built in
 * onCreateViewHolder and filled in onBindViewHolder from the shared alGallery list.
 */
package kr.telrodor.schl.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.activity.GalleryViewPager;
import kr.telrodor.schl.pojo.MainGalleryPojo;

//Adapter for Gallery Grid View
public class GalleryAdapter1 extends RecyclerView.Adapter<GalleryAdapter1.MyViewHolder> {

    private Context mContext;
    private ArrayList<MainGalleryPojo> alGallery;


    public GalleryAdapter1(Context context) {
        mContext = context;
        alGallery = new ArrayList<MainGalleryPojo>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        ImageView ivThumbnail;
        TextView tvCountPhoto;

        public MyViewHolder(View view) {
            super(view);
            ivThumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.title);
            tvCountPhoto = view.findViewById(R.id.tvCountPhoto);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            // The album is looked up by the holder's adapter position at click time, and its event
            // id is sent under the "eventID" extra.
            Intent i = new Intent(mContext, GalleryViewPager.class);
            i.putExtra("eventID", alGallery.get(getAdapterPosition()).getEventId());
            mContext.startActivity(i);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Only appends and does not notify the adapter, so the caller must call a notify method before
     * RecyclerView shows the new item.
     */
    public void addToArray(MainGalleryPojo mainGalleryPojo){
        alGallery.add(mainGalleryPojo);
    }

    @Override
    public int getItemCount() {
        return alGallery.size();
    }

    public MainGalleryPojo getItem(int position){
        return alGallery.get(position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        MainGalleryPojo mainGalleryPojo = alGallery.get(position);
        holder.title.setText(mainGalleryPojo.getEventName());

        // An empty count leaves the label as it was. Otherwise the count is parsed: "3" gives "3
        // Photos", "1" gives "1 Photo", and non-numeric text throws NumberFormatException.
        if(!mainGalleryPojo.getCount().equals("")){
            if(Integer.parseInt(mainGalleryPojo.getCount())>1)
                holder.tvCountPhoto.setText(mainGalleryPojo.getCount() + " Photos");
            else holder.tvCountPhoto.setText(mainGalleryPojo.getCount() + " Photo");
        }

        // An empty path skips loading. Otherwise the placeholder shows while loading and the error
        // image shows on failure.
        if(!mainGalleryPojo.getFilepath().equals("")){
            Picasso.with(mContext)
                    .load(mainGalleryPojo.getFilepath())
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.error_image)
                    .into(holder.ivThumbnail);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Each position becomes its own view type, so RecyclerView reuses a holder only for the
        // same position.
        return position ;
    }
}
