/*
 * Shows the details of one chosen attendance day as a list with a single row. The constructor
 * records the list and the index the caller picked, getItemCount reports one row, and
 * onBindViewHolder reads only the entry at that index. MonthlyAttendanceTwoAdapter creates it with
 * Global_Class.attendanceDetails and a tapped calendar position. Binding first uses the status
 * code to set the caption and text of the top row, which hides the detail rows for some codes. It
 * then hides each detail row whose field is empty and fills in the rest.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class MonthlyAttSubTwoAdapter extends RecyclerView.Adapter<MonthlyAttSubTwoAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Data_Model> mArrayList;
    String att_date;
    /**
     * Index into mArrayList of the only entry shown; it must lie within the list's bounds, since
     * every bind reads it directly whatever position RecyclerView asks for.
     */
    int selectedPosition;

    public MonthlyAttSubTwoAdapter(ArrayList<Data_Model> arrayList, Context context,String att_date,int position) {
        mArrayList = arrayList;
        this.context = context;
        this.att_date = att_date;
        this.selectedPosition = position;
    }

    @Override
    public MonthlyAttSubTwoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only for layout parameters; with attach set to false, RecyclerView
        // adds the row to itself later.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.monthlyatt_sub_data, viewGroup, false);
        return new MonthlyAttSubTwoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MonthlyAttSubTwoAdapter.ViewHolder holder, final int position) {
        // Always shows the single entry selected by the caller's position
        final Data_Model data = mArrayList.get(selectedPosition);
        holder.showDay.setText(data.getDay());
        holder.showDate.setText(data.getAttendance_date());
        Log.d("CCPP",data.getAttendance_date());

        // Status "6", "3" and "4" set the top caption to outside remark, holiday name or leave
        // reason, fill in the matching text, and hide rows l1 to l7 in one step; "5" and any other
        // code leave the top row as the layout defines it.
        switch (data.getStatus()) {
            case "6":
                holder.l0.setVisibility(View.VISIBLE);
                holder.showHolidayName.setVisibility(View.VISIBLE);
                holder.l1.setVisibility(View.GONE);
                holder.l2.setVisibility(View.GONE);
                holder.l3.setVisibility(View.GONE);
                holder.l4.setVisibility(View.GONE);
                holder.l5.setVisibility(View.GONE);
                holder.l6.setVisibility(View.GONE);
                holder.l7.setVisibility(View.GONE);
                holder.changeText.setText("Outside Remark");
                holder.showHolidayName.setText(data.getOutside_remark());
                break;

            case "3":
                holder.l0.setVisibility(View.VISIBLE);
                holder.showHolidayName.setVisibility(View.VISIBLE);
                holder.l1.setVisibility(View.GONE);
                holder.l2.setVisibility(View.GONE);
                holder.l3.setVisibility(View.GONE);
                holder.l4.setVisibility(View.GONE);
                holder.l5.setVisibility(View.GONE);
                holder.l6.setVisibility(View.GONE);
                holder.l7.setVisibility(View.GONE);
                holder.changeText.setText("Holiday Name");
                holder.showHolidayName.setText(data.getHoliday_name());
                break;

            case "4":
                holder.l0.setVisibility(View.VISIBLE);
                holder.showHolidayName.setVisibility(View.VISIBLE);
                holder.l1.setVisibility(View.GONE);
                holder.l2.setVisibility(View.GONE);
                holder.l3.setVisibility(View.GONE);
                holder.l4.setVisibility(View.GONE);
                holder.l5.setVisibility(View.GONE);
                holder.l6.setVisibility(View.GONE);
                holder.l7.setVisibility(View.GONE);
                holder.changeText.setText("Leave Reason");
                holder.showHolidayName.setText(data.getLeave_reason());
                break;

            case "5":
                break;

            default:
                break;

        }

        // From here each detail row is hidden when its field is empty and filled otherwise; no
        // branch sets a row back to visible, so for statuses "6", "3" and "4" the text goes into
        // rows that stay hidden. Working hours also count as absent when exactly "00:00".
        if(data.getWorking_hours().equals("") || data.getWorking_hours().equals("00:00")){
            holder.l1.setVisibility(View.GONE);
        }else{
            holder.showWorking_hours.setText(data.getWorking_hours());
        }

        if(data.getRequired_time().equals("")){
            holder.l2.setVisibility(View.GONE);
        }else{
            holder.showRequired_time.setText(data.getRequired_time());
        }

        if(data.getShift().equals("")){
            holder.l3.setVisibility(View.GONE);
        }else{
            holder.showShift.setText(data.getShift());
        }

        // An existing in time also writes the out time, even an empty one; the out-time check
        // below then hides l5 when it is empty and writes the same text again otherwise.
        if(data.getIn_time().equals("")){
            holder.l4.setVisibility(View.GONE);
        }else{
            holder.showInTime.setText(data.getIn_time());
            holder.showOutTime.setText(data.getOut_time());
        }


        if(data.getOut_time().equals("")){
            holder.l5.setVisibility(View.GONE);
        }else{
            holder.showOutTime.setText(data.getOut_time());
        }

        if(data.getLate_come().equals("")){
            holder.l6.setVisibility(View.GONE);
        }else{
            holder.showLate_come.setText(data.getLate_come());
        }

        if(data.getEarly_go().equals("")){
            holder.l7.setVisibility(View.GONE);
        }else{
            holder.showEarly_go.setText(data.getEarly_go());
        }

    }


    @Override
    public int getItemCount() {
        // Fixed at one row whatever the list size, because that row always shows the entry at
        // selectedPosition.
        return 1;
    }

    /**
     * Looks up every label and the row containers l0 to l7 once per inflated view, so a bind only
     * sets text and visibility; test and change_color are found here but binding never uses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView showHolidayName,showDate,showDay,test,date,changeText;
        TextView showWorking_hours,showRequired_time,showShift,showInTime,showOutTime,showLate_come,showEarly_go;
        RelativeLayout change_color;

        LinearLayout l0,l1,l2,l3,l4,l5,l6,l7;

        public ViewHolder(View view) {

            super(view);
            this.changeText =  view.findViewById(R.id.changeText);
            this.test =  view.findViewById(R.id.test);
            this.change_color =  view.findViewById(R.id.change_color);
            this.showHolidayName =  view.findViewById(R.id.showHolidayName);
            this.showDate =  view.findViewById(R.id.showDate);
            this.showDay =  view.findViewById(R.id.showDay);
            this.showWorking_hours =  view.findViewById(R.id.showWorking_hours);
            this.showRequired_time =  view.findViewById(R.id.showRequired_time);
            this.showShift =  view.findViewById(R.id.showShift);
            this.showInTime =  view.findViewById(R.id.showInTime);
            this.showOutTime =  view.findViewById(R.id.showOutTime);
            this.showLate_come =  view.findViewById(R.id.showLate_come);
            this.showEarly_go =  view.findViewById(R.id.showEarly_go);

            this.l0 = view.findViewById(R.id.l0);
            this.l1 = view.findViewById(R.id.l1);
            this.l2 = view.findViewById(R.id.l2);
            this.l3 = view.findViewById(R.id.l3);
            this.l4 = view.findViewById(R.id.l4);
            this.l5 = view.findViewById(R.id.l5);
            this.l6 = view.findViewById(R.id.l6);
            this.l7 = view.findViewById(R.id.l7);
        }

    }


}
