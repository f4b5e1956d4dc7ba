/*
 * Loads pending attendance requests when its view is created and lists them in a RecyclerView.
 * onCreateView inflates the layout, init binds preferences, the loading dialog and the list, and
 * getdata then sends the request. The Retrofit callback fills the list on the main thread once the
 * reply arrives.
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.AttendanceApprovalAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceApprovalFragment extends Fragment {
    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    private RecyclerView rview;
    AttendanceApprovalAdapter adapter;

    public AttendanceApprovalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View view = inflater.inflate(R.layout.fragment_attendance_approval, container, false);
        // init must run first, since getdata uses the shareUtils, progressDialog and rview it
        // sets.
        init(view);
        getdata();
        return view;
    }

    private void init(View v)
    {
        shareUtils=new ShareUtils(getContext());
        progressDialog=new Global_Method().Loading_Show(getContext());
        rview=v.findViewById(R.id.rv_attend_request);
    }

    private void getdata() {
        // Shown before the request starts. Both callbacks dismiss it while the fragment is on its
        // screen.
        progressDialog.show();
        // Company id, login id, the fixed tag and the super-company value are passed in this
        // order; concatenating "" turns a null company id into the text "null" rather than passing
        // null.
        Call<Data_Array> call= Retrofit_Call.getApi().Get_attendance_request(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"",shareUtils.getStringData("MY_PRIF_LOGIN_ID"),"get_attendance_list"
        ,Global_Class.Super_Company+""
        );
        // Logs the same request as a full query URL for debugging; it is built separately and does
        // not affect the call.
        Log.d("REER",Global_Class.BASE_URL +"Mobile_app_API/attendance_approval.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"" +
                "&member_id="+
                shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&tag=get_attendance_list&super_company="
                + Global_Class.Super_Company
        );
        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread, so
        // views can be touched directly.
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // body() is null for a non-2xx reply; the getSuccess call then throws, the catch
                // swallows it and the dialog is still dismissed below.
                Data_Array data_array=response.body();


                try{
                    if(data_array.getSuccess().equals("TRUE")){

                        rview.setVisibility(View.VISIBLE);
                        // The adapter gets the data list as returned, which is null if the reply
                        // lacks a "data" key.
                        adapter=new AttendanceApprovalAdapter(data_array.getData(),getContext());
                        rview.setAdapter(adapter);
                        rview.setLayoutManager(new LinearLayoutManager(getContext()));


                    }else{
                        Log.d("REER", "else");
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


                // Placed after the try so the dialog closes whether parsing succeeded, failed or
                // threw.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Stops when the fragment has no context, since Toast needs one.
                if (getContext() == null) return;
                progressDialog.dismiss();
                Toast.makeText(getContext(), ""+t, Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onFaildata: "+t);
            }
        });


    }

    /**
     * Fetches the sample product list and toasts the first title; it needs a non-empty body, as
     * get(0) throws on an empty list.
     */
    private void getSampleProducts() {
        Call<List<Data_Model>> call= Retrofit_Call.gettempapi().getproduct();
        Log.d("TAG", "tempdata: https://fakestoreapi.com/products");
        call.enqueue(new Callback<List<Data_Model>>() {
            @Override
            public void onResponse(Call<List<Data_Model>> call, Response<List<Data_Model>> response) {
                List<Data_Model> datamodel=response.body();
                Toast.makeText(getContext(), ""+datamodel.get(0).getTitle(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<List<Data_Model>> call, Throwable t) {
                Toast.makeText(getContext(), "" + t, Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onFailure: "+t);
            }
        });

    }
}
