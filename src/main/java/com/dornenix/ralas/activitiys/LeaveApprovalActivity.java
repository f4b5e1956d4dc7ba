/*
 * Shows the logged-in member's leave requests in a searchable list. onCreate reads the company id
 * and member id that the login screen stored in ShareUtils, and getData requests the list with the
 * "list" tag through Retrofit. The response either shows the no-data layout or fills the
 * RecyclerView with a LeaveApprovalAdapter. The adapter receives the same progress dialog this
 * screen uses. The search box in the options menu filters that adapter. Typing before data
 * arrives, or when the list came back empty, does nothing because no adapter exists yet.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.LeaveApprovalAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveApprovalActivity extends AppCompatActivity {

    private RecyclerView rview;
    private LeaveApprovalAdapter leaveApprovalAdapter;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private LinearLayout no_data_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approval);

        shareUtils = new ShareUtils(getApplicationContext());
        // Created once and passed to LeaveApprovalAdapter at the adapter's construction, so both
        // share one dialog instance.
        progressDialog = new Global_Method().Loading_Show(LeaveApprovalActivity.this);

        no_data_layout=findViewById(R.id.no_data_layout);
        rview = findViewById(R.id.rview);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Employee Leave Request");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // Only errors thrown while building the call are caught here; network errors arrive later
        // in onFailure.
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }




    private void getData() {
        progressDialog.show();

        // Arguments are the token, company id and member id saved at login, the "list" tag, two
        // empty strings and the super company value.
        Call<Data_Array> data_arrayCall = Retrofit_Call.getApi().leaveRequest(Global_Class.ACCESS_TOKEN,
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), shareUtils.getStringData("MY_PRIF_LOGIN_ID"), "list", "","",Global_Class.Super_Company);
        Log.d("TAG", "getData: " +Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/get_leave_list.php?" +
                "token="+Global_Class.ACCESS_TOKEN+"&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"" +
                "member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&tag=list&super_company="+Global_Class.Super_Company);
        data_arrayCall.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // On an unsuccessful HTTP status neither view's visibility changes, but the dialog
                // is still dismissed below.
                if (response.isSuccessful()) {
                    Data_Array data_array = response.body();
                    // An empty data list hides the RecyclerView and shows the no-data layout
                    // instead of attaching an empty adapter.
                    if (data_array.getData().isEmpty()) {
                        no_data_layout.setVisibility(View.VISIBLE);
                        rview.setVisibility(View.GONE);
                    } else {
                        no_data_layout.setVisibility(View.GONE);
                        rview.setVisibility(View.VISIBLE);
                        // A new adapter is built from the returned list on every response. It
                        // becomes the one the search box filters.
                        leaveApprovalAdapter = new LeaveApprovalAdapter(data_array.getData(), LeaveApprovalActivity.this, progressDialog);
                        rview.setAdapter(leaveApprovalAdapter);
                        rview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    }

                }
                // Dismissed after both the empty and filled branches, and after a non-successful
                // status.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                // Every failure, whatever its cause, is reported to the user as a connection
                // problem.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu1, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The search field is the action view of the action_search item declared in menu1.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to SearchView itself. Filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // The adapter is null until a non-empty response arrives, so queries typed
                    // earlier are ignored rather than queued.
                    if (leaveApprovalAdapter != null) {
                        leaveApprovalAdapter.getFilter().filter(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks each text change as handled here.
                return true;
            }
        });
    }
}
