/*
 * RecyclerView adapter for the main gallery. Albums are added through addToArray and removed
 * together by clear. Each row shows the event name, a photo count label and an image loaded by
 * Picasso. A tap opens GalleryViewPager with that album's event id. onCreateViewHolder inflates
 * rows, and onBindViewHolder fills them from the shared imageList.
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

//adapter for displaying main gallery
public class ImagesSpnAdapter1 extends RecyclerView.Adapter<ImagesSpnAdapter1.MyViewHolder> {

    private ArrayList<MainGalleryPojo> imageList;
    private Context mContext;

    public ImagesSpnAdapter1(Context context) {
        mContext = context;
        imageList = new ArrayList<MainGalleryPojo>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTittle;
        ImageView ivAttImage;
        TextView tvCountPhoto;

        public MyViewHolder(View view) {
            super(view);
            tvTittle = view.findViewById(R.id.tv_tittle);
            ivAttImage = view.findViewById(R.id.iv_att_image);
            tvCountPhoto = view.findViewById(R.id.tv_count);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){
            Intent i = new Intent(mContext, GalleryViewPager.class);
            // The album is looked up by the holder's adapter position at click time, and its event
            // id goes under the "eventID" extra.
            i.putExtra("eventID", imageList.get(getAdapterPosition()).getEventId());
            mContext.startActivity(i);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_spn_adap1, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * addToArray and clear both change the list without notifying the adapter, so the caller must
     * follow them with a notify call before RecyclerView redraws.
     */
    public void addToArray(MainGalleryPojo mainGalleryPojo){
        imageList.add(mainGalleryPojo);
    }

    public void clear(){
        imageList.clear();
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        MainGalleryPojo mainGalleryPojo = imageList.get(position);
        holder.tvTittle.setText(mainGalleryPojo.getEventName());

        // An empty count leaves the label unchanged. Otherwise the count is parsed: "4" gives "4
        // Photos", "1" gives "1 Photo", and non-numeric text throws NumberFormatException.
        if(!mainGalleryPojo.getCount().equals("")){
            if(Integer.parseInt(mainGalleryPojo.getCount())>1)
                holder.tvCountPhoto.setText(mainGalleryPojo.getCount()+" Photos");
            else holder.tvCountPhoto.setText(mainGalleryPojo.getCount()+" Photo");
        }


        // An empty path skips loading. Otherwise the placeholder shows until the load ends, and
        // the error image shows if it fails.
        if(!mainGalleryPojo.getFilepath().equals("")){
            Picasso.with(mContext)
                    .load(mainGalleryPojo.getFilepath())
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.error_image)
                    .into(holder.ivAttImage);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Every position counts as a separate view type, so a holder is only reused for the same
        // position.
        return position ;
    }

}
