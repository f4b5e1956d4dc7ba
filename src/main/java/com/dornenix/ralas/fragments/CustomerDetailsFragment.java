/*
 * Collects and validates a customer's personal details in a form fragment that the hosting
 * activity drives through ActivityFragmentCallback. When the view is built, the form is prefilled
 * in one of two ways. If Global_Class.IS_FROM is "UPDATE", the details come from the server
 * through an asynchronous Retrofit call. Otherwise they come from the first entry of the shared
 * Global_Class.sales_arrayList. Click listeners are then attached for the date pickers and the
 * three purpose buttons, and the chosen purpose is kept in customer_purpose. When the host calls
 * getData, the fields are checked in a fixed order; if all required ones are filled, they are
 * packed into a one-entry list stored back in Global_Class.sales_arrayList.
 */
package com.dornenix.ralas.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the host callback: getTAG names this step, and getData validates and saves the form,
 * returning true only when the data was saved.
 */
public class CustomerDetailsFragment extends Fragment implements ActivityFragmentCallback {
    /**
     * Inputs of the form; customer_aadhar, customer_pan and customer_gtsNo are optional, because
     * getData never checks them.
     */
    private EditText customerName, mobileNum, emailId, customer_address, customer_aadhar, customer_pan, no_of_child,customer_gtsNo,customer_profession;
    /**
     * btnTaxi, btnCommercial and btnPersonal behave as a single-choice toggle drawn by swapping
     * backgrounds and text colours; the two date views are filled by the pickers or by the
     * prefill, not typed into.
     */
    private TextView btnTaxi,btnCommercial, btnPersonal, date_of_birth, date_of_anniv;
    private ImageView dob_pick,doa_pick;
    private ShareUtils shareUtils;
    /**
     * Built once in Init and shown only while getCustomer waits for the server.
     */
    private ProgressDialog progressDialog;
    /**
     * Purpose is held here rather than read back from the buttons, because the buttons carry only
     * styling; every path that restyles them (prefill, server load, button taps) also writes this
     * value.
     */
    private String customer_purpose = "Personal";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_customer_details, container, false);
       // Init must run first, because Start reads every view field and the progress dialog that
       // Init sets up.
       Init(view);
       Start();
        return view;
    }

    /**
     * Binds every view field and creates the helpers; nothing here depends on form data, so it is
     * safe to run before either prefill path.
     */
    private void Init(View view) {
        // ShareUtils is used later only to read the saved login company id for the server request.
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getActivity());
        customerName = view.findViewById(R.id.customerName);
        mobileNum = view.findViewById(R.id.mobileNum);
        emailId = view.findViewById(R.id.emailId);
        customer_address = view.findViewById(R.id.customer_address);
        customer_aadhar = view.findViewById(R.id.customer_aadhar);
        customer_gtsNo = view.findViewById(R.id.customer_gtsNo);
        customer_pan = view.findViewById(R.id.customer_pan);
        no_of_child = view.findViewById(R.id.no_of_child);
        btnCommercial = view.findViewById(R.id.btnCommercial);
        btnPersonal = view.findViewById(R.id.btnPersonal);
        btnTaxi = view.findViewById(R.id.btnTaxi);
        customer_profession = view.findViewById(R.id.customer_profession);
        date_of_birth = view.findViewById(R.id.date_of_birth);
        date_of_anniv = view.findViewById(R.id.date_of_anniv);
        doa_pick = view.findViewById(R.id.doa_pick);
        dob_pick = view.findViewById(R.id.dob_pick);
    }

    private void Start() {

        // update

        if (Global_Class.IS_FROM.equals("UPDATE")) {
            // getCustomer returns right after enqueueing, so the listeners below are attached
            // before the server data arrives; this catch covers only errors raised while building
            // or enqueueing the call.
            try {
                getCustomer();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            //Booking/Sales
            if (Global_Class.sales_arrayList!=null){
                if (!Global_Class.sales_arrayList.isEmpty()){
                    // Only the first entry is read, matching the one-entry list that getData
                    // writes.
                    Data_Model customer = Global_Class.sales_arrayList.get(0);
                    customerName.setText(customer.getCustomer_name());
                    mobileNum.setText(customer.getMobile());
                    emailId.setText(customer.getEmail());
                    date_of_birth.setText(customer.getDate_of_birth());
                    date_of_anniv.setText(customer.getDate_of_aniv());
                    customer_address.setText(customer.getAddress());
                    no_of_child.setText(customer.getNo_of_child());
                    customer_aadhar.setText(customer.getAadhar_no());
                    customer_pan.setText(customer.getPan_no());
                    customer_gtsNo.setText(customer.getGst_no());
                    // Copied before the styling so getData later saves the same purpose the
                    // buttons show.
                    customer_purpose = customer.getPurpose();
                    // Any purpose other than "Personal" or "Taxi" is styled as Commercial.
                    if (customer.getPurpose().equals("Personal")) {
                        btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_bg_style));
                        btnPersonal.setTextColor(getResources().getColor(R.color.white));
                        btnCommercial.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));
                        btnTaxi.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnTaxi.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    }else if (customer.getPurpose().equals("Taxi")) {
                        btnTaxi.setBackground(getResources().getDrawable(R.drawable.per_bg_style));
                        btnTaxi.setTextColor(getResources().getColor(R.color.white));
                        btnCommercial.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));
                        btnPersonal.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    } else {
                        btnCommercial.setBackground(getResources().getDrawable(R.drawable.com_bg_style));
                        btnCommercial.setTextColor(getResources().getColor(R.color.white));
                        btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                        btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
                        btnTaxi.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                        btnTaxi.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    }
                    customer_profession.setText(customer.getProfession());
                }
            }
        }

        date_of_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The birth date uses this class's own pickDate, which enforces the 18-year
                // minimum age.
                pickDate(getContext(), date_of_birth);

            }
        });

        date_of_anniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anniversary goes through Global_Method.pickDate instead, so the age check in
                // this class does not apply to it.
                Global_Method.pickDate(getContext(), date_of_anniv);

            }
        });

        // The calendar icons open the same pickers as tapping the date text itself.
        dob_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(getContext(), date_of_birth);

            }
        });

        doa_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Method.pickDate(getContext(), date_of_anniv);

            }
        });

        // Each purpose button sets the local purpose used by getData and the shared
        // Global_Class.customer_purpose, then marks itself selected and the other two unselected;
        // the prefill paths set only the local value.
        btnPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customer_purpose = "Personal";
                Global_Class.customer_purpose = "Personal";
                btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_bg_style));
                btnPersonal.setTextColor(getResources().getColor(R.color.white));
                btnCommercial.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));
                btnTaxi.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                btnTaxi.setTextColor(getResources().getColor(R.color.light_weight_gray));

            }
        });

        btnCommercial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customer_purpose = "Commercial";
                Global_Class.customer_purpose = "Commercial";
                btnCommercial.setBackground(getResources().getDrawable(R.drawable.com_bg_style));
                btnCommercial.setTextColor(getResources().getColor(R.color.white));
                btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
                btnTaxi.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                btnTaxi.setTextColor(getResources().getColor(R.color.light_weight_gray));


            }
        });

        btnTaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customer_purpose = "Taxi";
                Global_Class.customer_purpose = "Taxi";
                btnTaxi.setBackground(getResources().getDrawable(R.drawable.com_bg_style));
                btnTaxi.setTextColor(getResources().getColor(R.color.white));
                btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
                btnCommercial.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));

            }
        });

    }


    @Override
    public String getTAG() {
        return "Customer";
    }

    @Override
    public boolean getData() {
        // Stays false unless every check passes; the first failing check in the chain shows its
        // toast, focuses its field and stops, so only one message appears per call.
        boolean has_data = false;
        if (customerName.getText().toString().equals("")) {
            customerName.requestFocus();
            Toast.makeText(getContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
        } else if (mobileNum.getText().toString().equals("")) {
            mobileNum.requestFocus();
            Toast.makeText(getContext(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (mobileNum.getText().toString().length() != 10) {
            mobileNum.requestFocus();
            Toast.makeText(getContext(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (emailId.getText().toString().equals("")) {
            emailId.requestFocus();
            Toast.makeText(getContext(), "Please Enter Email Id", Toast.LENGTH_SHORT).show();
        } else if (!emailId.getText().toString().contains("@")) {
            emailId.requestFocus();
            Toast.makeText(getContext(), "Please Enter Valid Email Id", Toast.LENGTH_SHORT).show();
        } else if (date_of_birth.getText().toString().equals("")) {
            Toast.makeText(getContext(), "Please Enter Date of birth", Toast.LENGTH_SHORT).show();

        } else if (customer_address.getText().toString().equals("")) {
            customer_address.requestFocus();
            Toast.makeText(getContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
        } else if (no_of_child.getText().toString().equals("")) {
            no_of_child.requestFocus();
            Toast.makeText(getContext(), "Please Enter total member", Toast.LENGTH_SHORT).show();
        }
        else if (customer_profession.getText().toString().equals("")) {
            customer_profession.requestFocus();
            Toast.makeText(getContext(), "Please Enter Profession", Toast.LENGTH_SHORT).show();
        }
        else {

            // Past this point every required field is non-empty, which capitalizeFirst relies on.
            has_data = true;

            // A fresh one-entry list replaces any previous sales_arrayList, so repeated successful
            // calls never pile up entries.
            ArrayList<Data_Model> arr = new ArrayList<>();
            Data_Model customersDetails = new Data_Model();

            // The name is non-empty here, so its first character can be read safely; only that
            // character is upper-cased, e.g. "abc def" becomes "Abc def".
            customersDetails.setCustomer_name(capitalizeFirst(customerName.getText().toString()));
            customersDetails.setMobile(mobileNum.getText().toString());
            customersDetails.setEmail(emailId.getText().toString());
            customersDetails.setDate_of_birth(date_of_birth.getText().toString());
            customersDetails.setDate_of_aniv(date_of_anniv.getText().toString());
            customersDetails.setAddress(customer_address.getText().toString());
            customersDetails.setNo_of_child(no_of_child.getText().toString());
            // Stays "Personal" unless a purpose button was tapped or the prefill (server or the
            // earlier entry) set another value.
            customersDetails.setPurpose(customer_purpose);
            customersDetails.setProfession(customer_profession.getText().toString());

            // Optional identifiers are saved as typed, possibly empty.
            customersDetails.setAadhar_no(customer_aadhar.getText().toString());
            customersDetails.setPan_no(customer_pan.getText().toString());
            customersDetails.setGst_no(customer_gtsNo.getText().toString());
            arr.add(customersDetails);
            Global_Class.sales_arrayList = arr;
            Log.d("WWEE", "getData: "+new Gson().toJson(Global_Class.sales_arrayList));
        }
        return has_data;
    }

    /**
     * Opens a date dialog that starts on today's date and writes the picked date into
     * btn_select_date as dd-MM-yyyy, but only if it is at least 18 years in the past; the listener
     * runs later, when the dialog is confirmed, so this method returns before any date is chosen.
     */
    public void pickDate(Context context, final TextView btn_select_date) {

        // Today's date seeds the dialog, and confirming it unchanged is rejected by the age check,
        // so the user has to scroll back first.
        final Calendar c = Calendar.getInstance();

        // on below line we are getting
        // our day, month and year.
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        // on below line we are creating a variable for date picker dialog.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                // on below line we are passing context.
                context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // The dialog's month is zero-based like GregorianCalendar's, so it is passed
                // unchanged here and shifted by one only for the displayed text.
                GregorianCalendar pickedDate = new GregorianCalendar(year,monthOfYear,dayOfMonth);
                Calendar cutoff = new GregorianCalendar();
                // cutoff is now minus 18 years, keeping the current time of day. A date picked
                // exactly 18 years back lands at midnight, which is before cutoff, so it is
                // accepted. Any later date is rejected and the text view keeps its old value.
                cutoff.add(Calendar.YEAR,-18);

                // the selected date must be at least 18 years ago
                if (cutoff.before(pickedDate)) {
                    Toast.makeText(getContext(), "Date of birth should be 18 year.", Toast.LENGTH_SHORT).show();
                } else {
                    // build the date as dd-MM-yyyy
                    String sDate=dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                    // Pads a single-digit day: with day 5, month index 2 and year Y, the text
                    // "5-3-Y" becomes "05-3-Y".
                    if (sDate.charAt(1)=='-'){
                        sDate = "0" + sDate;
                    }

                    // After the day is padded, index 4 is '-' only when the month has one digit,
                    // so "05-3-Y" becomes "05-03-Y"; a two-digit month as in "05-11-Y" has '1'
                    // there and is left alone.
                    if (sDate.charAt(4)=='-'){
                        String day = sDate.substring(0,3);
                        String monthAndYear = sDate.substring(3);
                        sDate = day +"0"+monthAndYear;
                    }

                    // set the date to our text view.
                    btn_select_date.setText(sDate);
                }

            }
        },
                // on below line we are passing year,
                // month and day for selected date in our date picker.
                year, monthOfYear, dayOfMonth);
        // at last we are calling show to
        // display our date picker dialog.
        datePickerDialog.show();
    }


    //get customer
    private void getCustomer() {

        // Shown before the request; both the success path and onFailure dismiss it.
        progressDialog.show();
        // Requests the "customer" section of sale Global_Class.SALES_ID, passing the access token,
        // the login company id saved in ShareUtils and Global_Class.Super_Company.
        Call<Data_Array> call = Retrofit_Call.getApi().getSalesInfo(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), Global_Class.SALES_ID, "customer", Global_Class.Super_Company);
        // The token is masked in the logged URL, while the other query values are logged as sent.
        Log.d("WXWX", "Mobile_app_API/Attendance_App/get_sales_info.php?token=" + "***" + "&companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&sales_id=" + Global_Class.SALES_ID + "&tag=" + "customer");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can update the views directly.
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A response without a body, such as an HTTP error, is routed to onFailure with
                // its status code, so the dialog is dismissed and the error reported in one place.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array dr = response.body();

                try {
                    // Only the first result is read. An empty result throws here and is caught, so
                    // the dialog is still dismissed.
                    customerName.setText(dr.getResult().get(0).getCustomer_name());
                    mobileNum.setText(dr.getResult().get(0).getMobile());
                    emailId.setText(dr.getResult().get(0).getEmail());
                    customer_address.setText(dr.getResult().get(0).getAddress());
                    customer_aadhar.setText(dr.getResult().get(0).getAadhar_no());
                    customer_pan.setText(dr.getResult().get(0).getPan_no());
                    date_of_birth.setText(dr.getResult().get(0).getDate_of_birth());
                    date_of_anniv.setText(dr.getResult().get(0).getDate_of_aniv());
                    no_of_child.setText(dr.getResult().get(0).getNo_of_child());
                    customer_gtsNo.setText(dr.getResult().get(0).getGst_no());

                    // Any purpose other than "Personal" or "Taxi" (none included) becomes Commercial, and
                    // customer_purpose is set to match, so getData saves what the buttons show.
                    if ("Personal".equals(dr.getResult().get(0).getPurpose())) {
                        customer_purpose = "Personal";
                        btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_bg_style));
                        btnPersonal.setTextColor(getResources().getColor(R.color.white));
                        btnCommercial.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));
                        btnTaxi.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnTaxi.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    }else if ( "Taxi".equals(dr.getResult().get(0).getPurpose())) {
                        customer_purpose = "Taxi";
                        btnTaxi.setBackground(getResources().getDrawable(R.drawable.per_bg_style));
                        btnTaxi.setTextColor(getResources().getColor(R.color.white));
                        btnCommercial.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));
                        btnPersonal.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    } else {
                        customer_purpose = "Commercial";
                        btnCommercial.setBackground(getResources().getDrawable(R.drawable.com_bg_style));
                        btnCommercial.setTextColor(getResources().getColor(R.color.white));
                        btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
                        btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
                        btnTaxi.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
                        btnTaxi.setTextColor(getResources().getColor(R.color.light_weight_gray));
                    }
                    customer_profession.setText(dr.getResult().get(0).getProfession());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Dismisses the dialog before reporting, so it does not stay up after a network
                // error or an empty body; the message itself is shown by
                // Global_Method.fetchErrorMessage.
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t, getContext());
            }
        });
    }

    /**
     * Upper-cases only the first character and leaves the rest as typed; empty input throws
     * StringIndexOutOfBoundsException, so callers must pass non-empty text, as getData does after
     * its checks.
     */
    private String capitalizeFirst(String input){

        StringBuilder sb =  new StringBuilder(input);
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }
}
