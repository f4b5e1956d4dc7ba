/*
 * Collects insurance details for a sale (insurer company, policy number, DOC date, year count, and
 * op and tp values) and hands them to the host through ActivityFragmentCallback. When
 * Global_Class.IS_FROM is "UPDATE", Init has getInsurance fill the fields from the saved record
 * for Global_Class.SALES_ID, then getCompData loads the company picker. Otherwise the picker loads
 * at once with its own progress display. The host calls getData to validate; on success, the
 * single entry in the static Global_Class.insurance_data list holds the values. getTAG names the
 * step.
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceFragment extends Fragment implements ActivityFragmentCallback {

    private TextView company_name;
    private EditText no_of_year, op_input, tp_input;
    private TextView doc_date;
    private EditText policy_number;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private SpinnerDialog spinnerDialog;
    private String comp_id;
    /**
     * Holds the result of the latest getData call and is written only there.
     */
    boolean has_data = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance, container, false);
        Init(view);
        return view;
    }

    private void Init(View view) {
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getActivity());

        // The shared list is emptied whenever this fragment builds its views.
        if (!Global_Class.insurance_data.isEmpty())
            Global_Class.insurance_data.clear();

        company_name = view.findViewById(R.id.company_name);
        policy_number = view.findViewById(R.id.policy_number);
        doc_date = view.findViewById(R.id.doc_date);
        no_of_year = view.findViewById(R.id.no_of_year);
        op_input = view.findViewById(R.id.op_input);
        tp_input = view.findViewById(R.id.tp_input);

        // IS_FROM must be non-null here, since equals is called on it.
        if (Global_Class.IS_FROM.equals("UPDATE")) {
            try {
                getInsurance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                getCompData(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        doc_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Method.pickDate(v.getContext(), doc_date);
            }
        });
    }

    private void getInsurance() {
        progressDialog.show();

        // Sends the fixed tag "insurance" with the sale id. Of the result rows, only the first is
        // read.
        Call<Data_Array> call = Retrofit_Call.getApi().getSalesInfo(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), Global_Class.SALES_ID, "insurance", Global_Class.Super_Company);
        Log.d("WXWX", "Mobile_app_API/Attendance_App/get_sales_info.php?token=" + "***" + "&companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&sales_id=" + Global_Class.SALES_ID + "&tag=insurance");
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array data_array = response.body();
                // A null body throws inside this try and is caught, which also skips getCompData.
                // The dialog is still dismissed below.
                try {
                    if (!data_array.getResult().isEmpty()) {
                        comp_id = data_array.getResult().get(0).getLedgerId();
                        company_name.setText(data_array.getResult().get(0).getlName());
                        policy_number.setText(data_array.getResult().get(0).getPolicy_no());
                        doc_date.setText(data_array.getResult().get(0).getDoc());
                        no_of_year.setText(data_array.getResult().get(0).getNo_of_year());
                        op_input.setText(data_array.getResult().get(0).getOwn_party());
                        tp_input.setText(data_array.getResult().get(0).getThird_party());
                    }
                    // getCompData(false) neither shows nor dismisses the dialog. It runs
                    // asynchronously, so the dismiss below happens before the company list
                    // arrives.
                    getCompData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t, getContext());
            }
        });
    }

    @Override
    public boolean getData() {
        // The company counts as unset while the label still reads this exact prompt text.
        if (company_name.getText().toString().equals("Select company for insurance")) {
            has_data = false;
            Toast.makeText(getContext(), "Please select company", Toast.LENGTH_SHORT).show();
        } else if (policy_number.getText().toString().trim().equals("")) {
            has_data = false;
            policy_number.requestFocus();
            policy_number.setError("Please enter number");
        } else if (doc_date.getText().toString().equals("")) {
            has_data = false;
            Toast.makeText(getContext(), "Please select DOC Date", Toast.LENGTH_SHORT).show();
        } else if (no_of_year.getText().toString().equals("")) {
            has_data = false;
            Toast.makeText(getContext(), "Please enter No. of years", Toast.LENGTH_SHORT).show();
        } else {
            Data_Model model = new Data_Model();
            model.setCompany_name(company_name.getText().toString());
            model.setLedgerId(comp_id);
            model.setPolicy_no(policy_number.getText().toString());
            model.setDoc(doc_date.getText().toString());
            model.setNo_of_year(no_of_year.getText().toString());
            model.setThird_party(tp_input.getText().toString());
            model.setOwn_party(op_input.getText().toString());
            // Each passing call replaces the entry, so a step confirmed twice is sent once.
            Global_Class.insurance_data.clear();
            Global_Class.insurance_data.add(model);
            has_data = true;
        }
        return has_data;
    }

    @Override
    public String getTAG() {
        return "Insurance";
    }

    /**
     * is_loading says whether this call owns the progress dialog. It is true from Init, where this
     * call shows and dismisses the dialog, and false from getInsurance, which handles the dialog
     * itself.
     */
    private void getCompData(boolean is_loading) {
        if (is_loading)
            progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getLedger(Global_Class.ACCESS_TOKEN, "get_company", Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array data_array = response.body();
                try {
                    // The success flag is compared as the string "TRUE". Any other value shows the
                    // server message in a toast.
                    if (data_array.getSuccess().equals("TRUE")) {
                        final ArrayList<Data_Model> arrayList = data_array.getResult();
                        ArrayList<String> strings = new ArrayList<>();
                        // Entries with a null name are left out, so picker positions need not
                        // match arrayList indexes. The click handler therefore matches by name.
                        for (Data_Model model : arrayList) {
                            if (model.getlName() != null)
                                strings.add(model.getlName());
                        }
                        // Each successful load builds a new dialog from the collected names and
                        // binds a new item listener.
                        spinnerDialog = new SpinnerDialog(getActivity(), strings, "Select or Search Bank", R.style.DialogAnimations_SmileWindow, "Close ");

                        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String s, int i) {
                                // The loop does not stop at a match, so if two entries share a
                                // name, the last one's id is kept.
                                for (Data_Model model : arrayList) {
                                    if (s.equals(model.getlName()))
                                        comp_id = model.getLedgerId();
                                }
                                company_name.setText(s);
                            }
                        });
                        // Tapping the company label opens the picker only after a successful load,
                        // since the listener is set here.
                        company_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                spinnerDialog.showSpinerDialog();
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), data_array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (is_loading)
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                // Every failure shows the same connection toast, whatever its cause.
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                if (is_loading)
                    progressDialog.dismiss();
            }
        });
    }
}
