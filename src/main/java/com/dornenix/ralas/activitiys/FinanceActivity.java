/*
 * Shows a paged finance list: getDataFirst loads page 1 behind a progress dialog, and a scroll
 * listener calls getDataNext for each further page as the user scrolls. The page counter and the
 * isLoading and isLastPage flags are shared between the scroll listener, which reports them, and
 * the two request callbacks, which update them. Each loaded page is appended to
 * FinanceListAdapter, with a loading footer after it while more pages may follow. A failed
 * next-page request asks the adapter to show a retry state carrying the error message, and the
 * retry comes back through retryPageLoad to request the same page again.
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
import com.dornenix.ralas.adapters.FinanceListAdapter;
import com.dornenix.ralas.adapters.PaginationAdapterCallback;
import com.dornenix.ralas.adapters.PaginationScrollListener;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinanceActivity extends AppCompatActivity implements PaginationAdapterCallback {

    RecyclerView recyclerView;
    ShareUtils shareUtils;
    LinearLayoutManager linearLayoutManager;
    FinanceListAdapter adapter;

    LinearLayout no_data_layout;
    Toolbar toolbar;
    ProgressDialog progressDialog;

    private static final int PAGE_START = 1;
    /**
     * Compared only in getDataFirst. There currentPage is 1, which differs from 2, so a footer
     * follows the first page. Later pages stop only when one comes back empty.
     */
    private static final int TOTAL_PAGES = 2;
    /**
     * Advanced before each next-page request and sent as the page parameter. It is not rolled back
     * on failure, so a retry asks for the same number.
     */
    private int currentPage = PAGE_START;
    /**
     * Set true when a scroll-triggered load starts and false once that page arrives; it is left
     * true after a failed request.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        Init();
        Start();
    }

    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().Loading_Show(FinanceActivity.this);
        toolbar = findViewById(R.id.toolbar);
        no_data_layout = findViewById(R.id.no_data_layout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void Start() {
        toolbar.setTitle("Finance");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinanceActivity.this.finish();
            }
        });
        adapter = new FinanceListAdapter(this,no_data_layout);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is set and the page advanced before the request goes out, so the
                // listener's isLoading() reports true while the request is pending.
                isLoading = true;
                currentPage += 1;
                getDataNext();
            }

            @Override
            public int getTotalPageCount() {
                // Reports the current page number, not a fixed total.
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

    private void getDataFirst() {
        progressDialog.show();
        // Page "1" is sent as a literal, matching PAGE_START.
        Call<Data_Array> call = Retrofit_Call.getApi().financeList(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),shareUtils.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.ACCESS_TOKEN, "1", Global_Class.Super_Company);
        // Logs the request's query parameters for debugging, with the token left out.
        Log.d("MMMMMMMM", "?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID") +
                "&token=***&page=1&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A null body is handled as a failure, so only the dialog is dismissed and the
                // error is reported.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array res = response.body();
                // An empty first page shows the no-data layout; no footer is added and isLastPage
                // stays false.
                if (!res.getResult().isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    no_data_layout.setVisibility(View.GONE);
                    adapter.addAll(res.getResult());
                    if (currentPage != TOTAL_PAGES) {
                        adapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                }else {
                    recyclerView.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                new Global_Method().fetchErrorMessage(t,getApplicationContext());
                Log.d("HEHEHE", "onFailure: "+t.getMessage());
            }
        });
    }
    /**
     * Called from the list footer's retry: asks again for the page whose load failed.
     */
    @Override
    public void retryPageLoad() {
        getDataNext();
    }

    public void getDataNext() {
        // Sends currentPage as already advanced by loadMoreItems, or unchanged when called from
        // retryPageLoad.
        Call<Data_Array> call = Retrofit_Call.getApi().financeList(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),shareUtils.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.ACCESS_TOKEN, String.valueOf(currentPage), Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A null body is treated as a failure, so the footer switches to its retry state
                // instead of being removed.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // The footer is removed before the new rows are added so they follow the previous
                // rows. It is re-added only when the page had rows.
                adapter.removeLoadingFooter();
                isLoading = false;
                Data_Array res = response.body();
                adapter.addAll(res.getResult());
                // An empty page signals the end: isLastPage turns true and no footer is added
                // back.
                if (res.getResult().isEmpty()) isLastPage = true;
                else adapter.addLoadingFooter();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("HEHEHE", "onFailure: "+t.getMessage());
                // currentPage stays advanced and isLoading stays true, so the retry requests the
                // same page number.
                adapter.showRetry(true,new Global_Method().fetchErrorMessage(t,getApplicationContext()));
            }
        });
    }
}
