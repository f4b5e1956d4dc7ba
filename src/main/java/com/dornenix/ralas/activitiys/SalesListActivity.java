/*
 * Lists sales records page by page and opens a blank sale form from a floating button. start wires
 * the toolbar, the add button and a RecyclerView whose PaginationScrollListener requests more rows
 * through loadMoreItems, then getDataFirst fetches page 1 behind a progress dialog. getDataNext
 * fetches each later page and shares three fields with the listener: isLoading is raised when a
 * request starts and cleared when it succeeds, currentPage holds the page to request, and
 * isLastPage is raised once a page comes back empty. The adapter's loading footer is added after
 * each non-empty page and removed before the next page's rows are appended.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.PaginationScrollListener;
import com.dornenix.ralas.adapters.SalesListAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesListActivity extends AppCompatActivity {

    LinearLayout no_data_layout;
    RecyclerView recyclerView;
    SalesListAdapter salesListAdapter;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    Toolbar toolbar;
    FloatingActionButton add_sales;

    /**
     * Paging starts at 1, the same page getDataFirst hardcodes. The first scroll-triggered load
     * therefore asks for page 2, the next for page 3.
     */
    private static final int PAGE_START = 1;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set by loadMoreItems before a request and cleared only in getDataNext's success path; the
     * listener reads it through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Becomes true only when getDataNext receives an empty result. Nothing resets it while this
     * activity lives.
     */
    private boolean isLastPage = false;
    private static final int TOTAL_PAGES = 2;
    private int currentPage = PAGE_START;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_list);
        init();
        start();
    }

    private void init(){
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        progressDialog = new Global_Method().Loading_Show(this);
        no_data_layout = findViewById(R.id.no_data_layout);
        recyclerView = findViewById(R.id.recyclerView);
        add_sales = findViewById(R.id.add_sales);
    }
    private void start(){
        setSupportActionBar(toolbar);
        toolbar.setTitle("Sales Records");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SalesListActivity.this.finish();
            }
        });

        add_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FRESH marker and the emptied keys below reset stored payment and
                // delivery-order values, and emi goes to 0. Values from an earlier sale are
                // therefore not left in storage when SalesActivity opens.
                Global_Class.IS_FROM = "FRESH";

                shareUtils.saveString("finance_amt","");
                shareUtils.saveString("remarks","");
                shareUtils.saveString("paid_balance","");
                shareUtils.saveString("pending_balance","");
                shareUtils.saveString("bank_name","");
                shareUtils.saveInt("emi",0);
                shareUtils.saveString("do_number","");
                shareUtils.saveString("do_date","");
                shareUtils.saveString("is_paid","");
                shareUtils.saveString("finance_amt","");

                startActivity(new Intent(SalesListActivity.this,SalesActivity.class));
            }
        });

        salesListAdapter = new SalesListAdapter(SalesListActivity.this);
        linearLayoutManager = new LinearLayoutManager(SalesListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(salesListAdapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Raises isLoading and advances currentPage before the call, so getDataNext reads
                // the new page number.
                isLoading = true;
                currentPage += 1;
                getDataNext();
            }

            @Override
            public int getTotalPageCount() {
                // Returns currentPage as the page count, so the figure grows by one with each page
                // requested.
                return currentPage;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        getDataFirst();
    }

    /**
     * Loads page 1 under the progress dialog. If the first page is empty, the list is hidden and
     * the no-data layout shown, and no footer is added.
     */
    private void getDataFirst() {
        progressDialog.show();
        Call<Data_Array> sales = Retrofit_Call.getApi().getSales(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                Global_Class.ACCESS_TOKEN,
                "1",
                Global_Class.Super_Company);
        // Logs the query parameters of the first-page request; the access token is not included.
        Log.d("MMMMMMMM","?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+
                "&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+
                "&page=1&super_company="+Global_Class.Super_Company);
        sales.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array dataArray = response.body();
                if (!dataArray.getResult().isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    no_data_layout.setVisibility(View.GONE);
                    salesListAdapter.addAll(dataArray.getResult());
                    // The footer marks that more rows may follow; getDataNext removes it before
                    // appending the next page.
                    salesListAdapter.addLoadingFooter();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();


            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // A failed first page leaves the list empty and dismisses the dialog. The error
                // text comes from fetchErrorMessage.
                progressDialog.dismiss();
                t.printStackTrace();
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Fetches currentPage without a progress dialog. An empty result marks the last page and
     * leaves no footer; otherwise the footer is added back for the next round. Example: if page 3
     * comes back empty, rows from pages 1 and 2 stay and isLastPage becomes true.
     */
    public void getDataNext() {
        Call<Data_Array> sales = Retrofit_Call.getApi().getSales(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                Global_Class.ACCESS_TOKEN,
                currentPage+"",
                Global_Class.Super_Company);
        sales.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Removing the footer before appending keeps it at the end of the list once it is
                // added back.
                salesListAdapter.removeLoadingFooter();
                isLoading = false;
                Data_Array dataArray = response.body();
                salesListAdapter.addAll(dataArray.getResult());
                if (dataArray.getResult().isEmpty())
                    isLastPage = true;
                else
                    salesListAdapter.addLoadingFooter();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {

                Log.d("HEHEHE", "onFailure: " + t.getMessage());
                // The adapter's showRetry receives the error text from fetchErrorMessage.
                // currentPage keeps the number of the page that failed.
                salesListAdapter.showRetry(true, new Global_Method().fetchErrorMessage(t, getApplicationContext()));
            }
        });
    }
}
