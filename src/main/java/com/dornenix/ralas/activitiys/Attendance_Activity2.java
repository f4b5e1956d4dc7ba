/*
 * Shows one employee's attendance for a month as a seven-column grid with totals per status, with
 * the month and year picked through two spinners. onCreate binds the views and sets up the
 * spinners in findId, which sends a first request built from the month values already held in
 * Global_Class. getTodayMonth then asks the server for its current month, stores it in
 * Global_Class and requests that month again. Every request goes through getAttendance, which
 * numbers its calls so that only the newest reply redraws the grid, totals and label. The two
 * spinner listeners share se_year, se_month_new and se_month, so each builds its "yyyy-MM" key
 * from the other's last choice.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.MonthlyAttendanceTwoAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Attendance_Activity2 extends AppCompatActivity {
    /**
     * Count fields filled from the server's totals in getAttendance; each shows the string the
     * reply carries, unchanged.
     */
    TextView total_present,tview_month,total_miss_punch,total_leave,total_holiday,total_abs,total_offDuty,total_sunday,total_half_day;
    LinearLayout no_data_layout,filterLayout;
    ProgressDialog progressDialog;
    RecyclerView recyclerView,recyclerViewList;
    ImageView back;
    Toolbar toolbar;
    ShareUtils shareUtils;
    private Spinner filter_month,filter_year;
    /**
     * month holds the last "yyyy-MM" key built by the month listener; show_rec starts as "OK" and
     * is handed to the grid adapter on every redraw.
     */
    private String month,show_rec="OK",cur_year,curMonth,current_date,currentMonth="";
    /**
     * All start empty: se_year stays empty until the year spinner reports a choice, se_month_new
     * holds a "-MM" suffix and se_month a month name for the label.
     */
    private String se_year="",se_month_new = "",se_month="";
    /**
     * Raised once per getAttendance call; a reply is applied only while its own number still
     * equals this value.
     */
    private int attendanceRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance2);
        findId();
        // Runs after findId, so the request for the server's month is numbered after the first
        // request that findId sends and therefore replaces it.
        getTodayMonth();
    }


    private void findId() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().Loading_Show(this);
        back = findViewById(R.id.back);
        filter_year = findViewById(R.id.filter_year);
        recyclerView = findViewById(R.id.rview1);
        recyclerViewList = findViewById(R.id.recyclerView);
        no_data_layout = findViewById(R.id.no_data_layout);
        filterLayout = findViewById(R.id.filterLayout);
        setSupportActionBar(toolbar);
        filter_month       = findViewById(R.id.filter_month);
        tview_month = findViewById(R.id.tview_month);
        total_offDuty = findViewById(R.id.total_offDuty);
        total_present = findViewById(R.id.total_present);
        total_leave = findViewById(R.id.total_leave);
        total_sunday = findViewById(R.id.total_sunday);
        total_abs = findViewById(R.id.total_abs);
        total_holiday = findViewById(R.id.total_holiday);
        total_half_day = findViewById(R.id.total_half_day);
        total_miss_punch = findViewById(R.id.total_miss_punch);

        // These use the device clock. Of the values, only cur_year is used again, as the year
        // spinner's fallback selection.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        SimpleDateFormat month_date_no = new SimpleDateFormat("MM");
        SimpleDateFormat year_date = new SimpleDateFormat("yyyy");
        Date date = new Date();
        curMonth = month_date.format(date);
        String curMonth_no = month_date_no.format(date);
        cur_year = year_date.format(date);

        Log.d("GGGGGGG",curMonth);
        Log.d("GGGGGGG",curMonth_no);
        Log.d("GGGGGGG",cur_year);

        final List<String> year_ = new ArrayList<String>();
        // Names indexed the same way as the month spinner, so the entries of R.array.month must be
        // in January-to-December order for the label and the "-MM" code to agree.
        final List<String> months = new ArrayList<String>();
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");

        // Shows whatever month text Global_Class holds before the server has answered.
        tview_month.setText("Month  :  "+Global_Class.CURRENT_MONTH_TEXT);

        ArrayAdapter dataAdapter = new ArrayAdapter(Attendance_Activity2.this, R.layout.support_simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.month));
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        current_date = df.format(new Date(System.currentTimeMillis()));

        filter_month.setAdapter(dataAdapter);
        // ArrayAdapter.getPosition gives -1 when Global_Class.CURRENT_MONTH_TEXT is not exactly
        // one of the R.array.month entries.
        int pos = dataAdapter.getPosition(Global_Class.CURRENT_MONTH_TEXT);
        filter_month.setSelection(pos);

        month = Global_Class.CURRENT_YEAR+"-"+Global_Class.CURRENT_MONTH;

        currentMonth = Global_Class.CURRENT_YEAR+"-"+Global_Class.CURRENT_MONTH;
        // se_month is still empty here, so the label for this first reply falls back to
        // Global_Class.CURRENT_MONTH_TEXT.
        getAttendance(currentMonth,se_month);

        filter_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Used only as label text, for example "March", and passed as se_month to
                // getAttendance.
                se_month = months.get(i);
                Log.d("UIIU",se_month);
             // The request pairs the chosen month with the year picked in the year spinner, or with
             // Global_Class.CURRENT_YEAR before that spinner has fired. se_month_new keeps just the
             // "-MM" suffix so the year listener can join it to the chosen year.
             switch (i){
                    case 0:
                        month = Global_Class.CURRENT_YEAR+"-01";
                        se_month_new = "-01";
                        break;
                    case 1:
                        month = Global_Class.CURRENT_YEAR+"-02";
                        se_month_new = "-02";
                        break;
                    case 2:
                        month = Global_Class.CURRENT_YEAR+"-03";
                        se_month_new = "-03";
                        break;
                    case 3:
                        month = Global_Class.CURRENT_YEAR+"-04";
                        se_month_new = "-04";
                        break;
                    case 4:
                        month = Global_Class.CURRENT_YEAR+"-05";
                        se_month_new = "-05";
                        break;
                    case 5:
                        month = Global_Class.CURRENT_YEAR+"-06";
                        se_month_new = "-06";
                        break;
                    case 6:
                        month = Global_Class.CURRENT_YEAR+"-07";
                        se_month_new = "-07";
                        break;
                    case 7:
                        month = Global_Class.CURRENT_YEAR+"-08";
                        se_month_new = "-08";
                        break;
                    case 8:
                        month = Global_Class.CURRENT_YEAR+"-09";
                        se_month_new = "-09";
                        break;
                    case 9:
                        month = Global_Class.CURRENT_YEAR+"-10";
                        se_month_new = "-10";
                        break;
                    case 10:
                        month = Global_Class.CURRENT_YEAR+"-11";
                        se_month_new = "-11";
                        break;
                    case 11:
                        month = Global_Class.CURRENT_YEAR+"-12";
                        se_month_new = "-12";
                        break;
                }
                // For example, with "2023" chosen in the year spinner and index 2 picked here,
                // month becomes "2023" + "-03" = "2023-03".
                if (!se_year.equals("")) month = se_year + se_month_new;
                try {
                    getAttendance(month,se_month);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });



        // The list always starts at "2020" and runs to lastYear in steps of one.
        year_.add("2020");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatter_month = new SimpleDateFormat("MM");
        // lastYear is the device year, raised by one from April (month 04) onward. For example, in
        // May 2024 it becomes 2025 and the list is 2020 to 2025; in February 2024 it stays 2024.
        int lastYear = Integer.parseInt(formatter.format(new Date()));
        int monthNumber = Integer.parseInt(formatter_month.format(new Date()));
        if(monthNumber>3){
            lastYear +=1;
        }

        // f is raised before it is added, so 2020 is not added twice. If lastYear is 2020 or
        // less, the list holds "2020" only.
        for (int f = 2020; f < lastYear; ) {
            ++f;
            String y = String.valueOf(f);
            Log.d("WPPW",y);
            year_.add(y);

        }


        ArrayAdapter yeardataAdp = new ArrayAdapter(Attendance_Activity2.this, android.R.layout.simple_spinner_item, year_);
        yeardataAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter_year.setAdapter(yeardataAdp);
        // Before the server's year is known the device's year is selected, so a month picked first
        // is asked for in the year shown. The position is -1 when that year is not listed.
        int yearPosition = yeardataAdp.getPosition(Global_Class.CURRENT_YEAR.equals("") ? cur_year : Global_Class.CURRENT_YEAR);
        filter_year.setSelection(yearPosition);
        filter_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Each entry is non-empty, so the key is the chosen year plus the last month
                // suffix. With "2023" and "-03" it is "2023-03"; if the month spinner has not
                // reported yet, se_month_new is empty and the key is just "2023".
                se_year = year_.get(position);
                Log.d("TPPT",se_year);
                if (!se_year.equals("")) {
                    String yearMonth = se_year+se_month_new;
                    try {
                        getAttendance(yearMonth, se_month);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen. Replies that arrive later still update views of the finished
                // activity.
                finish();
            }
        });
    }

    private void getTodayMonth(){
        // Company id from ShareUtils and Global_Class.Super_Company; the + "" turns a null value
        // into the text "null" rather than passing null.
        Call<Data_Array> call = Retrofit_Call.getApi().Get_Current_Month(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"",Global_Class.Super_Company+"");
        Log.d("REER",Global_Class.BASE_URL+"Mobile_app_API/get_current_month.php?"+ "companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+ "&super_company=" + Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body makes the dereference below throw, and the catch only prints the
                // stack trace, so the screen keeps the month it already shows.
                Data_Array result = response.body();
                try {

                    if (result.getSuccess().equals("TRUE")){
                        Log.d("REER","TRUE");
                        Log.d("REER",result.getMonth());
                        Log.d("REER",result.getMonth_txt());
                        Log.d("REER",result.getYear());
                        Log.d("REER",result.getMonth_year());

                        // Stored in static fields so that getAttendance, the grid adapter and the
                        // label all read the server's month rather than the device's.
                        Global_Class.CURRENT_MONTH = result.getMonth();
                        Global_Class.CURRENT_MONTH_TEXT=result.getMonth_txt();
                        Global_Class.CURRENT_YEAR=result.getYear();
                        Global_Class.CURRENT_MONTH_WITH_YEAR=result.getMonth_year();

                        // The label text, for example "March 2024", is passed as se_month so that
                        // the header shows the month and year together.
                        String currentmnt = Global_Class.CURRENT_MONTH_TEXT+" "+Global_Class.CURRENT_YEAR;
                        currentMonth = Global_Class.CURRENT_YEAR+"-"+Global_Class.CURRENT_MONTH;
                        Log.d("REER",currentMonth);
                        Log.d("REER",currentmnt);
                        getAttendance(currentMonth,currentmnt);

                    }else {
                        Log.d("REER","else");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {

            }
        });



    }


    /**
     * Every caller shares one progressDialog: onCreate, getTodayMonth and both spinner listeners.
     * Replies can arrive in any order, so only the reply to the latest request changes the grid,
     * totals and label and dismisses the dialog; earlier replies are dropped.
     */
    private void getAttendance(final String month,final String se_month ) {
        // Shown on each call; stale replies return early, so only the newest request's reply, or
        // its failure, dismisses it.
        progressDialog.show();
        final int request = ++attendanceRequest;
        Call<Data_Array> call = Retrofit_Call.getApi().getAttendance2(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),Global_Class.ACCESS_TOKEN,month,Global_Class.Super_Company);

        Log.d("XCCX",Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/get_month_attendance.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")
                +"&month="+month+"&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (request != attendanceRequest) return;
                // A missing body, such as from a non-2xx status, goes to onFailure with the HTTP
                // code, where the same request check and the dismiss apply.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array result = response.body();
                Log.d("11",new Gson().toJson(result.getResult()));
                // An empty list hides the grid and shows the no-data and filter layouts; totals
                // and label keep the values from the last filled reply.
                if (!result.getResult().isEmpty()){
                    // Kept in a shared static so other screens can read the rows of the month last
                    // shown.
                    Global_Class.attendanceDetails = result.getResult();
                    Log.d("CCXX",new Gson().toJson(Global_Class.attendanceDetails));
                    recyclerView.setVisibility(View.VISIBLE);
                    no_data_layout.setVisibility(View.GONE);

                    total_present.setText(result.getPresent_days());
                    total_leave.setText(result.getLeave());
                    total_sunday.setText(result.getOff_day());
                    total_abs.setText(result.getAbsent());
                    total_holiday.setText(result.getHolidays());
                    total_offDuty.setText(result.getOutside());
                    total_half_day.setText(result.getHalf_day());
                    total_miss_punch.setText(result.getException());

                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    String currentDate = df.format(new Date());
                    Log.d("QRRQ",currentDate);
                    Log.d("QRRQ",result.getResult().get(0).getAttendance_date());
                    // The first row's date is compared with today's date in the same dd-MM-yyyy
                    // form. show_rec is never set back to "OK" in this code, so once it is "PASS"
                    // it stays that way for later months.
                    if(currentDate.equals(result.getResult().get(0).getAttendance_date())){
                        Log.d("QRRQ","HI1");
                        show_rec = "PASS";
                    }
                    // The adapter receives the rows, the requested "yyyy-MM" key, the second
                    // RecyclerView, show_rec and the four server month values stored in
                    // Global_Class.
                    MonthlyAttendanceTwoAdapter monthlyAttendanceTwoAdapter = new MonthlyAttendanceTwoAdapter(result.getResult(),Attendance_Activity2.this,month,recyclerViewList,show_rec,Global_Class.CURRENT_MONTH,Global_Class.CURRENT_MONTH_TEXT,Global_Class.CURRENT_YEAR,Global_Class.CURRENT_MONTH_WITH_YEAR);
                    recyclerView.setAdapter(monthlyAttendanceTwoAdapter);
                    recyclerView.setHasFixedSize(true);
                    // Seven columns per row.
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),7,RecyclerView.VERTICAL,false);
                    recyclerView.setLayoutManager(layoutManager);
                    // An empty se_month, as in the first request from findId, shows the server's
                    // month name; otherwise the given text is shown.
                    if (se_month.equals("")){
                        tview_month.setText("Month  :  "+Global_Class.CURRENT_MONTH_TEXT);
                    }else {
                        tview_month.setText("Month  :  "+se_month);
                    }
                }else {
                    recyclerView.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // A stale failure is ignored, like a stale reply, so it does not close the dialog
                // of a newer request.
                if (request != attendanceRequest) return;
                progressDialog.dismiss();
                t.printStackTrace();
                new Global_Method().fetchErrorMessage(t,getApplicationContext());

                Log.d("HEHEHE","onFailure: " + t.getMessage());
            }
        });

    }
}
