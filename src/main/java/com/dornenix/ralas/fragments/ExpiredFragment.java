/*
 * Shows a paged list of insurance records fetched from a remote API, with the adapter built in
 * list mode 1. onCreateView sets up the list and a scroll listener, then calls getDataFirst for
 * page 1. That call either fills the adapter or shows no_data_layout. When the user scrolls,
 * loadMoreItems advances currentPage and calls getDataNext, whose callbacks clear isLoading and
 * then append rows, end paging, or give the page back and show the retry view. currentPage,
 * isLoading and isLastPage are the state shared by the listener and these callbacks; sendData
 * separately posts a value with the tag "insert".
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class ExpiredFragment extends Fragment {

    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private InsuranceListAdapter adapter;
    private LinearLayout no_data_layout;

    /**
     * Page number of the latest request: loadMoreItems raises it before getDataNext reads it, and
     * a failed next-page request lowers it again.
     */
    private int currentPage = PAGE_START;
    private static final int PAGE_START = 1;
    /**
     * Only getDataFirst compares against this, while currentPage is still 1, so with a value of 2
     * the first page always gets a loading footer instead of being marked as the last page.
     */
    private static final int TOTAL_PAGES = 2;
    /**
     * The scroll listener reads isLoading and isLastPage to decide whether to call loadMoreItems.
     * isLoading is cleared when a next-page request ends.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expired, container, false);

        shareUtils = new ShareUtils(getContext());
        // One dialog per view, shared by getDataFirst and sendData, which show it before their
        // request and dismiss it in both callbacks.
        progressDialog = new Global_Method().Loading_Show(getActivity());

        no_data_layout = view.findViewById(R.id.no_data_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A view made again starts paging afresh with its new adapter.
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;

        // The adapter gets no_data_layout as well, and this fragment also toggles that layout
        // itself after the first page.
        adapter = new InsuranceListAdapter(getContext(), 1, no_data_layout);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request starts, so the listener, which reads isLoading, does not
                // ask for another page while this one is pending.
                isLoading = true;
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

        // Page 1 is requested as soon as the view exists; later pages come only from scrolling.
        getDataFirst();

        return view;
    }

    private void getDataFirst() {
        progressDialog.show();
        // The fourth and sixth arguments are empty here, where sendData passes "insert" and its
        // data; the fifth is the page number, fixed at "1" for the first load.
        Call<Data_Array> call = Retrofit_Call.getApi().insuranceData(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), shareUtils.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.ACCESS_TOKEN, "", "1", "", "" + Global_Class.Super_Company);
        Log.d("MMMMMMMM", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "&page=1");
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A response without a body, such as an HTTP error, is sent to onFailure with the
                // status code in its message, so the dialog is still dismissed and the error goes
                // through fetchErrorMessage.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                Log.d("MJMJMJ", "onResponse: " + new Gson().toJson(data_array.getData()));
                Log.d("TTTTTTT", "onResponse: " + data_array.getData());
                // An empty first page hides the list and shows no_data_layout; getResult is
                // expected to be non-null, since isEmpty is called on it.
                if (!data_array.getResult().isEmpty()) {
                    adapter.addAll(data_array.getResult());
                    // With currentPage at 1 and TOTAL_PAGES at 2, this adds the footer; isLastPage
                    // would be set here only if the first page equalled TOTAL_PAGES.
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
                new Global_Method().fetchErrorMessage(t, getContext());
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Runs only after loadMoreItems has raised currentPage, and shows no dialog; while it waits,
     * the list shows the adapter's footer row.
     */
    public void getDataNext() {
        // Same request as getDataFirst except that the page argument is currentPage.
        Call<Data_Array> call = Retrofit_Call.getApi().insuranceData(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), shareUtils.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.ACCESS_TOKEN, "", currentPage + "", "", Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("getDataNext", "Api :   " + new Gson().toJson(response.body()));
                // The footer is removed before appending so new rows follow the last real row. A
                // non-empty page adds a new footer, and an empty page ends paging. After a retry
                // the new footer is a loading row again.
                adapter.showRetry(false, null);
                adapter.removeLoadingFooter();
                isLoading = false;
                Data_Array data_array = response.body();
                adapter.addAll(data_array.getResult());
                // Example: if page 3 returns no rows, addAll gets an empty list, isLastPage
                // becomes true and no footer is added, so the listener stops calling
                // loadMoreItems.
                if (data_array.getResult().isEmpty()) isLastPage = true;
                else adapter.addLoadingFooter();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
                // The page is given back and isLoading cleared, so the next scroll asks for the
                // same page again. The adapter's retry view shows the error text meanwhile.
                currentPage -= 1;
                isLoading = false;
                adapter.showRetry(true, new Global_Method().fetchErrorMessage(t, getContext()));
            }
        });
    }

    /**
     * Posts data with the tag "insert" and an empty page, reusing the same API method as the list
     * loads.
     */
    private void sendData(String data) {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().insuranceData(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), shareUtils.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.ACCESS_TOKEN, "insert", "", "" + data, Global_Class.Super_Company);
        Log.d("MMMMMMMM", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "&data=" + data + "&tag=insert");
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array data_array = response.body();
                // A toast with the server message appears only when success is something other
                // than "TRUE"; a successful insert shows nothing.
                if (!data_array.getSuccess().equals("TRUE"))
                    Toast.makeText(getContext(), "" + data_array.getMsg(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                // Every failure here gets the same fixed toast, unlike the list loads, which pass
                // the error to fetchErrorMessage.
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
