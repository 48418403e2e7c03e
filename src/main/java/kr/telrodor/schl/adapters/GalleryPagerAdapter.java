/*
 * ViewPager adapter that shows gallery photos full screen, one page per MainGalleryPojo, with its
 * event name and an image loaded by Picasso. instantiateItem inflates a page, adds it to the
 * container and returns the page view itself as the key object. isViewFromObject matches that key
 * by identity, and destroyItem removes the page again.
 */
package kr.telrodor.schl.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.pojo.MainGalleryPojo;

/**
 * Adapter for displaying images in full view in Gallery
 */
public class GalleryPagerAdapter extends PagerAdapter {
    String imageURL;
    private ArrayList<MainGalleryPojo> alGallery;
    private Context context;
    private LayoutInflater layoutInflater;

    public GalleryPagerAdapter(Context context, ArrayList<MainGalleryPojo> alGallery){
        this.context = context;
        this.alGallery = alGallery;
        this.layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return alGallery.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object obj){
        return view==obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View v = layoutInflater.inflate(R.layout.gallery_view_pager_item, container, false);

        MainGalleryPojo mainGalleryPojo = alGallery.get(position);

        ImageView imageView = v.findViewById(R.id.iv_pager_item);
        TextView tvTittle = v.findViewById(R.id.tv_title);
        tvTittle.setText(mainGalleryPojo.getEventName());

        // An empty file path skips loading and leaves the layout's own image. Otherwise the pager
        // placeholder shows until the load ends.
        if(!mainGalleryPojo.getFilepath().equals("")){
            Picasso.with(this.context)
                    .load(mainGalleryPojo.getFilepath())
                    .placeholder(R.drawable.place_holder_view_pager)
                    .error(R.drawable.error_image)
                    .into(imageView);
        }

        // ViewPager expects instantiateItem to attach the view it returns, so the page is added to
        // the container here.
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj){
        // The key is cast to RelativeLayout, so the root of gallery_view_pager_item must be a
        // RelativeLayout or this throws ClassCastException.
        container.removeView((RelativeLayout)obj);
    }
}
