/*
 * Spinner adapter for gallery albums. Each row is inflated anew on every getView call and shows
 * the album's event name and the image at its file path, loaded by Picasso.
 */
package kr.telrodor.schl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.pojo.MainGalleryPojo;

/**
 * Adapter for displaying gallery albums with a title and an image
 */
public class ImagesSpnAdapter extends BaseAdapter {
    private ArrayList<MainGalleryPojo> result;
    private Context context;
    TextView txt_spn_att;
    ImageView mImage;

    public ImagesSpnAdapter(Context context, ArrayList<MainGalleryPojo> result) {
        this.result = result;
        this.context = context;

    }

    @Override
    public int getCount(){
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the MainGalleryPojo, so the album must be read from the list
        // by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so each call builds a new row. The txt_spn_att and mImage fields
        // are overwritten and only refer to the last row built.
        View gridView = inflater.inflate(R.layout.images_spn_adap, parent, false);
        txt_spn_att = gridView.findViewById(R.id.txt_spn_att);
        mImage = gridView.findViewById(R.id.image_spn);
        txt_spn_att.setText(result.get(position).getEventName());
        // Unlike the recycler gallery adapters, no empty-path check, placeholder or error image is
        // used here.
        Picasso.with(context)
                .load(result.get(position).getFilepath())
                .into(mImage);

        return gridView;
    }
}
