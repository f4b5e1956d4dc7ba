/*
 * Binds a list of payment items into rows that show each item's name and amount.
 */
package com.dornenix.ralas.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class PaidPaymentAdapter extends RecyclerView.Adapter<PaidPaymentAdapter.ViewHolder> {
    private final ArrayList<Data_Model> mArrayList;


    public PaidPaymentAdapter(ArrayList<Data_Model> arrayList) {
        this.mArrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Data_Model data = mArrayList.get(position);

        holder.head_name.setText(data.getName());
        // Prefixes the amount with the rupee sign (U+20B9); an amount of "500" shows as that sign
        // followed by 500.
        holder.head_price.setText("\u20B9" + data.getAmount());


    }


    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Looks up the name and price views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView head_name, head_price;
        CheckBox is_mand;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            head_name = itemView.findViewById(R.id.head_name);
            head_price = itemView.findViewById(R.id.head_price);


        }

    }

}
