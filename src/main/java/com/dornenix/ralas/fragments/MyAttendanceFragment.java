/*
 * Shows one member's attendance for a month as a seven-column grid with day totals, and offers
 * month and year spinners for picking another month. onCreateView first wires the views and
 * spinners in findId, which at once requests the month already held in Global_Class. It then calls
 * getTodayMonth, which asks the server for its current month, writes that into the same shared
 * static fields and requests that month again. Every request goes through getAttendance, which
 * takes a "year-MM" string and a label, stores the result in Global_Class.attendanceDetails, fills
 * the totals, and either builds the grid adapter or shows the empty layout. The two spinner
 * listeners share se_year and se_month_new, so each choice is combined with the last value of the
 * other.
 */
package com.dornenix.ralas.fragments;

import static com.dornenix.ralas.global_values.Global_Class.ACCESS_TOKEN;
import static com.dornenix.ralas.global_values.Global_Class.BASE_URL;
import static com.dornenix.ralas.global_values.Global_Class.CURRENT_MONTH;
import static com.dornenix.ralas.global_values.Global_Class.CURRENT_MONTH_TEXT;
import static com.dornenix.ralas.global_values.Global_Class.CURRENT_MONTH_WITH_YEAR;
import static com.dornenix.ralas.global_values.Global_Class.CURRENT_YEAR;
import static com.dornenix.ralas.global_values.Global_Class.Super_Company;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAttendanceFragment extends Fragment {

    RecyclerView recyclerView, recyclerViewList;
    LinearLayout no_data_layout;
    /**
     * Passed to the grid adapter; starts as "OK" and becomes "PASS" once a loaded month's first
     * record is dated today, and nothing here sets it back.
     */
    private String show_rec = "OK";
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    /**
     * Full month name of the device date, such as "May", set in findId and only logged here.
     */
    String curMonth;
    /**
     * Device year, used to select the year spinner's entry while the shared CURRENT_YEAR is still
     * empty.
     */
    private String cur_year;
    /**
     * "year-MM" built from the shared CURRENT_YEAR and CURRENT_MONTH, first in findId and again
     * from the server's reply.
     */
    private String currentMonth = "";
    /**
     * Stays empty until the year spinner reports a selection; while it is empty the month listener
     * uses CURRENT_YEAR.
     */
    private String se_year = "";
    /**
     * Dash-prefixed two-digit month from the last month choice, such as "-05"; while it is still
     * empty, picking year 2025 first sends just "2025".
     */
    private String se_month_new = "";
    /**
     * English month name from the last month choice, passed to getAttendance as the label.
     */
    private String se_month = "";
    LinearLayout filterLayout;
    private Spinner filter_year, filter_month;
    /**
     * Last request string built by the month spinner; from the int declared in findId onward, that
     * local name shadows this field.
     */
    private String month;
    private String year;
    private String current_date;
    /**
     * Day totals filled from each attendance reply, plus the month label.
     */
    TextView total_abs, total_holiday, total_half_day, total_miss_punch, total_offDuty, total_present, total_leave, total_sunday, tview_month;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_attendance, container, false);

        // findId must run first, because getTodayMonth reads shareUtils and its callback uses the
        // dialog and views set there.
        findId(view);

        getTodayMonth();

        return view;
    }

    private void findId(View view) {

        // Supplies the stored login company id and member id that both requests send.
        shareUtils = new ShareUtils(getContext());
        // One dialog serves every request: each getAttendance shows it and its callbacks dismiss
        // it.
        progressDialog = new Global_Method().Loading_Show(getContext());
        filter_year = view.findViewById(R.id.filter_year);
        recyclerView = view.findViewById(R.id.rview1);
        recyclerViewList = view.findViewById(R.id.recyclerView);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        filterLayout = view.findViewById(R.id.filterLayout);
        filter_month = view.findViewById(R.id.filter_month);
        tview_month = view.findViewById(R.id.tview_month);
        total_offDuty = view.findViewById(R.id.total_offDuty);
        total_present = view.findViewById(R.id.total_present);
        total_leave = view.findViewById(R.id.total_leave);
        total_sunday = view.findViewById(R.id.total_sunday);
        total_abs = view.findViewById(R.id.total_abs);
        total_holiday = view.findViewById(R.id.total_holiday);
        total_half_day = view.findViewById(R.id.total_half_day);
        total_miss_punch = view.findViewById(R.id.total_miss_punch);

        // The "MMMM" month name follows the device's default locale.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MMMM");
        SimpleDateFormat nSimpleDateFormat = new SimpleDateFormat("MM");
        SimpleDateFormat cSimpleDateFormat = new SimpleDateFormat("yyyy");
        Date date = new Date();
        curMonth = mSimpleDateFormat.format(date);
        String nCurrentMonth = nSimpleDateFormat.format(date);
        cur_year = cSimpleDateFormat.format(date);
        Log.d("GGGGGGG", curMonth);
        Log.d("GGGGGGG", nCurrentMonth);
        Log.d("GGGGGGG", cur_year);

        // Maps spinner position to an English month name, while the spinner itself shows
        // R.array.month, so both must keep January-to-December order for a position to name the
        // same month.
        ArrayList<String> monthList = new ArrayList<String>();

        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");

        // Shows the shared month text before any reply has arrived.
        tview_month.setText("Month  :  " + CURRENT_MONTH_TEXT);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, getResources().getStringArray(R.array.month));
        date = new Date(System.currentTimeMillis());
        SimpleDateFormat d = new SimpleDateFormat("dd-MM-yyyy");
        current_date = d.format(date);
        filter_month.setAdapter(monthAdapter);
        // getPosition returns -1 when CURRENT_MONTH_TEXT is not in R.array.month, for example
        // while it is still empty.
        int position_month = monthAdapter.getPosition(CURRENT_MONTH_TEXT);
        filter_month.setSelection(position_month);

        // Both strings come from the shared values, which may still be empty or left from an
        // earlier load until getTodayMonth replies; with 2025 and 05 they read "2025-05".
        month = CURRENT_YEAR + "-" + CURRENT_MONTH;

        currentMonth = CURRENT_YEAR + "-" + CURRENT_MONTH;
        // The first request goes out with se_month empty, so its label falls back to
        // CURRENT_MONTH_TEXT.
        getAttendance(currentMonth, se_month);
        filter_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                se_month = monthList.get(position);
                Log.d("UIIU", se_month);
                try {
                    // Position 4 sets month to CURRENT_YEAR + "-05" and the suffix "-05"; if
                    // se_year is "2024", the line after the switch turns month into "2024-05".
                    switch (position) {
                        case 0:
                            // CURRENT_YEAR is only the fallback until the year spinner has
                            // set se_year; below, the chosen year replaces it.
                            month = CURRENT_YEAR + "-01";
                            se_month_new = "-01";
                            break;
                        case 1:
                            month = CURRENT_YEAR + "-02";
                            se_month_new = "-02";
                            break;
                        case 2:
                            month = CURRENT_YEAR + "-03";
                            se_month_new = "-03";
                            break;
                        case 3:
                            month = CURRENT_YEAR + "-04";
                            se_month_new = "-04";
                            break;
                        case 4:
                            month = CURRENT_YEAR + "-05";
                            se_month_new = "-05";
                            break;
                        case 5:
                            month = CURRENT_YEAR + "-06";
                            se_month_new = "-06";
                            break;
                        case 6:
                            month = CURRENT_YEAR + "-07";
                            se_month_new = "-07";
                            break;
                        case 7:
                            month = CURRENT_YEAR + "-08";
                            se_month_new = "-08";
                            break;
                        case 8:
                            month = CURRENT_YEAR + "-09";
                            se_month_new = "-09";
                            break;
                        case 9:
                            month = CURRENT_YEAR + "-10";
                            se_month_new = "-10";
                            break;
                        case 10:
                            month = CURRENT_YEAR + "-11";
                            se_month_new = "-11";
                            break;
                        case 11:
                            month = CURRENT_YEAR + "-12";
                            se_month_new = "-12";
                            break;
                    }
                    if (!se_year.equals("")) month = se_year + se_month_new;
                    // Runs for every month selection, so each choice sends a new request.
                    getAttendance(month, se_month);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*YEARS*/

        ArrayList<String> yearList = new ArrayList<String>();

        // 2020 is always the first year offered.
        yearList.add("2020");

        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        SimpleDateFormat dfs = new SimpleDateFormat("MM");
        String date_out = df.format(new Date());
        String date_mon = dfs.format(new Date());
        int lastYear = Integer.parseInt(date_out);
        // This local int shadows the month field for the rest of findId.
        int month = Integer.parseInt(date_mon);
        // After March the next year is offered too. In May 2025 lastYear becomes 2026 and the
        // list is 2020 to 2026; in February 2025 it is 2020 to 2025.
        if (month > 3) {
            lastYear += 1;
        }
        // Adds the years after 2020 up to and including lastYear
        for (int i = 2020; i < lastYear; i++) {
            // Adding one to i makes the loop from 2020 add 2021 through lastYear.
            String date_out_txt = String.valueOf(i + 1);
            Log.d("WPPW", date_out_txt);
            yearList.add(date_out_txt);

        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this.getContext(),
                android.R.layout.simple_spinner_item, yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter_year.setAdapter(yearAdapter);
        // Before the server's year is known the device's year is selected, so a month picked first
        // is asked for in the year shown. getPosition returns -1 when that year is not listed.
        int position_year = yearAdapter.getPosition(CURRENT_YEAR.equals("") ? cur_year : CURRENT_YEAR);

        filter_year.setSelection(position_year);

        // Combines the picked year with the last month suffix; every yearList entry is a non-empty
        // year, so the check below passes for each pick.
        filter_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                se_year = yearList.get(position);
                Log.d("TPPT", se_year);
                if (!se_year.equals("")) {
                    String scheduled_month_new = se_year + se_month_new;
                    try {
                        getAttendance(scheduled_month_new, se_month);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    private void getTodayMonth() {

        // Prefixing "" turns a missing stored id into the text "null" instead of passing null.
        Call<Data_Array> call = Retrofit_Call.getApi().Get_Current_Month("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), "" + Super_Company);
        Log.d("REER", BASE_URL + "Mobile_app_API/get_current_month.php?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&super_company=" + Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {

                Data_Array data_array = response.body();
                try {
                    // A null body makes getSuccess throw; the catch only prints the trace, so the
                    // view keeps what findId already requested.
                    if (data_array.getSuccess().equals("TRUE")) {
                        Log.d("REER", "TRUE");
                        Log.d("REER", data_array.getMonth());
                        Log.d("REER", data_array.getMonth_txt());
                        Log.d("REER", data_array.getYear());
                        Log.d("REER", data_array.getMonth_year());
                        // Written to the shared statics, so the grid adapter and a later findId
                        // see the server's month and not the device's.
                        CURRENT_MONTH = data_array.getMonth();
                        CURRENT_MONTH_TEXT = data_array.getMonth_txt();
                        CURRENT_YEAR = data_array.getYear();
                        CURRENT_MONTH_WITH_YEAR = data_array.getMonth_year();
                        // A label such as "May 2025" goes in as se_month, so the header reads
                        // "Month  :  May 2025".
                        String currentMonth_Out = CURRENT_MONTH_TEXT + " " + CURRENT_YEAR;
                        currentMonth = CURRENT_YEAR + "-" + CURRENT_MONTH;
                        Log.d("REER", currentMonth);
                        Log.d("REER", currentMonth_Out);
                        getAttendance(currentMonth, currentMonth_Out);

                    } else {
                        Log.d("REER", "else");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {

            }
        });
    }

    /**
     * Requests one month's attendance for the stored company and member, where monthYear is
     * "year-MM" and se_month is the header label, empty to fall back to CURRENT_MONTH_TEXT.
     */
    private void getAttendance(final String monthYear, final String se_month) {

        // Shown before the call is queued; the success path and onFailure both dismiss it.
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getAttendance2(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                ACCESS_TOKEN,
                monthYear,
                Super_Company
        );

        // Logs the request URL with the access token masked.
        Log.d("XCCX", BASE_URL + "Mobile_app_API/Attendance_App/get_month_attendance.php?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID")
                + "&token=***" + "&month=" + monthYear + "&super_company=" + Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body or result list is routed to onFailure with a message like "HTTP
                // 500", which dismisses the dialog and keeps the getResult calls below from
                // hitting null.
                if (response.body() == null || response.body().getResult() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Data_Array data_array = response.body();
                Log.d("11", new Gson().toJson(data_array.getResult()));
                // A month with records and an empty one both replace the shared details and the
                // totals, so an empty month shows none of the last month's.
                Global_Class.attendanceDetails = data_array.getResult();
                // Totals are set from the server's strings as given.
                total_present.setText(data_array.getPresent_days());
                total_leave.setText(data_array.getLeave());
                total_sunday.setText(data_array.getOff_day());
                total_abs.setText(data_array.getAbsent());
                total_holiday.setText(data_array.getHolidays());
                total_offDuty.setText(data_array.getOutside());
                total_half_day.setText(data_array.getHalf_day());
                total_miss_punch.setText(data_array.getException());
                if (!data_array.getResult().isEmpty()) {

                    Log.d("CCXX", new Gson().toJson(Global_Class.attendanceDetails));

                    recyclerView.setVisibility(View.VISIBLE);
                    no_data_layout.setVisibility(View.GONE);

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String currentDateandTime = sdf.format(new Date());
                    Log.d("QRRQ", currentDateandTime);
                    Log.d("QRRQ", data_array.getResult().get(0).getAttendance_date());
                    // Compares today as dd-MM-yyyy with the first record's date only; a match
                    // switches show_rec to "PASS" for this and later adapters.
                    if (currentDateandTime.equals(data_array.getResult().get(0).getAttendance_date())) {
                        Log.d("QRRQ", "HI1");
                        show_rec = "PASS";
                    }

                    // The adapter gets the records, the requested month, the second list view, the
                    // show_rec flag and the four shared month values.
                    MonthlyAttendanceTwoAdapter adapter = new MonthlyAttendanceTwoAdapter(
                            data_array.getResult(),
                            MyAttendanceFragment.this.getContext(),
                            monthYear,
                            recyclerViewList,
                            show_rec,
                            CURRENT_MONTH, CURRENT_MONTH_TEXT, CURRENT_YEAR, CURRENT_MONTH_WITH_YEAR
                    );
                    recyclerView.setAdapter(adapter);
                    recyclerView.setHasFixedSize(true);
                    // Lays the records out in seven columns, filled row by row.
                    GridLayoutManager layoutmanager = new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutmanager);
                    // A spinner choice gives a bare name like "May", while getTodayMonth passes
                    // "May 2025".
                    if (se_month.equals("")) {
                        tview_month.setText("Month  :  " + CURRENT_MONTH_TEXT);
                    } else {
                        tview_month.setText("Month  :  " + se_month);
                    }
                } else {

                    // An empty month hides the grid and shows the no-data layout and the filters,
                    // so another month can be picked.
                    recyclerView.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                // Shows an error message to the user built from the throwable.
                new Global_Method().fetchErrorMessage(t, getContext());
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
            }
        });
    }

}
