/*
 * Lists task activity entries in a RecyclerView, showing each item's created date in upper case,
 * who assigned it and the task text. Like the task list, it keeps the full list in mArrayList and
 * shows mFilteredList, which starts as the same object. Its Filter searches only the attendance
 * date and swaps in a new list of matches, or puts the full list back for an empty query.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

public class Task_Activity_Adapter extends RecyclerView.Adapter<Task_Activity_Adapter.ViewHolder> implements Filterable {
    /**
     * The list the caller passed in, kept without a copy; every filter pass searches it.
     */
    private final ArrayList<Data_Model> mArrayList;
    /**
     * Read by getItemCount and onBindViewHolder, and replaced by publishResults.
     */
    private ArrayList<Data_Model> mFilteredList;
    Activity activity;

    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    Context context;

    public Task_Activity_Adapter(Activity activity, ArrayList<Data_Model> modelArrayList, Context context, ProgressDialog progressDialog) {

        this.mArrayList = modelArrayList;
        this.context = context;
        mFilteredList = modelArrayList;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.shareUtils = new ShareUtils(context);
    }


    @NonNull
    @Override
    public Task_Activity_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_view_task, parent, false);
        return new Task_Activity_Adapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final Task_Activity_Adapter.ViewHolder holder, int position) {
        final Data_Model modelInfo = mFilteredList.get(position);

        // The created date is upper-cased for display, so a lower-case month name shows in
        // capitals.
        holder.tview_date.setText(modelInfo.getCreate_date().toUpperCase());
        holder.tview_assign_by.setText(modelInfo.getAssign_by());
        holder.tview_task.setText(modelInfo.getTask());
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Data_Model> shownList;
                // An empty query returns mArrayList itself, which restores every row.
                if (charString.isEmpty()) {
                    shownList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();
                    for (Data_Model model : mArrayList) {
                        // Only the attendance date is searched, both it and the query
                        // lowercased, so a capitalised month still matches.
                        if (model.getAttendance_date().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getAttendance_date().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(model);
                        }
                    }
                    shownList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. The whole list is swapped at once, so
                // notifyDataSetChanged rebinds every row rather than reporting individual changes.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row views once per holder so that binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_date, tview_task, tview_assign_by;
        CardView card_view;
        Button btn_apply;

        public ViewHolder(View v) {
            super(v);
            tview_date = v.findViewById(R.id.tview_date);
            tview_task = v.findViewById(R.id.tview_task);
            tview_assign_by = v.findViewById(R.id.tview_assign_by);
            card_view = v.findViewById(R.id.card_view);
            btn_apply = v.findViewById(R.id.btn_apply);

        }
    }

}
