/*
 * Shows a list of SchoolsPojo rows in an AdapterView, one school_adapter layout per row. getView
 * inflates a new row only when there is no recycled view, and keeps the row's child views in a
 * ViewHolder stored in the view's tag. For each position it fills the name, header text and image
 * resource, and hides the header when it is empty. The list is kept by reference, so later edits
 * to it show up once the adapter is notified.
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
import kr.telrodor.schl.pojo.SchoolsPojo;

/**
 * Custom Adapter class for school list items.
 */

public class SchoolsAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backs getCount, getItem and getItemId, so positions passed to getView index straight into
	 * this list.
	 */
	List<SchoolsPojo> rowItems;

	public SchoolsAdapter(Context context, List<SchoolsPojo> items) {
		this.context = context;
		this.rowItems = items;
	}

	/* private view holder class */
	private class ViewHolder {
		ImageView imageView;
		TextView txtTitle;
		TextView txtHeaderText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a freshly inflated row gets a new holder set as its tag; a recycled row gets its
		// holder back from that tag, so the two branches must stay paired.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.school_adapter, null);
			holder = new ViewHolder();
			holder.imageView = convertView.findViewById(R.id.school_image);
			holder.txtTitle = convertView.findViewById(R.id.school_name);
			holder.txtHeaderText = convertView.findViewById(R.id.header_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SchoolsPojo rowItem = (SchoolsPojo) getItem(position);

		holder.txtTitle.setText(rowItem.getName());
		holder.txtHeaderText.setText(rowItem.getHeadertext());
		// getImageUrl is passed to setImageResource, so it must be a drawable resource id, not a
		// web address.
		holder.imageView.setImageResource(rowItem.getImageUrl());

		// Recycled rows may come back with the header hidden, so VISIBLE is set again in the other
		// branch; GONE also removes the header's space from the row.
		if (rowItem.getHeadertext().equals("")) {
			holder.txtHeaderText.setVisibility(View.GONE);
		} else {
			holder.txtHeaderText.setVisibility(View.VISIBLE);
			holder.txtHeaderText.setText(rowItem.getHeadertext());
		}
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
		// indexOf returns the first equal element, so equal items share one id. Example: equal
		// items at positions 1 and 3 both report id 1.
		return rowItems.indexOf(getItem(position));
	}
}
