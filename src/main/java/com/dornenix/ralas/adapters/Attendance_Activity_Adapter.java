/*
 * Shows attendance records in a RecyclerView, one row per record with date, in and out times and a
 * status badge, and narrows the rows by a text query on the date. The constructor passes one list
 * as both the full set and the shown set. The Filter from getFilter builds a new shown list from
 * the full set on a worker thread, and publishResults swaps that list in and redraws the rows.
 * onBindViewHolder and getItemCount read only the shown list, so every position refers to it.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class Attendance_Activity_Adapter extends RecyclerView.Adapter<Attendance_Activity_Adapter.ViewHolder> implements Filterable {
    /**
     * Full set of records. The filter always searches this list rather than the shown one, so
     * clearing the query brings back every row.
     */
    private final ArrayList<Data_Model> mArrayList;
    /**
     * Rows currently displayed. This starts as the same list object as mArrayList, and
     * publishResults replaces it rather than editing it.
     */
    private ArrayList<Data_Model> mFilteredList;
    Context context;
    /**
     * Holds the last holder bound by onBindViewHolder and is overwritten on each bind.
     */
    Attendance_Activity_Adapter.ViewHolder holder;

    public Attendance_Activity_Adapter(ArrayList<Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = arrayList;
    }

    @NonNull
    @Override
    public Attendance_Activity_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_view_attend, parent, false);
        return new Attendance_Activity_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Attendance_Activity_Adapter.ViewHolder holder, int position) {
        // position indexes the shown list, which may be a filtered subset of the full set.
        final Data_Model data_model = mFilteredList.get(position);

        // Stores the holder's position in the shown list; a recycled holder gets its new position
        // on each bind.
        holder.index_id = position;
        this.holder = holder;

        holder.tview_date.setText(data_model.getAttendance_date());
        holder.tview_in_time.setText(data_model.getIn_time());
        holder.tview_out_time.setText(data_model.getOut_time());

        // Status codes map as "0" to Pending and "1" to Approved; any other value, for example
        // "2", is shown as Rejected with the third badge style.
        if(data_model.getStatus().equals("0")){
            holder.tview_status.setText("Pending");
            holder.tview_status.setBackgroundResource(R.drawable.status_style1);
        }else if(data_model.getStatus().equals("1")){
            holder.tview_status.setText("Approved");
            holder.tview_status.setBackgroundResource(R.drawable.status_style2);
        }else{
            holder.tview_status.setText("Rejected");
            holder.tview_status.setBackgroundResource(R.drawable.status_style3);
        }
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

                // An empty query shows the full list object itself rather than a copy.
                if (charString.isEmpty()) {

                    shownList = mArrayList;
                } else {

                    // A fresh list is built for each query, so results from an earlier query never
                    // mix into the new one.
                    ArrayList<Data_Model> filteredList = new ArrayList<>();

                    for (Data_Model model : mArrayList) {

                        // Only the attendance date is checked. It and the query are lower-cased
                        // before the substring test.
                        if (model.getAttendance_date().toLowerCase().contains(charString.toLowerCase()) || model.getAttendance_date().toLowerCase().contains(charString.toLowerCase())) {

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
                // The unchecked cast holds because performFiltering only ever stores an
                // ArrayList<Data_Model> in values.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                // The whole list is refreshed because the new shown list may differ from the old
                // one at any position.
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Looks up the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_date,tview_in_time,tview_out_time;
        int index_id=0;
        TextView tview_status;
        public ViewHolder(View view) {
            super(view);

            tview_date = view.findViewById(R.id.tview_date);
            tview_in_time = view.findViewById(R.id.tview_in_time);
            tview_out_time = view.findViewById(R.id.tview_out_time);
            tview_status = view.findViewById(R.id.tview_status);

        }
    }
}
