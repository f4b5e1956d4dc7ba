/*
 * Verifies a sale with a one-time code sent to the customer's mobile number. init reads the mobile
 * number and sale id from the Intent extras and sets up the toolbar and views. start wires the
 * proceed button to checkSalesType and the resend link to verifyMobileNo. Both call the same
 * SendOTPForSales endpoint and differ in tag and arguments: "verify_otp" with the sale id and the
 * entered code, or "sales_verify" with the mobile number and an empty code. A TRUE result on
 * verification opens HomeActivity and closes this screen.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.goodiebag.pinview.Pinview;
import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;
import com.valdesekamdem.library.mdtoast.MDToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesVerifyWithOtpActivity extends AppCompatActivity {

    private Pinview pinview;
    private FrameLayout proceedBtnLayout;
    private TextView resendBtn, mobileTxt;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    /**
     * Both start as empty strings, but init overwrites them with the Intent extras, so a missing
     * extra leaves null here.
     */
    private String mobile = "";
    private String sales_id = "";
    ShareUtils shareUtils;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_verify_with_otp);
        init();
        start();
    }

    public void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().Loading_Show(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Verify With OTP");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SalesVerifyWithOtpActivity.this.finish();
            }
        });

        pinview = findViewById(R.id.pinview);
        proceedBtnLayout = findViewById(R.id.proceedBtnLayout);
        resendBtn = findViewById(R.id.resendBtn);
        mobileTxt = findViewById(R.id.mobileTxt);
        progressBar = findViewById(R.id.progressBar);

        mobile = getIntent().getStringExtra("mobile");
        sales_id = getIntent().getStringExtra("sales_id");


        // The number is shown after a fixed +91 prefix, and a null mobile would appear as the text
        // null.
        mobileTxt.setText("OTP Send To +91 " + mobile);
    }

    public void start() {
        proceedBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otpNo = pinview.getValue();
                // An empty pin shows a warning toast and sends nothing. Any non-empty value is
                // sent exactly as entered.
                if (!TextUtils.isEmpty(otpNo)) {
                    checkSalesType(sales_id, otpNo);
                } else {
                    MDToast mdToast = MDToast.makeText(getApplicationContext(), "Please enter pin number", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                    mdToast.show();
                }

            }
        });
        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyMobileNo(mobile);
            }
        });
    }

    /**
     * Posts the tag verify_otp with the sale id and the entered code. The "" + prefixes turn each
     * argument into a String, so a null value goes out as the text null.
     */
    private void checkSalesType(String sales_id, String otp) {
        progressDialog.show();
        Call<Data_Array> call =
                Retrofit_Call.getApi().SendOTPForSales(
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "verify_otp",
                "" + sales_id,
                "" + Global_Class.ACCESS_TOKEN,
                "" + otp,
                "" + Global_Class.Super_Company);

        // Logs the request parameters, leaving out the token, the code and the super_company
        // value.
        Log.d("CNNC","?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID") +
                "&tag="+"verify_otp" +
                "&sales_id="+ sales_id +
                "&super_company=");

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array dataArray = response.body();
                // Success must be the exact string TRUE: HomeActivity is started, this activity
                // finishes and the pin is cleared. Any other value shows the server message and
                // keeps the entered pin for another try.
                if (dataArray.getSuccess().equals("TRUE")) {
                    Toast.makeText(getApplicationContext(), "" + dataArray.getMsg(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SalesVerifyWithOtpActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    pinview.clearValue();
                } else {
                    Toast.makeText(getApplicationContext(), "" + dataArray.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Network failures and empty bodies both end here with a generic toast; the actual
                // error goes only to the log.
                Log.d("CNNC", t.toString());
                Toast.makeText(getApplicationContext(), "Error 123", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });


    }

    /**
     * Asks for a new code by sending the tag sales_verify, the mobile number in the slot
     * verification uses for the sale id, and an empty code.
     */
    public void verifyMobileNo(final String mobileNo) {
        progressDialog.show();
        Retrofit_Call.getApi().SendOTPForSales(
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "sales_verify",
                "" + mobileNo,
                "" + Global_Class.ACCESS_TOKEN,
                "",
                "" + Global_Class.Super_Company)
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array dataArray = response.body();
                        // The server message is shown whichever value the success flag has; the
                        // flag does not change what happens.
                        dataArray.getSuccess().equals("TRUE");
                        Toast.makeText(getApplicationContext(), "" + dataArray.getMsg(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Log.d("GGGG", t.toString());
                        Toast.makeText(getApplicationContext(), "Error 123", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });

    }
}
