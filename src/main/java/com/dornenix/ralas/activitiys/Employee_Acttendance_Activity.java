/*
 * Fetches an employee list for the logged-in member's company once when the screen opens, shows it
 * as a one-column list, and filters it live from a toolbar search box. onCreate binds the views,
 * then start sets up the toolbar and calls getdata, whose Retrofit callback either reveals the
 * empty-state layout or builds the adapter and attaches it to the RecyclerView. The search
 * listener works through that adapter's Filter, so filtering has an effect only after a non-empty
 * response has created the adapter. The shared ProgressDialog is shown before the request and
 * dismissed on both callback paths and in onDestroy.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.Employee_Acttendance_Activity_Adapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Acttendance_Activity extends AppCompatActivity {
    RecyclerView rview;
    LinearLayout no_data_layout;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    /**
     * Stays null until a response with a non-empty data list arrives; the search listener depends
     * on it.
     */
    Employee_Acttendance_Activity_Adapter employee_acttendance_activity_adapter;
    private final String TAG="TAG_Task_Activity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_activity_layout);
        init();
        start();
    }

    private void init() {
        shareUtils=new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        // The dialog is created here but shown only when getdata sends the request.
        progressDialog = new Global_Method().Loading_Show(Employee_Acttendance_Activity.this);
        no_data_layout = findViewById(R.id.no_data_layout);
        rview = findViewById(R.id.rview);
    }

    private void start() {
        setSupportActionBar(toolbar);
        toolbar.setTitle("Employee Attendance");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getdata();
    }

    private void getdata() {
        progressDialog.show();
        // Company id and member id are read from ShareUtils preferences under the login keys and
        // sent with the attendance tag, access token and super-company value.
        Call<Data_Array> call = Retrofit_Call.getApi().EMP_LIST_FOR_Attendance(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), Global_Class.TAG_EMPLOYEE_ATTENDANCE,  shareUtils.getStringData("MY_PRIF_LOGIN_ID"),Global_Class.ACCESS_TOKEN, Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A null body, for example on a 500 status, is passed to onFailure so the toast is
                // shown, the dialog is dismissed and "HTTP 500" is logged.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d(TAG, new Gson().toJson(response.body()));
                Data_Array data_array = response.body();
                // An empty list swaps in the no-data layout and leaves the adapter unset.
                if (data_array.getData().isEmpty()) {
                    no_data_layout.setVisibility(View.VISIBLE);
                    rview.setVisibility(View.GONE);
                } else {
                    no_data_layout.setVisibility(View.GONE);
                    rview.setVisibility(View.VISIBLE);
                    employee_acttendance_activity_adapter = new Employee_Acttendance_Activity_Adapter(Employee_Acttendance_Activity.this,data_array.getData(), getApplicationContext(), progressDialog);
                    employee_acttendance_activity_adapter.notifyDataSetChanged();
                    rview.setAdapter(employee_acttendance_activity_adapter);
                    rview.setHasFixedSize(true);
                    // A GridLayoutManager with a span count of 1 lays the rows out in a single
                    // column.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    rview.setLayoutManager(gridLayoutManager);
                }
                // Runs after either branch, once the views have been updated.
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d(TAG, "Error : " + t);
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity window if the screen
        // closes mid-request.
        if (progressDialog!=null)
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // The action view of the menu1 search item is the SearchView; search attaches the query
        // listener to it.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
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
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Exceptions are caught and printed, so typing while the adapter is still null,
                // because the list was empty or has not loaded yet, does not crash the screen.
                try {
                    // An empty query, when the search box is cleared, restores the full list.
                    if (query.equals("")) {
                        employee_acttendance_activity_adapter.getFilter().filter(query);
                    } else {
                        Filter filter = employee_acttendance_activity_adapter.getFilter();
                        filter.filter(query);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks each text change as handled.
                return true;
            }
        });
    }

}
