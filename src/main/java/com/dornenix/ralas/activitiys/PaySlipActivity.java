/*
 * Lets the signed-in member pick a pay month and open its salary slip. onCreate first builds the
 * views, listeners and helpers in findId, then getFilterMonth asks the server for the member's
 * salary months, using ids read from ShareUtils. A successful reply goes to SetFilterName, which
 * fills the spinner and keeps parallel lists of each month's period start and end dates. Selecting
 * an item copies the matching three strings into the activity fields. Tapping open_webView reads
 * those fields, builds the slip URL and opens it with an ACTION_VIEW intent.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaySlipActivity extends AppCompatActivity {

    //Components
    ImageView  back;
    Spinner filter_year;
    RelativeLayout open_webView;
    /**
     * Selected month label and its period end and start. They stay empty until the spinner reports
     * a selection, and while the month is empty the open button shows the select prompt instead.
     */
    String this_month_str="",payTo_str="",PayFrom_str="";
    //Class
    ShareUtils shareUtils;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);

        // findId has to run first, because getFilterMonth shows progressDialog and reads
        // shareUtils, and both are created there.
        findId();
        getFilterMonth();
    }

    private void getFilterMonth() {

        progressDialog.show();

        Call<Data_Array> call = Retrofit_Call.getApi()
                .getMonthFilter(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),shareUtils.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.ACCESS_TOKEN, Global_Class.Super_Company);
        Log.d("XCCX", Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/get_salary_list.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+
                "&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+
                "&token=***"+
                "&super_company="+Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A reply without a body, such as an error status, is routed to onFailure so the
                // dialog is closed and the error message is shown.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array responceBody = response.body();
                Log.d("XCCX", new Gson().toJson(responceBody.getResult()));
                // Only the exact text TRUE fills the spinner. Any other value leaves it empty, so
                // the open button keeps showing the select prompt.
                if (responceBody.getSuccess().equals("TRUE")) {
                    SetFilterName(responceBody.getData());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
            }
        });
    }

    private void SetFilterName(ArrayList<Data_Model> data) {
        // The three lists are kept index-aligned, so one spinner position picks the month together
        // with its own date range.
        final ArrayList<String> this_month = new ArrayList<>();
        final ArrayList<String> payTo = new ArrayList<>();
        final ArrayList<String> payFrom = new ArrayList<>();

        // Position 0 is a placeholder with empty dates, and the open button rejects it by its
        // label.
        this_month.add("Select Month");
        payTo.add("");
        payFrom.add("");
        // Example: an entry for May and an entry with a null month give lists of size 2, and
        // position 1 maps to the May dates.
        for (Data_Model m : data) {
            // Skip entries without a month, which the spinner cannot show
            if(m.getThis_month() != null){
                this_month.add( m.getThis_month());
                payTo.add(m.getPayto());
                payFrom.add(m.getPayfrom());
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, this_month);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        filter_year.setAdapter(dataAdapter);
        // The listener captures the lists, so each selection reads from the lists of the latest
        // fetch.
        filter_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                this_month_str = this_month.get(position);
                payTo_str = payTo.get(position);
                PayFrom_str = payFrom.get(position);
                Log.d("WPPW",this_month_str+" - "+payTo_str+" - "+PayFrom_str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void findId() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().Loading_Show(this);

        back = findViewById(R.id.back);
        open_webView = findViewById(R.id.open_webView);
        filter_year = findViewById(R.id.filter_year);

        //Set on click
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        open_webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PaySlipActivity.this, "Please Wait...", Toast.LENGTH_SHORT).show();
                // Rejects both the initial empty value and the placeholder label. The Please Wait
                // toast above is shown in either case.
                if (!this_month_str.equals("") && !this_month_str.equals("Select Month")) {
                    // The slip URL is stored under PATH_WEB_VIEW and read back on the next line,
                    // so the opened path is whatever that key holds after the save.
                    shareUtils.saveString(Global_Class.PATH_WEB_VIEW, Global_Class.BASE_URL+"company/payroll/old_salary_slip.php?from_date="+PayFrom_str+"&to_date="+payTo_str+"&empid="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&tag");
                    String path = shareUtils.getStringData(Global_Class.PATH_WEB_VIEW);
                    Log.d("WEWE",path);
                    // ACTION_VIEW hands the URI to another app that can view it, rather than to a
                    // view inside this activity.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                }
                else {
                    Toast.makeText(PaySlipActivity.this, "Please Select Month-Year", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }
}
