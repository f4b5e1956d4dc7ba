/*
 * Shows a paged list of cleared chalans for the company id kept in preferences, fetched through
 * the Retrofit API. onCreateView inflates the layout, init finds the views and builds the loading
 * dialog, and process wires a fresh adapter and scroll listener before getDataFirst asks for page
 * one. The scroll listener triggers getDataNext for each later page. currentPage, isLoading and
 * isLastPage are shared by the listener and both request callbacks. A loading footer row in the
 * adapter marks that another page may follow.
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.ClearChalanAdapter;
import com.dornenix.ralas.adapters.PaginationScrollListener;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentClearChalan extends Fragment {
    private RecyclerView recyclerView;
    private ClearChalanAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout no_data_layout;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;

    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Only getDataFirst reads this. Because PAGE_START is 1 and TOTAL_PAGES is 2, the first load
     * always adds a footer. Later pages end only when a response has an empty result.
     */
    private static final int TOTAL_PAGES = 2;
    private int currentPage = PAGE_START;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear_chalan, container, false);
        init(view);
        // process uses the views that init looks up, so init must run first.
        process();
        return view;
    }

    private void init(View view) {
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getContext());
        no_data_layout = view.findViewById(R.id.no_data_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void process() {
        // A view made again (back from the back stack) starts paging afresh with its new adapter.
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        // A new adapter each time the view is built means rows from an earlier view are not kept.
        adapter = new ClearChalanAdapter(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the listener does not fire again mid-request.
                // getDataNext's callbacks clear it.
                isLoading = true;
                // The page is raised before the call so getDataNext sends the new number. For
                // example, after the first load currentPage goes from 1 to 2 and page 2 is
                // requested.
                currentPage += 1;
                try {
                    getDataNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getTotalPageCount() {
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
        try {
            getDataFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDataFirst() {
        progressDialog.show();
        // Page one is sent as the literal "1", not currentPage. The company id comes from stored
        // preferences; the token and super company come from Global_Class.
        Call<Data_Array> call = Retrofit_Call.getApi().getClearChalan(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                Global_Class.ACCESS_TOKEN,
                "1",
                Global_Class.Super_Company+"");
        Log.d("MMMMMMMM", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"));
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A response without a body, such as an HTTP error, is routed to onFailure so the
                // dialog is dismissed and the error reported.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                Log.d("MJMJMJ", "onResponse: " + new Gson().toJson(data_array.getData()));
                Log.d("TTTTTTT", "onResponse: " + data_array.getData());
                // An empty first page shows the no-data layout and hides the list. No footer is
                // added and isLastPage stays false.
                if (!data_array.getResult().isEmpty()) {
                    adapter.addAll(data_array.getResult());
                    if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                    else isLastPage = true;
                    no_data_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    no_data_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                // Any failure, including a missing body, dismisses the dialog and passes the
                // throwable to fetchErrorMessage, whose return value is not used here. The list
                // and no-data views keep their current visibility.
                new Global_Method().fetchErrorMessage(t, getContext());
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
            }
        });
    }

    public void getDataNext() {
        // No progress dialog is shown here; progress and errors for later pages appear as adapter
        // rows instead.
        Retrofit_Call.getApi().getClearChalan(
                        "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "" + Global_Class.ACCESS_TOKEN,
                        "" + currentPage,
                        Global_Class.Super_Company+"")
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Log.d("getDataNext", "Api :   " + new Gson().toJson(response.body()));
                        // The footer is removed before appending so new rows follow the last real
                        // item. It is re-added at the end if more pages may follow, as a loading
                        // row again after a retry.
                        adapter.showRetry(false, null);
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        Data_Array data_array = response.body();
                        adapter.addAll(data_array.getResult());
                        // An empty page ends paging. Any other page, even a short one, adds the
                        // footer again, so one more request may follow.
                        if (data_array.getResult().isEmpty()) isLastPage = true;
                        else adapter.addLoadingFooter();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Log.d("HEHEHE", "onFailure: " + t.getMessage());
                        // The adapter shows a retry row. The page is given back and isLoading
                        // cleared, so the next scroll asks for the same page again.
                        currentPage -= 1;
                        isLoading = false;
                        adapter.showRetry(true, new Global_Method().fetchErrorMessage(t, getContext()));
                    }
                });
    }
}
