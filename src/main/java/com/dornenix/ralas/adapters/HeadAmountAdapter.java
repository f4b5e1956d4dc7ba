package com.dornenix.ralas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

/**
 * Price heads with an optional checkbox each. not_calculate "0" means the head counts toward the
 * totals and "1" means it does not; a checked box corresponds to "0".
 */
public class HeadAmountAdapter extends RecyclerView.Adapter<HeadAmountAdapter.ViewHolder> {
    Context context;
    final private ArrayList<Data_Model> mArrayList;
    final private TextView total_amount, sub_total;
    final private boolean isCheckable;
    private final ShareUtils shareUtils;

    public HeadAmountAdapter(ArrayList<Data_Model> arrayList, Context context, TextView tv_sub_total, TextView tv_total_amount, boolean is_checkable) {
        mArrayList = arrayList;
        total_amount = tv_total_amount;
        sub_total = tv_sub_total;
        isCheckable = is_checkable;
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.price_view_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Data_Model data = mArrayList.get(position);
        holder.head_name.setText(data.getHead_name());
        holder.head_price.setText("₹ " + data.getAmount());

        // Mandatory heads (is_mand "1") are shown checked and locked. Heads without a
        // not_calculate value stay unchecked. The previous row's listener is cleared first so
        // that restoring the box does not change that row's head.
        holder.is_mand.setOnCheckedChangeListener(null);
        holder.is_mand.setChecked(false);
        holder.is_mand.setEnabled(true);
        if (data.getNot_calculate() != null) {
            if (data.getIs_mand().equals("1")) {
                holder.is_mand.setChecked(true);
                holder.is_mand.setEnabled(false);
            } else {
                if (data.getNot_calculate().equals("0")) {
                    holder.is_mand.setChecked(true);
                }
            }
        }

        if (isCheckable) {
            holder.is_mand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        data.setNot_calculate("0");
                    } else {
                        data.setNot_calculate("1");
                    }
                    calculateTotal();
                }
            });
        } else {
            // Without checkboxes, the totals cannot change from this list.
            holder.is_mand.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * The sub-total sums the counted heads; the grand total adds five amounts saved in
     * preferences. For example, counted heads of 500 and 300 with saved amounts totalling 1200
     * give a sub-total of ₹ 800 and a total of ₹ 2000. Every amount must parse as a whole number;
     * a head without a not_calculate value is not counted.
     */
    public void calculateTotal() {
        int savedAmountsTotal = shareUtils.getIntData("ass_amt") + shareUtils.getIntData("rto_choice_amt") + shareUtils.getIntData("emi") + shareUtils.getIntData("processing_fee") + shareUtils.getIntData("tr_amount");
        int total = 0;
        for (Data_Model d : mArrayList) {
            if ("0".equals(d.getNot_calculate())) {
                total += Integer.parseInt(d.getAmount());
            }
        }
        sub_total.setText("₹ " + total);
        total_amount.setText("₹ " + (total + savedAmountsTotal));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView head_name, head_price;
        CheckBox is_mand;

        public ViewHolder(View view) {
            super(view);
            head_name = view.findViewById(R.id.head_name);
            head_price = view.findViewById(R.id.head_price);
            is_mand = view.findViewById(R.id.is_mand);
        }
    }
}
