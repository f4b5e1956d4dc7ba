/*
 * Lists the sales awaiting account approval, fetched with the "list" action for the logged-in
 * company and user. onCreate sets up the views and loads once. getData shows either the list or a
 * no-data layout, depending on whether the returned data is empty. Global_Class.RELOAD links this
 * screen to AccountInfoActivity: init clears the flag, and onResume fetches again whenever a later
 * approval has set it.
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

public class AccountPendingActivity extends AppCompatActivity {

    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    AccountApprovalAdapter pendingApprovalAdapter;
    LinearLayout no_data_layout;
    RecyclerView recyclerView;
    Toolbar toolbar;
    private final String TAG = "AccountPendingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_approval_pending);
        init();
        getData();
    }

    private void init() {
        // Cleared so the onResume that follows onCreate does not fetch a second time. It becomes
        // true when an approval in AccountInfoActivity succeeds.
        Global_Class.RELOAD = false;
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        progressDialog = new Global_Method().Loading_Show(this);

        no_data_layout = findViewById(R.id.no_data_layout);
        recyclerView = findViewById(R.id.recyclerView);

        setSupportActionBar(toolbar);
        toolbar.setTitle("Sales Approval Pending");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        // Shown for every load, including reloads from onResume, and dismissed in both callbacks.
        progressDialog.show();

        // Same login values as the approval call, with the action "list" and no record id.
        Call<Data_Array> call = Retrofit_Call.getApi().get_account_approval(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                Global_Class.ACCESS_TOKEN,
                "list",
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body becomes a logged failure, and the list keeps whatever it showed
                // before.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // An empty list shows the no-data layout instead of the RecyclerView. Each
                // non-empty reply builds a fresh adapter, so a reload replaces the old rows rather
                // than adding to them.
                if (!data_array.getData().isEmpty()) {
                    no_data_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    pendingApprovalAdapter = new AccountApprovalAdapter(data_array.getData(), getApplicationContext());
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
                // Failure only logs and dismisses the loading dialog.
                Log.d(TAG, "Error : " + t.toString());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // RELOAD is set after a successful approval in AccountInfoActivity, so returning here
        // fetches the list again.
        if (Global_Class.RELOAD) {
            getData();
        }
        super.onResume();
    }
}
