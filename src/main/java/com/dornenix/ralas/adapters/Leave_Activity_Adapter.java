/*
 * Lists leave records as read-only rows and lets them be narrowed by a text query. Each row shows
 * the dates, day count, reason, half-day flag and leave type, and its status code picks a label, a
 * background drawable and which of the approver and rejection-remark blocks are visible. getFilter
 * searches the full list and publishes the matches as the shown list.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class Leave_Activity_Adapter extends RecyclerView.Adapter<Leave_Activity_Adapter.ViewHolder> implements Filterable {
    /**
     * Full list from the caller, kept by reference; the filter always searches this list, never
     * the shown one.
     */
    private ArrayList<Data_Model> mArrayList;
    /**
     * Rows currently shown; this starts as the caller's list and is replaced by each filter
     * result.
     */
    private ArrayList<Data_Model> mFilteredList;
    Context context;
    /**
     * Overwritten on every bind with the holder that was bound last.
     */
    Leave_Activity_Adapter.ViewHolder holder;
    public Leave_Activity_Adapter(ArrayList<Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;

    }

    @Override
    public Leave_Activity_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custview_leave_layout, viewGroup, false);

        return new Leave_Activity_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Leave_Activity_Adapter.ViewHolder viewHolder, final int i) {
        Data_Model leave_model=mFilteredList.get(i);
        // The holder records the position it was last bound to.
        viewHolder.index_id=i;
        holder=viewHolder;

        viewHolder.tview_apply_date.setText("Apply Date : "+leave_model.getApplied_on());
        viewHolder.tview_from_to_date.setText(leave_model.getFromdate()+" to "+leave_model.getTodate());
        viewHolder.tview_no_od_days.setText(leave_model.getNoofdays());
        // for showing status of each item
        if(leave_model.getStatus().equals("0")){
            // Status "0" (pending) has no decision yet, so both the approver block and the reject
            // block are hidden.
            viewHolder.tview_status.setText("Pending");
            viewHolder.tview_status.setBackgroundResource(R.drawable.status_style1);
            viewHolder.action_layout.setVisibility(View.GONE);
            viewHolder.rej_layout.setVisibility(View.GONE);
        }
        else if(leave_model.getStatus().equals("1")) {
            // Status "1": the approver block shows the approver's name while the reject block
            // stays hidden.
            viewHolder.tview_status.setText("Approved");
            viewHolder.tview_status.setBackgroundResource(R.drawable.gradient_approved);
            viewHolder.rej_layout.setVisibility(View.GONE);
            viewHolder.action_layout.setVisibility(View.VISIBLE);
            viewHolder.actionby.setText(leave_model.getApproved_name());
        }
        else {
            // Any other status counts as rejected, so both blocks are shown, holding the
            // approver's name and the reject remark. Every branch sets both blocks because holders
            // are recycled.
            viewHolder.tview_status.setText("Rejected");
            viewHolder.tview_status.setBackgroundResource(R.drawable.gradient_reject);
            viewHolder.action_layout.setVisibility(View.VISIBLE);
            viewHolder.rej_layout.setVisibility(View.VISIBLE);
            viewHolder.actionby.setText(leave_model.getApproved_name());
            viewHolder.rej_reason.setText(leave_model.getReject_remark());
        }
        viewHolder.tview_resign.setText(leave_model.getReason());
        // A half-day value of "0" shows No; any other value, including "1", shows Yes.
        if(leave_model.getHalf_day().equals("0")){
            viewHolder.tview_half_day.setText("No");
        }
        else {
            viewHolder.tview_half_day.setText("Yes");
        }
        viewHolder.tview_leave_type.setText(leave_model.getLeave_type());
    }

    @Override
    public int getItemCount() {
        // Counts only the rows currently shown.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores every row. Otherwise rows match on attendance_date only,
                // lower-cased, and so is the query.
                String charString = charSequence.toString();
                ArrayList<Data_Model> shownList;
                if (charString.isEmpty()) {
                    // An empty query shows the full list object again.
                    shownList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();
                    for (Data_Model model : mArrayList) {
                        // A row is kept when its attendance date text contains the query; for
                        // example, "05" keeps any row whose date contains "05". getAttendance_date
                        // must not return null.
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
                // Runs on the main thread, where the shown list is swapped and the whole list is
                // redrawn.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
               notifyDataSetChanged();
            }
        };
    }

    /**
     * Finds each row view once, at inflation; index_id stays 0 until the first bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        TextView tview_apply_date,tview_from_to_date,tview_no_od_days,tview_status,tview_resign,tview_leave_type,tview_half_day,actionby,rej_reason;
        RelativeLayout action_layout,rej_layout;
        int index_id=0;
        public ViewHolder(View v) {
            super(v);
            tview_apply_date=v.findViewById(R.id.tview_apply_date);
            tview_from_to_date=v.findViewById(R.id.tview_from_to_date);
            tview_no_od_days=v.findViewById(R.id.tview_no_od_days);
            tview_status=v.findViewById(R.id.tview_status);
            tview_resign=v.findViewById(R.id.tview_resign);
            tview_leave_type=v.findViewById(R.id.tview_leave_type);
            tview_half_day=v.findViewById(R.id.tview_half_day);
            actionby=v.findViewById(R.id.actionby);
            rej_reason=v.findViewById(R.id.rej_reason);
            action_layout=v.findViewById(R.id.action_layout);
            rej_layout=v.findViewById(R.id.rej_layout);

        }
    }


}
