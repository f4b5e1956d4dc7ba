/*
 * Shows a paged list of insurance records tagged "renewal", fetched with Retrofit for the company
 * and member ids read from ShareUtils. onCreateView resets the paging state, wires an
 * InsuranceListAdapter and a PaginationScrollListener to the RecyclerView, then calls getDataFirst
 * for page 1 behind a progress dialog. Each scroll-triggered load advances currentPage and calls
 * getDataNext, which swaps the adapter's loading footer for the new rows. The listener and both
 * request callbacks share currentPage, isLoading and isLastPage, and paging stops once a later
 * page comes back empty.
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
import com.dornenix.ralas.adapters.InsuranceListAdapter;
import com.dornenix.ralas.adapters.PaginationScrollListener;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RenewalFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;

    private InsuranceListAdapter adapter;
    /**
     * TOTAL_PAGES is read only in getDataFirst. That method runs with currentPage at 1, so a
     * non-empty first page always gets a loading footer.
     */
    private static final int PAGE_START = 1;
    private static final int TOTAL_PAGES = 2;
    /**
     * Page number of the latest request. getDataNext sends it as a string, and it is rolled back
     * by one when that request fails.
     */
    private int currentPage = PAGE_START;
    /**
     * True while a next-page request is in flight. The scroll listener reads it through
     * isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set when a next page returns no rows. The scroll listener reads it through isLastPage().
     */
    private boolean isLastPage = false;

    private LinearLayout no_data_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renewal, container, false);

        shareUtils=new ShareUtils(getContext());
        // Only getDataFirst shows the dialog, and either of its callbacks dismisses it.
        progressDialog = new Global_Method().Loading_Show(getActivity());

        no_data_layout = view.findViewById(R.id.no_data_layout);

        recyclerView = view.findViewById(R.id.recyclerView);
        // A view made again starts paging afresh with its new adapter.
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        // The adapter also receives no_data_layout, the view that is swapped with the list when
        // page 1 is empty.
        adapter = new InsuranceListAdapter(getContext(),0,no_data_layout);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request starts. It is cleared when the next-page request ends.
                isLoading = true;
                //Increment page index to load the next one
                currentPage += 1;
                getDataNext();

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

        // Page 1 is requested right away, before the view is returned.
        getDataFirst();

        return  view;
    }


    private void getDataFirst() {

        progressDialog.show();

        String company_id=shareUtils.getStringData(Global_Class.MY_PRIF_LOGIN_COMPANY_id);
        String member_id=shareUtils.getStringData(Global_Class.MY_PRIF_LOGIN_ID);

        String tag="renewal";

        // The first request always asks for the literal page "1", whatever currentPage holds.
        String page = "1";

        Call<Data_Array> call= Retrofit_Call.getApi().insuranceData(company_id,member_id,Global_Class.ACCESS_TOKEN,tag,page,"",""+Global_Class.Super_Company);

        // The token is masked in the logged query string.
        Log.d("MMMMMMMM", "?companyid="+company_id+"&member_id="+member_id+"&token=***"+"&page="+page+"&tag="+tag);

        call.enqueue( new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // Retrofit gives a null body for non-2xx responses. Routing that to onFailure with
                // an "HTTP <code>" message reuses the same dismiss and error path.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Data_Array data_file=response.body();

                Log.d("MJMJMJ", "onResponse: "+new Gson().toJson(data_file.getData()));

                Log.d("TTTTTTT", "onResponse: "+data_file.getData());

                if(!data_file.getResult().isEmpty())
                {
                    adapter.addAll(data_file.getResult());

                    // With currentPage 1 and TOTAL_PAGES 2 the test is true, so a loading footer
                    // is added that lets scrolling request page 2.
                    if (currentPage != TOTAL_PAGES)
                    {
                        adapter.addLoadingFooter();
                    }
                    else
                    {
                        isLastPage = true;
                    }

                    no_data_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    no_data_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                // The dialog is dismissed after both the filled and the empty branch.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {

                // A failure only dismisses and reports. The list and empty-state views keep their
                // previous visibility.
                progressDialog.dismiss();

                t.printStackTrace();
                new Global_Method().fetchErrorMessage(t,getContext());
                Log.d("HEHEHE", "onFailure: "+t.getMessage());
            }
        });


    }


    //next data

    public void getDataNext()
    {
        String company_id=shareUtils.getStringData(Global_Class.MY_PRIF_LOGIN_COMPANY_id);
        String member_id=shareUtils.getStringData(Global_Class.MY_PRIF_LOGIN_ID);

        String tag="renewal";

        // loadMoreItems has already advanced currentPage, so this asks for the next page, for
        // example "2" after the first load.
        Retrofit_Call.getApi().insuranceData(company_id,member_id,Global_Class.ACCESS_TOKEN,tag,""+currentPage,"",""+Global_Class.Super_Company).enqueue( new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A null body goes to the same failure path, which gives the page number back.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Log.d("getDataNext", "Api :   "+new Gson().toJson(response.body()));

                // The footer is removed before the new rows are appended, so they land after the
                // last real item. After a retry the new footer is a loading row again.
                adapter.showRetry(false, null);
                adapter.removeLoadingFooter();
                isLoading = false;

                Data_Array data_file=response.body();

                adapter.addAll(data_file.getResult());

                // An empty page ends paging and adds no footer. Otherwise a new footer allows
                // another load, so paging runs until the server returns an empty result.
                if (data_file.getResult().isEmpty())
                    isLastPage = true;
                else
                    adapter.addLoadingFooter();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {

                Log.d("HEHEHE", "onFailure: "+t.getMessage());

                // The footer switches to its retry state, showing the message from
                // fetchErrorMessage. The page is given back and isLoading cleared, so the next
                // scroll asks for the same page again.
                currentPage -= 1;
                isLoading = false;
                adapter.showRetry(true, new Global_Method().fetchErrorMessage(t,getContext()));

            }
        });

    }

}
