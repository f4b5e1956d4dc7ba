/*
 * Shows the logged-in member's attendance for one month of the current year. start formats today's
 * month name, month number and year, preselects that month in the filter_month spinner and loads
 * it; choosing another spinner entry rebuilds month as a year-dash-two-digit-month string and
 * loads again. getAttendance sends the company id, member id, access token and month, then shows
 * the result list in the RecyclerView or the no-data layout. cur_year is read once in start, so
 * every selection stays within the year in which the screen was opened.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.MonthlyAttendanceAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Attendance_Activity extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    ImageView back;
    MonthlyAttendanceAdapter adapter;
ProgressDialog progressDialog;
    ShareUtils shareUtils;
    private Spinner filter_month;
    private final int currentPage = 1;
    private final boolean isLoading = false;
    /**
     * month holds the request value, for example cur_year + "-07" for the seventh month; cur_year
     * is the four-digit year text from start.
     */
    private String month,cur_year;
    Toolbar toolbar;
    LinearLayout no_data_layout;
    private final boolean isLastPage = false;
    private static final int PAGE_START = 1;
    private static final int TOTAL_PAGES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_activity_layout);
        init();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().Loading_Show(Attendance_Activity.this);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.rview);
        no_data_layout = findViewById(R.id.no_data_layout);
        setSupportActionBar(toolbar);
        filter_month = findViewById(R.id.filter_month);
    }

    private void start(){

        // "MMMM" gives the full month name in the device's default locale; it must equal an entry
        // of R.array.month for the preselect, since ArrayAdapter.getPosition returns -1 when no
        // entry matches.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        SimpleDateFormat month_date_no = new SimpleDateFormat("MM");
        SimpleDateFormat year_date = new SimpleDateFormat("yyyy");
        Date date = new Date();
        String currentMonth = month_date.format(date);
        String currentMonth_no = month_date_no.format(date);
         cur_year = year_date.format(date);
        Log.d("GGGGGGG", currentMonth);
        Log.d("GGGGGGG", currentMonth_no);
        Log.d("GGGGGGG", cur_year);
        ArrayAdapter arrayAdapter = new ArrayAdapter(Attendance_Activity.this, R.layout.support_simple_spinner_dropdown_item, getResources().getStringArray(R.array.month));
        filter_month.setAdapter(arrayAdapter);
        int spinnerPosition = arrayAdapter.getPosition(currentMonth);
        filter_month.setSelection(spinnerPosition);

        // "MM" is zero-padded, so this value has the same form as the ones built in the switch
        // below.
        month = cur_year +"-"+ currentMonth_no;
        // The first load is made here, before the selection listener is attached.
        getAttendance(month);

        filter_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i maps to month number i + 1 with two digits, e.g. position 8 gives
                // cur_year + "-09"; a position above 11 matches no case and reloads the previous
                // month.
                switch (i){
                    case 0: {
                        month = cur_year +"-"+ "01";
                        break;
                    }
                    case 1: {
                        month = cur_year +"-"+"02";
                        break;
                    }
                    case 2: {
                        month = cur_year +"-"+"03";
                        break;
                    }
                    case 3: {
                        month = cur_year +"-"+ "04";
                        break;
                    }
                    case 4: {
                        month = cur_year +"-"+"05";
                        break;
                    }
                    case 5: {
                        month = cur_year +"-"+"06";
                        break;
                    }
                    case 6: {
                        month = cur_year +"-"+"07";
                        break;
                    }
                    case 7: {
                        month = cur_year +"-"+"08";
                        break;
                    }
                    case 8: {
                        month = cur_year +"-"+"09";
                        break;
                    }
                    case 9: {
                        month = cur_year +"-"+"10";
                        break;
                    }
                    case 10: {
                        month = cur_year +"-"+"11";
                        break;
                    }
                    case 11: {
                        month = cur_year +"-"+"12";
                        break;
                    }
                }
                // An exception thrown while building or queuing the request is only printed, so
                // the spinner keeps working.
                try {
                    getAttendance(month);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getAttendance(String month) {
        // Shown on every call; each callback dismisses it, including the null-body path routed to
        // onFailure.
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getAttendance(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),Global_Class.ACCESS_TOKEN,month,Global_Class.Super_Company);
        Log.d("MMMMMMMM", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+ "&member_id="
                + shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&month="+month);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A null body, which Retrofit gives for non-2xx responses, is turned into a
                // failure carrying "HTTP " plus the status code.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // This screen reads getResult, not getData, from the response; an empty result
                // shows the no-data layout instead of the list.
                if (!data_array.getResult().isEmpty()){
                    recyclerView.setVisibility(View.VISIBLE);
                    no_data_layout.setVisibility(View.GONE);
                    // A new adapter and layout manager are created for each response, replacing
                    // the previous month's list.
                    adapter = new MonthlyAttendanceAdapter(data_array.getResult(),Attendance_Activity.this);
                    linearLayoutManager = new LinearLayoutManager(Attendance_Activity.this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(adapter);
                }
                else {
                    recyclerView.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // The dialog is dismissed before the error is reported; the throwable and the
                // application context go to Global_Method.fetchErrorMessage, and the list from the
                // last success stays visible.
                progressDialog.dismiss();
                t.printStackTrace();
                new Global_Method().fetchErrorMessage(t,getApplicationContext());
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
            }
        });
    }
}
