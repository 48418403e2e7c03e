/*
 * Grid adapter that pairs two parallel lists, so each cell shows the name and the image URL at the
 * same index, with the URL loaded by Picasso. getCount follows the names list, so the images list
 * must hold at least as many entries or getView throws on the missing index.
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

public class CustomGrid extends BaseAdapter{
    private ArrayList<String> galImage;
    private ArrayList<String> galName;
    Context context;
    public CustomGrid(Context context, ArrayList<String> names, ArrayList<String> images) {

        this.context = context;
        galImage = images;
        this.galName = names;

    }

    public int getCount() {
        // The names list alone sets the cell count: 5 names with 5 URLs give 5 cells.
        return galName.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid = convertView;

        // A recycled cell is reused as it is, and a new one is inflated only when the grid has
        // none to give.
        if(convertView==null){

            grid = inflater.inflate(R.layout.grid_single, null);

        }

        // Bind data on every call so recycled views show the current item
        TextView textView = grid.findViewById(R.id.grid_text);
        ImageView imageView = grid.findViewById(R.id.grid_image);
        textView.setText(galName.get(position));
        Picasso.with(context)
                .load(galImage.get(position))
                .into(imageView);

        return grid;
    }
}
