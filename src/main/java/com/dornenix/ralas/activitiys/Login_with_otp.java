/*
 * Logs a user in with a one-time code sent to their mobile number. On creation it fetches a
 * company list into a spinner; the send button requests a code for the chosen company and number,
 * and the verify button submits the code. list_name and list_name_id are parallel lists indexed by
 * spinner position, and the spinner listener copies the chosen pair into spin_select_company_name
 * and spin_select_company_id. The mobile number passes from send to verify through
 * Global_Class.MOBILE_NO. A successful verification saves the returned user record through
 * ShareUtils and opens HomeActivity in a fresh task.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_with_otp extends AppCompatActivity {
    Spinner company_name;
    EditText mobile_no, otp_code;
    Button btn_send, btn_verfy;
    /**
     * Display names and company ids kept in step, so the same index gives a company's name and its
     * id.
     */
    ArrayList<String> list_name = new ArrayList<>();
    ArrayList<String> list_name_id = new ArrayList<>();
    /**
     * Both stay null until the spinner listener fires, which needs the company list to have
     * loaded.
     */
    String spin_select_company_name;
    String spin_select_company_id;
    ShareUtils shareUtils;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_otp);
        // Position 0 holds a placeholder entry, so real companies start at index 1; the paired id
        // keeps both lists aligned.
        list_name.add("Select Company Name");
        list_name_id.add("12121");
        // Init must run before Start, because Start attaches listeners to the views that Init
        // looks up.
        Init();
        Start();
        // get_Company only enqueues the request, so this catch sees errors raised while building
        // the call, not failed responses, which reach the callback.
        try {
            get_Company();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
        }
    }


    public void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        company_name = findViewById(R.id.company_name);
        mobile_no = findViewById(R.id.mobile_no);
        otp_code = findViewById(R.id.otp_code);
        btn_send = findViewById(R.id.btn_send);
        btn_verfy = findViewById(R.id.btn_verfy);
        // One dialog is shared by Send and Verify, and each of their callback paths dismisses it.
        pd = new Global_Method().Loading_Show(Login_with_otp.this);
    }

    public void Start() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected item is null while the spinner has no adapter, that is, before the
                // company list arrives; otherwise the placeholder text is rejected.
                if (company_name.getSelectedItem() == null || company_name.getSelectedItem().equals("Select Company Name")) {
                    Toast.makeText(Login_with_otp.this, "Please Select Company", Toast.LENGTH_SHORT).show();
                } else if (mobile_no.getText().toString().trim().equals("")) {
                    mobile_no.setError("Please Enter Mobile Number");
                } else {
                    // The number is stored globally so Verify later uses the number that was sent,
                    // even if the field is edited afterwards.
                    Global_Class.MOBILE_NO = mobile_no.getText().toString();
                    try {
                        Send(mobile_no.getText().toString());
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Somthing went Wrong Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btn_verfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the mobile check, this one does not trim, so a code of only spaces
                // passes.
                if (otp_code.getText().toString().equals("")) {
                    otp_code.requestFocus();
                    otp_code.setError("Enter OTP");
                } else {
                    Verify(Global_Class.MOBILE_NO, otp_code.getText().toString());
                }
            }
        });
    }

    private void get_Company() {
        // The empty-string prefix turns a null token into the text "null" rather than passing
        // null.
        Retrofit_Call.getApi().get_Company("" + Global_Class.ACCESS_TOKEN, Global_Class.Super_Company)
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        // A missing body, such as on a non-2xx response, is sent to onFailure so
                        // the user sees the same error toast.
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array data_array = response.body();

                        if (data_array.getSuccess().equals("TRUE")) {
                            // Companies are appended after the placeholder; with two companies
                            // each list has size 3, and spinner position 2 maps to
                            // list_name_id.get(2).
                            for (Data_Model data_model : data_array.getResult()) {
                                list_name.add(data_model.getCompany_name());
                                list_name_id.add(data_model.getCompanyid());
                            }
                            // The adapter is created only here, so the spinner is empty until this
                            // response succeeds.
                            ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_layout, list_name);
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                            company_name.setAdapter(arrayAdapter);
                            company_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // i is the adapter position, so it indexes both parallel lists
                                    // directly; position 0 yields the placeholder pair, which the
                                    // send check then rejects.
                                    spin_select_company_name = list_name.get(i);
                                    spin_select_company_id = list_name_id.get(i);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    Toast.makeText(getApplicationContext(), "Please Select Company Name", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // A reply whose success field is not the exact string "TRUE" leaves
                            // the spinner with no items.
                            Toast.makeText(getApplicationContext(), "Error 1", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Log.d("GGGG", t.toString());
                        Toast.makeText(getApplicationContext(), "Error 123", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void Send(String mobile) {
        // The dialog is shown before enqueueing, and both callbacks dismiss it.
        pd.show();
        // Sending and verifying call the same API method: the tag "otp_login" with an empty code
        // requests a new code, while Verify passes "verify_otp" and the entered code.
        Call<Data_Array> call = Retrofit_Call.getApi().SendOTP("" + spin_select_company_id,
                "otp_login", mobile, Global_Class.ACCESS_TOKEN, "", Global_Class.Super_Company);
        // The logged URL masks the token and code.
        Log.d("OPPO", Global_Class.BASE_URL + "Mobile_app_API/login_with_otp.php?companyid=" + spin_select_company_id + "&tag=otp_login&mobile_no="+mobile+"&token=***&otp_code=&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array mData = response.body();
                // On success the send button is swapped for the code field and the verify button.
                // On any other result the layout stays unchanged so the user can send again, and
                // the server message is shown in both cases.
                if (mData.getSuccess().equals("TRUE")) {
                    otp_code.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                    btn_verfy.setVisibility(View.VISIBLE);
                }
                Toast.makeText(Login_with_otp.this, "" + mData.getMsg(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                Toast.makeText(getApplicationContext(), "Error 123", Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }
        });
    }

    /**
     * Uses the company id chosen in the spinner at the time verify is pressed, paired with the
     * number saved when the code was sent.
     */
    private void Verify(String mobile, String otp) {
        pd.show();
        Call<Data_Array> call = Retrofit_Call.getApi().SendOTP("" + spin_select_company_id,
                "verify_otp", mobile, Global_Class.ACCESS_TOKEN, otp, Global_Class.Super_Company);
        Log.d("GGGG", Global_Class.BASE_URL + "Mobile_app_API/login_with_otp.php?companyid=" + spin_select_company_id + "&tag=verify_otp&mobile_no="+mobile+"&token=***&otp_code=***&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array mData = response.body();
                // Success is the exact string "TRUE"; anything else falls through to showing the
                // server message.
                if (mData.getSuccess().equals("TRUE")) {
                    Log.d("GGGG", mData.getSuccess());
                    // All saved profile values come from the first record in the result; the full
                    // list is also kept in Global_Class for other screens.
                    ArrayList<Data_Model> arrayList_one = mData.getResult();
                    Global_Class.user_details_arraylist = mData.getResult();
                    // The login flag and the user fields are written under fixed keys, and any
                    // code that reads them must use the same key strings.
                    shareUtils.saveString("MY_PRIF_LOGIN", "TRUE");
                    shareUtils.saveString("MY_PRIF_role_id", arrayList_one.get(0).getRole_id());
                    shareUtils.saveString("MY_PRIF_role_name", arrayList_one.get(0).getRole_name());
                    shareUtils.saveString("MY_PRIF_LOGIN_ID", arrayList_one.get(0).getMemberid());
                    shareUtils.saveString("MY_PRIF_LOGIN_COMPANY_id", arrayList_one.get(0).getCompanyid());
                    shareUtils.saveString("user_photo", arrayList_one.get(0).getImg());
                    shareUtils.saveString("MY_PRIF_user_name", arrayList_one.get(0).getUser_name());
                    shareUtils.saveString("MY_PRIF_mobile", arrayList_one.get(0).getMobile());
                    shareUtils.saveString("MY_PRIF_email", arrayList_one.get(0).getEmail());
                    // The company name is taken from the spinner's selected text rather than from
                    // the response.
                    shareUtils.saveString("MY_PRIF_LOGIN_COMPANY_name", company_name.getSelectedItem().toString());
                    shareUtils.saveString("MY_PRIF_address",arrayList_one.get(0).getAddress());

                    shareUtils.saveString("accountant",arrayList_one.get(0).getAccountant());
                    shareUtils.saveString("login_type",arrayList_one.get(0).getLogin_type());
                    shareUtils.saveString("salary_type",arrayList_one.get(0).getSalary_type());
                    shareUtils.saveString("Emp_code",arrayList_one.get(0).getEmp_code());
                    Log.d("LLTT", String.valueOf(arrayList_one.get(0).getEmp_code()));
                    Log.d("LLTT", String.valueOf(arrayList_one.get(0).getLogin_type()));
                    Log.d("LLTT", String.valueOf(arrayList_one.get(0).getSalary_type()));
                    Intent intent = new Intent(Login_with_otp.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes this activity from the back stack,
                    // so pressing back from the home screen does not return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Log.d("GGGG", mData.getSuccess());
                    Toast.makeText(getApplicationContext(), mData.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after both the success and the failure branch.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Network errors and missing bodies both end here, showing a generic toast and
                // closing the dialog.
                Log.d("GGGG", t.toString());
                Toast.makeText(getApplicationContext(), "Error 123", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

}
