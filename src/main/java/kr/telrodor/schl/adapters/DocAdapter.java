/*
 * Spinner adapter that lists documents, showing each DocumentPojo's title, date and name in one
 * row. The list passed to the constructor is kept, not copied, so the adapter reads the same list
 * the caller holds.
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
import kr.telrodor.schl.pojo.DocumentPojo;

/**
 * Adapter for Spinner for displaying list of documents
 */
public class DocAdapter extends BaseAdapter {
    private ArrayList<DocumentPojo> result;
    private Context context;
    TextView txt_spn_doc;
    TextView txt_spn_date;
    TextView txt_spn_doc_name;

    public DocAdapter(Context context, ArrayList<DocumentPojo> result) {
        this.result = result;
        this.context = context;

    }

    @Override
    public int getCount(){
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DocumentPojo, so the document must be read from the
        // list by that index.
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
        // A new row is inflated on every call and convertView is ignored. The three TextView
        // fields are overwritten each time and only point at the last row built.
        View gridView = inflater.inflate(R.layout.doc_spn_adapter, parent, false);
        txt_spn_doc = gridView.findViewById(R.id.txt_spn_doc);
        txt_spn_date = gridView.findViewById(R.id.txt_spn_date);
        txt_spn_doc_name = gridView.findViewById(R.id.txt_spn_doc_name);

        txt_spn_doc.setText(result.get(position).getDocTitle());
        txt_spn_date.setText(result.get(position).getDate());
        txt_spn_doc_name.setText(result.get(position).getName());

        return gridView;
    }
}
