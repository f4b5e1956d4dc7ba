/*
 * Lists advance requests, showing each row's head name, amount, reason, HR status and, when paid,
 * the approved amount. Binding reads mFilteredList, which the filter swaps between the full list
 * and a matching subset. A click listener can be set through setOnItem, but it is held in a static
 * field, so every instance of this adapter shares the one most recently set.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

public class AdvanceAdapter extends RecyclerView.Adapter<AdvanceAdapter.ViewHolder> implements Filterable {
    /*************
     * <p>
     * Filter code
     *********/

    private ArrayList<Data_Model> mArrayList;
    private ArrayList<Data_Model> mFilteredList;
    Context context;
    Activity activity;

    /**
     * Static, so setting it on one adapter instance replaces it for all of them.
     */
    private static SetOnViewClickListener setOnViewClickListener;
    AlertDialog expneseDialog;
    Button close_dialog_image;
    Dialog dialog_image;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    ImageView image_view;

    public AdvanceAdapter(ArrayList<Data_Model> arrayList,
                          Context context, ProgressDialog progressDialog) {
        this.mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.shareUtils = new ShareUtils(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advance_list_item, parent, false);
        // Replaces the constructor's context with the RecyclerView's each time a row view is
        // created.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Data_Model data = mFilteredList.get(position);
        holder.head.setText(data.getHead_name());
        // The rupee sign is prefixed to the raw text, so an amount of "500" shows as "₹500".
        holder.amount.setText("₹" + data.getAmount());
        holder.reason.setText(data.getReason());
        // The status code is a string. "0" shows Pending with an orange dot, "1" Approved with a
        // green one and "2" Rejected with a red one. Any other value sets nothing, so a reused row
        // keeps whatever status it showed before.
        switch (data.getHr_status()) {
            case "0":
                holder.status.setText("Pending");
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orange_dot, 0, 0, 0);
                break;
            case "1":
                holder.status.setText("Approved");
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_dot, 0, 0, 0);
                break;
            case "2":
                holder.status.setText("Rejected");
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_dot, 0, 0, 0);
                break;
        }
        // Only a paid_status of exactly "1" shows the line, for example approval_amt "300" gives
        // "Paid 300". Any other value hides it, which also clears a reused row that was paid.
        if (data.getPaid_status().equals("1")) {
            holder.paid_status.setVisibility(View.VISIBLE);
            holder.paid_status.setText("Paid " + data.getApproval_amt());
        } else {
            holder.paid_status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * An inner class, not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView head, amount, reason, status, paid_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            amount = itemView.findViewById(R.id.amount);
            reason = itemView.findViewById(R.id.reason);
            status = itemView.findViewById(R.id.status);
            paid_status = itemView.findViewById(R.id.paid_status);
        }
    }

    /*************
     *
     * Sets the click listener shared by all items of the list
     *********/
    public void setOnItem(SetOnViewClickListener clickListener) {
        AdvanceAdapter.setOnViewClickListener = clickListener;
    }

    public interface SetOnViewClickListener {
        /**
         * Gives the clicked position, that row's status view and the filtered list, so the
         * position can be resolved against the rows shown rather than the full list.
         */
        void setOnItemClick(int position, TextView status, ArrayList<Data_Model> filteredList);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query restores the full list object itself, not a copy.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    mFilteredList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();
                    for (Data_Model model : mArrayList) {
                        // Matches the group name, amount and remarks, each in both lowercase and
                        // uppercase, against the query as typed. So "rent" or "RENT" finds "Rent",
                        // but a mixed-case query such as "Rent" matches neither form. These fields
                        // differ from the head name and reason shown in the row.
                        if (
                                model.getGroup_details_name().toLowerCase().contains(charString) ||
                                        model.getGroup_details_name().toUpperCase().contains(charString) ||
                                        model.getAmount().toLowerCase().contains(charString) ||
                                        model.getAmount().toUpperCase().contains(charString) ||
                                        model.getRemarks().toLowerCase().contains(charString) ||
                                        model.getRemarks().toUpperCase().contains(charString)
                        ) {
                            filteredList.add(model);
                        }
                    }
                    mFilteredList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread and redraws every row with the chosen list.
                mFilteredList = (ArrayList<Data_Model>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
