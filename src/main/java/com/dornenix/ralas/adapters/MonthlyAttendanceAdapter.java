/*
 * Lists attendance entries, one row each, showing the date, in time, out time and a status badge.
 * The constructor keeps the caller's list object, getItemCount reports its size, and
 * onBindViewHolder reads the entry at the row's position. Changes to that list therefore need an
 * adapter notification before RecyclerView sees them.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class MonthlyAttendanceAdapter extends RecyclerView.Adapter<MonthlyAttendanceAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Data_Model> mArrayList;

    public MonthlyAttendanceAdapter(ArrayList<Data_Model> arrayList,Context context) {
        this.mArrayList = arrayList;
        this.context=context;
    }

    @Override
    public MonthlyAttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent supplies layout parameters only; with attach set to false, RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cust_view_attend, viewGroup, false);
        return new MonthlyAttendanceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MonthlyAttendanceAdapter.ViewHolder holder, final int position) {

       final Data_Model data = mArrayList.get(position);
        holder.tview_date.setText(data.getAttendance_date());
        holder.tview_in_time.setText(data.getIn_time());
        holder.tview_out_time.setText(data.getOut_time());
        // Status "0" reads Pending and "1" reads Approved; every other value, including any
        // unexpected code, falls through to Rejected with the third badge style.
        if(data.getStatus().equals("0")){
            holder.tview_status.setText("Pending");
            holder.tview_status.setBackgroundResource(R.drawable.status_style1);

        }else if(data.getStatus().equals("1")){
            holder.tview_status.setText("Approved");
            holder.tview_status.setBackgroundResource(R.drawable.status_style2);

        }else{
            holder.tview_status.setText("Rejected");
            holder.tview_status.setBackgroundResource(R.drawable.status_style3);

        }


    }

    @Override
    public int getItemCount() {
        return this.mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tview_date,tview_in_time,tview_out_time,tview_status;

        /**
         * Finds the four labels once per inflated row, so each bind only sets text and the badge
         * background.
         */
        public ViewHolder(View view) {

            super(view);

            this.tview_date =  view.findViewById(R.id.tview_date);
            this.tview_in_time =  view.findViewById(R.id.tview_in_time);
            this.tview_out_time =  view.findViewById(R.id.tview_out_time);
            this.tview_status =  view.findViewById(R.id.tview_status);
        }

    }


}
