/*
 * List adapter for maps. Each row shows a MapPojo's header text and a drawable resource image.
 * getView follows the view-holder pattern: it inflates and caches the two child views only for new
 * rows and reads them back from the tag on recycled ones. getItem and getItemId both read the same
 * rowItems list.
 */
package kr.telrodor.schl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.telrodor.schl.R;
import kr.telrodor.schl.pojo.MapPojo;

/**
 * Adapter for displaying list of maps
 */
public class MapAdapter extends BaseAdapter {
    Context context;
    List<MapPojo> rowItems;
    public MapAdapter(Context context, List<MapPojo> items) {
        this.context = context;
        this.rowItems = items;
    }


    private class ViewHolder{
        ImageView imageView;
        TextView map_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.map_adapter, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.map_image1);
            holder.map_name = convertView.findViewById(R.id.map_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        MapPojo rowItem = (MapPojo) getItem(position);
        holder.map_name.setText(rowItem.getHeadertext());
        // The value from getImageUrl goes to setImageResource, so it must be a drawable resource
        // id, not a URL.
        holder.imageView.setImageResource(rowItem.getImageUrl());

        return convertView;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal item, so with equal items at positions 0 and 2, position
        // 2 also gets id 0.
        return rowItems.indexOf(getItem(position));
    }
}
