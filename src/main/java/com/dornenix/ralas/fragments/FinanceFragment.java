/*
 * Collects a sale's finance details (bank, paid or unpaid, DO number, DO date) and hands them to
 * the host through getData and getTAG. onCreateView runs Init, which clears
 * Global_Class.finance_data and binds the views, then Start. When Global_Class.IS_FROM is
 * "UPDATE", Start loads the saved finance info from the server; otherwise it refills the fields
 * from ShareUtils keys. Both paths build a searchable bank picker from Global_Class.financeBanks,
 * which getBankData fetches when it is not cached. ShareUtils keys such as bank_id, bank_name and
 * finance_amt are the state that getData reads when it checks the form and writes one Data_Model
 * into finance_data.
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class FinanceFragment extends Fragment implements ActivityFragmentCallback {

    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private TextView is_finance, do_date, bank_name, finance_amt;
    private CheckBox paid, un_paid;
    private LinearLayout data_layout;
    private EditText do_number;
    private SpinnerDialog spinnerDialog;
    /**
     * "1" means paid and "0" unpaid; the checkbox listeners and both restore paths keep it
     * matching the checked box, and getData asks for a DO number and date only when it is "1".
     */
    private String is_paid = "1";
    /**
     * Result of the last getData call, which also returns it.
     */
    boolean has_data = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finace, container, false);
        Init(view);
        Start();
        return view;
    }

    private void Init(View view) {
        // The shared list is cleared each time the view is created; getData replaces its entry.
        Global_Class.finance_data.clear();
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getActivity());
        bank_name = view.findViewById(R.id.bank_name);
        is_finance = view.findViewById(R.id.is_finance);
        paid = view.findViewById(R.id.paid);
        un_paid = view.findViewById(R.id.un_paid);
        data_layout = view.findViewById(R.id.data_layout);
        do_number = view.findViewById(R.id.do_number);
        do_date = view.findViewById(R.id.do_date);
        finance_amt = view.findViewById(R.id.finance_amt);
    }

    private void Start() {
        // "UPDATE" reads the record from the server; any other value restores what ShareUtils
        // holds from an earlier pass through this form.
        if (Global_Class.IS_FROM.equals("UPDATE")) {
            try {
                getFinance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Each stored value is applied only when non-empty, so otherwise the view keeps its
            // layout text.
            if (!shareUtils.getStringData("bank_name").equals(""))
                bank_name.setText(shareUtils.getStringData("bank_name"));
            if (!shareUtils.getStringData("do_number").equals(""))
                do_number.setText(shareUtils.getStringData("do_number"));
            if (!shareUtils.getStringData("do_date").equals(""))
                do_date.setText(shareUtils.getStringData("do_date"));

            if (!shareUtils.getStringData("is_paid").equals("")) {
                if (shareUtils.getStringData("is_paid").equals("1")) {
                    is_paid = "1";
                    paid.setChecked(true);
                    un_paid.setChecked(false);
                } else {
                    is_paid = "0";
                    paid.setChecked(false);
                    un_paid.setChecked(true);
                }
            }

            // A finance amount of "0" reveals is_finance; getData treats the same value as no
            // finance and skips every field check.
            if (shareUtils.getStringData("finance_amt").equals("0")) {
                is_finance.setVisibility(View.VISIBLE);
            }
            // Example: a stored finance_amt of "25000" is shown as "₹ 25000".
            finance_amt.setText("₹ " + shareUtils.getStringData("finance_amt"));

            try {
                // The bank list is cached in Global_Class and reused by later views; it is
                // fetched, with the dialog shown, only when the cache is empty.
                if (!Global_Class.financeBanks.isEmpty())
                    loadBank();
                else
                    getBankData(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        do_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Method.pickDate(getContext(), do_date);
            }
        });

        // The two listeners keep the boxes exclusive: checking one unchecks the other and
        // unchecking one checks the other. Example: tapping un_paid while paid is checked sets "0"
        // and unchecks paid; paid's listener then sets "0" again and calls
        // un_paid.setChecked(true), which changes nothing, so the chain stops there.
        paid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_paid = "1";
                    un_paid.setChecked(false);
                } else {
                    is_paid = "0";
                    un_paid.setChecked(true);
                }
            }
        });

        un_paid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_paid = "0";
                    paid.setChecked(false);
                } else {
                    is_paid = "1";
                    paid.setChecked(true);
                }
            }
        });
    }

    /**
     * Requests the sale's stored finance record by Global_Class.SALES_ID with the tag "finance".
     */
    private void getFinance() {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getSalesInfo(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), Global_Class.SALES_ID, "finance", Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                // A null body also throws inside the try below and takes the same catch path.
                Data_Array data_array = response.body();
                try {
                    // Only the first result row is used. An empty result throws here and is
                    // caught, which leaves the fields unchanged, still loads the bank list and
                    // dismisses the dialog.
                    if (data_array.getResult().get(0).getlName() != null && !data_array.getResult().get(0).getlName().equals("")) {
                        bank_name.setText(data_array.getResult().get(0).getlName());
                    }

                    // Stored so that getData sends this ledger id even if the user never opens the
                    // bank picker.
                    shareUtils.saveString("bank_id", data_array.getResult().get(0).getLedgerId());


                    if (data_array.getResult().get(0).getIs_paid() != null && !data_array.getResult().get(0).getIs_paid().equals("")) {
                        if (data_array.getResult().get(0).getIs_paid().equals("1")) {
                            is_paid = "1";
                            paid.setChecked(true);
                            un_paid.setChecked(false);
                        } else {
                            is_paid = "0";
                            paid.setChecked(false);
                            un_paid.setChecked(true);
                        }
                    }

                    do_number.setText(data_array.getResult().get(0).getDo_number());
                    do_date.setText(data_array.getResult().get(0).getDo_date());

                    // Saved to ShareUtils because getData reads the amount from that key, not from
                    // the view.
                    shareUtils.saveString("finance_amt", data_array.getResult().get(0).getFinance());
                    finance_amt.setText("₹ " + shareUtils.getStringData("finance_amt"));


                    // Passes false because getFinance already owns the dialog, which is dismissed
                    // below without waiting for the bank list.
                    getBankData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    getBankData(false);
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

    /**
     * Called by the host to check the form; finance_data is cleared first, so it holds at most one
     * entry, and the result is true only when that entry was added.
     */
    @Override
    public boolean getData() {
        Global_Class.finance_data.clear();
        // No finance: a placeholder with is_finance "0" and amount "0" is accepted without looking
        // at the fields.
        if (shareUtils.getStringData("finance_amt").equals("0")) {
            Data_Model addItem = new Data_Model();
            addItem.setlName("");
            addItem.setIs_finance("0");
            addItem.setLedgerId("");
            addItem.setIs_paid("0");
            addItem.setDo_number("");
            addItem.setDo_date("");
            addItem.setAmount("0");
            Global_Class.finance_data.add(addItem);
            has_data = true;

        } else if (bank_name.getText().toString().equals("Select bank/company for finance")) {
            has_data = false;
            Toast.makeText(getContext(), "Please select bank/company for finance", Toast.LENGTH_SHORT).show();
        } else if (is_paid.equals("1") && do_number.getText().toString().equals("")) {
            has_data = false;
            Toast.makeText(getContext(), "Please enter DO number", Toast.LENGTH_SHORT).show();
        } else if (is_paid.equals("1") && do_date.getText().toString().equals("")) {
            has_data = false;
            Toast.makeText(getContext(), "Please enter DO Date", Toast.LENGTH_SHORT).show();
        } else {
            // Saved so that a later Start outside "UPDATE" mode can restore them.
            shareUtils.saveString("do_number", do_number.getText().toString());
            shareUtils.saveString("do_date", do_date.getText().toString());
            shareUtils.saveString("is_paid", is_paid);
            Data_Model addItem = new Data_Model();
            addItem.setlName(bank_name.getText().toString());
            // The ledger id comes from the bank_id key, set by the picker or by getFinance, not
            // from the visible name.
            addItem.setLedgerId(shareUtils.getStringData("bank_id"));
            addItem.setIs_finance("1");
            addItem.setIs_paid(is_paid);
            addItem.setDo_number(do_number.getText().toString());
            addItem.setDo_date(do_date.getText().toString());
            addItem.setAmount(shareUtils.getStringData("finance_amt"));
            Global_Class.finance_data.add(addItem);
            has_data = true;
        }
        return has_data;
    }

    /**
     * show is true only for Start's first fetch; the call from getFinance passes false so the two
     * requests do not fight over one dialog.
     */
    private void getBankData(boolean show) {
        if (show)
            progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getLedger(Global_Class.ACCESS_TOKEN, "get_bank", Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array data_array = response.body();
                try {
                    // A null body or a null success value throws, and the catch skips both the
                    // picker and the toast; the dialog is still dismissed when show is set.
                    if (data_array.getSuccess().equals("TRUE")) {
                        // Replaces the shared cache, so views made later skip the fetch in Start.
                        Global_Class.financeBanks = data_array.getResult();
                        loadBank();
                    } else {
                        Toast.makeText(getContext(), data_array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (show)
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                if (show)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds the picker from the cached banks, skipping null names, and makes a new SpinnerDialog
     * on each call; tapping bank_name opens it.
     */
    private void loadBank() {

        ArrayList<String> list = new ArrayList<>();
        for (Data_Model bank : Global_Class.financeBanks) {
            if (bank.getlName() != null)
                list.add(bank.getlName());
        }

        spinnerDialog = new SpinnerDialog(getActivity(), list, "Select or Search Bank", R.style.DialogAnimations_SmileWindow, "Close ");// With 	Animation

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Matches by name, so if two banks share a name, the last one's ledger id is the
                // one kept in bank_id.
                for (Data_Model bank : Global_Class.financeBanks) {
                    if (item.equals(bank.getlName())) {
                        shareUtils.saveString("bank_id", bank.getLedgerId());
                    }
                }
                bank_name.setText(item);
                // Saved so that Start can show the chosen name again when the view is recreated.
                shareUtils.saveString("bank_name", item);
            }
        });

        bank_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog.showSpinerDialog();
            }
        });
    }

    @Override
    public String getTAG() {
        // The name this fragment reports to its host.
        return "Finance";
    }
}
