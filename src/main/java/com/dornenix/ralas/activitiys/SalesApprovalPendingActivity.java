/*
 * Shows the company's sales entries that are pending approval. init sets up helpers, views and the
 * toolbar. getData fetches the list with the company id from ShareUtils and shows the records in
 * the list, or a no-data layout when none come back. The shared flag Global_Class.RELOAD decides
 * whether the list is fetched again when the activity resumes.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.PendingApprovalAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesApprovalPendingActivity extends AppCompatActivity {
    ShareUtils shareUtils;

    //Toolbar
    Toolbar toolbar;
    //Components
    RecyclerView recyclerView;
    //layout
    LinearLayout no_data_layout;
    //Adapters
    PendingApprovalAdapter pendingApprovalAdapter;
    //Progress
    ProgressDialog progressDialog;

    private final String TAG="SalesApprovalPendingActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_approval_pending);
        init();
        getData();
    }

    private void init() {
        // Clearing the flag here, before the first onResume that follows onCreate, keeps that
        // resume from starting a second fetch.
        Global_Class.RELOAD=false;
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        progressDialog = new Global_Method().Loading_Show(this);
        no_data_layout = findViewById(R.id.no_data_layout);
        recyclerView = findViewById(R.id.recyclerView);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Sales Approval Pending");
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getData() {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi()
                .get_sales_approval(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), Global_Class.ACCESS_TOKEN, Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A reply without a body goes to onFailure, which only logs and closes the dialog,
                // leaving the views as they were.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d(TAG, new Gson().toJson(response.body()));
                Data_Array responceBody = response.body();
                // Both branches set the visibility of both views, so a refetch can switch between
                // the list and the no-data state in either direction.
                if (!responceBody.getData().isEmpty()) {
                    no_data_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Each fetch builds a new adapter from the returned list.
                    pendingApprovalAdapter = new PendingApprovalAdapter(responceBody.getData(), getApplicationContext());
                    recyclerView.setAdapter(pendingApprovalAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                } else {
                    no_data_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d(TAG, "Error : "+t);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // This class clears RELOAD only in init. Once the flag is set to true elsewhere, every
        // later resume here fetches again.
        if (Global_Class.RELOAD) {
            getData();
        }
        super.onResume();
    }
}
