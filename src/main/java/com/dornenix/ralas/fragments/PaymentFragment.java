/*
 * Collects the payment step of a sale: a payable total, ledger rows that each take an amount, a
 * paid balance, a pending balance, a finance amount and remarks. In update mode it loads these
 * from the server's sales info. Otherwise it refills them from values stored in ShareUtils and
 * from the shared Global_Class.paymentArrayList, and fetches the ledger list when that list is
 * empty. Editing a ledger row sums every row into paid_bal. A watcher on paid_bal then recomputes
 * pending_balance from vehicle_amt, and a watcher on pending_balance copies it into finance_amt.
 * getData stores the fields back into ShareUtils so the next visit starts from them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.shapeofview.shapes.CircleView;
import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.ActivityFragmentCallback;
import com.dornenix.ralas.adapters.LedgerListAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFragment extends Fragment implements ActivityFragmentCallback {
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private TextView amount_payable, addMore, paid_bal, pending_balance;
    private EditText remarks,debitNote;
    private EditText finance_amt,utrNo,chequeNo;
    private LinearLayout moreLayout;

    private TextView camera, filename;
    CircleView imgLayout;
    ImageView image;

    // Amount entered for each ledger row
    private final double[] enteredNumber = new double[500];

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        Init(view);
        Start();
        return view;
    }

    /**
     * Binds the views and creates the ShareUtils store and the loading dialog that both requests
     * show and dismiss.
     */
    private void Init(View view) {
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        amount_payable = view.findViewById(R.id.amount_payable);
        finance_amt = view.findViewById(R.id.finance_amt);
        paid_bal = view.findViewById(R.id.paid_bal);
        remarks =  view.findViewById(R.id.remarks);
        pending_balance = view.findViewById(R.id.pending_balance);
        addMore = view.findViewById(R.id.addMore);
        moreLayout = view.findViewById(R.id.moreLayout);
        debitNote = view.findViewById(R.id.debitNote);

        camera = view.findViewById(R.id.camera);
        filename = view.findViewById(R.id.filename);
        imgLayout = view.findViewById(R.id.imgLayout);
        image = view.findViewById(R.id.image);
        utrNo = view.findViewById(R.id.utrNo);
        chequeNo = view.findViewById(R.id.chequeNo);
    }

    private void Start() {
        // In update mode everything, including the ledger, comes from getPayment's asynchronous
        // response. The try covers only sending the request, so exceptions thrown later inside the
        // callback are not caught here.
        if (Global_Class.IS_FROM.equals("UPDATE")) {
            try {
                getPayment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // vehicle_amt is kept as "₹ " plus the amount, so it is shown whole here and cut with
            // substring(2) wherever a number is needed.
            amount_payable.setText("TOTAL : " + shareUtils.getStringData("vehicle_amt"));
            // A pending balance stored by an earlier getData takes priority. With none stored, the
            // whole vehicle amount is pending, so "₹ 1000" gives "1000".
            if(!shareUtils.getStringData("pending_balance").equals("")) {
                pending_balance.setText(shareUtils.getStringData("pending_balance"));
            }
            else {
                pending_balance.setText(shareUtils.getStringData("vehicle_amt").substring(2));
            }
            if(!shareUtils.getStringData("paid_balance").equals("")) {
                paid_bal.setText(shareUtils.getStringData("paid_balance"));
            }

            if(!shareUtils.getStringData("remarks").equals("")) {
                remarks.setText(shareUtils.getStringData("remarks"));
            }
            // The finance amount falls back the same way, so on a first visit finance and pending
            // both start at the full vehicle amount.
            if(!shareUtils.getStringData("finance_amt").equals("")) {
                finance_amt.setText(shareUtils.getStringData("finance_amt"));
            }
            else{
                finance_amt.setText(shareUtils.getStringData("vehicle_amt").substring(2));
            }
            // Reuses the shared ledger rows, with the amounts already typed into them, when the
            // list has any; otherwise fetches them.
            try {
                if(!Global_Class.paymentArrayList.isEmpty()){
                    setupLedger();
                }
                else{
                    getLedgerList();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This watcher is registered after the setText calls above, so filling the form in the
        // non-update branch does not trigger it, while getPayment's later response does.
        paid_bal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pending is the vehicle amount minus what is paid: with "₹ 1000" and a paid text
                // of "250" it becomes "750.00". An empty paid text leaves pending as it was.
                if(!s.toString().equals("")) {
                    double bal = Double.parseDouble(shareUtils.getStringData("vehicle_amt").substring(2)) - Double.parseDouble(s.toString());
                    pending_balance.setText(String.format("%.2f", bal));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pending_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies pending into finance, except that exactly "0.00" becomes "0". Because
                // paid_bal's watcher formats with two decimals, a fully paid vehicle shows a
                // finance amount of 0.
                if(s.toString().equals("0.00")){
                    finance_amt.setText("0");
                }
                else {
                    finance_amt.setText(s.toString());
                }
            }
        });

        // Toggles the extra fields in moreLayout between shown and gone.
        addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(moreLayout.getVisibility() == View.VISIBLE){
                    moreLayout.setVisibility(View.GONE);
                }
                else{
                    moreLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }





    /**
     * Loads the saved payment of sale Global_Class.SALES_ID and shows the loading dialog until the
     * response or the failure arrives.
     */
    private void getPayment() {
        progressDialog.show();
        Retrofit_Call.getApi().getSalesInfo(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),Global_Class.SALES_ID,"payment",Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A response without a body is handled as a failure, which dismisses the dialog
                // and reports the HTTP code.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    // Totals come from the first result entry. vehicle_amt is saved before
                    // paid_bal is set, because paid_bal's watcher reads it to recompute
                    // pending_balance.
                    amount_payable.setText("TOTAL : ₹ " + data_arrays.getResult().get(0).getTotal());
                    shareUtils.saveString("vehicle_amt", "₹ " + data_arrays.getResult().get(0).getTotal());
                    paid_bal.setText(data_arrays.getResult().get(0).getPaid_amt());
                    shareUtils.saveString("paid_balance",data_arrays.getResult().get(0).getPaid_amt());
                    // Setting pending_balance after paid_bal replaces the value the watcher just
                    // computed with the server's finance figure. Its own watcher copies that
                    // figure into finance_amt before the next line sets it again.
                    pending_balance.setText(data_arrays.getResult().get(0).getFinance());
                    finance_amt.setText(data_arrays.getResult().get(0).getFinance());
                    remarks.setText(data_arrays.getResult().get(0).getRemarks());

                    // Ledger rows in this response come from getData, not getResult. They replace
                    // the shared list before setupLedger seeds the row amounts from it.
                    Global_Class.paymentArrayList = data_arrays.getData();
                    setupLedger();


                }

                else {
                    // When the success flag is not "TRUE", only a message is shown and the form
                    // keeps its previous values.
                    Toast.makeText(getContext(), "Please select vehicle.", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t,getContext());
            }
        });
    }


    @Override
    public boolean getData() {
            shareUtils.saveString("finance_amt",finance_amt.getText().toString());
            shareUtils.saveString("remarks", remarks.getText().toString());
            shareUtils.saveString("paid_balance",paid_bal.getText().toString());
            shareUtils.saveString("pending_balance",pending_balance.getText().toString());
            return true;
    }

    /**
     * Fetches the ledger list with an empty second argument. On success the result entries become
     * the shared list, and setupLedger seeds the row amounts from it.
     */
    private void getLedgerList(){
        progressDialog.show();
        Retrofit_Call.getApi().getLedger(Global_Class.ACCESS_TOKEN,"",Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array data_arrays = response.body();

                if (data_arrays.getSuccess().equals("TRUE")) {
                    Global_Class.paymentArrayList = data_arrays.getResult();
                    setupLedger();
                }
                else {
                    Toast.makeText(getContext(), data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                // Any failure, including a missing body, shows the same connection message.
                Toast.makeText(getContext(),"Please Connect Internet",Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * Each ledger row writes its amount to enteredNumber[position], so ledger rows must stay below
     * 500; a higher position throws ArrayIndexOutOfBoundsException. The running total is the sum
     * of every row entry; the saved paid balance is that same sum, so it is not added again.
     */
    private void updateTotalValue(int position) {
        double currentTotal = 0;
        for (double v : enteredNumber) {
            currentTotal += v;
        }

        // vehicle_amt is stored as "₹ " plus the total, so substring(2) strips the symbol and
        // space. For example, with "₹ 1000" and rows of 200, 300 and 600, the total of 1100
        // exceeds 1000 and takes the else branch.
        if(Double.parseDouble(shareUtils.getStringData("vehicle_amt").substring(2)) >= currentTotal) {
            // Within the payable amount, the sum becomes the paid balance, which then updates
            // pending and finance through the two watchers.
            paid_bal.setText(String.valueOf(currentTotal));
        }
        else {
            // Over the limit, only the row just edited is zeroed, in both the array and the shared
            // list, and the sum is taken again. In the example above, the 600 row is dropped,
            // paid_bal shows "500.0" and pending becomes "500.00".
            enteredNumber[position] = 0D;
            Global_Class.paymentArrayList.get(position).setAmount("0");
            currentTotal = 0;
            for (double v : enteredNumber) {
                currentTotal += v;
            }
            paid_bal.setText(String.valueOf(currentTotal));

            Toast.makeText(getContext(), "Amount can't be greater than payable amount", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Seeds enteredNumber from the shared list, then attaches an adapter over that same list whose
     * edits call back into updateTotalValue.
     */
    private void setupLedger() {
        // Rows of the shared list keep their amounts across visits and in the update flow, so
        // they count towards the total before any of them is edited again.
        for (int i = 0; i < Global_Class.paymentArrayList.size(); i++) {
            try {
                enteredNumber[i] = Double.parseDouble(Global_Class.paymentArrayList.get(i).getAmount());
            } catch (NumberFormatException e) {
                enteredNumber[i] = 0D;
            }
        }
        LedgerListAdapter ledgerListAdapter = new LedgerListAdapter(Global_Class.paymentArrayList,getContext(), new LedgerListAdapter.OnEditTextChanged() {
            @Override
            public void onTextChanged(int position, String value) {
                // An emptied field counts as 0. Any other value is stored in both the shared list
                // and enteredNumber; one that does not parse as a double yet (".", "-") counts as 0.
                if(value.equals("")){
                    enteredNumber[position] = 0D;
                    Global_Class.paymentArrayList.get(position).setAmount("0");
                }
                else {
                    Global_Class.paymentArrayList.get(position).setAmount(value);
                    try {
                        enteredNumber[position] = Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        enteredNumber[position] = 0D;
                    }
                }
                updateTotalValue(position);

            }
        },true);
        recyclerView.setAdapter(ledgerListAdapter);
        recyclerView.setHasFixedSize(true);
        // A grid with a single span lays the rows out as one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    @Override
    public String getTAG() {
        // Name this fragment reports through ActivityFragmentCallback.
        return "Payment";
    }
}
