/*
 * Runs a seven-step sales edit flow in which each step is a fragment placed in one shared frame,
 * with a StepView header that follows the current step. The Save button asks the attached
 * fragment, through the callback set in onAttachFragment, for its tag and whether its data is
 * ready. After a confirm dialog it sends that step's data, which is kept in static collections on
 * Global_Class, to the matching Retrofit endpoint. A successful reply clears that step's
 * collection and, for every step except RTO, moves currentStep, the StepView and the fragment
 * forward together. A status request sent during creation sets gm_approval, which hides Save, and
 * isFilled, which gates jumps to the Payment and Finance steps.
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.developers.imagezipper.ImageZipper;
import com.google.gson.Gson;
import com.dornenix.ralas.R;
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

public class UpdateSalesActivity extends AppCompatActivity {
    /**
     * Holds the most recently attached fragment that implements ActivityFragmentCallback. The Save
     * handler dereferences it without a null check, so a fragment must already be attached before
     * Save is tapped. Start does this by loading the first fragment.
     */
    private ActivityFragmentCallback callback;
    /**
     * Becomes true when the status reply's message is "TRUE", or after a payment, finance or
     * insurance update succeeds. Nothing in this class sets it back to false. It gates taps on
     * steps 3 and 4.
     */
    private boolean isFilled;
    StepView stepView;
    /**
     * Index from 0 to 6 into the step labels built in Start. The back button, step taps and
     * successful updates change it, and each of them also moves stepView so that the two stay in
     * step.
     */
    private int currentStep = 0;
    Button save_exit;
    Button btnBack;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    /**
     * Set to "TRUE" or "FALSE" by checkStatus. While it is "TRUE", each navigation branch hides
     * and disables save_exit, except the back handler's branch for step 6.
     */
    private String gm_approval = "FALSE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before Init, because Init looks up the views from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sales);
        // Init must come first because Start uses stepView, save_exit and btnBack. checkStatus,
        // started inside Init, answers asynchronously, so the first screen may show Save before
        // gm_approval is known.
        Init();
        Start();
    }

    /**
     * Creates the helpers and finds the views, then starts the approval status request.
     */
    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        // One progress dialog is created here and reused by every request. Each update method
        // shows it, and each of its callbacks dismisses it.
        progressDialog = new Global_Method().Loading_Show(this);
        stepView = findViewById(R.id.step_view);
        save_exit = findViewById(R.id.save_exit);
        btnBack = findViewById(R.id.btnBack);
        // checkStatus only enqueues a call. An exception thrown while the call is being built is
        // printed and ignored, so the screen still opens with the default gm_approval of "FALSE".
        try {
            checkStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first step, fills the StepView labels and wires the Save, Back and step-tap
     * handlers.
     */
    private void Start() {
        // Attaching this fragment fires onAttachFragment, which sets callback before the user can
        // press Save.
        NoAnimFragment(new CustomerDetailsFragment());
        // The label order defines the indices used everywhere else: 0 Customer, 1 KYC, 2 Vehicle,
        // 3 Payment, 4 Finance, 5 Insurance, 6 RTO.
        List<String> list = new ArrayList<>();
        list.add("Customer Details");
        list.add("KYC");
        list.add("Vehicle");
        list.add("Payment");
        list.add("Finance");
        list.add("Insurance");
        list.add("RTO");
        list.set(list.size() - 1, list.get(list.size() - 1));
        stepView.setSteps(list);
        save_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag picks the upload branch. When getData() returns false, or the tag
                // matches no case, the click does nothing in this class.
                String tag = callback.getTAG();
                if (callback.getData()) {
                    switch (tag) {
                        case "Customer":
                            // The payload is serialized again inside the Confirm handler, so any
                            // edits made to sales_arrayList while the dialog is open are the ones
                            // that get sent.
                            Log.d("DDDDDD", "" + new Gson().toJson(Global_Class.sales_arrayList));
                            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateSalesActivity.this);
                            builder.setTitle("Sales Entry");
                            builder.setMessage("Are you sure you want to save data ?");
                            builder.setIcon(R.drawable.app_icon);
                            // The "Confirm" label sits on the negative button and "NO" on the
                            // positive one. Only the Confirm button starts the upload, and NO just
                            // closes the dialog.
                            builder.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // On success updateCustomer clears sales_arrayList and
                                        // moves the flow to the KYC step, index 1.
                                        updateCustomer(new Gson().toJson(Global_Class.sales_arrayList));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();

                            break;
                        case "KYC":
                            // With no new KYC files there is nothing to upload. The flow skips
                            // straight to Vehicle, index 2, with the forward slide, and no request
                            // is sent.
                            if (Global_Class.kyc_files.isEmpty()) {
                                stepView.go(2, true);
                                currentStep = 2;
                                loadFragment(new VehicleFragment());
                            } else {
                                // When KYC files are present, each one is compressed and uploaded
                                // as a multipart part after Confirm is pressed.
                                Log.d("FFFFFFFFF", "Files :" + new Gson().toJson(Global_Class.kyc_files));
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(UpdateSalesActivity.this);
                                builder2.setTitle("Sales Entry");
                                builder2.setMessage("Are you sure you want to update data ?");
                                builder2.setIcon(R.drawable.app_icon);
                                builder2.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            updateKyc();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder2.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder2.show();
                            }
                            break;
                        case "Vehicle":
                            // The Vehicle step needs at least one price entry. If there is none, a
                            // toast is shown and the step does not change.
                            if (Global_Class.price_data.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "Vehicle Amount not set.", Toast.LENGTH_SHORT).show();

                            } else {
                                Log.d("FFFFFFFFF", "Files :" + new Gson().toJson(Global_Class.price_data));
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(UpdateSalesActivity.this);
                                builder2.setTitle("Sales Entry");
                                builder2.setMessage("Are you sure you want to update data ?");
                                builder2.setIcon(R.drawable.app_icon);
                                builder2.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // On success updateVehicle clears both price_data and
                                            // extra_data and moves the flow to Payment, index 3.
                                            updateVehicle();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder2.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder2.show();
                            }

                            break;
                        case "Payment":
                            // Adds up the amounts parsed from each payment model. An empty list
                            // leaves the total at 0.0 and shows the toast. A null or non-numeric
                            // amount makes Double.parseDouble throw from inside the click handler.
                            double amt = 0.0;
                            for (Data_Model model : Global_Class.paymentArrayList) {
                                amt += Double.parseDouble(model.getAmount()) + amt;
                            }
                            // The total is only compared with zero. Any positive result opens the
                            // confirm dialog.
                            if (amt > 0) {
                                AlertDialog.Builder builder3 = new AlertDialog.Builder(UpdateSalesActivity.this);
                                builder3.setTitle("Sales Entry");
                                builder3.setMessage("Are you sure you want to save data ?");
                                builder3.setIcon(R.drawable.app_icon);
                                builder3.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            updatePayment();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder3.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder3.show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Paid amount can't be zero", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        // Finance, Insurance and RTO have no checks in this class beyond
                        // callback.getData(). They go straight to a confirm dialog.
                        case "Finance":
                            AlertDialog.Builder builder4 = new AlertDialog.Builder(UpdateSalesActivity.this);
                            builder4.setTitle("Sales Entry");
                            builder4.setMessage("Are you sure you want to update data ?");
                            builder4.setIcon(R.drawable.app_icon);
                            builder4.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // On success updateFinance clears finance_data, sets
                                        // isFilled and moves the flow to Insurance, index 5.
                                        updateFinance();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder4.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder4.show();
                            break;
                        case "Insurance":
                            AlertDialog.Builder builder5 = new AlertDialog.Builder(UpdateSalesActivity.this);
                            builder5.setTitle("Sales Entry");
                            builder5.setMessage("Are you sure you want to update data ?");
                            builder5.setIcon(R.drawable.app_icon);
                            builder5.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // On success updateInsurance clears insurance_data, sets
                                        // isFilled and moves the flow to RTO, index 6.
                                        updateInsurance();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder5.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder5.show();
                            break;
                        case "RTO":
                            AlertDialog.Builder builder6 = new AlertDialog.Builder(UpdateSalesActivity.this);
                            builder6.setTitle("Sales Entry");
                            builder6.setMessage("Are you sure you want to update data ?");
                            builder6.setIcon(R.drawable.app_icon);
                            builder6.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // RTO is the last step, so a successful update only clears
                                        // rto_data and leaves currentStep at 6.
                                        updateRTO();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder6.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder6.show();
                            break;
                    }
                }
            }
        });
        // Steps back one place and never goes below 0. At step 0 the Customer fragment is simply
        // loaded again.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentStep > 0) {
                    currentStep--;
                }
                // done(false) clears the finished marker on the StepView before it moves. This
                // matters after going back from the last step.
                stepView.done(false);
                stepView.go(currentStep, true);
                // Each case builds a new fragment instance. The new fragment replaces the old one
                // in the frame, sliding in from the left, and attaching it updates callback.
                switch (currentStep) {
                    case 0:
                        BackLoadFragment(new CustomerDetailsFragment());
                        // There is nothing before Customer, so Back is hidden on step 0 and shown
                        // on every other step.
                        btnBack.setVisibility(View.GONE);
                        // The same approval check runs for each target step. An approved sale
                        // keeps Save hidden and disabled whichever step the user moves back to.
                        if (gm_approval.equals("TRUE")) {
                            save_exit.setVisibility(View.GONE);
                            save_exit.setEnabled(false);
                        } else {
                            save_exit.setVisibility(View.VISIBLE);
                            save_exit.setEnabled(true);
                        }
                        break;
                    case 1:
                        BackLoadFragment(new KYCFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        if (gm_approval.equals("TRUE")) {
                            save_exit.setVisibility(View.GONE);
                            save_exit.setEnabled(false);
                        } else {
                            save_exit.setVisibility(View.VISIBLE);
                            save_exit.setEnabled(true);
                        }
                        break;
                    case 2:
                        BackLoadFragment(new VehicleFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        if (gm_approval.equals("TRUE")) {
                            save_exit.setVisibility(View.GONE);
                            save_exit.setEnabled(false);
                        } else {
                            save_exit.setVisibility(View.VISIBLE);
                            save_exit.setEnabled(true);
                        }
                        break;
                    case 3:
                        BackLoadFragment(new PaymentFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        if (gm_approval.equals("TRUE")) {
                            save_exit.setVisibility(View.GONE);
                            save_exit.setEnabled(false);
                        } else {
                            save_exit.setVisibility(View.VISIBLE);
                            save_exit.setEnabled(true);
                        }
                        break;
                    case 4:
                        BackLoadFragment(new FinanceFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        if (gm_approval.equals("TRUE")) {
                            save_exit.setVisibility(View.GONE);
                            save_exit.setEnabled(false);
                        } else {
                            save_exit.setVisibility(View.VISIBLE);
                            save_exit.setEnabled(true);
                        }
                        break;
                    case 5:
                        BackLoadFragment(new InsuranceFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        if (gm_approval.equals("TRUE")) {
                            save_exit.setVisibility(View.GONE);
                            save_exit.setEnabled(false);
                        } else {
                            save_exit.setVisibility(View.VISIBLE);
                            save_exit.setEnabled(true);
                        }
                        break;
                    case 6:
                        BackLoadFragment(new RTOFragment());
                        btnBack.setVisibility(View.VISIBLE);
                        save_exit.setVisibility(View.VISIBLE);
                        save_exit.setEnabled(true);
                        break;
                }
            }
        });
        // Jumps straight to the tapped step without an animation. Tapping the step that is already
        // current does nothing, so the fragment is not reloaded.
        stepView.setOnStepClickListener(new StepView.OnStepClickListener() {
            @Override
            public void onStepClick(int i) {
                // currentStep is set before the switch. Cases 3 and 4 then overwrite it with 2
                // when they redirect to Vehicle.
                if (currentStep != i) {
                    currentStep = i;
                    stepView.go(i, true);
                    switch (i) {
                        case 0:
                            NoAnimFragment(new CustomerDetailsFragment());
                            btnBack.setVisibility(View.GONE);
                            if (gm_approval.equals("TRUE")) {
                                save_exit.setVisibility(View.GONE);
                                save_exit.setEnabled(false);
                            } else {
                                save_exit.setVisibility(View.VISIBLE);
                                save_exit.setEnabled(true);
                            }
                            break;
                        case 1:
                            NoAnimFragment(new KYCFragment());
                            btnBack.setVisibility(View.VISIBLE);
                            if (gm_approval.equals("TRUE")) {
                                save_exit.setVisibility(View.GONE);
                                save_exit.setEnabled(false);
                            } else {
                                save_exit.setVisibility(View.VISIBLE);
                                save_exit.setEnabled(true);
                            }
                            break;
                        case 2:
                            NoAnimFragment(new VehicleFragment());
                            btnBack.setVisibility(View.VISIBLE);
                            if (gm_approval.equals("TRUE")) {
                                save_exit.setVisibility(View.GONE);
                                save_exit.setEnabled(false);
                            } else {
                                save_exit.setVisibility(View.VISIBLE);
                                save_exit.setEnabled(true);
                            }
                            break;
                        case 3:
                            // Payment is reachable by tap only once isFilled is true. Otherwise
                            // the flow is sent back to Vehicle at index 2, and the header,
                            // currentStep and fragment all show that step.
                            if (isFilled) {
                                NoAnimFragment(new PaymentFragment());
                                btnBack.setVisibility(View.VISIBLE);
                                if (gm_approval.equals("TRUE")) {
                                    save_exit.setVisibility(View.GONE);
                                    save_exit.setEnabled(false);
                                } else {
                                    save_exit.setVisibility(View.VISIBLE);
                                    save_exit.setEnabled(true);
                                }
                            } else {
                                // The redirect leaves save_exit as it was, because this branch
                                // does not touch it.
                                currentStep = 2;
                                stepView.go(2, true);
                                NoAnimFragment(new VehicleFragment());
                                btnBack.setVisibility(View.VISIBLE);
                                Toast.makeText(UpdateSalesActivity.this, "Please fill vehicle data", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 4:
                            // Finance is gated by the same flag. For example, with isFilled false,
                            // tapping step 4 ends with currentStep 2, the Vehicle fragment and a
                            // toast.
                            if (isFilled) {
                                NoAnimFragment(new FinanceFragment());
                                btnBack.setVisibility(View.VISIBLE);
                                if (gm_approval.equals("TRUE")) {
                                    save_exit.setVisibility(View.GONE);
                                    save_exit.setEnabled(false);
                                } else {
                                    save_exit.setVisibility(View.VISIBLE);
                                    save_exit.setEnabled(true);
                                }
                            } else {
                                currentStep = 2;
                                stepView.go(2, true);
                                NoAnimFragment(new VehicleFragment());
                                btnBack.setVisibility(View.VISIBLE);
                                Toast.makeText(UpdateSalesActivity.this, "Please fill vehicle data", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // Insurance and RTO are not gated by isFilled, so a tap can reach them
                        // before any payment is saved.
                        case 5:
                            NoAnimFragment(new InsuranceFragment());
                            btnBack.setVisibility(View.VISIBLE);
                            if (gm_approval.equals("TRUE")) {
                                save_exit.setVisibility(View.GONE);
                                save_exit.setEnabled(false);
                            } else {
                                save_exit.setVisibility(View.VISIBLE);
                                save_exit.setEnabled(true);
                            }
                            break;
                        case 6:
                            NoAnimFragment(new RTOFragment());
                            btnBack.setVisibility(View.VISIBLE);
                            if (gm_approval.equals("TRUE")) {
                                save_exit.setVisibility(View.GONE);
                                save_exit.setEnabled(false);
                            } else {
                                save_exit.setVisibility(View.VISIBLE);
                                save_exit.setEnabled(true);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Forward navigation. The new fragment slides in from the right and the old one exits to the
     * left. replace() removes the fragment that was in the frame, and the transaction is not added
     * to the back stack.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The third and fourth animations apply only when the back stack is popped. Since nothing
        // is pushed here, only the first two run.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.framelayout, fragment);
        transaction.commit();
    }


    /**
     * Backward navigation, the mirror image of loadFragment. The new fragment enters from the left
     * and the old one exits to the right.
     */
    private void BackLoadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.framelayout, fragment);
        transaction.commit();
    }

    /**
     * Used for the first screen and for step taps, where the jump can go in either direction, so
     * no slide is chosen.
     */
    private void NoAnimFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout, fragment);
        transaction.commit();
    }

    /**
     * Exiting needs a confirmation that cannot be cancelled by tapping outside. Yes clears the
     * shared Global_Class collections so the next entry starts empty, then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // The clears run in order inside one try block. An exception stops the
                        // clears that remain, but finish() still runs because it sits after the
                        // catch.
                        try {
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
                        // No closes the dialog and keeps the activity and all entered data as they
                        // are.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Every fragment attached to this activity passes through here.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        try {
            // A fragment that does not implement the interface throws here and is only logged, so
            // callback keeps pointing at the previous fragment.
            callback = (ActivityFragmentCallback) fragment;
        } catch (ClassCastException e) {
            Log.d("MMMMMM", "onAttachFragment: ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference so the activity does not keep it after destruction.
        callback = null;
    }

    /**
     * Uploads the KYC images with their metadata, then moves to Vehicle when the reply reports
     * success.
     */
    private void updateKyc() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        int i = 0;
        // Part names are numbered in list order. For example, three files give parts image0,
        // image1 and image2, and the count is sent as the string "3".
        for (Data_Model model : Global_Class.kyc_files) {
            parts.add(prepareFilePart("image" + i, model.getImg()));
            i++;
        }
        // The parts, including any compression, are prepared before the progress dialog is shown.
        progressDialog.show();
        Retrofit_Call.getApi()
                .updateKyc(Global_Class.ACCESS_TOKEN,
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                        "" + new Gson().toJson(Global_Class.kyc_files),
                        "" + parts.size(),
                        parts,
                        "kyc",
                        Global_Class.SALES_ID,
                        Global_Class.Super_Company)
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        // A missing body, such as an HTTP error reply, is passed to onFailure so
                        // the dialog is dismissed and the error is reported in the same way as a
                        // network failure.
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array data_array = response.body();
                        // Success is signalled by the string "TRUE" in the success field. Any
                        // other value shows the server message and keeps the user on the KYC step
                        // with the lists unchanged.
                        if (data_array.getSuccess().equals("TRUE")) {
                            // Both KYC collections are cleared on success, so the same files are
                            // not uploaded again if the user returns to this step.
                            Global_Class.kyc_files.clear();
                            Global_Class.kycList.clear();
                            stepView.go(2, true);
                            currentStep = 2;
                            loadFragment(new VehicleFragment());
                            Toast.makeText(UpdateSalesActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UpdateSalesActivity.this, data_array.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        // The dialog is dismissed first, then Global_Method turns the throwable
                        // into a user-facing message.
                        progressDialog.dismiss();
                        Log.d("FFFFF", "onFailure: " + t);
                        new Global_Method().fetchErrorMessage(t, getApplicationContext());
                    }
                });
    }

    /**
     * Sends the price and extra-charge lists as two JSON strings. Appending "" turns a null value
     * into the text "null" instead of passing null.
     */
    private void updateVehicle() {
        progressDialog.show();
        Retrofit_Call.getApi()
                .updateVehicle(Global_Class.ACCESS_TOKEN + "",
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "",
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "",
                        "vehicle",
                        Global_Class.SALES_ID + "",
                        new Gson().toJson(Global_Class.price_data) + "",
                        new Gson().toJson(Global_Class.extra_data) + "",
                        Global_Class.Super_Company + "")
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array data_array = response.body();
                        // On success both lists are cleared and the flow moves to Payment, index
                        // 3. On failure the user stays on Vehicle with the data unchanged.
                        if (data_array.getSuccess().equals("TRUE")) {
                            Global_Class.price_data.clear();
                            Global_Class.extra_data.clear();
                            stepView.go(3, true);
                            currentStep = 3;
                            loadFragment(new PaymentFragment());
                            Toast.makeText(UpdateSalesActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UpdateSalesActivity.this, data_array.getMsg() + "", Toast.LENGTH_SHORT).show();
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
     * Turns a file path into a multipart part, compressing the image first when it can.
     */
    private MultipartBody.Part prepareFilePart(String partName, String imagePath) {
        File originalFile = new File(imagePath);
        // Starts as the original file, so if compression throws IOException the uncompressed file
        // is uploaded instead.
        File compressedImageFile = originalFile;
        try {
            compressedImageFile = new ImageZipper(getApplicationContext()).compressToFile(originalFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("*/*"),
                        compressedImageFile);
        // The file name given to the server is that of the file actually sent, which may be the
        // compressed copy rather than the original.
        return MultipartBody.Part.createFormData(partName, compressedImageFile.getName(), requestFile);
    }

    /**
     * Receives JSON that was built when Confirm was pressed. The arguments follow this endpoint's
     * own order, with the company id first and the tag second, unlike updateKyc and updateVehicle.
     */
    private void updateCustomer(String sales_data) {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call
                .getApi().updateCustomer(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "customer",
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                        Global_Class.ACCESS_TOKEN,
                        Global_Class.SALES_ID,
                        sales_data,
                        Global_Class.Super_Company);
        Log.d("ZMMZ", new Gson().toJson(sales_data));
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // On success the customer list is cleared and the flow moves to KYC, index 1.
                if (data_array.getSuccess().equals("TRUE")) {
                    Log.d("ZMMZ", data_array.getMsg());
                    Global_Class.sales_arrayList.clear();
                    stepView.go(1, true);
                    currentStep = 1;
                    loadFragment(new KYCFragment());
                    Toast.makeText(UpdateSalesActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), data_array.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Every failure here, including a missing body passed on by onResponse, shows the
                // same connectivity message, whatever the real cause was.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the payment list as JSON with the tag "payment".
     */
    private void updatePayment() {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call
                .getApi().updatePayment(
                        Global_Class.ACCESS_TOKEN + "",
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "",
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "",
                        "payment",
                        Global_Class.SALES_ID + "",
                        new Gson().toJson(Global_Class.paymentArrayList) + "",
                        Global_Class.Super_Company + "");
        Log.d("ZMMZ", new Gson().toJson(Global_Class.paymentArrayList));
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // On success the payment list is cleared and four stored values are blanked.
                // isFilled is then set, which unlocks taps on steps 3 and 4, and the flow moves to
                // Finance, index 4.
                if (data_array.getSuccess().equals("TRUE")) {
                    Global_Class.paymentArrayList.clear();
                    // These keys are overwritten with empty strings rather than removed.
                    shareUtils.saveString("finance_amt", "");
                    shareUtils.saveString("remarks", "");
                    shareUtils.saveString("paid_balance", "");
                    shareUtils.saveString("pending_balance", "");
                    stepView.go(4, true);
                    currentStep = 4;
                    isFilled = true;
                    loadFragment(new FinanceFragment());
                    Toast.makeText(UpdateSalesActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UpdateSalesActivity.this, data_array.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                // Failures go through Global_Method for their message, unlike the customer,
                // finance and insurance calls, which show a fixed toast.
                new Global_Method().fetchErrorMessage(t, getApplicationContext());
            }
        });
    }

    /**
     * Sends the finance list as JSON with the tag "finance".
     */
    private void updateFinance() {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call
                .getApi().financeUpdate(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "finance",
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                        Global_Class.ACCESS_TOKEN,
                        Global_Class.SALES_ID,
                        "" + new Gson().toJson(Global_Class.finance_data),
                        Global_Class.Super_Company);
        Log.d("ZMMZ", new Gson().toJson(Global_Class.finance_data));
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // On success finance_data is cleared, isFilled is set and the flow moves to
                // Insurance, index 5.
                if (data_array.getSuccess().equals("TRUE")) {
                    Global_Class.finance_data.clear();
                    stepView.go(5, true);
                    currentStep = 5;
                    isFilled = true;
                    loadFragment(new InsuranceFragment());
                    Toast.makeText(UpdateSalesActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), data_array.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Any failure, including a missing body passed on by onResponse, shows the fixed
                // connectivity toast.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the insurance list as JSON with the tag "insurance".
     */
    private void updateInsurance() {
        progressDialog.show();
        // This only writes a query-string-shaped line to the log. The actual request is built
        // separately below through Retrofit.
        Log.d("MMMMMMM", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&tag=insurance&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "&sales_id=" + Global_Class.SALES_ID + "&insurance_data=" + new Gson().toJson(Global_Class.insurance_data));
        Call<Data_Array> call = Retrofit_Call
                .getApi().updateInsurance(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "insurance",
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                        Global_Class.ACCESS_TOKEN,
                        Global_Class.SALES_ID,
                        "" + new Gson().toJson(Global_Class.insurance_data),
                        Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // On success insurance_data is cleared, isFilled is set and the flow moves to RTO,
                // index 6, the last step.
                if (data_array.getSuccess().equals("TRUE")) {
                    Global_Class.insurance_data.clear();
                    stepView.go(6, true);
                    currentStep = 6;
                    isFilled = true;
                    loadFragment(new RTOFragment());
                    Toast.makeText(UpdateSalesActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), data_array.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the RTO list as JSON with the tag "rto". On success the list is cleared but the
     * flow stays on step 6, since RTO is the last step.
     */
    private void updateRTO() {
        progressDialog.show();
        // Writes a query-string-shaped line to the log only. The request itself is made by the
        // Retrofit call below.
        Log.d("MMMMMMM", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&tag=rto&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "&sales_id=" + Global_Class.SALES_ID + "&rto_data=" + new Gson().toJson(Global_Class.rto_data));
        Call<Data_Array> call = Retrofit_Call
                .getApi().updateRTO(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "rto",
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                        Global_Class.ACCESS_TOKEN,
                        Global_Class.SALES_ID,
                        "" + new Gson().toJson(Global_Class.rto_data),
                        Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body is passed to onFailure, which dismisses the dialog and shows the
                // connectivity toast.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                if (data_array.getSuccess().equals("TRUE")) {
                    Global_Class.rto_data.clear();
                    Toast.makeText(UpdateSalesActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), data_array.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server for this sale's approval state and whether the Vehicle-dependent steps are
     * already filled. It is called once, from Init.
     */
    private void checkStatus() {
        Retrofit_Call
                .getApi().checkStatus(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        Global_Class.ACCESS_TOKEN,
                        Global_Class.SALES_ID,
                        Global_Class.Super_Company)
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        // A missing body goes to onFailure, which leaves gm_approval at "FALSE"
                        // and Save visible.
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array data_array = response.body();
                        // The success field is used as the approval flag here. "TRUE" hides and
                        // disables Save, and any other value shows it.
                        if (data_array.getSuccess().equals("TRUE")) {
                            gm_approval = "TRUE";
                            save_exit.setVisibility(View.GONE);
                            save_exit.setEnabled(false);
                        } else {
                            gm_approval = "FALSE";
                            save_exit.setVisibility(View.VISIBLE);
                            save_exit.setEnabled(true);
                        }
                        // The message field is checked on its own. Only "TRUE" sets isFilled, and
                        // any other value leaves the flag as it was.
                        if (data_array.getMsg().equals("TRUE")) {
                            isFilled = true;
                        }
                        // This request never shows the progress dialog, so this dismiss only
                        // closes it if another request opened it in the meantime.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }
}
