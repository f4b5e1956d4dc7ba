/*
 * Lists the circulars for today's date in a vertical list. onCreate binds the views, wires the
 * back button in start, then calls getData with today's date in dd-MM-yyyy form. getData sends the
 * company id, that date and Global_Class.Super_Company to the server and fills the list only when
 * the reply's success flag is "TRUE". The same progress dialog is shown for the request and handed
 * to the list adapter.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.CircularAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircularActivity extends AppCompatActivity {

    ImageView back;
    RecyclerView recyclerView;
    private ArrayList<Data_Model> marrayList;
    ShareUtils shareUtils;
    CircularAdapter circularAdapter;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);
        init();
        // A JSONException from start is only printed, and getData still runs, because it is called
        // after the try block.
        try {
            start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String date = simpleDateFormat.format(new Date());
         // Today's device date in dd-MM-yyyy form, sent as the single day whose circulars are
         // fetched.
         getData(date);
    }

    private void init(){
        progressDialog = new Global_Method().Loading_Show(this);
        back = findViewById(R.id.back);
        shareUtils = new ShareUtils(getApplicationContext());
        recyclerView = findViewById(R.id.recyclerView);
    }
    private void start() throws JSONException {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        JSONArray jsonArray = new JSONArray();
        jsonArray.put("data");
// Create a JSON object
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "John");
        jsonObject.put("age", 30);

// Add the JSON object to the JSON array
        jsonArray.put(jsonObject);
    }
    private void getData(String date){
        // Dismissed on every path below: after a TRUE or non-TRUE reply, and in onFailure, which a
        // missing body is also routed to.
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().get_circular(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),date,Global_Class.Super_Company);
       Log.d("TAG", "getData: https://portal.example/hrmanagement/Mobile_app_API/Attendance_App/circular.php?"+"companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&dates="+date+"&super_company="+Global_Class.Super_Company);
       call.enqueue(new Callback<Data_Array>() {
           @Override
           public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
               // A missing body, for example from an error status, is turned into a failure
               // carrying the HTTP code.
               if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
               Data_Array result = response.body();
               if(result.getSuccess().equals("TRUE"))
               {
                   marrayList  = result.getResult();
                   // A new adapter is built on each success and receives the shared dialog as well
                   // as the rows.
                   circularAdapter = new CircularAdapter(CircularActivity.this,marrayList,getApplicationContext(),progressDialog);
                   recyclerView.setAdapter(circularAdapter);
                   recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
               }
               else {
                   // Any success value other than exactly "TRUE" leaves the list as it was and
                   // only shows this toast.
                   Toast.makeText(CircularActivity.this, "No Data", Toast.LENGTH_SHORT).show();
               }

               progressDialog.dismiss();
           }

           @Override
           public void onFailure(Call<Data_Array> call, Throwable t) {
                // Only the dialog is closed; no message is shown and the list stays unchanged.
                progressDialog.dismiss();

           }
       });

    }
}
