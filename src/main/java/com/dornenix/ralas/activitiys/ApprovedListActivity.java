/*
 * Shows the account approvals with status "approved" for the logged-in member in a RecyclerView,
 * or a no-data layout when the list is empty. onCreate sets up the toolbar and views in init, and
 * getData then fetches the list. Global_Class.RELOAD is a shared static flag: init clears it and
 * onResume refetches only while it is set, so setting it elsewhere makes this list reload when the
 * activity resumes.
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

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.AccountApprovalAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovedListActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    AccountApprovalAdapter accountApprovalAdapter;
    LinearLayout no_data_layout;
    private final String TAG = "ApprovedListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approved_list);
        init();
        getData();
    }


    private void init() {
        // Cleared before anything else, so the onResume that follows onCreate does not start a
        // second fetch on top of getData.
        Global_Class.RELOAD = false;
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        progressDialog = new Global_Method().Loading_Show(ApprovedListActivity.this);
        no_data_layout = findViewById(R.id.no_data_layout);
        recyclerView = findViewById(R.id.recyclerView);
        setSupportActionBar(toolbar);
        toolbar.setTitle("All Approved List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow in the toolbar just finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getData() {
        progressDialog.show();
        // Sends the company id, Global_Class.ACCESS_TOKEN, the status "approved" and the member
        // id; the returned list goes straight into the adapter.
        Retrofit_Call.getApi().get_account_approval(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                Global_Class.ACCESS_TOKEN,"approved", shareUtils.getStringData("MY_PRIF_LOGIN_ID"),Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // Both branches set the visibility of both views, so a reload that goes from a
                // filled list to an empty one, or back, shows the right layout.
                if (!data_array.getData().isEmpty()){
                    no_data_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    accountApprovalAdapter = new AccountApprovalAdapter(data_array.getData(),getApplicationContext());
                    recyclerView.setAdapter(accountApprovalAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                }else{
                    no_data_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // A failure is only logged; nothing is shown to the user and the previous list, if
                // any, stays on screen.
                Log.d(TAG, "Error : " + t);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // Only init clears the flag, so once it is set each later resume of this instance fetches
        // again.
        if (Global_Class.RELOAD){
            getData();
        }
        super.onResume();
    }
}
