/*
 * Signs a member in. onCreate seeds a prompt entry into two parallel lists, then get_Company
 * appends the companies returned by the server and binds the names to the spinner. Selecting a
 * spinner row copies the matching name and id into spin_select_company_*, which Login sends along
 * with the typed credentials. A "TRUE" login stores the first result's profile fields in
 * ShareUtils and the full result in Global_Class, then opens HomeActivity as a fresh task. Other
 * screens, such as the leave list, read those stored keys. The forgot-password link opens
 * Login_with_otp.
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
import android.widget.TextView;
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

public class Login_Activity extends AppCompatActivity {

    /**
     * company_name is the spinner of companies, not a name string.
     */
    Spinner company_name;
    EditText username, password;
    TextView forget_pass;
    Button btn_login;

    /**
     * Written only by the spinner listener installed after the company list loads. They stay null
     * until that listener fires.
     */
    String spin_select_company_name, spin_select_company_id;

    /**
     * list_name and list_name_id are parallel: index i of one always pairs with index i of the
     * other, because every add is done to both together.
     */
    ArrayList<String> list_name = new ArrayList<>();
    ArrayList<String> list_name_id = new ArrayList<>();
    ShareUtils shareUtils;

    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        Log.d("OOPP", Global_Class.ACCESS_TOKEN);
        // The prompt row sits at index 0 of both lists. The login button rejects a selection equal
        // to this exact text, so the two strings must stay identical.
        list_name.add("Select Company Name");
        list_name_id.add("12121");


        Init();
        Start();
        // Only errors raised while building the request are caught here; HTTP and network errors
        // go through the callback.
        try {
            get_Company();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went Wrong Please Try Again", Toast.LENGTH_SHORT).show();
        }
    }

    public void Init() {
        shareUtils = new ShareUtils(getApplicationContext());

        company_name = findViewById(R.id.company_name);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        forget_pass = findViewById(R.id.forget_pass);
        btn_login = findViewById(R.id.btn_login);
        progressDialog = new Global_Method().Loading_Show(Login_Activity.this);
    }

    public void Start() {
        forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Activity.this, Login_with_otp.class);
                startActivity(intent);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem is null while the spinner has no adapter, which is the case
                // until get_Company succeeds. Checks run in order and only the first failing one
                // is reported.
                if (company_name.getSelectedItem() == null || company_name.getSelectedItem().equals("Select Company Name")) {
                    Toast.makeText(Login_Activity.this, "Please Select Company", Toast.LENGTH_SHORT).show();
                } else if (username.getText().toString().trim().equals("")) {
                    username.setError("Please Enter Username");
                } else if (password.getText().toString().trim().equals("")) {
                    password.setError("Please Select Password");
                } else {
                    try {
                        Login(username.getText().toString(), password.getText().toString());
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Something went Wrong Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    private void get_Company() {
        Call<Data_Array> data_arrayCall = Retrofit_Call.getApi().get_Company("" + Global_Class.ACCESS_TOKEN, Global_Class.Super_Company);
        Log.d("OOPP", Global_Class.ACCESS_TOKEN);
        data_arrayCall.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body, for example from an error status, is routed into onFailure with
                // the HTTP code as its message. That path logs it and shows the generic API error
                // toast.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // The success flag is compared as the exact, case-sensitive string "TRUE". Any
                // other value leaves the spinner without an adapter.
                if (data_array.getSuccess().equals("TRUE")) {
                    // Companies are appended after the prompt row, so the first returned company
                    // lands at index 1.
                    for (Data_Model data_model : data_array.getResult()) {
                        list_name.add(data_model.getCompany_name());
                        list_name_id.add(data_model.getCompanyid());
                    }
                    // The adapter wraps list_name itself, so the spinner rows are exactly the
                    // entries added above.
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_layout, list_name);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    company_name.setAdapter(arrayAdapter);
                    company_name.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The position indexes both lists. For example, position 1
                                    // yields the first returned company's name and its companyid,
                                    // while position 0 yields the prompt pair.
                                    spin_select_company_name = list_name.get(position);
                                    spin_select_company_id = list_name_id.get(position);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    Toast.makeText(getApplicationContext(), "Please Select Company Name", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );

                } else {
                    Toast.makeText(getApplicationContext(), "Error 1", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                Toast.makeText(getApplicationContext(), "API Error occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The String parameters shadow the EditText fields of the same names. Inside this method and
     * its callback, username and password are the text values.
     */
    private void Login(final String username, final String password) {
        // The dialog is dismissed on every outcome: after the three branches in onResponse, or in
        // onFailure, including the null-body path.
        progressDialog.show();
        // Concatenating with "" makes each argument a String. If no company has been picked yet,
        // the id is sent as the text "null".
        Call<Data_Array> data_arrayCall = Retrofit_Call.getApi().Login("" + spin_select_company_id, "" + username, "" + password, "" + Global_Class.ACCESS_TOKEN,
                "LOGIN", Global_Class.Super_Company);
        // The logged URL masks the password with asterisks, while the real request carries it.
        Log.d("FFFFFFFFFFF", Global_Class.BASE_URL + "Mobile_app_API/member_login.php?" + "companyid=" + spin_select_company_id + "" +
                "&user=" + username + "&password=***" +
                "&token=" + Global_Class.ACCESS_TOKEN + "&super_company=" + Global_Class.Super_Company + "&type=LOGIN");
        data_arrayCall.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body goes to onFailure, which shows "Error 123" and dismisses the
                // dialog before the early return.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();

                // Three outcomes: "TRUE" logs in, "Already" shows the server's message, and
                // anything else is treated as bad credentials.
                if (data_array.getSuccess().equals("TRUE")) {
                    ArrayList<Data_Model> data_models = data_array.getResult();
                    // The whole result list is kept in the static Global_Class field, while the
                    // preference keys below are filled from the first result entry only.
                    Global_Class.user_details_arraylist = data_array.getResult();
                    // These keys are what later screens read. For example, LeaveApprovalActivity
                    // uses MY_PRIF_LOGIN_ID and MY_PRIF_LOGIN_COMPANY_id for its request.
                    shareUtils.saveString("MY_PRIF_LOGIN", "TRUE");
                    shareUtils.saveString("MY_PRIF_LOGIN_USER_ID", username);
                    shareUtils.saveString("MY_PRIF_LOGIN_USER_PASS", password);
                    shareUtils.saveString("MY_PRIF_role_id", data_models.get(0).getRole_id());
                    shareUtils.saveString("MY_PRIF_role_name", data_models.get(0).getRole_name());
                    shareUtils.saveString("MY_PRIF_LOGIN_ID", data_models.get(0).getMemberid());
                    shareUtils.saveString("MY_PRIF_LOGIN_COMPANY_id", data_models.get(0).getCompanyid());
                    shareUtils.saveString("user_photo", data_models.get(0).getImg());
                    shareUtils.saveString("MY_PRIF_user_name", data_models.get(0).getUser_name());
                    shareUtils.saveString("MY_PRIF_mobile", data_models.get(0).getMobile());
                    shareUtils.saveString("MY_PRIF_email", data_models.get(0).getEmail());
                    // The company name is taken from the spinner's selected row, not from the
                    // server response.
                    shareUtils.saveString("MY_PRIF_LOGIN_COMPANY_name", company_name.getSelectedItem().toString());
                    shareUtils.saveString("MY_PRIF_address", data_models.get(0).getAddress());
                    shareUtils.saveString("accountant", data_models.get(0).getAccountant());
                    shareUtils.saveString("login_type", data_models.get(0).getLogin_type());
                    shareUtils.saveString("salary_type", data_models.get(0).getSalary_type());
                    shareUtils.saveString("Emp_code", data_models.get(0).getEmp_code());
                    Log.d("LLTT", String.valueOf(data_models.get(0).getEmp_code()));
                    Log.d("LLTT", String.valueOf(data_models.get(0).getLogin_type()));
                    Log.d("LLTT", String.valueOf(data_models.get(0).getSalary_type()));


                    Intent intent = new Intent(Login_Activity.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back
                    // in HomeActivity does not return to this login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (data_array.getSuccess().equals("Already")) {
                    Toast.makeText(getApplicationContext(), "" + data_array.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid username or password", Toast.LENGTH_SHORT).show();
                }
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
