/*
 * Draws a month as a grid of day cells and shows a chosen day's details in a second RecyclerView
 * passed in by the caller. Each cell shows its day number and a color picked from the entry's
 * status code, and from whether the displayed month has already begun. Today's cell is highlighted
 * and opens its details as soon as it is bound. Tapping a day that has begun calls
 * getAttendanceList, which puts a MonthlyAttSubTwoAdapter over Global_Class.attendanceDetails at
 * the same position; tapping a later day hides the details list. filter narrows the cells by date
 * text, working from a snapshot taken in the constructor.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MonthlyAttendanceTwoAdapter extends RecyclerView.Adapter<MonthlyAttendanceTwoAdapter.ViewHolder> {

    private final Context context;
    String current_date,current_date_;
    /**
     * se_month and currentMonthWithYear must hold only digits and dashes, since binding removes
     * the dashes and parses the rest as an integer.
     */
    String se_month,show_rec,currentMonth,currentMonthText,currentYear,currentMonthWithYear;
    private final ArrayList<Data_Model> mArrayList;
    /**
     * Snapshot of the entries at construction; filter rebuilds mArrayList from it alone, so
     * entries added to that list afterwards disappear at the next filter call.
     */
    ArrayList<Data_Model> filterArray;
    ViewHolder holder;
    RecyclerView recyclerViewList;
    Data_Model data;

    public MonthlyAttendanceTwoAdapter(ArrayList<Data_Model> arrayList,Context context,String se_month,RecyclerView recyclerViewList,String show_rec,String currentMonth,String currentMonthText,String currentYear,String currentMonthWithYear) {
        this.mArrayList = arrayList;
        this.context=context;
        this.se_month=se_month;
        this.show_rec=show_rec;
        this.currentMonth=currentMonth;
        this.currentMonthText=currentMonthText;
        this.currentYear=currentYear;
        this.currentMonthWithYear=currentMonthWithYear;
        this.recyclerViewList=recyclerViewList;

        filterArray = new ArrayList<Data_Model>();
        this.filterArray.addAll(arrayList);

    }

    @Override
    public MonthlyAttendanceTwoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cust_view_calender, viewGroup, false);
        return new MonthlyAttendanceTwoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MonthlyAttendanceTwoAdapter.ViewHolder holder, final int position) {

        data = mArrayList.get(position);
        holder.tview_date.setText(data.getAttendance_date());
        holder.index_id=position;
        this.holder=holder;


        // The day number comes from the first two characters of a "dd-MM-yyyy" date, so "07"
        // becomes 7 without its leading zero; every date must start with a two-digit day.
        int attendance_day = Integer.parseInt(data.getAttendance_date().substring(0,2));
        holder.tview_date.setText(String.valueOf(attendance_day));


        // Both numbers order by year then month only if currentMonthWithYear is year first, as in
        // yyyy-MM, which becomes the same yyyyMM form as c_month.
        Integer current_month_y = Integer.parseInt(currentMonthWithYear.replace("-",""));
        Integer selected_month_y = Integer.parseInt(se_month.replace("-",""));
        Integer c_month = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(new Date()));
        Integer c_month_of_year = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));

        Log.d("QWWQ",String.valueOf(selected_month_y));
        Log.d("QWWQ",String.valueOf(c_month));

        SimpleDateFormat sdf_show = new SimpleDateFormat("dd-MM-yyyy");
        // Today in the same dd-MM-yyyy form as the attendance dates, so a plain string comparison
        // finds today's cell.
        current_date_ = sdf_show.format(new Date());

        Log.d("QRTRQ",current_date_);
        Log.d("QRRQ",data.getAttendance_date());




        // When the system month is at or past the displayed month, every status gets its own
        // style; for a later month, cells start neutral and only statuses "2", "4" and "3" are
        // styled.
        if(c_month >= current_month_y){
            if(current_date_.equals(data.getAttendance_date())){
                Log.d("QRRRQ",data.getAttendance_date());
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_01));
                // Binding today's cell also opens its details, so the list below shows today
                // without a tap; this repeats each time that cell is bound again.
                getAttendanceList(data.getAttendance_date(),position);

            }else{

                // Codes "0" to "8" each have a style; "0" and any unknown code share the neutral
                // one, and "4" changes only the text color, leaving whatever background the cell
                // view already had.
                switch (data.getStatus()) {
                    case "0":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.black_overlay));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style7));
                        break;

                    case "1":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style12));
                        break;

                    case "2":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_orange));

                        break;

                    case "3":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_blue));
                        break;

                    case "4":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.diff_color));
                        break;

                    case "5":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_red));
                        break;

                    case "6":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style04));
                        break;

                    case "7":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style007));
                        break;

                    case "8":
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style008));
                        break;

                    default:
                        holder.tview_date.setTextColor(context.getResources().getColor(R.color.black_overlay));
                        holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style7));
                        break;

                }

            }

        }else {
            // The neutral style is applied first so a reused cell loses colors from its previous
            // bind, then three statuses override it.
            holder.tview_date.setTextColor(context.getResources().getColor(R.color.black_overlay));
            holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style7));

            if (data.getStatus().equals("2")) {
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_orange));
            }else if(data.getStatus().equals("4")){
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.diff_color));
            }else if(data.getStatus().equals("3")){
                holder.tview_date.setTextColor(context.getResources().getColor(R.color.white));
                holder.tview_date.setBackground(context.getResources().getDrawable(R.drawable.cor_tag_style_blue));
            }

        }

        holder.tview_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf_show_ = new SimpleDateFormat("dd-MM-yyyy");
                current_date = sdf_show_.format(new Date());

                // Reads the entry at the position from bind time; filter calls
                // notifyDataSetChanged, which binds the cells again and replaces this listener.
                String att_date = mArrayList.get(position).getAttendance_date();
                Date d = null;

                try {
                     d = sdf_show_.parse(att_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date today = new Date();

                // Only past days show their attendance details
                if(today.after(d)){
                    // The parsed date is the start of that day, so today also passes once any time
                    // has passed since then; only days that have not begun hide the details.
                    getAttendanceList(att_date,position);
                }else{
                    recyclerViewList.setVisibility(View.GONE);
                    Log.d("YPPY", String.valueOf(2));
                    Log.d("YPPY", String.valueOf(position));
                    Log.d("YPPY", att_date);
                }
            }
        });



    }

    public void filter(String charText) {
        // Matches a case-insensitive substring of the date text: "03" keeps day 03 of the month
        // and also every date whose month is 03, while an empty string restores everything.
        // Clearing mArrayList empties the caller's own list object.
        charText = charText.toLowerCase(Locale.getDefault());
        mArrayList.clear();
        if (charText.length() == 0) {
            mArrayList.addAll(filterArray);
        } else {
            for (Data_Model model : filterArray) {
                if (model.getAttendance_date().toLowerCase().contains(charText)) {
                    mArrayList.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Uses Global_Class.attendanceDetails instead of the calendar list and picks the entry by
     * index, so both lists must have the same order; Att_date is passed on but plays no part in
     * the lookup. Each call creates a new adapter and layout manager, and an empty shared list
     * hides the details instead.
     */
    private void getAttendanceList(String Att_date,int position){

        Log.d("CCPP",Att_date);
        if (Global_Class.attendanceDetails.isEmpty()) {
            recyclerViewList.setVisibility(View.GONE);
        }else{
            recyclerViewList.setVisibility(View.VISIBLE);
            recyclerViewList.setLayoutManager(new LinearLayoutManager(context));
            MonthlyAttSubTwoAdapter adapter = new MonthlyAttSubTwoAdapter(Global_Class.attendanceDetails, context, Att_date,position);
            recyclerViewList.setAdapter(adapter);
            recyclerViewList.setItemAnimator(new DefaultItemAnimator());
            recyclerViewList.setNestedScrollingEnabled(false);

            Log.d("CQQC", new Gson().toJson(Global_Class.attendanceDetails.get(position).getAttendance_date()));

        }
    }



    @Override
    public int getItemCount() {
        return this.mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_date;
        int index_id=0;

        public ViewHolder(View view) {
            super(view);
            this.tview_date =  view.findViewById(R.id.tview_date);
        }

    }


}
