/*
 * Shows the details of one sale held in Global_Class.sales_data and lets the user approve it
 * through the API. onCreate calls init to bind the views and read that shared record, then process
 * to fill the toolbar and text fields and wire the approve button. The button opens a confirmation
 * dialog. Its Confirm choice passes the checkbox state to approve, which posts it with the sale
 * id. On a TRUE success flag it raises Global_Class.RELOAD and closes the screen. The record must
 * be placed in Global_Class.sales_data before this activity starts.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesInfoActivity extends AppCompatActivity {

    /**
     * A reference to the static Global_Class.sales_data record, read once in init. Every field
     * shown and the sale id sent on approval come from it.
     */
    private Data_Model data_model;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private TextView bill_date,sales_no,customer_name,mobile_no,email_id,
            address,date_of_birth,customer_purpose,customer_profession,
            model,variant,chassis_no,do_number,do_date,
            total_amount,paid_bal,remain_bal;
    private Button btnApprove;
    private CheckBox checkApprove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_info);
        init();
        process();
    }

    private void init(){
        // The loading dialog is built here but only shown while the approval request runs.
        progressDialog = new Global_Method().Loading_Show(this);
        // process calls getters on this record straight away, so Global_Class.sales_data must
        // already be set when the activity starts.
        data_model = Global_Class.sales_data;
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        bill_date = findViewById(R.id.bill_date);
        sales_no = findViewById(R.id.sales_no);
        customer_name = findViewById(R.id.customer_name);
        mobile_no = findViewById(R.id.mobile_no);
        email_id = findViewById(R.id.email_id);
        address = findViewById(R.id.address);
        date_of_birth = findViewById(R.id.date_of_birth);
        customer_purpose = findViewById(R.id.customer_purpose);
        customer_profession = findViewById(R.id.customer_profession);
        model = findViewById(R.id.model);
        variant = findViewById(R.id.variant);
        chassis_no = findViewById(R.id.chassis_no);
        do_number = findViewById(R.id.do_number);
        do_date = findViewById(R.id.do_date);
        total_amount = findViewById(R.id.total_amount);
        paid_bal = findViewById(R.id.paid_bal);
        remain_bal = findViewById(R.id.remain_bal);
        btnApprove = findViewById(R.id.btnApprove);
        checkApprove = findViewById(R.id.checkApprove);
    }

    private void process(){
        setSupportActionBar(toolbar);
        toolbar.setTitle("Sales Details");
        setSupportActionBar(toolbar);
        // The up arrow is shown, and the navigation listener below finishes the activity directly
        // instead of navigating to a parent screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SalesInfoActivity.this.finish();
            }
        });

        bill_date.setText(data_model.getCreate_date());
        sales_no.setText(data_model.getSales_no());
        customer_name.setText(data_model.getCustomer_name());
        mobile_no.setText(data_model.getMobile());
        email_id.setText(data_model.getEmail());
        address.setText(data_model.getAddress());
        date_of_birth.setText(data_model.getDate_of_birth());
        customer_purpose.setText(data_model.getPurpose());
        customer_profession.setText(data_model.getProfession());
        model.setText(data_model.getModel_group());
        variant.setText(data_model.getVariant_name());
        chassis_no.setText(data_model.getChassis_no());
        do_number.setText(data_model.getDo_number());
        do_date.setText(data_model.getDo_date());
        // Amounts get a rupee prefix with the raw value after it, so a total of 50000 shows as "₹
        // 50000". The remaining balance reads getAmount, not a separate balance getter.
        total_amount.setText("₹ "+data_model.getTotal());
        paid_bal.setText("₹ "+data_model.getPaid_amt());
        remain_bal.setText("₹ "+data_model.getAmount());

        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stands between the button and the request, because its message warns
                // that an approved sale can no longer be edited.
                AlertDialog.Builder builder = new AlertDialog.Builder(SalesInfoActivity.this);
                builder.setTitle("Sales Approve");
                builder.setMessage("Are you sure you want to approve? Once approved it can't be editable.");
                builder.setIcon(R.drawable.app_icon);
                builder.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The checkbox becomes the flag sent to the server: ticked sends "1",
                            // unticked sends "0". Confirm sends the request in both cases.
                            String isApprove = checkApprove.isChecked()?"1":"0";
                            approve(isApprove);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // NO only closes the dialog, and no request is made.
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        });

    }

    /**
     * Sends the saved company id, the access token, the fixed action "approve", the 0/1 flag and
     * this sale's id. The progress dialog stays up until onResponse or onFailure dismisses it.
     */
    private void approve(String isApprove){
        progressDialog.show();
        Retrofit_Call.getApi().approveSale(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                Global_Class.ACCESS_TOKEN,
                "approve",
                isApprove,
                data_model.getSales_id(),
                Global_Class.Super_Company
        ).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body, for example on an HTTP error status, is routed into onFailure so
                // the progress dialog is still dismissed.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array array = response.body();
                // Only the exact string TRUE counts as success: the static RELOAD flag is raised
                // and the activity finishes. Any other value leaves the user on this screen.
                if (array.getSuccess().equals("TRUE")){
                    Global_Class.RELOAD = true;
                    finish();
                }
                // The server's message is toasted in both outcomes. finish above only schedules
                // the activity's end, so the toast and dismiss still run.
                Toast.makeText(SalesInfoActivity.this,array.getMsg(),Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Failures are only logged; the user sees the dialog close but no message.
                Log.d("FFFFFF", "Error : " + t);
                progressDialog.dismiss();
            }
        });

    }
}
