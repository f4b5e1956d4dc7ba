/*
 * Lists the logged-in member's advance money requests and lets them apply for a new one. onCreate
 * wires the views and then fires two independent Retrofit calls: getdata fills the RecyclerView
 * with the member's advances, and Head builds the SpinnerDialog of advance heads. The floating
 * button opens advancedial, whose head field opens that SpinnerDialog; picking a head stores its
 * id in spinner_selected_id, which addAdvance later sends with the typed amount and reason. The
 * company id and member id are read from ShareUtils under the MY_PRIF_LOGIN_* keys, and a
 * successful submit restarts the activity so the list is fetched again.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.AdvanceAdapter;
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

public class AdvanceMoneyActivity extends AppCompatActivity {
    /**
     * Of these views only adv_head is assigned, in advancedial from the dialog layout; the Head
     * spinner listener writes to it, so it always refers to the most recently opened dialog.
     */
    TextView adv_date, fromdate,todate,filename,total_expense,currentDate,adv_head;
    ImageView back;
    private ProgressDialog progressDialog;
    private ArrayList<Data_Model> arrayList;
    AlertDialog advncDialog;
    AdvanceAdapter advanceAdapter;
    /**
     * Null until Head gets a successful response, which is why advancedial checks it before
     * showing the picker.
     */
    SpinnerDialog spinnerDialog;
    /**
     * Id of the head picked in the SpinnerDialog; it keeps its old value when the picked name
     * matches no head, and addAdvance concatenates it into a string, so a null here would be sent
     * as "null".
     */
    String spinner_selected_id;
    FloatingActionButton fab;
    RecyclerView recyclerView;
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_money);
        // init must run first because start, getdata and Head all use the views and shareUtils it
        // sets; getdata and Head are asynchronous, so their responses can arrive in either order.
        init();
        start();
        getdata();
        Head();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        recyclerView = findViewById(R.id.recyclerView);
        back = findViewById(R.id.back);
        // One loading dialog is shared by getdata, addAdvance and the AdvanceAdapter built in
        // getdata.
        progressDialog = new Global_Method().Loading_Show(AdvanceMoneyActivity.this);
        fab=findViewById(R.id.fab);
    }

    private void start() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advancedial();
            }
        });
    }
    private void getdata() {
        // Shown before the request is queued; both callbacks dismiss it, including the empty-body
        // path that is routed to onFailure.
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().advnce_list("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "get_advance_list", "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),Global_Class.Super_Company);
        Log.d("TAG", "getdata: https://portal.example/hrmanagement/Mobile_app_API/Attendance_App/advance_api.php?companyid="+
                ""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+ "&tag=" + "get_advance_list"+ "&memberid="
                +shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // Retrofit returns a null body for non-2xx responses, so these are turned into a
                // failure whose toast reads "HTTP " plus the status code and which also dismisses
                // the dialog.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // Only the exact string "TRUE" counts as success; any other value shows the
                // server's message instead of the list.
                if (data_array.getSuccess().equals("TRUE")) {
                    arrayList = data_array.getData();
                    // A new adapter is built on every successful response, replacing any previous
                    // one.
                    advanceAdapter = new AdvanceAdapter(arrayList, getApplicationContext(),progressDialog);
                    recyclerView.setAdapter(advanceAdapter);
                    recyclerView.setAnimation(AnimationUtils.loadAnimation(AdvanceMoneyActivity.this, R.anim.slide_up));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                } else {
                    Toast.makeText(AdvanceMoneyActivity.this, "" + data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(AdvanceMoneyActivity.this, " "+t, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
    private void Head() {
        Call<Data_Array> call = Retrofit_Call.getApi().advnce_head("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "get_head",Global_Class.Super_Company);
        Log.d("TAG", "GETHead: "+Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/advance_api.php?companyid="+
                ""+ shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&tag="+ "get_head"+"&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                if (data_array.getSuccess().equals("TRUE")) {
                    // Stored in the static Global_Class.advn_head, and the click listener below
                    // reads this shared list rather than a local copy.
                    Global_Class.advn_head = data_array.getData();
                    ArrayList<String> Stringlist = new ArrayList<>();
                    ArrayList<String> ID_list= new ArrayList<>();
                    // The placeholder takes index 0 with an empty id, so a head at data index k
                    // sits at index k + 1 in both lists and they stay aligned.
                    Stringlist.add("Select Head");
                    ID_list.add("");
                    for (Data_Model model : Global_Class.advn_head) {
                        ID_list.add(model.getSubmasterid());
                        Stringlist.add(model.getSubstr_full_name());
                    }
                    spinnerDialog = new SpinnerDialog(AdvanceMoneyActivity.this, Stringlist, "Select Head ", R.style.DialogAnimations_SmileWindow, "Close");
                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                        @Override
                        public void onClick(String item, int position) {
                            // The pick is matched by display name, not by position; if two heads
                            // share a name the later one's id wins, and the placeholder matches
                            // none, leaving spinner_selected_id unchanged.
                            for (Data_Model model:Global_Class.advn_head) {
                                if (item.equals(model.getSubstr_full_name())){
                                    spinner_selected_id =model.getSubmasterid();
                                }
                            }
                            adv_head.setText(item);
                        }
                    });

                } else {
                    // Any answer other than "TRUE" shows this fixed text rather than the server
                    // message, and no SpinnerDialog is built, so the head field in the dialog then
                    // does nothing.
                    Toast.makeText(AdvanceMoneyActivity.this, "" + "Please check your internet", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
            }
        });
    }
    private void advancedial() {
        // A fresh dialog and layout are built on every press of the floating button, and adv_head
        // is rebound to the new layout's field.
        advncDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.layout_advncedialog, null);
        // The window background is made transparent so only the inflated layout's own background
        // is visible.
        advncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        advncDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        advncDialog.setView(dialogLayout);
        adv_head = dialogLayout.findViewById(R.id.adv_head);
        EditText adnvc_amount = dialogLayout.findViewById(R.id.adnvc_amount);
        EditText adnvc_remarks = dialogLayout.findViewById(R.id.adnvc_remarks);
        Button submit = dialogLayout.findViewById(R.id.submit);

        adv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping before Head has succeeded does nothing because spinnerDialog is still
                // null.
                if (spinnerDialog != null) spinnerDialog.showSpinerDialog();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order head, amount, reason; the first missing value is
                // reported and nothing is sent, and both empty text and the placeholder count as
                // no head chosen.
                if (adv_head.getText().equals("") ||adv_head.getText().equals("Select Head")) {
                    Toast.makeText(AdvanceMoneyActivity.this, "Please Select Head", Toast.LENGTH_SHORT).show();
                } else if (adnvc_amount.getText().toString().equals("")) {
                    Toast.makeText(AdvanceMoneyActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (adnvc_remarks.getText().toString().equals("")){
                    Toast.makeText(AdvanceMoneyActivity.this, "Please Enter Reason", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays open while the request runs; only a successful response, by
                    // finishing the activity, removes it.
                    addAdvance(adnvc_amount.getText().toString(),adnvc_remarks.getText().toString());
                }
            }
        });

        advncDialog.show();
    }

    private void addAdvance(String amount, String reason) {
        progressDialog.show();
        // The values are concatenated with "" so each is sent as a string together with the
        // apply_advance tag and Global_Class.Super_Company.
        Call<Data_Array> call = Retrofit_Call.getApi().add_advnce("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "apply_advance","" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),"" + spinner_selected_id ,"" + amount ,"" + reason ,  Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array dataArray = response.body();
                if (dataArray.getSuccess().equals("TRUE")) {
                    Toast.makeText(AdvanceMoneyActivity.this, "" + dataArray.getMsg(), Toast.LENGTH_SHORT).show();
                    // Starting a new instance and finishing this one reruns onCreate, which
                    // fetches the list and heads again and closes the open dialog with the old
                    // activity.
                    Intent intent = new Intent(AdvanceMoneyActivity.this,AdvanceMoneyActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(AdvanceMoneyActivity.this, "" + dataArray.getMsg(), Toast.LENGTH_SHORT).show();
                }

                // Reached on both branches, so the loading dialog is dismissed even after finish
                // has been called.
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
  Toast.makeText(AdvanceMoneyActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }
}
