/*
 * Shows one sales record taken from Global_Class.sales_data (bill details, money totals and paid
 * payments) and lets the user approve it if it is not yet approved. onCreate fills the views once
 * from that shared record. The approve button opens a confirm dialog whose Confirm choice calls
 * approve(), which posts the sales id with login values from ShareUtils and Global_Class. On a
 * "TRUE" reply it sets Global_Class.RELOAD and closes the screen.
 */
package com.dornenix.ralas.activitiys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.PaidPaymentAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountInfoActivity extends AppCompatActivity {
    private TextView bill_date, sales_no, customer_name, mobile_no, total_amount, paid_bal, remain_bal;
    private ProgressDialog progressDialog;
    ShareUtils shareUtils;
    Toolbar toolbar;
    private Button btnApprove;
    /**
     * Read from the shared Global_Class.sales_data, which must be set before this activity starts,
     * since its getters are called without a null check.
     */
    Data_Model data_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        data_model = Global_Class.sales_data;
        progressDialog = new Global_Method().Loading_Show(this);
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);


        bill_date = findViewById(R.id.bill_date);
        sales_no = findViewById(R.id.sales_no);
        customer_name = findViewById(R.id.customer_name);
        mobile_no = findViewById(R.id.mobile_no);
        total_amount = findViewById(R.id.total_amount);
        paid_bal = findViewById(R.id.paid_bal);
        remain_bal = findViewById(R.id.remain_bal);
        btnApprove = findViewById(R.id.btnApprove);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        toolbar.setTitle("Sales Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bill_date.setText(data_model.getCreate_date());
        sales_no.setText(data_model.getSales_no());
        customer_name.setText(data_model.getCustomer_name());
        mobile_no.setText(data_model.getMobile());
        // Amounts are the model's strings with a rupee prefix, e.g. a total of "1500" shows as
        // ₹1500. The remaining balance is getAmount as given, not worked out from total minus
        // paid.
        total_amount.setText("₹" + data_model.getTotal());
        paid_bal.setText("₹" + data_model.getPaid_amt());
        remain_bal.setText("₹" + data_model.getAmount());

        // Payments already received for this sale come from getData2 and fill the list below the
        // totals.
        PaidPaymentAdapter paidPaymentAdapter = new PaidPaymentAdapter(data_model.getData2());
        recyclerView.setAdapter(paidPaymentAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Approval is offered only when getAc_approval is exactly "0". Any other value, such as
        // "1", hides the button, so an approved sale can't be sent again from here.
        if (data_model.getAc_approval().equals("0")) {
            btnApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountInfoActivity.this);
//set title for alert dialog
                    builder.setTitle("Sales Approve");
//set message for alert dialog
                    builder.setMessage("Are you sure you want to approve? Once approved it can't be editable.");
                    builder.setIcon(R.drawable.app_icon);
//performing confirm action
                    builder.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Errors thrown while starting the request are only printed, and
                                // the dialog still closes.
                                approve();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
//performing cancel action
                    builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
//show alert dialog
                    builder.show();


                }
            });
        } else btnApprove.setVisibility(View.GONE);
    }

    private void approve() {
        progressDialog.show();

        // Arguments in order: company id and login id from ShareUtils, the access token, the
        // action "approve", this record's sales id and the super company value.
        Call<Data_Array> call = Retrofit_Call.getApi().approveAccount(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                Global_Class.ACCESS_TOKEN,
                "approve",
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                data_model.getSales_id(),
                Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A reply with no body, such as an HTTP error, is passed to onFailure with its
                // status code, so it is only logged.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // Success is the exact string "TRUE". Only then is RELOAD set, which
                // AccountPendingActivity checks in onResume to refetch its list, and this screen
                // finished.
                if (data_array.getSuccess().equals("TRUE")) {
                    Global_Class.RELOAD = true;
                    finish();
                }
                // The server message is toasted for success and refusal alike, so a refused
                // approval leaves the screen open with the reason shown.
                Toast.makeText(AccountInfoActivity.this, data_array.getMsg(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Failures show nothing to the user beyond the closed loading dialog.
                Log.d("FFFFFF", "Error : " + t);
                progressDialog.dismiss();
            }
        });

    }
}
