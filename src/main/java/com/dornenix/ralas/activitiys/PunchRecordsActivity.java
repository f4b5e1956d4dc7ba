/*
 * Lists the signed-in member's punch records for one day. onCreate binds views and listeners, then
 * loads today's records with the date formatted as dd-MM-yyyy, the same form the picker writes.
 * getData sends the company, member, tokens and date to the server. When the server reports
 * success, it replaces the list adapter with a new one for the returned records; otherwise it
 * empties the list. getRecordByDate opens a date picker and reloads the list for the chosen day.
 */
package com.dornenix.ralas.activitiys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.PunchRecordsAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PunchRecordsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    PunchRecordsAdapter punchRecordsAdapter;
    private ArrayList<Data_Model> arrayList;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    ImageView back;
    RelativeLayout datelayout;
    TextView datee;
    /**
     * Holds only the date loaded at start. Dates picked later are kept in the datee text view
     * instead.
     */
    String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_records);
        init();
        start();
        Date todaydate = new Date();
        // Uses the same day-month-year form the picker produces, for example 05-03-2024, so both
        // paths send one format to the server.
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        date = outputDateFormat.format(todaydate);
        datee.setText(date);
        getData(date);
    }

    private void init() {
        progressDialog = new Global_Method().Loading_Show(this);
        back = findViewById(R.id.back);
        shareUtils = new ShareUtils(getApplicationContext());
        recyclerView = findViewById(R.id.recyclerView);
        datelayout = findViewById(R.id.datelayout);
        datee = findViewById(R.id.datee);
    }

    private void start() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        datelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRecordByDate();
            }
        });
    }

    private void getData(String date) {
        progressDialog.show();
        // Each argument has empty text appended, which turns a null value into the text null
        // rather than passing null to the call.
        Call<Data_Array> dataCall = Retrofit_Call.getApi().get_punchrecord(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"",
                Global_Class.TAG_MAIN_DATA+"",
                shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"",
                Global_Class.ACCESS_TOKEN+"",
                shareUtils.getStringData("FIREBASE_TOKEN")+"",
                Global_Class.Super_Company+"",date+""
        );
        Log.d("XZZX","getdata "+Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/main_api.php?companyid="+ shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+
                "&tag=" + Global_Class.TAG_MAIN_DATA +
                "&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+
                "&token=***"+
                "&fb_token=***"+
                "&super_company="+ Global_Class.Super_Company+
                "&date="+date);
        dataCall.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A reply without a body is sent to onFailure, which closes the dialog.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array responceBody = response.body();
                // Success here is read from getSuccess2, and the rows come from getData1.
                if (responceBody.getSuccess2().equals("TRUE")) {
                    arrayList = responceBody.getData1();
                    // A new adapter is built for each fetch, and it is given progressDialog as
                    // well as the records.
                    punchRecordsAdapter = new PunchRecordsAdapter(PunchRecordsActivity.this, arrayList, getApplicationContext(), progressDialog);
                    recyclerView.setAdapter(punchRecordsAdapter);
                    recyclerView.setAnimation(AnimationUtils.loadAnimation(PunchRecordsActivity.this, R.anim.slide_up));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                } else {
                    // No records for this date: the rows of an earlier date are taken off.
                    recyclerView.setAdapter(null);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Failures only close the dialog, so the list keeps whatever rows it showed
                // before.
                progressDialog.dismiss();
            }
        });
    }

    private void getRecordByDate() {
        // The picker always opens at today's date, not at the date last chosen.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // zero-pad day and month to dd-MM-yyyy and show it in the text view
                        String pickedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year, paddedDate="";
                        // Trace for 5 March 2024: the text 5-3-2024 becomes 05-3-2024 here. Index
                        // 4 is then a dash, so the month gets its zero, giving 05-03-2024. For
                        // 15-11-2024 neither test matches, and the text is kept as it is.
                        if (pickedDate.charAt(1) == '-') {
                            pickedDate = "0" + pickedDate;
                        }
                        if (pickedDate.charAt(4) == '-') {
                            paddedDate = pickedDate.substring(0, 3) + "0" + pickedDate.substring(3);
                        }
                        else {
                            paddedDate = pickedDate;
                        }
                        datee.setText(paddedDate);
                        // The padded date is read back from the text view, so the request sends
                        // the same text the user sees.
                        getData(datee.getText().toString());
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}
