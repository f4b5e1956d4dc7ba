/*
 * Lists the member's gate passes and lets them request a new one. onCreate wires the toolbar and
 * the floating button, then loads the list with getGatePassList. Tapping the button fetches the
 * purposes through getPurpose, which stores them in the static Global_Class.gatepass_purpose,
 * builds a searchable spinner of purpose names, and opens a form dialog with a purpose field, a
 * reason box and a submit button. Submitting calls addGatePass. On success the activity starts a
 * fresh copy of itself and finishes, so the list is fetched again. All three requests share one
 * ProgressDialog, and each reply counts as successful only when its success string is exactly
 * "TRUE".
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.GatePassAdapter;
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

public class GatePassActivity extends AppCompatActivity {
        private Toolbar toolbar;
        private FloatingActionButton fab;
        ShareUtils shareUtils;
        private ProgressDialog progressDialog;
        GatePassAdapter adapter;
        SpinnerDialog spinnerDialog;
        /**
         * Holds the list from the last successful getGatePassList; a failed or unsuccessful reply
         * leaves it unchanged.
         */
        private ArrayList<Data_Model> arrayList;
        RecyclerView recyclerView;
        /**
         * Set in the spinner callback at the same moment the purpose text is filled, and sent by
         * addGatePass. It stays null until a purpose is picked.
         */
        String purpose_id;
        /**
         * Kept as a field so addGatePass's callback can close the form after a successful submit.
         */
        AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_pass);
        init();
        start();
        // Runs after init, which creates the progress dialog and shareUtils that this request
        // uses.
        getGatePassList();
    }

    private void init() {
        shareUtils=new ShareUtils(getApplicationContext());
        progressDialog=new Global_Method().Loading_Show(GatePassActivity.this);
        toolbar=findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.recyclerView);
        toolbar.setTitle("Gate Pass");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fab=findViewById(R.id.fab);
    }
    private void start(){
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown here and dismissed in getPurpose's callbacks.
                progressDialog.show();
                getPurpose();
            }
        });
    }
    private void getGatePassList(){
        progressDialog.show();
        // Prefixing with "" turns a null preference value into the text "null" instead of passing
        // null to Retrofit.
        Call<Data_Array> call= Retrofit_Call.getApi().get_gatepass(""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                ""+ Global_Class.ACCESS_TOKEN,"get_gate_pass",""+shareUtils.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.Super_Company);
        Log.d("TAG", "getGatePassList: "+Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/gate_pass_api.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&token=***"+
                "&tag=get_gate_pass&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID") +"&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // Any success value other than "TRUE" shows the server's msg as a toast and leaves
                // the list as it was.
                if (data_array.getSuccess().equals("TRUE")){
                    arrayList=data_array.getData();
                    // Each successful load builds a new adapter and replaces the earlier one.
                    adapter=new GatePassAdapter(GatePassActivity.this,arrayList,getApplicationContext(),progressDialog);
                    recyclerView.setAdapter(adapter);
                    // Plays the slide_up animation on the list as the rows are attached.
                    recyclerView.setAnimation(AnimationUtils.loadAnimation(GatePassActivity.this,R.anim.slide_up));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                }
                else {
                    Toast.makeText(GatePassActivity.this, ""+data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // The toast shows the throwable's toString, which gives its class name and
                // message.
                Toast.makeText(GatePassActivity.this, ""+t, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }
    private void getPurpose(){
        Call<Data_Array> call= Retrofit_Call.getApi().get_purpose("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                ""+ Global_Class.ACCESS_TOKEN,"get_purpose_list", Global_Class.Super_Company);
        Log.d("TAG", "getPurpose: "+Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/gate_pass_api.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&token=***"+
                "&tag=get_purpose_list&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                if (data_array.getSuccess().equals("TRUE")){
                    // Stored in the static Global_Class field so the spinner's click handler can
                    // look up ids by name. Each fetch replaces it.
                    Global_Class.gatepass_purpose =data_array.getData();
                    // Both lists are filled in the same order, so index i of the names matches
                    // index i of the ids; only the names go to the spinner.
                    final ArrayList<String> string_purpose=new ArrayList<>();
                    final ArrayList<String> string_purpose_id=new ArrayList<>();
                    for (Data_Model model:Global_Class.gatepass_purpose) {
                        string_purpose_id.add(model.getPurpose_id());
                        string_purpose.add(model.getPurpose());
                    }
                    // Each button tap builds a new spinner and a new form dialog from the freshly
                    // fetched purposes, and replaces the alertDialog field.
                    spinnerDialog=new SpinnerDialog(GatePassActivity.this,string_purpose,
                            "Select Name ",R.style.DialogAnimations_SmileWindow,"Close");

                    alertDialog = new AlertDialog.Builder(GatePassActivity.this).create();
                    final View view = getLayoutInflater().inflate(R.layout.layout_gatepassdialog, null);
                    // A transparent window background lets the inflated layout's own background
                    // show instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                    alertDialog.setView(view);
                    final TextView purpose_tv=view.findViewById(R.id.purpose_tv);
                    final EditText reason_ed=view.findViewById(R.id.reason_ed);
                    final Button button=view.findViewById(R.id.submit);
                    purpose_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            spinnerDialog.showSpinerDialog();
                        }
                    });
                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {

                        @Override
                        public void onClick(String s, int i) {
                            // Finds the id by comparing the chosen name with every purpose. If two
                            // purposes share a name, the id of the last match is used.
                            for (Data_Model data_model: Global_Class.gatepass_purpose) {
                                if (s.equals(data_model.getPurpose())) {
                                    purpose_id = data_model.getPurpose_id();
                                }
                            }
                            purpose_tv.setText(s);
                        }
                    });

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The purpose text stays empty until a spinner choice is made, so this
                            // check also blocks a submit with a null purpose_id.
                            if (purpose_tv.getText().toString().equals("")){
                                Toast.makeText(GatePassActivity.this, "Please Select Purpose", Toast.LENGTH_SHORT).show();
                            }
                            else  if (reason_ed.getText().toString().equals("")){
                                Toast.makeText(GatePassActivity.this, "Please Enter Reason", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                addGatePass(purpose_id,reason_ed.getText().toString());
                            }
                        }
                    });
                    // The form is shown before the progress dialog is dismissed on the line below.
                    alertDialog.show();
                }
                else {
                    Toast.makeText(GatePassActivity.this, ""+data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(GatePassActivity.this, ""+t, Toast.LENGTH_SHORT).show();
            }
        });

    }
    private void addGatePass(String purpose,String reason){
        progressDialog.show();
        // The same "" prefix turns null preference values, purpose and reason into the text
        // "null".
        Call<Data_Array> call= Retrofit_Call.getApi().add_gatepass(""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                ""+ Global_Class.ACCESS_TOKEN,"add_gate_pass",""+shareUtils.getStringData("MY_PRIF_LOGIN_ID"),""+purpose,
                ""+reason, Global_Class.Super_Company);
        Log.d("TAG", "addGatePass: "+Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/gate_pass_api.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&token=***"+
                "&tag=add_gate_pass&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID") +"&purpose="+purpose+"&remarks="+reason+"&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                if (data_array.getSuccess().equals("TRUE")){
                    Toast.makeText(GatePassActivity.this, ""+data_array.getMsg(), Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                    // Starting a new GatePassActivity and finishing this one reloads the list
                    // through onCreate. The intent carries no extras.
                    Intent intent=new Intent(GatePassActivity.this,GatePassActivity.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    // An unsuccessful reply leaves the form open with its inputs, so the user can
                    // submit again.
                    Toast.makeText(GatePassActivity.this, ""+data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches; after a success it runs once finish() has already been
                // called.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // The form dialog stays open after a failure, so the same input can be
                // resubmitted.
                Toast.makeText(GatePassActivity.this, ""+t, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }
}
