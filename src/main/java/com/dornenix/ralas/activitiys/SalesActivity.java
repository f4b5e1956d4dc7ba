/*
 * Runs a seven-step sales entry wizard (customer details, KYC, vehicle, payment, finance,
 * insurance, RTO), showing one fragment at a time in R.id.framelayout and keeping a StepView in
 * step with the integer currentStep. The form data for each step lives in static lists on
 * Global_Class and in string and int values under ShareUtils keys; this activity reads them,
 * serializes the lists with Gson and posts them through Retrofit_Call. The attached fragment
 * reports itself through ActivityFragmentCallback: getData() gates both Next and Save & Exit, and
 * getTAG() picks the validation and save branch. Save & Exit sends the data gathered so far and
 * returns to HomeActivity. On the last step, Next opens a summary dialog whose confirm button
 * uploads everything, then requests an OTP before handing off to the verify screen.
 */
package com.dornenix.ralas.activitiys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developers.imagezipper.ImageZipper;
import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.HeadAmountAdapter;
import com.dornenix.ralas.adapters.KYC_List_Adapter;
import com.dornenix.ralas.adapters.LedgerListAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.fragments.CustomerDetailsFragment;
import com.dornenix.ralas.fragments.FinanceFragment;
import com.dornenix.ralas.fragments.InsuranceFragment;
import com.dornenix.ralas.fragments.KYCFragment;
import com.dornenix.ralas.fragments.PaymentFragment;
import com.dornenix.ralas.fragments.RTOFragment;
import com.dornenix.ralas.fragments.VehicleFragment;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;
import com.shuhart.stepview.StepView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance drives one pass through the wizard. The step data it reads is static, so it
 * outlives the activity unless one of the clear paths below empties it.
 */
public class SalesActivity extends AppCompatActivity {

    /**
     * Holds the seven step labels set in Start; label index N corresponds to currentStep N.
     */
    StepView stepView;
    Button btnNext,btnBack, save_exit;
    /**
     * Zero-based index of the step on screen. NextPage and the back listener are the only code
     * that changes it, and each has its own switch mapping the value to a fragment, so adding or
     * reordering a step means updating both switches and the label list together.
     */
    private int currentStep;

    ShareUtils shareUtils;
    /**
     * A single dialog shared by every network call: each request shows it, and each response and
     * failure path dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * The most recently attached fragment that implements ActivityFragmentCallback. It is null
     * until such a fragment attaches and again after onDestroy. The click listeners dereference it
     * without a null check, so they rely on a step fragment being attached.
     */
    private ActivityFragmentCallback callback;

    public SalesActivity() {
        // Starts the wizard on Customer Details (index 0); an int field would default to 0 anyway.
        currentStep = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        // Init must run before Start, because Start wires listeners onto the buttons that Init
        // looks up.
        Init();
        Start();
    }

    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        // Created once here and reused by every request method, so show and dismiss calls from
        // overlapping requests act on the same dialog.
        progressDialog = new Global_Method().Loading_Show(this);
        stepView = findViewById(R.id.step_view);
        save_exit = findViewById(R.id.save_exit);
        btnNext = findViewById(R.id.btnNext);
        btnBack = findViewById(R.id.btnBack);

    }


    private void Start() {
        // The first step is shown without an animation. Attaching this fragment runs
        // onAttachFragment, which is what gives callback its first value.
        NoAnimFragment(new CustomerDetailsFragment());

        List<String> stateList = new ArrayList<>();

        // The label order must match the case numbers in NextPage and the back listener: index 0
        // is Customer Details and index 6 is RTO.
        stateList.add("Customer Details");
        stateList.add("KYC");
        stateList.add("Vehicle");
        stateList.add("Payment");
        stateList.add("Finance");
        stateList.add("Insurance");
        stateList.add("RTO");
        stateList.set(stateList.size() - 1, stateList.get(stateList.size() - 1));
        // With seven labels, stepView.getStepCount() is 7, so NextPage stops advancing at index 6.
        stepView.setSteps(stateList);

        Log.d("RPPR", new Gson().toJson(stateList));

        // Next: the current fragment must first accept its input through getData(). Then the
        // branch for its tag applies any extra check on the shared data before moving forward.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is read before getData() is called. When getData() returns false nothing
                // happens here, and any tag that matches no case is also ignored.
                String tag = callback.getTAG();

                if (callback.getData()) {
                    Log.d("UIIU", new Gson().toJson(callback.getTAG()));
                    Log.d("UIIU", callback.getTAG());
                    switch (tag) {
                        case "Customer":
                            // Customer Details has no check beyond getData().
                            NextPage();
                            Log.d("DDDDDD", "" + new Gson().toJson(Global_Class.sales_arrayList));
                            break;

                        case "KYC":
                            // The KYC step advances only when Global_Class.kyc_files holds at
                            // least one entry.
                            if (!Global_Class.kyc_files.isEmpty()) {
                                Log.d("FFFFFFFFF", "Files :" + new Gson().toJson(Global_Class.kyc_files));
                                NextPage();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please attach all mandatory documents", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "Vehicle":
                            // The Vehicle step advances only when Global_Class.price_data has at
                            // least one entry.
                            if (!Global_Class.price_data.isEmpty()) {
                                Log.d("FFFFFFFFF", "Files :" + new Gson().toJson(Global_Class.price_data));
                                NextPage();
                            } else {
                                Toast.makeText(getApplicationContext(), "Vehicle Amount not set.", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "Payment":
                            Log.d("WPPQ", "Payment");
                            // Payment: amt is accumulated over Global_Class.paymentArrayList, and
                            // the step advances only when the result is above zero. An empty list
                            // leaves amt at 0 and shows the toast. An amount string that is not
                            // numeric makes Double.valueOf throw NumberFormatException, which this
                            // listener does not catch.
                            double amt = 0;
                            for (Data_Model d : Global_Class.paymentArrayList) {
                                amt = amt + (amt + Double.valueOf(d.getAmount()));
                            }
                            if (amt > 0) {
                                NextPage();
                            } else {
                                Toast.makeText(getApplicationContext(), "Paid amount can't be zero", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "Finance":
                            Log.d("WPPQ", "Finance");
                            // The Finance step advances only when Global_Class.finance_data is
                            // non-empty.
                            if (!Global_Class.finance_data.isEmpty()) {
                                Log.d("FFFFFFFFF", "Files :" + new Gson().toJson(Global_Class.finance_data));
                                NextPage();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Fill Finance Details", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "Insurance":
                            Log.d("WPPQ", "Insurance");
                            // Insurance has no check beyond getData().
                            NextPage();
                            break;

                        case "RTO":
                            Log.d("WPPQ", "RTO");

                            // RTO is the last step, so instead of NextPage it opens the summary
                            // dialog. The full upload starts only from that dialog's confirm
                            // button.
                            showConfirmDialog();
                            break;
                    }
                }
            }
        });


        // Save & Exit: it applies the same getData() gate as Next. For the current tag it then
        // asks for confirmation and calls the matching save method, which posts the data collected
        // up to that step and returns to HomeActivity on success.
        save_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = callback.getTAG();
                if (callback.getData()) {

                    switch (tag) {
                        case "Customer":
                            Log.d("WPPQ", tag);
                            Log.d("DDDDDD", "" + new Gson().toJson(Global_Class.sales_arrayList));
                            // The Customer save checks no list; sales_arrayList is serialized to
                            // JSON here and passed as a string to saveCustomer.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SalesActivity.this);
                            builder1.setTitle("Sales Entry");
                            builder1.setMessage("Are you sure you want to save data ?");
                            builder1.setIcon(R.drawable.app_icon);
                            // Confirm is registered as the negative button and NO as the positive
                            // one. The handlers, not the button roles, decide which choice saves;
                            // the same pairing repeats in every case below.
                            builder1.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // An exception thrown while building the request is only
                                        // printed. AlertDialog closes itself after any button
                                        // click, so the user sees no error in that case.
                                        saveCustomer(new Gson().toJson(Global_Class.sales_arrayList));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            builder1.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder1.show();
                            break;

                        case "KYC":
                            Log.d("WPPQ", tag);
                            // Same precondition as the KYC branch of Next: at least one entry in
                            // kyc_files.
                            if (!Global_Class.kyc_files.isEmpty()) {
                                Log.d("FFFFFFFFF", "Files :" + new Gson().toJson(Global_Class.kyc_files));
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(SalesActivity.this);
                                builder2.setTitle("Sales Entry");
                                builder2.setMessage("Are you sure you want to save data ?");
                                builder2.setIcon(R.drawable.app_icon);
                                builder2.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            saveKyc();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                builder2.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder2.show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Please attach all mandatory documents", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "Vehicle":
                            Log.d("WPPQ", tag);
                            // Same precondition as the Vehicle branch of Next: price_data must be
                            // non-empty.
                            if (!Global_Class.price_data.isEmpty()) {
                                Log.d("FFFFFFFFF", "Files :" + new Gson().toJson(Global_Class.price_data));
                                AlertDialog.Builder builder3 = new AlertDialog.Builder(SalesActivity.this);
                                builder3.setTitle("Sales Entry");
                                builder3.setMessage("Are you sure you want to save data ?");
                                builder3.setIcon(R.drawable.app_icon);
                                builder3.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            saveVehicle();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                builder3.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder3.show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Vehicle Amount not set.", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "Payment":
                            Log.d("WPPQ", tag);
                            // Same positive-total check as Payment in Next. Double.parseDouble
                            // gives the same value as Double.valueOf for a numeric string and
                            // throws the same NumberFormatException otherwise.
                            double amt = 0;
                            for (Data_Model d : Global_Class.paymentArrayList) {
                                amt = amt + (amt + Double.parseDouble(d.getAmount()));
                            }
                            if (amt > 0) {
                                AlertDialog.Builder builder4 = new AlertDialog.Builder(SalesActivity.this);
                                builder4.setTitle("Sales Entry");
                                builder4.setMessage("Are you sure you want to save data ?");
                                builder4.setIcon(R.drawable.app_icon);
                                builder4.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            savePayment();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                builder4.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder4.show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Paid amount can't be zero", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "Finance":
                            Log.d("WPPQ", tag);
                            // Unlike Next, the Finance save does not require finance_data to be
                            // non-empty before asking for confirmation.
                            AlertDialog.Builder builder5 = new AlertDialog.Builder(SalesActivity.this);
                            builder5.setTitle("Sales Entry");
                            builder5.setMessage("Are you sure you want to save data ?");
                            builder5.setIcon(R.drawable.app_icon);
                            builder5.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        saveFinance();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            builder5.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder5.show();
                            Log.d("WPPQ", tag);
                            break;

                        case "Insurance":
                            Log.d("WPPQ", tag);
                            // Insurance save has no precondition beyond getData().
                            AlertDialog.Builder builder6 = new AlertDialog.Builder(SalesActivity.this);
                            builder6.setTitle("Sales Entry");
                            builder6.setMessage("Are you sure you want to save data ?");
                            builder6.setIcon(R.drawable.app_icon);
                            builder6.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        saveInsurance();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            builder6.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder6.show();
                            Log.d("WPPQ", tag);
                            break;

                        case "RTO":
                            Log.d("WPPQ", tag);
                            // On the RTO step, Save & Exit posts through saveRTO directly, without
                            // the summary dialog and without the OTP request that Next leads to.
                            AlertDialog.Builder builder7 = new AlertDialog.Builder(SalesActivity.this);
                            builder7.setTitle("Sales Entry");
                            builder7.setMessage("Are you sure you want to save data ?");
                            builder7.setIcon(R.drawable.app_icon);
                            builder7.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        saveRTO();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            builder7.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder7.show();
                            Log.d("WPPQ", tag);
                            break;
                    }
                }
            }
        });


        // Back: currentStep is decremented with a floor of 0, and the fragment for the new index
        // is reloaded with the reverse animation. For example, from index 3 it becomes 2 and loads
        // VehicleFragment; at index 0 it stays 0 and reloads CustomerDetailsFragment.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentStep > 0) {
                    currentStep--;
                }

                // Clears the completed state that NextPage sets with stepView.done(true) when it
                // is already on the last step, so the bar shows an active step again.
                stepView.done(false);
                stepView.go(currentStep, true);

                // Each case creates a new fragment instance rather than reusing the one shown
                // earlier for that step.
                switch (currentStep) {
                    case 0:
                        BackLoadFragment(new CustomerDetailsFragment());
                        // Back is hidden on the first step because there is no earlier step to
                        // return to.
                        btnBack.setVisibility(View.GONE);
                        break;

                    case 1:
                        BackLoadFragment(new KYCFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        BackLoadFragment(new VehicleFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        BackLoadFragment(new PaymentFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        break;

                    case 4:
                        BackLoadFragment(new FinanceFragment());
                        save_exit.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);
                        break;

                    case 5:
                        BackLoadFragment(new InsuranceFragment());
                        save_exit.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);
                        break;

                    case 6:
                        BackLoadFragment(new RTOFragment());
                        save_exit.setVisibility(View.VISIBLE);
                        // Sets the same button text NextPage uses on reaching RTO, matching what
                        // Next does on that step.
                        btnNext.setText("Save & Verify");
                        btnBack.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    /**
     * Builds a full-width dialog anchored to the bottom and fills its views from Global_Class and
     * ShareUtils for a final review, and its confirm button starts sendData. It reads element 0 of
     * sales_arrayList, insurance_data and rto_data, so each must have at least one entry or an
     * IndexOutOfBoundsException is thrown.
     */
    private void showConfirmDialog() {
        Dialog confirm_dialog = new Dialog(this, R.style.full_screen_dialog);
        confirm_dialog.setContentView(R.layout.activity_edit_sales);
        // With a transparent window background, bottom gravity and a MATCH_PARENT by WRAP_CONTENT
        // size, the layout's own background shows as a panel that hugs the bottom edge at the
        // height of its content.
        confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirm_dialog.getWindow().setGravity(Gravity.BOTTOM);
        confirm_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView btnCommercial, btnPersonal,modelName, variantName, dateOfBirth, dateOfAnniv,policyNo,docDate, financeAmt,
                emiAmt, processingAmt, trAmount, totalAmount, subTotal,chassisNo,no_of_year,bank_name, do_date,do_number, rtoType,rtoName,rtoRemarks,rto_state ,rto_city,registerNo, accessoriesAmt, companyName, rto_choice_amt;
        EditText customerName, mobileNum, emailId, customerAddress, customerAadhar, customerPan, noOfChild, customerProfession;
        ImageView btnClose;
        Button confirmSave;
        RecyclerView recyclerViewKYC, recyclerViewHead;

        // All views come from the dialog's content view, not the activity layout, so they must be
        // looked up through confirm_dialog.
        btnClose = confirm_dialog.findViewById(R.id.btnClose);
        customerName = confirm_dialog.findViewById(R.id.customerName);
        bank_name = confirm_dialog.findViewById(R.id.bank_name);
        do_date = confirm_dialog.findViewById(R.id.do_date);
        do_number = confirm_dialog.findViewById(R.id.do_number);
        mobileNum = confirm_dialog.findViewById(R.id.mobileNum);
        emailId = confirm_dialog.findViewById(R.id.emailId);
        customerAddress = confirm_dialog.findViewById(R.id.customer_address);
        customerAadhar = confirm_dialog.findViewById(R.id.customer_aadhar);
        customerPan = confirm_dialog.findViewById(R.id.customer_pan);
        noOfChild = confirm_dialog.findViewById(R.id.no_of_child);
        btnCommercial = confirm_dialog.findViewById(R.id.btnCommercial);
        btnPersonal = confirm_dialog.findViewById(R.id.btnPersonal);
        customerProfession = confirm_dialog.findViewById(R.id.customer_profession);
        dateOfBirth = confirm_dialog.findViewById(R.id.date_of_birth);
        dateOfAnniv = confirm_dialog.findViewById(R.id.date_of_anniv);
        registerNo = confirm_dialog.findViewById(R.id.rto_registerNo);
        rtoType = confirm_dialog.findViewById(R.id.rto_type);
        rtoName = confirm_dialog.findViewById(R.id.rto_name);
        rtoRemarks = confirm_dialog.findViewById(R.id.rto_remakrs);
        rto_state = confirm_dialog.findViewById(R.id.rto_state);
        rto_city = confirm_dialog.findViewById(R.id.rto_city);

        recyclerViewKYC = confirm_dialog.findViewById(R.id.recyclerViewKYC);
        modelName = confirm_dialog.findViewById(R.id.model_no);
        variantName = confirm_dialog.findViewById(R.id.variant);
        chassisNo = confirm_dialog.findViewById(R.id.chassis_no);
        recyclerViewHead = confirm_dialog.findViewById(R.id.recyclerViewHead);
        accessoriesAmt = confirm_dialog.findViewById(R.id.accessoriesAmt);
        rto_choice_amt = confirm_dialog.findViewById(R.id.rto_choice_amt);
        emiAmt = confirm_dialog.findViewById(R.id.emi_amt);
        processingAmt = confirm_dialog.findViewById(R.id.processing_amt);
        trAmount = confirm_dialog.findViewById(R.id.tr_amount);
        totalAmount = confirm_dialog.findViewById(R.id.total_amount);
        subTotal = confirm_dialog.findViewById(R.id.sub_total);

        financeAmt = confirm_dialog.findViewById(R.id.finance_amt);
        no_of_year = confirm_dialog.findViewById(R.id.no_of_year);
        companyName = confirm_dialog.findViewById(R.id.company_name);
        policyNo = confirm_dialog.findViewById(R.id.policy_number);
        docDate = confirm_dialog.findViewById(R.id.doc_date);
        confirmSave = confirm_dialog.findViewById(R.id.confirmSave);

        // The views already exist once setContentView has run, so filling them after show still
        // takes effect.
        confirm_dialog.show();

        // Only the first customer record is shown; any further entries in sales_arrayList do not
        // appear in this dialog.
        customerName.setText(Global_Class.sales_arrayList.get(0).getCustomer_name());
        mobileNum.setText(Global_Class.sales_arrayList.get(0).getMobile());
        emailId.setText(Global_Class.sales_arrayList.get(0).getEmail());
        customerAddress.setText(Global_Class.sales_arrayList.get(0).getAddress());
        customerAadhar.setText(Global_Class.sales_arrayList.get(0).getAadhar_no());
        customerPan.setText(Global_Class.sales_arrayList.get(0).getPan_no());
        noOfChild.setText(Global_Class.sales_arrayList.get(0).getNo_of_child());

        // A purpose of exactly "Personal" highlights the Personal button. Any other non-null value
        // highlights Commercial, and a null purpose throws NullPointerException from equals.
        if (Global_Class.sales_arrayList.get(0).getPurpose().equals("Personal")) {
            btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_bg_style));
            btnPersonal.setTextColor(getResources().getColor(R.color.white));
            btnCommercial.setBackground(getResources().getDrawable(R.drawable.comm_white_bg_style));
            btnCommercial.setTextColor(getResources().getColor(R.color.light_weight_gray));
        }else{
            btnCommercial.setBackground(getResources().getDrawable(R.drawable.com_bg_style));
            btnCommercial.setTextColor(getResources().getColor(R.color.white));
            btnPersonal.setBackground(getResources().getDrawable(R.drawable.per_white_bg_style));
            btnPersonal.setTextColor(getResources().getColor(R.color.light_weight_gray));
        }

        customerProfession.setText(Global_Class.sales_arrayList.get(0).getProfession());
        dateOfBirth.setText(Global_Class.sales_arrayList.get(0).getDate_of_birth());
        dateOfAnniv.setText(Global_Class.sales_arrayList.get(0).getDate_of_aniv());
        // The KYC list is shown with a click handler that does nothing, so tapping entries in the
        // review has no effect.
        recyclerViewKYC.setAdapter(new KYC_List_Adapter(Global_Class.kycList, getApplicationContext(), new KYC_List_Adapter.onButtonClick() {
            @Override
            public void onButtonClicked(int position, String str) {

            }
        }));
        recyclerViewKYC.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        // Model, variant and chassis number come from ShareUtils string keys rather than from a
        // Global_Class list.
        modelName.setText(shareUtils.getStringData("model_name"));
        variantName.setText(shareUtils.getStringData("variant_name"));
        chassisNo.setText(shareUtils.getStringData("chassis_no"));
        // The head-amount adapter is given price_data along with the subtotal and total views. The
        // texts set on those two views below come from ShareUtils.
        recyclerViewHead.setAdapter(new HeadAmountAdapter(Global_Class.price_data,getApplicationContext(),subTotal,totalAmount,false));
        recyclerViewHead.setHasFixedSize(true);
        recyclerViewHead.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
        // These amounts are stored as ints and rendered with String.valueOf; for example, a stored
        // 0 displays as "0".
        accessoriesAmt.setText(String.valueOf(shareUtils.getIntData("ass_amt")));
        rto_choice_amt.setText(String.valueOf(shareUtils.getIntData("rto_choice_amt")));
        emiAmt.setText(String.valueOf(shareUtils.getIntData("emi")));
        processingAmt.setText(String.valueOf(shareUtils.getIntData("processing_fee")));
        trAmount.setText(String.valueOf(shareUtils.getIntData("tr_amount")));
        totalAmount.setText(shareUtils.getStringData("vehicle_amt"));
        subTotal.setText(shareUtils.getStringData("sub_total"));

        RecyclerView recyclerViewPayment = confirm_dialog.findViewById(R.id.recyclerViewPayment);
        TextView amountPayable = confirm_dialog.findViewById(R.id.amount_payable);
        TextView financeAmt1 = confirm_dialog.findViewById(R.id.finance_amt1);
        TextView paidBal = confirm_dialog.findViewById(R.id.paid_bal);
        TextView remarks = confirm_dialog.findViewById(R.id.remarks);
        TextView pendingBalance = confirm_dialog.findViewById(R.id.pending_balance);
        // Shows the stored vehicle_amt after a fixed "TOTAL : " prefix.
        amountPayable.setText("TOTAL : "+shareUtils.getStringData("vehicle_amt"));
        // When no pending balance has been saved, the vehicle amount is shown without its first
        // two characters: a stored "xy1500" shows "1500". A vehicle_amt shorter than two
        // characters makes substring throw StringIndexOutOfBoundsException.
        if(!shareUtils.getStringData("pending_balance").equals("")){
            pendingBalance.setText(shareUtils.getStringData("pending_balance"));
        }else{
            pendingBalance.setText(shareUtils.getStringData("vehicle_amt").substring(2));
        }
        // Paid balance and remarks are set only when non-empty; otherwise these views keep their
        // layout text.
        if(!shareUtils.getStringData("paid_balance").equals("")){
            paidBal.setText(shareUtils.getStringData("paid_balance"));
        }
        if(!shareUtils.getStringData("remarks").equals("")){
            remarks.setText(shareUtils.getStringData("remarks"));
        }
        // Uses the same fallback as the pending balance: with finance_amt empty, the vehicle
        // amount minus its first two characters is shown instead.
        if(!shareUtils.getStringData("finance_amt").equals("")){
            financeAmt1.setText(shareUtils.getStringData("finance_amt"));
        }else{
            financeAmt1.setText(shareUtils.getStringData("vehicle_amt").substring(2));
        }
        // Payment rows are listed with an edit listener that does nothing, so changes made in this
        // list are not recorded.
        recyclerViewPayment.setAdapter(new LedgerListAdapter(Global_Class.paymentArrayList, getApplicationContext(), new LedgerListAdapter.OnEditTextChanged() {
            @Override
            public void onTextChanged(int position, String s) {

            }
        },false));
        recyclerViewPayment.setHasFixedSize(true);
        recyclerViewPayment.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));

        CheckBox unPaid = confirm_dialog.findViewById(R.id.un_paid);
        CheckBox paid = confirm_dialog.findViewById(R.id.paid);

        if(!shareUtils.getStringData("bank_name").equals("")){
            bank_name.setText(shareUtils.getStringData("bank_name"));
        }
        if(!shareUtils.getStringData("do_number").equals("")){
            do_number.setText(shareUtils.getStringData("do_number"));
        }
        if(!shareUtils.getStringData("do_date").equals("")){
            do_date.setText(shareUtils.getStringData("do_date"));
        }
        // An is_paid value of "1" ticks Paid, and any other non-empty value ticks Unpaid. An empty
        // value leaves both checkboxes as the layout defines them.
        if(!shareUtils.getStringData("is_paid").equals("")){
            if(shareUtils.getStringData("is_paid").equals("1")){
                paid.setChecked(true);
                unPaid.setChecked(false);
            }else{
                paid.setChecked(false);
                unPaid.setChecked(true);
            }

        }

        // Always adds a rupee sign and a space before the value, so an empty finance_amt displays
        // as the sign alone.
        financeAmt.setText("\u20b9 "+shareUtils.getStringData("finance_amt"));

        // Insurance details come from the first element of insurance_data.
        companyName.setText(Global_Class.insurance_data.get(0).getCompany_name());
        policyNo.setText(Global_Class.insurance_data.get(0).getPolicy_no());
        docDate.setText(Global_Class.insurance_data.get(0).getDoc());
        no_of_year.setText(Global_Class.insurance_data.get(0).getNo_of_year());


        // RTO details come from the first element of rto_data.
        registerNo.setText(Global_Class.rto_data.get(0).getRegister_no());
        rtoType.setText(Global_Class.rto_data.get(0).getType_name());
        rtoName.setText(Global_Class.rto_data.get(0).getName());
        rtoRemarks.setText(Global_Class.rto_data.get(0).getRemarks());
        rto_state.setText(Global_Class.rto_data.get(0).getState_name());
        rto_city.setText(Global_Class.rto_data.get(0).getCity_name());

        confirm_dialog.show();

        // Closing only dismisses the dialog; the wizard stays on the RTO step with all data
        // intact.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm_dialog.dismiss();
            }
        });

        confirmSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The mobile number is read from the dialog's EditText when the button is
                    // clicked, so an edit made here changes the number passed on to sendOtp.
                    // Exceptions while building the request are only printed.
                    sendData(mobileNum.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Forward transition. replace removes the previous step fragment, and because no back-stack
     * entry is added, the system back key never pops steps; onBackPressed handles it instead.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.framelayout, fragment);
        fragmentTransaction.commit();
    }

    private void BackLoadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Uses the same four animations as loadFragment in mirrored order, so the new fragment
        // slides in from the left.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.framelayout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Used only for the first fragment, where there is no previous screen to animate from.
     */
    private void NoAnimFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Replaces the default back behaviour: super is not called, so the activity closes only
     * through the Yes choice in this dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure you want to exit?");

        // setCancelable(false) blocks dismissing the dialog by the back key or an outside touch,
        // so one of the two buttons must be chosen.
        builder.setMessage("All filled data will be removed. It can't be restored").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Empties the shared step lists so the next sales entry starts blank.
                            // Any exception here is printed, and finish still runs after the
                            // catch.
                            Global_Class.sales_arrayList.clear();
                            Global_Class.kyc_files.clear();
                            Global_Class.price_data.clear();
                            Global_Class.paymentArrayList.clear();
                            Global_Class.kycList.clear();
                            Global_Class.finance_data.clear();
                            Global_Class.insurance_data.clear();
                            Global_Class.modelArrayList.clear();
                            Global_Class.variantArrayList.clear();
                            Global_Class.rto_data.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs for every fragment attached to this activity. A fragment that implements
     * ActivityFragmentCallback replaces the current callback; any other fragment only logs the
     * failed cast and leaves the previous callback in place.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        try {
            callback = (ActivityFragmentCallback) fragment;
        } catch (ClassCastException e) {
            Log.d("MMMMMM", "onAttachFragment: ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference when the activity is destroyed; any click after this would
        // hit a null callback.
        callback = null;
    }

    /**
     * Advances one step while currentStep is below getStepCount() - 1, which is 6 for seven
     * labels. From index 5 it moves to 6 and loads RTOFragment; called at index 6, it only marks
     * the step bar as done.
     */
    public void NextPage() {

        if (currentStep < stepView.getStepCount() - 1) {
            currentStep++;
            // The StepView is moved before the fragment changes, so the bar and the content switch
            // on the same click.
            stepView.go(currentStep, true);

            switch (currentStep) {
                case 1:
                    loadFragment(new KYCFragment());
                    // Save & Exit and Back become visible from the second step on.
                    save_exit.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    loadFragment(new VehicleFragment());
                    save_exit.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    loadFragment(new PaymentFragment());
                    save_exit.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    loadFragment(new FinanceFragment());
                    save_exit.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    // Steps 5 and 6 are loaded through BackLoadFragment, so they slide in with the
                    // reverse animation set even though the wizard is moving forward.
                    BackLoadFragment(new InsuranceFragment());
                    save_exit.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    BackLoadFragment(new RTOFragment());
                    save_exit.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);
                    btnNext.setText("Save & Verify");
                    break;
            }

        } else {
            stepView.done(true);
        }
    }

    /**
     * Final submission: uploads every step's data and the KYC images in one saleEntry request. On
     * success it clears the draft and asks the server to send an OTP for the new sales id; the
     * mobile number is only carried through to sendOtp and the verify screen.
     */
    private void sendData(String mobile_num) {
        progressDialog.show();
        List<Data_Model> kycFiles = Global_Class.kyc_files;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < kycFiles.size(); i++) {
            // Each KYC file becomes a multipart part named image0, image1 and so on in list order.
            // The part count is sent as a separate field so the request states how many image
            // fields it carries.
            parts.add(prepareFilePart("image" + i, kycFiles.get(i).getImg()));
        }

        // The arguments are positional and must stay in the order saleEntry declares. The "" +
        // prefix turns a null value into the string "null" rather than passing null.
        Call<Data_Array> call = Retrofit_Call.getApi().saleEntry(
                "" + Global_Class.ACCESS_TOKEN,
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "" + new Gson().toJson(Global_Class.sales_arrayList),
                "" + new Gson().toJson(Global_Class.kyc_files),
                "" + new Gson().toJson(Global_Class.price_data),
                "" + new Gson().toJson(Global_Class.paymentArrayList),
                "" + parts.size(),
                parts,
                "" + new Gson().toJson(Global_Class.finance_data),
                "" + new Gson().toJson(Global_Class.insurance_data),
                "" + new Gson().toJson(Global_Class.rto_data),
                "" + new Gson().toJson(Global_Class.extra_data),
                "" + shareUtils.getStringData("remarks"),
                "" + Global_Class.Super_Company);

        Log.d("ZMMZ", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") +
                "&customer_data=" + new Gson().toJson(Global_Class.sales_arrayList) +
                "&kyc_data=" + new Gson().toJson(Global_Class.kyc_files) +
                "&price_data=" + new Gson().toJson(Global_Class.price_data) +
                "&payment_data=" + new Gson().toJson(Global_Class.paymentArrayList) +
                "&size=" + parts.size() +
                "&finance_data=" + new Gson().toJson(Global_Class.finance_data) +
                "&insurance_data=" + new Gson().toJson(Global_Class.insurance_data) +
                "&extra_data=" + new Gson().toJson(Global_Class.extra_data) +
                "&rto_data=" + new Gson().toJson(Global_Class.rto_data) +
                "&remarks=" + shareUtils.getStringData("remarks"));

        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views and toasts can be used directly in them.
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // Retrofit returns a null body for a non-successful HTTP response. That case is
                // routed into onFailure with a message such as "HTTP 500", so both cases share one
                // error path.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                // Success is an exact match on the string "TRUE": "true" counts as failure, and a
                // null success field throws NullPointerException.
                if (data_arrays.getSuccess().equals("TRUE")) {
                    Global_Class.sales_arrayList.clear();
                    Global_Class.kyc_files.clear();
                    Global_Class.kycList.clear();
                    Global_Class.price_data.clear();
                    Global_Class.extra_data.clear();
                    Global_Class.paymentArrayList.clear();
                    Global_Class.rto_data.clear();
                    // Resets the remarks and selected model and variant keys once the sale is
                    // accepted. Other ShareUtils keys used by the summary keep their values.
                    shareUtils.saveString("remarks", "");
                    shareUtils.saveString("model_id", "");
                    shareUtils.saveString("v_id", "");

                    // the server makes the verification code and sends it to the customer
                    String salesID = data_arrays.getSales_id();

                    Log.d("OPPO", salesID);
                    Log.d("OPPO", mobile_num);

                    // Uses the sales id from this response, so the OTP request can only start
                    // after a successful save.
                    sendOtp(mobile_num, salesID);
                    Toast.makeText(SalesActivity.this, "Submitted", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("OPPO", "else");
                    Toast.makeText(SalesActivity.this, "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Reached on both the success and the rejection path; the failure path dismisses
                // the dialog itself.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                // Failures here are reported through Global_Method rather than a fixed message.
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }

    /**
     * Requests an OTP for a saved sale. On success it opens SalesVerifyWithOtpActivity with the
     * mobile number and sales id as extras and closes this activity.
     */
    private void sendOtp(String mobile_num, String salesID) {
        progressDialog.show();
        // The third argument is the fixed tag "send_otp", and an empty string is passed in the
        // sixth position.
        Call<Data_Array> call = Retrofit_Call.getApi().SendOTPForSales("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"), "send_otp", "" + salesID, "" + Global_Class.ACCESS_TOKEN, "", "" + Global_Class.Super_Company);
        Log.d("XMMX", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") +
                "&tag=send_otp" +
                "&sales_id=" + salesID +
                "&super_company=");

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    Log.d("XMMX", data_arrays.getMsg());
                    Intent intent = new Intent(SalesActivity.this, SalesVerifyWithOtpActivity.class);
                    intent.putExtra("mobile", mobile_num);
                    intent.putExtra("sales_id", salesID);
                    startActivity(intent);
                    // finish removes the wizard, so back from the verify screen does not return to
                    // it.
                    finish();
                } else {
                    Log.d("XMMX", data_arrays.getMsg());
                    Toast.makeText(getApplicationContext(), "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", "" + t.toString());
                // Every failure, including an HTTP error routed in from onResponse, shows the same
                // fixed toast.
                Toast.makeText(getApplicationContext(), "Error 123", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Save & Exit for the KYC step: posts the customer data, the KYC file list and the compressed
     * images under the tag "kyc". On success it clears those three lists and restarts at
     * HomeActivity.
     */
    private void saveKyc() {
        List<Data_Model> kycFiles = Global_Class.kyc_files;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < kycFiles.size(); i++) {
            parts.add(prepareFilePart("image" + i, kycFiles.get(i).getImg()));
        }

        progressDialog.show();

        Retrofit_Call.getApi().saveKyc(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "kyc",
                "" + new Gson().toJson(Global_Class.sales_arrayList),
                "" + new Gson().toJson(Global_Class.kyc_files),
                "" + parts.size(),
                parts,
                Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    Global_Class.sales_arrayList.clear();
                    Global_Class.kyc_files.clear();
                    Global_Class.kycList.clear();
                    Intent intent = new Intent(SalesActivity.this, HomeActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the existing
                    // task before HomeActivity starts, so back cannot return to the wizard.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(SalesActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SalesActivity.this, "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }

    /**
     * Save & Exit for the Vehicle step: sends the same images as the KYC save plus price_data and
     * extra_data, under the tag "vehicle".
     */
    private void saveVehicle() {
        List<Data_Model> kycFiles = Global_Class.kyc_files;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < kycFiles.size(); i++) {
            parts.add(prepareFilePart("image" + i, kycFiles.get(i).getImg()));
        }

        progressDialog.show();

        Retrofit_Call.getApi().saveVehicle(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "vehicle",
                "" + new Gson().toJson(Global_Class.sales_arrayList),
                "" + new Gson().toJson(Global_Class.kyc_files),
                "" + new Gson().toJson(Global_Class.price_data),
                "" + parts.size(),
                parts,
                "" + new Gson().toJson(Global_Class.extra_data),
                Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    Global_Class.sales_arrayList.clear();
                    Global_Class.kyc_files.clear();
                    Global_Class.kycList.clear();
                    Global_Class.price_data.clear();
                    Global_Class.paymentArrayList.clear();
                    Global_Class.finance_data.clear();
                    Global_Class.extra_data.clear();
                    // On success the selected model and variant and the finance-related bank name,
                    // processing fee and EMI are reset, together with the lists cleared above.
                    shareUtils.saveString("model_id", "");
                    shareUtils.saveString("v_id", "");
                    shareUtils.saveString("bank_name", "");
                    shareUtils.saveInt("processing_fee", 0);
                    shareUtils.saveInt("emi", 0);
                    Intent intent = new Intent(SalesActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(SalesActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SalesActivity.this, "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }

    // Compresses the image before upload; the original file is sent if compression fails
    private MultipartBody.Part prepareFilePart(String partName, String imgPath) {
        // imgPath is the path stored on a kyc_files entry; a null path makes the File constructor
        // throw NullPointerException.
        File file = new File(imgPath);
        try {
            ImageZipper imageZipper = new ImageZipper(getApplicationContext());
            // compressToFile returns a different File, and the rest of the method uses that one;
            // on IOException, file keeps pointing at the original.
            file = imageZipper.compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A wildcard media type is declared for every part, whatever kind of file it is.
        MediaType mediaType = MediaType.parse("*/*");
        RequestBody requestFile = RequestBody.create(mediaType ,file);
        // The upload file name is taken from whichever File is used, so a compressed image is sent
        // under the compressed file's name.
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Save & Exit for the Customer step. data is the JSON of sales_arrayList prepared by the
     * caller; on success only that list is cleared before returning to HomeActivity.
     */
    private void saveCustomer(String data) {
        progressDialog.show();

        Retrofit_Call.getApi().saveCustomer(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "customer",
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                Global_Class.ACCESS_TOKEN,
                data,
                Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    Global_Class.sales_arrayList.clear();
                    Intent intent = new Intent(SalesActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Every failure, including an HTTP error routed in from onResponse, shows the same
                // connection message.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Save & Exit for the Payment step: sends customer, KYC, price, payment and extra data with
     * the images, plus the finance_amt and remarks strings, under the tag "payment".
     */
    private void savePayment() {
        List<Data_Model> kycFiles = Global_Class.kyc_files;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < kycFiles.size(); i++) {
            parts.add(prepareFilePart("image" + i, kycFiles.get(i).getImg()));
        }

        progressDialog.show();

        Retrofit_Call.getApi().savePayment(
                "" + Global_Class.ACCESS_TOKEN,
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "payment",
                "" + new Gson().toJson(Global_Class.sales_arrayList),
                "" + new Gson().toJson(Global_Class.kyc_files),
                "" + new Gson().toJson(Global_Class.price_data),
                "" + new Gson().toJson(Global_Class.paymentArrayList),
                "" + parts.size(),
                parts,
                "" + new Gson().toJson(Global_Class.extra_data),
                "" + shareUtils.getStringData("finance_amt"),
                "" + shareUtils.getStringData("remarks"),
                "" + Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    Global_Class.sales_arrayList.clear();
                    Global_Class.kyc_files.clear();
                    Global_Class.kycList.clear();
                    Global_Class.price_data.clear();
                    Global_Class.paymentArrayList.clear();
                    Global_Class.extra_data.clear();
                    // Clears the amount and balance keys the summary dialog reads, so a later
                    // entry falls back to its defaults. The remarks key is written twice with the
                    // same empty value.
                    shareUtils.saveString("model_id", "");
                    shareUtils.saveString("v_id", "");
                    shareUtils.saveString("remarks", "");
                    shareUtils.saveString("vehicle_amt", "");
                    shareUtils.saveString("finance_amt", "");
                    shareUtils.saveString("remarks", "");
                    shareUtils.saveString("paid_balance", "");
                    shareUtils.saveString("pending_balance", "");
                    Intent intent = new Intent(SalesActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(SalesActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SalesActivity.this, "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }

    /**
     * Save & Exit for the Finance step: adds finance_data and remarks to the payment-level payload
     * under the tag "finance".
     */
    private void saveFinance() {
        List<Data_Model> kycFiles = Global_Class.kyc_files;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < kycFiles.size(); i++) {
            parts.add(prepareFilePart("image" + i, kycFiles.get(i).getImg()));
        }

        progressDialog.show();

        Call<Data_Array> call = Retrofit_Call.getApi().saveFinance(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "finance",
                "" + new Gson().toJson(Global_Class.sales_arrayList),
                "" + new Gson().toJson(Global_Class.kyc_files),
                "" + new Gson().toJson(Global_Class.price_data),
                "" + new Gson().toJson(Global_Class.paymentArrayList),
                "" + parts.size(),
                parts,
                "" + new Gson().toJson(Global_Class.extra_data),
                "" + shareUtils.getStringData("remarks"),
                "" + new Gson().toJson(Global_Class.finance_data),
                "" + Global_Class.Super_Company);

        // The log covers only part of the request, and it reports model_id and v_id even though
        // those values are not among the request arguments.
        Log.d("sendData", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&size=" + parts.size() +
                "&kyc_data=" + new Gson().toJson(Global_Class.kyc_files) +
                "&customer_data=" + new Gson().toJson(Global_Class.sales_arrayList) +
                "&price_data=" + new Gson().toJson(Global_Class.price_data) +
                "&payment_data=" + new Gson().toJson(Global_Class.paymentArrayList) +
                "&model_id=" + shareUtils.getStringData("model_id") +
                "&v_id=" + shareUtils.getStringData("v_id"));

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    Global_Class.sales_arrayList.clear();
                    Global_Class.kyc_files.clear();
                    Global_Class.kycList.clear();
                    Global_Class.price_data.clear();
                    Global_Class.paymentArrayList.clear();
                    Global_Class.finance_data.clear();
                    Global_Class.extra_data.clear();
                    // Beyond the lists, resets every finance and payment key the summary dialog
                    // reads, so a later entry falls back to its defaults.
                    shareUtils.saveString("model_id", "");
                    shareUtils.saveString("v_id", "");
                    shareUtils.saveString("bank_name", "");
                    shareUtils.saveInt("processing_fee", 0);
                    shareUtils.saveInt("emi", 0);
                    shareUtils.saveString("do_number", "");
                    shareUtils.saveString("do_date", "");
                    shareUtils.saveString("is_paid", "");
                    shareUtils.saveString("finance_amt", "");
                    shareUtils.saveString("remarks", "");
                    shareUtils.saveString("paid_balance", "");
                    shareUtils.saveString("pending_balance", "");
                    Intent intent = new Intent(SalesActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(SalesActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SalesActivity.this, "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }

    /**
     * Save & Exit for the Insurance step: posts the finance-level payload plus insurance_data
     * under the tag "insurance".
     */
    private void saveInsurance() {
        List<Data_Model> kycFiles = Global_Class.kyc_files;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < kycFiles.size(); i++) {
            parts.add(prepareFilePart("image" + i, kycFiles.get(i).getImg()));
        }

        progressDialog.show();

        Call<Data_Array> call = Retrofit_Call.getApi().saveInsurance(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "insurance",
                "" + new Gson().toJson(Global_Class.sales_arrayList),
                "" + new Gson().toJson(Global_Class.kyc_files),
                "" + new Gson().toJson(Global_Class.price_data),
                "" + new Gson().toJson(Global_Class.paymentArrayList),
                "" + parts.size(),
                parts,
                "" + new Gson().toJson(Global_Class.extra_data),
                "" + shareUtils.getStringData("remarks"),
                "" + new Gson().toJson(Global_Class.finance_data),
                "" + new Gson().toJson(Global_Class.insurance_data),
                "" + Global_Class.Super_Company);

        Log.d("sendData", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&size=" + parts.size() +
                "&kyc_data=" + new Gson().toJson(Global_Class.kyc_files) +
                "&customer_data=" + new Gson().toJson(Global_Class.sales_arrayList) +
                "&price_data=" + new Gson().toJson(Global_Class.price_data) +
                "&payment_data=" + new Gson().toJson(Global_Class.paymentArrayList) +
                "&model_id=" + shareUtils.getStringData("model_id") +
                "&v_id=" + shareUtils.getStringData("v_id"));

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    // insurance_data is not among the lists cleared on success here.
                    Global_Class.sales_arrayList.clear();
                    Global_Class.kyc_files.clear();
                    Global_Class.kycList.clear();
                    Global_Class.price_data.clear();
                    Global_Class.paymentArrayList.clear();
                    Global_Class.finance_data.clear();
                    Global_Class.extra_data.clear();
                    shareUtils.saveString("model_id", "");
                    shareUtils.saveString("v_id", "");
                    shareUtils.saveString("bank_name", "");
                    shareUtils.saveInt("processing_fee", 0);
                    shareUtils.saveInt("emi", 0);
                    shareUtils.saveString("do_number", "");
                    shareUtils.saveString("do_date", "");
                    shareUtils.saveString("is_paid", "");
                    shareUtils.saveString("finance_amt", "");
                    shareUtils.saveString("remarks", "");
                    shareUtils.saveString("paid_balance", "");
                    shareUtils.saveString("pending_balance", "");
                    Intent intent = new Intent(SalesActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(SalesActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SalesActivity.this, "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }

    /**
     * Save & Exit for the RTO step: posts the finance-level payload plus rto_data under the tag
     * "rto". It goes straight to HomeActivity without the OTP request that the summary dialog's
     * confirm button leads to.
     */
    private void saveRTO() {
        List<Data_Model> kycFiles = Global_Class.kyc_files;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < kycFiles.size(); i++) {
            parts.add(prepareFilePart("image" + i, kycFiles.get(i).getImg()));
        }

        progressDialog.show();

        Call<Data_Array> call = Retrofit_Call.getApi().saveRTO(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "rto",
                "" + new Gson().toJson(Global_Class.sales_arrayList),
                "" + new Gson().toJson(Global_Class.kyc_files),
                "" + new Gson().toJson(Global_Class.price_data),
                "" + new Gson().toJson(Global_Class.paymentArrayList),
                "" + parts.size(),
                parts,
                "" + new Gson().toJson(Global_Class.extra_data),
                "" + shareUtils.getStringData("remarks"),
                "" + new Gson().toJson(Global_Class.finance_data),
                "" + new Gson().toJson(Global_Class.rto_data),
                "" + Global_Class.Super_Company);

        Log.d("sendData", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&size=" + parts.size() +
                "&kyc_data=" + new Gson().toJson(Global_Class.kyc_files) +
                "&customer_data=" + new Gson().toJson(Global_Class.sales_arrayList) +
                "&price_data=" + new Gson().toJson(Global_Class.price_data) +
                "&payment_data=" + new Gson().toJson(Global_Class.paymentArrayList) +
                "&model_id=" + shareUtils.getStringData("model_id") +
                "&v_id=" + shareUtils.getStringData("v_id"));

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_arrays = response.body();
                if (data_arrays.getSuccess().equals("TRUE")) {
                    Global_Class.sales_arrayList.clear();
                    Global_Class.kyc_files.clear();
                    Global_Class.kycList.clear();
                    Global_Class.price_data.clear();
                    Global_Class.paymentArrayList.clear();
                    Global_Class.finance_data.clear();
                    Global_Class.extra_data.clear();
                    // Unlike the other step saves, this one also clears rto_data, since the RTO
                    // step is where that list is sent.
                    Global_Class.rto_data.clear();
                    shareUtils.saveString("model_id", "");
                    shareUtils.saveString("v_id", "");
                    shareUtils.saveString("bank_name", "");
                    shareUtils.saveInt("processing_fee", 0);
                    shareUtils.saveInt("emi", 0);
                    shareUtils.saveString("do_number", "");
                    shareUtils.saveString("do_date", "");
                    shareUtils.saveString("is_paid", "");
                    shareUtils.saveString("finance_amt", "");
                    shareUtils.saveString("remarks", "");
                    shareUtils.saveString("paid_balance", "");
                    shareUtils.saveString("pending_balance", "");
                    Intent intent = new Intent(SalesActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(SalesActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SalesActivity.this, "" + data_arrays.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }
}
