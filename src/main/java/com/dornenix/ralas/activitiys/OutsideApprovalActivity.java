/*
 * Shows the outside-duty requests, fetched once when the screen is created: onCreate lays out the
 * list screen, Init binds the views and creates the progress dialog, and Start sets up the toolbar
 * before getData sends the request. The Retrofit callback then shows either the list or the
 * no-data label.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.OutsideApprovalAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Outside-duty requests of the staff waiting for the logged-in member's decision, loaded from
 * get_outside_duty.php; the rows' Approve / Cancel buttons (OutsideApprovalAdapter) send the
 * decision.
 */
public class OutsideApprovalActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView no_data;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private OutsideApprovalAdapter outsideApprovalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_activity_list);
        Init();
        Start();
    }

    /**
     * Must run before Start, which uses every view and the dialog found here; the dialog is
     * created here but not yet shown.
     */
    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().Loading_Show(OutsideApprovalActivity.this);
        toolbar = findViewById(R.id.x_toolbar);
        recyclerView = findViewById(R.id.x_recyclerView);
        no_data = findViewById(R.id.x_no_data);
    }

    private void Start() {
        toolbar.setTitle("Outside Duty Approval");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was set as the action bar on
        // the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        no_data.setText("No outside duty requests");

        // The try covers only building and queuing the call; network and conversion errors arrive
        // later in onFailure instead.
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        progressDialog.show();
        // The query carries the access token, the company and member ids saved at login, the tag
        // list and the super company.
        Call<Data_Array> call = Retrofit_Call.getApi().getDuties(Global_Class.ACCESS_TOKEN,
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "list",
                Global_Class.Super_Company);
        // Builds the URL separately from the call above, so changing the parameters of one does
        // not change the other.
        Log.d("OutsideApproval", "getData: " + Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/get_outside_duty.php?companyid="
                + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID")
                + "&tag=list&super_company=" + Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                Data_Array data_array = response.body();
                // The list appears only for a 2xx response whose body has a non-empty data list;
                // an HTTP error, a missing body or an empty list all fall through to the no-data
                // label.
                if (response.isSuccessful() && data_array != null && data_array.getData() != null && !data_array.getData().isEmpty()) {
                    no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The adapter shows and dismisses the same dialog around each approve / reject.
                    outsideApprovalAdapter = new OutsideApprovalAdapter(data_array.getData(), OutsideApprovalActivity.this, progressDialog);
                    recyclerView.setAdapter(outsideApprovalAdapter);
                } else {
                    no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Dismissed after either branch, so the dialog shown in getData does not stay up
                // after a response.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Reached on a network failure or when the body cannot be converted; the screen
                // shows the no-data label and fetchErrorMessage reports the error.
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                no_data.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }
}
