/*
 * Collects the RTO registration step of a sale: state and city chosen from searchable spinners
 * filled from the server, plus registration number, type, name and remarks. States are fetched
 * first. Choosing a real state fetches its cities, and SetCity then builds the city spinner. In
 * update mode the state callback then calls getRTO, which selects the stored state and leaves the
 * stored city in rto_city for SetCity to select once that state's cities arrive. Outside update
 * mode the purpose buttons are highlighted from Global_Class.customer_purpose. getData validates
 * the form and leaves Global_Class.rto_data holding a single entry.
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.ActivityFragmentCallback;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RTOFragment extends Fragment implements ActivityFragmentCallback {

    /**
     * Purpose buttons; in this class only their styling is set, from the stored purpose.
     */
    private TextView btnCommercial, btnPersonal,btnTaxi;
    Button rto_saveBtn;
    TextView purposeOfUseBtn;
    EditText rto_type,rto_name,rto_remakrs,rto_registerNo;
    SearchableSpinner rStateSpinner,rCitySpinner;
    ShareUtils shareUtils;
    ArrayAdapter state_adapter,city_adapter;
    /**
     * These hold the current spinner choices. The item listeners write them and getData copies
     * them into the model; they stay empty until a spinner reports a selection.
     */
    String state ="",state_id="",city="",city_id="";
    String rto_city; // update mode: the stored city, chosen once the stored state's cities arrive
    ProgressDialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_r_t_o, container, false);
        findId(root);
        return root;
    }

    /**
     * Binds the views, creates ShareUtils and the loading dialog, and sends the state request.
     * Nothing here waits for the response, so both spinners stay empty until it arrives.
     */
    private void findId(View root) {
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getActivity());
        rto_saveBtn = root.findViewById(R.id.rto_saveBtn);
        btnCommercial = root.findViewById(R.id.btnCommercial);
        btnPersonal = root.findViewById(R.id.btnPersonal);
        btnTaxi = root.findViewById(R.id.btnTaxi);


        rto_registerNo = root.findViewById(R.id.rto_registerNo);
        rto_type = root.findViewById(R.id.rto_type);
        rto_name = root.findViewById(R.id.rto_name);
        rto_remakrs = root.findViewById(R.id.rto_remakrs);

        rStateSpinner = root.findViewById(R.id.rStateSpinner);
        rCitySpinner = root.findViewById(R.id.rCitySpinner);


        // In the update flow the state list is fetched and its callback then fills the form from
        // the server. Otherwise the state list callback only fills the state spinner.
        if(Global_Class.IS_FROM.equals("UPDATE")) {
            try {
                getStateList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                getStateList();
                // Highlights the button that matches the stored purpose and greys the other two. A
                // purpose that matches none of the three leaves the layout's own styles.
                if (Global_Class.customer_purpose.equals("Personal")) {
                    btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_bg_style));
                    btnPersonal.setTextColor(getResources().getColor(R.color.white));
                    btnCommercial.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                    btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    btnTaxi.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                    btnTaxi.setTextColor(getResources().getColor(R.color.light_weight_gray));
                }
                else if (Global_Class.customer_purpose.equals("Taxi")) {
                    btnTaxi.setBackground(getResources().getDrawable(R.drawable.per_bg_style));
                    btnTaxi.setTextColor(getResources().getColor(R.color.white));
                    btnCommercial.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                    btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    btnPersonal.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                    btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
                }
                else if (Global_Class.customer_purpose.equals("Commercial")) {
                    btnCommercial.setBackground(getResources().getDrawable(R.drawable.com_bg_style));
                    btnCommercial.setTextColor(getResources().getColor(R.color.white));
                    btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                    btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    btnTaxi.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                    btnTaxi.setTextColor(getResources().getColor(R.color.light_weight_gray));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void getStateList() {
        Retrofit_Call.getApi().getStateList(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),Global_Class.ACCESS_TOKEN,Global_Class.Super_Company,"state")
                .enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // Drops the response when the fragment no longer has a context, since building the
                // spinner adapter needs one.
                if (getContext() == null) return;
                // A missing body is passed to onFailure, which only logs it.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array responseData = response.body();

                if (responseData.getSuccess().equals("TRUE")) {
                    Log.d("EEEE", new Gson().toJson(responseData.getData()));
                    SetState(responseData.getData());
                    // getRTO runs only after SetState, because it looks up the stored state's
                    // position in state_adapter.
                    if (Global_Class.IS_FROM.equals("UPDATE")) getRTO();
                }
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("EEEE", t.getMessage());

            }
        });

    }

    /**
     * Builds parallel name and id lists with a placeholder at index 0, so spinner position i maps
     * to statename[i] and stateid[i]. A row is kept when either its name or its id is present.
     */
    private void SetState(ArrayList<Data_Model> spinnerArrayStateMapModel) {
        final ArrayList<String> statename = new ArrayList<String>();
        final ArrayList<String> stateid = new ArrayList<String>();
        statename.add("Select State");
        stateid.add("");
        for (Data_Model row : spinnerArrayStateMapModel) {
            if (row.getState_name()!=null || row.getStateid()!=null) {
                statename.add(row.getState_name());
                stateid.add(row.getStateid());
            }

        }


        state_adapter = new ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, statename);
        state_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        rStateSpinner.setAdapter(state_adapter);

        rStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores the placeholder label with an empty id and fetches no cities.
                // Any other position fetches that state's cities, which replace the city spinner
                // when they arrive.
                state = statename.get(position);
                state_id = stateid.get(position);
                if(position>0){
                    getCityList(state_id);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Fetches the cities of one state. A failure is ignored, so the city spinner keeps its
     * previous list.
     */
    private void getCityList(String state_id) {
        Retrofit_Call.getApi().getCityList(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),Global_Class.ACCESS_TOKEN,Global_Class.Super_Company,"city", state_id + "")
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        // These are the same detached-fragment and missing-body checks as in the
                        // state request.
                        if (getContext() == null) return;
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array responseData = response.body();

                        if (responseData.getSuccess().equals("TRUE")) {
                            Log.d("EEEE", new Gson().toJson(responseData.getData()));
                            SetCity(responseData.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {

                    }
                });

    }

    /**
     * Builds the city spinner the same way as SetState, with "Select City" and an empty id at
     * index 0.
     */
    private void SetCity(ArrayList<Data_Model> spinnerArrayCityMapModel) {
        final ArrayList<String> cityname = new ArrayList<String>();
        final ArrayList<String> cityid = new ArrayList<String>();
        cityname.add("Select City");
        cityid.add("");
        for (Data_Model row : spinnerArrayCityMapModel) {
            if (row.getCity_name()!=null || row.getCityid()!=null) {
                cityname.add(row.getCity_name());
                cityid.add(row.getCityid());
            }

        }


        city_adapter = new ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, cityname);
        city_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        rCitySpinner.setAdapter(city_adapter);
        // Applies the city saved by getRTO once, then clears it so cities fetched for a later
        // state change are not forced to that name. With the list [Select City, A, B] and rto_city
        // "B", position 2 is selected.
        if (rto_city != null) rCitySpinner.setSelection(city_adapter.getPosition(rto_city));
        rto_city = null;

        rCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the state listener, this one stores every position, including the
                // placeholder with its empty id.
                city = cityname.get(position);
                city_id = cityid.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    /**
     * Loads the stored RTO details of sale Global_Class.SALES_ID and shows the dialog until the
     * response arrives.
     */
    private void getRTO() {
        progressDialog.show();
        Call<Data_Array> listCall = Retrofit_Call.getApi().getSalesInfo(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), Global_Class.SALES_ID, "rto",Global_Class.Super_Company);
        Log.d("IEEI", "Mobile_app_API/Attendance_App/get_sales_info.php?companyid="+ shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+ "&sales_id=" + Global_Class.SALES_ID + "&tag=rto");
        listCall.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array data_arrays = response.body();
                // A missing body, or an empty data list when the result list is not empty, throws
                // inside this block. The exception is printed and the dialog is still dismissed
                // below.
                try {
                    if (!data_arrays.getResult().isEmpty()) {
                        // getPosition returns -1 when the server's name is not in the list. The
                        // city is chosen by SetCity once the chosen state's cities arrive.
                        int spinnerPosition = state_adapter.getPosition(data_arrays.getResult().get(0).getState_name());
                        rStateSpinner.setSelection(spinnerPosition);
                        // This is set in the same callback that triggers the state selection, so
                        // it is in place before the city response can be delivered.
                        rto_city = data_arrays.getResult().get(0).getCity_name();

                        // Registration number, name and remarks come from the data list, while
                        // state and city come from the result list.
                        rto_registerNo.setText(data_arrays.getData().get(0).getRegister_no());
                        rto_name.setText(data_arrays.getData().get(0).getName());
                        rto_remakrs.setText(data_arrays.getData().get(0).getRemarks());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // A failure dismisses the dialog and passes the error to fetchErrorMessage.
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t,getContext());
            }
        });
    }


    @Override
    public boolean getData() {
        boolean status = false;
        if (rto_type.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Please Enter RTO type", Toast.LENGTH_SHORT).show();
        }

        else if (rto_name.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
        } else {
            status = true;
            Log.d("BVVB", "Hello Dev");
            // State and city are saved as the spinners last reported them. They may be empty
            // strings, or the placeholder label with an empty id.
            Data_Model data_model = new Data_Model();
            data_model.setRegister_no(rto_registerNo.getText().toString());
            data_model.setType_name(rto_type.getText().toString());
            data_model.setName(rto_name.getText().toString());
            data_model.setRemarks(rto_remakrs.getText().toString());
            data_model.setStateid(state_id);
            data_model.setState_name(state);
            data_model.setCityid(city_id);
            data_model.setCity_name(city);
            // Each successful call replaces the entry in the shared rto_data list.
            Global_Class.rto_data.clear();
            Global_Class.rto_data.add(data_model);

        }
        return status;
    }
    @Override
    public String getTAG() {
        return "RTO";
    }
}
