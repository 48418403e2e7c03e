/*
 * Holds fee bill rows in a list filled through addToArray and shows them in a RecyclerView. Each
 * row inflates quarter_fee_bill_item and shows the model's text, value and flag, as given, in
 * three text views. These rows have no tap handling.
 */
package kr.telrodor.schl.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kr.telrodor.schl.R;
import kr.telrodor.schl.pojo.QuarterFeeBillModel;

/**
 * Rows of FeeDetailsActivity: each quarter's text, amount and flag.
 */
public class QuarterFeeBillAdapter extends RecyclerView.Adapter<QuarterFeeBillAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Indexed by adapter position. addToArray appends without calling any notify method, so items
     * added after the list is shown need a refresh by the caller.
     */
    private ArrayList<QuarterFeeBillModel> alBills;

    /**
     * Starts empty; rows are added only through addToArray.
     */
    public QuarterFeeBillAdapter(Context context) {
        mContext = context;
        alBills = new ArrayList<QuarterFeeBillModel>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvText, tvValue, tvFlag;

        public MyViewHolder(View view) {
            super(view);
            tvText = view.findViewById(R.id.tvText);
            tvValue = view.findViewById(R.id.tvValue);
            tvFlag = view.findViewById(R.id.tvFlag);
        }
    }

    public void addToArray(QuarterFeeBillModel model) {
        alBills.add(model);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.quarter_fee_bill_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        QuarterFeeBillModel model = alBills.get(position);
        holder.tvText.setText(model.getText());
        // Value is a String and is shown unformatted; for example, a row reads "Quarter 2
        // (Jul-Sep)", "15000" and "Due".
        holder.tvValue.setText(model.getValue());
        holder.tvFlag.setText(model.getFlag());
    }

    @Override
    public int getItemCount() {
        return alBills.size();
    }
}
