/*
 * Loads all pending chalans for the stored company id in one request and shows them in a
 * RecyclerView, or shows a no-data layout when the list is empty. onCreateView finds the views and
 * starts getData. The adapter is built only after a non-empty response arrives, and it receives
 * the shared progress dialog and the host activity.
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
import com.dornenix.ralas.adapters.DeliveryChalanAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPendingChalan extends Fragment {
    private RecyclerView recyclerView;
    private DeliveryChalanAdapter deliveryChalanAdapter;
    private LinearLayout no_data_layout;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private final String TAG = "DeliveryChalanPendingActivity";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_chalan, container, false);
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getContext());

        no_data_layout = view.findViewById(R.id.no_data_layout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Exceptions thrown while starting the request are caught, so view creation still returns
        // the inflated view.
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void getData() {
        progressDialog.show();
        // Unlike the cleared list, this call sends no page number, so the whole list arrives at
        // once.
        Call<Data_Array> call = Retrofit_Call.getApi().getChalans(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")
                , Global_Class.ACCESS_TOKEN, Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body goes to onFailure, which only logs and dismisses the dialog.
                // Neither view's visibility changes, so both keep the state set by the layout
                // file.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d(TAG, new Gson().toJson(response.body()));
                Data_Array data_array = response.body();
                // The rows are read from getData, not from getResult as in the other two
                // fragments.
                if (!data_array.getData().isEmpty()) {
                    no_data_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter and layout manager are attached on every successful non-empty
                    // response, replacing whatever the RecyclerView held.
                    deliveryChalanAdapter = new DeliveryChalanAdapter(data_array.getData(), getContext(), progressDialog,
                            getActivity());
                    recyclerView.setAdapter(deliveryChalanAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                } else {
                    no_data_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d(TAG, "Error : " + t);
                progressDialog.dismiss();
            }
        });
    }
}
