/*
 * Walks the user through choosing a vehicle: model, then variant, then chassis number, each picked
 * in a searchable dialog whose selection requests the next list, ending in a price request whose
 * rows HeadAmountAdapter shows and totals into sub_total and total_amount. The selections and five
 * typed extra amounts are kept in ShareUtils keys, and the lists sit in Global_Class static
 * fields, so the adapter, the dialogs and getData all read the same state. In update mode
 * getVehicle first restores a saved sale from the server and then loads the model list. getData is
 * the host's callback; it packs the current choice into Global_Class.extra_data as one Data_Model.
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.ActivityFragmentCallback;
import com.dornenix.ralas.adapters.HeadAmountAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleFragment extends Fragment implements ActivityFragmentCallback {

    /**
     * One dialog serves every request: it is shown before a call is enqueued and dismissed in that
     * call's onResponse or onFailure.
     */
    private ProgressDialog progressDialog;
    /**
     * Each dialog is rebuilt whenever its source list is set up again, so it always lists the
     * latest response.
     */
    private SpinnerDialog modelSpinnerDialog, variantSpinnerDialog, chassisSpinnerDialog;
    private ShareUtils shareUtils;
    private TextView model_no, variant, chassis_no, sub_total, total_amount;
    private EditText accessoriesAmt, rto_choice_amt, emi_amt, tr_amount, processing_amt,dsm_invoice;
    private RecyclerView recyclerView;
    private LinearLayout price_layout;
    /**
     * Replaced on every price load; the amount watchers recalculate through whichever adapter is
     * current.
     */
    private HeadAmountAdapter headAmountAdapter;

    /**
     * Init must run before Start, because Start fills and listens to the views that Init binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle, container, false);
        Init(view);
        Start();
        return view;
    }

    /**
     * Besides binding views, creates the ShareUtils and the progress dialog that every request and
     * watcher below relies on.
     */
    private void Init(View view) {
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getActivity());
        model_no = view.findViewById(R.id.model_no);
        variant = view.findViewById(R.id.variant);
        chassis_no = view.findViewById(R.id.chassis_no);
        dsm_invoice=view.findViewById(R.id.dsm_invoice);
        recyclerView = view.findViewById(R.id.recyclerView);
        accessoriesAmt = view.findViewById(R.id.accessoriesAmt);
        rto_choice_amt = view.findViewById(R.id.rto_choice_amt);
        emi_amt = view.findViewById(R.id.emi_amt);
        processing_amt = view.findViewById(R.id.processing_amt);
        tr_amount = view.findViewById(R.id.tr_amount);
        total_amount = view.findViewById(R.id.total_amount);
        sub_total = view.findViewById(R.id.sub_total);
        price_layout = view.findViewById(R.id.price_layout);
    }

    /**
     * Chooses one of three paths: restore a sale in update mode, rebuild from the shared lists
     * when price_data is already filled, or start fresh by fetching models.
     */
    private void Start() {

        // Update mode reloads the sale from the server instead of using anything cached in the
        // static lists.
        if (Global_Class.IS_FROM.equals("UPDATE")){
            try {
                getVehicle();
            }catch (Exception e){e.printStackTrace();}
        }else {
            try {
                // A non-empty price_data means the model, variant and chassis lists and the chosen
                // names are already in Global_Class and ShareUtils, so the screen is rebuilt
                // without any request.
                if (!Global_Class.price_data.isEmpty()) {
                    setupModel();
                    setupVariant();
                    setupChassis();

                    model_no.setText(shareUtils.getStringData("model_name"));
                    variant.setText(shareUtils.getStringData("variant_name"));
                    chassis_no.setText(shareUtils.getStringData("chassis_no"));
                    price_layout.setVisibility(View.VISIBLE);
                    // The adapter gets the sub_total and total_amount views so that calculateTotal
                    // can write the totals straight into them.
                    headAmountAdapter = new HeadAmountAdapter(Global_Class.price_data, getContext(), sub_total, total_amount, true);
                    recyclerView.setAdapter(headAmountAdapter);
                    recyclerView.setHasFixedSize(true);
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                    recyclerView.setLayoutManager(layoutManager);

                    // The five extra amounts come back from ShareUtils as ints, so a missing value
                    // is shown as whatever getIntData returns for an absent key.
                    accessoriesAmt.setText(String.valueOf(shareUtils.getIntData("ass_amt")));
                    rto_choice_amt.setText(String.valueOf(shareUtils.getIntData("rto_choice_amt")));
                    emi_amt.setText(String.valueOf(shareUtils.getIntData("emi")));
                    processing_amt.setText(String.valueOf(shareUtils.getIntData("processing_fee")));
                    tr_amount.setText(String.valueOf(shareUtils.getIntData("tr_amount")));
                    // The totals are recomputed once here, because the watchers are attached only
                    // after these setText calls and do not fire for them.
                    headAmountAdapter.calculateTotal();
                }else {
                    // A fresh entry zeroes the five stored amounts so that values left from an
                    // earlier sale are not added to the new total, then loads models with the
                    // dialog shown.
                    shareUtils.saveInt("ass_amt",0);
                    shareUtils.saveInt("rto_choice_amt",0);
                    shareUtils.saveInt("emi",0);
                    shareUtils.saveInt("processing_fee",0);
                    shareUtils.saveInt("tr_amount",0);
                    getModelData(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Watchers are attached on every path; in update mode the server response sets these
        // fields later, so they fire then and store the same values again.
        accessoriesAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is stored as 0, otherwise the text is parsed as an int, e.g. "250" is
                // saved as 250 under ass_amt; the total is then recomputed from the stored
                // amounts.
                if (!charSequence.toString().equals("")) {
                    shareUtils.saveInt("ass_amt", Integer.parseInt(charSequence.toString()));
                } else {
                    shareUtils.saveInt("ass_amt", 0);
                }
                headAmountAdapter.calculateTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Same pattern as the accessories field, stored under rto_choice_amt.
        rto_choice_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().equals("")) {
                    shareUtils.saveInt("rto_choice_amt", Integer.parseInt(charSequence.toString()));
                } else {
                    shareUtils.saveInt("rto_choice_amt", 0);
                }
                headAmountAdapter.calculateTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Same pattern, stored under emi.
        emi_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().equals("")) {
                    shareUtils.saveInt("emi", Integer.parseInt(charSequence.toString()));
                } else {
                    shareUtils.saveInt("emi", 0);
                }
                headAmountAdapter.calculateTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // Same pattern, stored under processing_fee.
        processing_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().equals("")) {
                    shareUtils.saveInt("processing_fee", Integer.parseInt(charSequence.toString()));
                } else {
                    shareUtils.saveInt("processing_fee", 0);
                }
                headAmountAdapter.calculateTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // Same pattern, stored under tr_amount.
        tr_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().equals("")) {
                    shareUtils.saveInt("tr_amount", Integer.parseInt(charSequence.toString()));
                } else {
                    shareUtils.saveInt("tr_amount", 0);
                }
                headAmountAdapter.calculateTotal();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Loads the vehicle part of sale SALES_ID; both shared lists are cleared first so nothing from
     * a previous sale survives if the request fails.
     */
    private void getVehicle() {

        progressDialog.show();
        Global_Class.price_data.clear();
        Global_Class.extra_data.clear();
        Call<Data_Array> call = Retrofit_Call.getApi().getSalesInfo(""+Global_Class.ACCESS_TOKEN,
                ""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),""+Global_Class.SALES_ID,
                "vehicle",""+Global_Class.Super_Company);

        // The logged query shows the token as asterisks.
        Log.d("IEEI","Mobile_app_API/Attendance_App/get_sales_info.php?token=***"
                + "&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")
                +"&sales_id="+Global_Class.SALES_ID+"&tag=vehicle");

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A response without a body is passed to onFailure with a message such as "HTTP
                // 500", so the dialog is dismissed and the error shown through fetchErrorMessage.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Log.d("mmmmmmmmmmmmm",""+new Gson().toJson(response.body()));
                Data_Array data = response.body();
                // Only the first result row is read. Here the price rows come from getData(),
                // while getRateList takes them from getResult().
                if (data.getSuccess().equals("TRUE")) {
                    Global_Class.price_data = data.getData();
                    model_no.setText(data.getResult().get(0).getModel_group());
                    variant.setText(data.getResult().get(0).getVariant_name());
                    // model_id, v_id and chassis_no are saved because getData and later chassis or
                    // price requests read them from ShareUtils, not from the labels.
                    shareUtils.saveString("model_id",data.getResult().get(0).getM_id());
                    shareUtils.saveString("v_id",data.getResult().get(0).getV_id());
                    shareUtils.saveString("chassis_no",data.getResult().get(0).getChassis_no());
                    chassis_no.setText(data.getResult().get(0).getChassis_no());
                    // The invoice field is set inside its own try, so an exception there does not
                    // stop the price list and amounts below from loading.
                    try {
                        dsm_invoice.setText(data.getResult().get(0).getDms_invoice());
                    }catch (Exception e){}
                    price_layout.setVisibility(View.VISIBLE);
                    headAmountAdapter = new HeadAmountAdapter(Global_Class.price_data, getContext(), sub_total, total_amount, true);
                    recyclerView.setAdapter(headAmountAdapter);
                    recyclerView.setHasFixedSize(true);
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                    recyclerView.setLayoutManager(layoutManager);

                    // Each amount is both shown and saved as an int; the watchers already attached
                    // also save it when setText fires them.
                    accessoriesAmt.setText(data.getResult().get(0).getAss_amt());
                    shareUtils.saveInt("ass_amt",Integer.parseInt(data.getResult().get(0).getAss_amt()));
                    rto_choice_amt.setText(data.getResult().get(0).getRto_choice_amt());
                    shareUtils.saveInt("rto_choice_amt",Integer.parseInt(data.getResult().get(0).getRto_choice_amt()));
                    emi_amt.setText(data.getResult().get(0).getEmi());
                    shareUtils.saveInt("emi",Integer.parseInt(data.getResult().get(0).getEmi()));
                    processing_amt.setText(data.getResult().get(0).getProcessing_fee());
                    shareUtils.saveInt("processing_fee",Integer.parseInt(data.getResult().get(0).getProcessing_fee()));
                    tr_amount.setText(data.getResult().get(0).getTr_amount());
                    shareUtils.saveInt("tr_amount",Integer.parseInt(data.getResult().get(0).getTr_amount()));
                    headAmountAdapter.calculateTotal();
                }
                // The model list is fetched whatever the success flag was, with progress false
                // because this call dismisses the shared dialog on the next line.
                getModelData(false);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: "+t);
                new Global_Method().fetchErrorMessage(t,getContext());
            }
        });
    }

    /**
     * Returns true only when a total is shown; before that it stores the totals, builds one
     * Data_Model from the ShareUtils values and the invoice field, and puts it in extra_data.
     */
    @Override
    public boolean getData() {

        Log.d("DATAAAAAAAAAAAA",""+new Gson().toJson(Global_Class.price_data));
        boolean has_data = false;
        if (!total_amount.getText().toString().equals("")){
            shareUtils.saveString("vehicle_amt", total_amount.getText().toString());
            shareUtils.saveString("sub_total", sub_total.getText().toString());
            Data_Model model =new Data_Model();
            model.setModel_group(shareUtils.getStringData("model_id"));
            model.setV_id(shareUtils.getStringData("v_id"));
            model.setChassis_no(shareUtils.getStringData("chassis_no"));
            // The first two characters of the stored total are dropped, e.g. a total text of
            // "XY1500" is sent as "1500"; a text shorter than two characters makes substring
            // throw.
            model.setTotal(shareUtils.getStringData("vehicle_amt").substring(2));
            model.setAss_amt(String.valueOf(shareUtils.getIntData("ass_amt")));
            model.setRto_choice_amt(String.valueOf(shareUtils.getIntData("rto_choice_amt")));
            model.setEmi(String.valueOf(shareUtils.getIntData("emi")));
            model.setProcessing_fee(String.valueOf(shareUtils.getIntData("processing_fee")));
            model.setTr_amount(String.valueOf(shareUtils.getIntData("tr_amount")));
            model.setDms_invoice(dsm_invoice.getText().toString());
            // Clearing first keeps extra_data at exactly one entry however often getData is
            // called.
            Global_Class.extra_data.clear();
            Global_Class.extra_data.add(model);
            has_data=true;
        }else {
            Toast.makeText(getContext(), "Please select vehicle and price.", Toast.LENGTH_SHORT).show();
        }
        return has_data;
    }

    /**
     * Fixed name by which the host tells this fragment apart from other callbacks.
     */
    @Override
    public String getTAG() {
        return "Vehicle";
    }

    /**
     * The progress flag decides whether this call shows and dismisses the shared dialog;
     * getVehicle passes false because it already manages it.
     */
    private void getModelData(boolean progress) {
        if (progress){
            progressDialog.show();
        }
        // The get_model tag is sent with empty m_id and v_id, as no model is chosen yet.
        Call<Data_Array> call = Retrofit_Call.getApi().getVehicleDta(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                ""+Global_Class.ACCESS_TOKEN,"get_model","","",Global_Class.Super_Company);

        Log.d("WPPW", "?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")
                +"&token=***"
                + "&tag=get_model"
                + "&m_id="
                +"&v_id=");

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {

                // This handler has no body check; a null body makes getSuccess throw inside the
                // try below, so it is only printed and the dialog is still dismissed.
                Log.d("mmmmmmmmmmmmm",""+new Gson().toJson(response.body()));
                Data_Array data = response.body();
                try {
                    if (data.getSuccess().equals("TRUE")){
                        // The model list is stored in Global_Class and the model dialog rebuilt
                        // from it; a FALSE result only shows the server message.
                        Global_Class.modelArrayList = data.getResult();
                        setupModel();
                    }else {
                        Toast.makeText(getContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){e.printStackTrace();}
                if (progress){
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                    Log.d("GGGG", t.toString());
                    Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                if (progress){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests variants for model m_id; the response resets the variant and chassis labels because
     * a new model makes the earlier choices invalid.
     */
    private void getVariantData(String m_id) {

        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getVehicleDta(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),""+Global_Class.ACCESS_TOKEN,
                "get_sales_variant",""+m_id
                ,"",Global_Class.Super_Company);

        Log.d("WPPW", "?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")
                +"&token=***"
                + "&tag=get_sales_variant"
                + "&m_id="+m_id
                +"&v_id=");

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("vvvvvvvvvvvv",""+new Gson().toJson(response.body()));
                // The variant list is replaced by the result and the variant dialog rebuilt from
                // it.
                Global_Class.variantArrayList = response.body().getResult();
                variant.setText("Select Variant");
                chassis_no.setText("Select chassis number");
                setupVariant();
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Requests chassis numbers for the chosen model and variant pair.
     */
    private void getChassis(String m_id, String v_id) {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getVehicleDta(""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                ""+Global_Class.ACCESS_TOKEN,"get_chassis",""+m_id
                ,v_id,""+Global_Class.Super_Company);

        Log.d("WPPW", "?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")
                +"&token=***"
                + "&tag=get_chassis"
                + "&m_id="+m_id+"&v_id="+v_id);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("vvvvvvvvvvvv",""+new Gson().toJson(response.body()));
                // The chassis list is replaced and its dialog rebuilt; the price list is loaded
                // only after a chassis is picked.
                Global_Class.chassisArrayList = response.body().getResult();
                chassis_no.setText("Select chassis number");
                setupChassis();
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds the variant dialog from the non-null names in variantArrayList; a null list is caught
     * and leaves the dialog empty.
     */
    private void setupVariant() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            for (Data_Model data : Global_Class.variantArrayList) {
                if (data.getVariant_name() != null) {
                    arrayList.add(data.getVariant_name());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            variantSpinnerDialog = new SpinnerDialog(getActivity(), arrayList, "Select or Search Variant",
                    R.style.DialogAnimations_SmileWindow, "Close ");
            variantSpinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Matches by name across the whole list, so if two variants share a name, the
                    // v_id of the last one is saved.
                    try {
                        for (Data_Model data : Global_Class.variantArrayList) {
                            if (item.equals(data.getVariant_name())) {
                                variant.setEnabled(true);
                                shareUtils.saveString("v_id", data.getV_id());
                                shareUtils.saveString("variant_name", data.getVariant_name());
                            }
                        }
                        // Chassis numbers are requested even when no name matched, in which case
                        // the previously saved v_id is used.
                        getChassis(""+shareUtils.getStringData("model_id"),""+shareUtils.getStringData("v_id"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    variant.setText(item);
                }
            });
            variant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty variant list disables the label and shows a message instead of an
                    // empty dialog.
                    if (!Global_Class.variantArrayList.isEmpty()) {
                        variant.setEnabled(true);
                        variantSpinnerDialog.showSpinerDialog();
                    } else {
                        variant.setEnabled(false);
                        Toast.makeText(getContext(), "Variant not found for selected model.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the chassis dialog, skipping null and empty chassis numbers so that blank rows never
     * appear as choices.
     */
    private void setupChassis() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            for (Data_Model data : Global_Class.chassisArrayList) {
                if (data.getChassis_no() != null && !data.getChassis_no().equals("")) {
                    arrayList.add(data.getChassis_no());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            chassisSpinnerDialog = new SpinnerDialog(getActivity(), arrayList, "Select or Search Chassis No.",
                    R.style.DialogAnimations_SmileWindow, "Close ");
            chassisSpinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    try {
                        // The chosen chassis number is saved, then prices are requested for the
                        // model and variant; the chassis number itself is not sent.
                        for (Data_Model data : Global_Class.chassisArrayList) {
                            if (item.equals(data.getChassis_no())) {
                                chassis_no.setEnabled(true);
                                shareUtils.saveString("chassis_no", data.getChassis_no());
                            }
                        }
                        getRateList(""+shareUtils.getStringData("model_id"),""+shareUtils.getStringData("v_id"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chassis_no.setText(item);
                }
            });
            chassis_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the dialog disables the label, while an empty list leaves it enabled
                    // and shows a message.
                    if (!Global_Class.chassisArrayList.isEmpty()) {
                        chassis_no.setEnabled(false);
                        chassisSpinnerDialog.showSpinerDialog();
                    } else {
                        chassis_no.setEnabled(true);
                        Toast.makeText(getContext(), "Chassis no. not found for selected variant.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both shared lists before requesting get_price, so a failed request leaves no stale
     * prices or extra_data behind.
     */
    private void getRateList(String m_id,String v_id) {

        Global_Class.price_data.clear();
        Global_Class.extra_data.clear();
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getVehicleDta(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                ""+Global_Class.ACCESS_TOKEN,"get_price",m_id,
                v_id,Global_Class.Super_Company);

        Log.d("getRateList", "?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")
                +"&token=***"
                + "&tag=get_price"
                + "&m_id="+m_id
        +"&super_company="+Global_Class.Super_Company
        +"&v_id="+v_id);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Log.d("mmmmmmmmmmmmm",""+new Gson().toJson(response.body()));
                Data_Array data = response.body();
                if (data.getSuccess().equals("TRUE")){
                    // On success the result rows become the shared price list and a new adapter is
                    // built on them and totalled at once.
                    Global_Class.price_data = data.getResult();
                    price_layout.setVisibility(View.VISIBLE);
                    headAmountAdapter = new HeadAmountAdapter(Global_Class.price_data, getContext(), sub_total, total_amount, true);
                    recyclerView.setAdapter(headAmountAdapter);
                    recyclerView.setHasFixedSize(true);
                    // A LinearLayoutManager here and a one-column GridLayoutManager elsewhere both
                    // give the same single vertical column.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    headAmountAdapter.calculateTotal();
                }else {
                    // A FALSE result hides the price section and shows the server message.
                    price_layout.setVisibility(View.GONE);
                    Toast.makeText(getContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: "+t);
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the model dialog from non-null model names; unlike the variant and chassis versions,
     * it has no try, so a null modelArrayList throws to the caller.
     */
    private void setupModel() {

        ArrayList<String> arrayList = new ArrayList<>();
        for (Data_Model data : Global_Class.modelArrayList) {
            if (data.getModel_group()!=null) {
                arrayList.add(data.getModel_group());
            }
        }

        modelSpinnerDialog = new SpinnerDialog(getActivity(), arrayList, "Select or Search Model",
                R.style.DialogAnimations_SmileWindow, "Close ");
        modelSpinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Matches by name, so with duplicate names the last match's m_id is kept.
                for (Data_Model data : Global_Class.modelArrayList) {
                    if (item.equals(data.getModel_group())) {
                        model_no.setEnabled(true);
                        shareUtils.saveString("model_id", data.getM_id());
                        shareUtils.saveString("model_name", data.getModel_group());
                    }
                }
                try {
                    // Variants are loaded for the saved model_id; the chassis label is reset when
                    // that response arrives.
                    getVariantData(shareUtils.getStringData("model_id"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                model_no.setText(item);
                variant.setText("Select Variant");
            }
        });
        model_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is disabled while the dialog is open and enabled again when a model
                // that matches is chosen.
                model_no.setEnabled(false);
                modelSpinnerDialog.showSpinerDialog();
            }
        });
    }

}
