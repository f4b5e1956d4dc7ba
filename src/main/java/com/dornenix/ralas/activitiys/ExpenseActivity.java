/*
 * Shows the signed-in employee's expense list and lets them search it, narrow it to a date range,
 * add an expense, or edit one with up to three attached images. onCreate wires the screen, loads
 * the full list and, in parallel, loads the expense heads into a picker dialog. One reusable
 * dialog from expensedial() serves both adding and editing: setOnItemClick opens it and then
 * replaces its submit action with an update call. onActivityResult stores the picked image paths
 * in three slot fields that the add and update requests read. A successful add or update
 * relaunches this activity so the list reloads from the server.
 */
package com.dornenix.ralas.activitiys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.ExpenseAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;
import com.squareup.picasso.Picasso;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dornenix.ralas.global_values.Global_Class.ACCESS_TOKEN;
import static com.dornenix.ralas.global_values.Global_Class.BASE_URL;
import static com.dornenix.ralas.global_values.Global_Class.SALES_IMG_URL;

/**
 * Implements the adapter's row-click listener, so tapping an expense row calls setOnItemClick with
 * the row position and the adapter's currently filtered list.
 */
public class ExpenseActivity extends AppCompatActivity implements ExpenseAdapter.SetOnViewClickListener {

    RecyclerView recyclerView;
    FloatingActionButton fab ;
    /**
     * Only expneseDialog is assigned in this class; expensedial() builds a new one on each call
     * and overwrites the reference.
     */
    AlertDialog expneseDialog,expneseupdateDialog;
    ExpenseAdapter expenseAdapter;
    /**
     * Ledger id sent as the expense head in add and update requests. It is set by the head picker
     * or, when editing, by matching the row's head name. If neither finds a match it keeps its
     * previous value, which starts as null and is sent as "null".
     */
    String ledger_id;
    RecyclerView recyclerview1;
    SpinnerDialog spinnerDialog;
    private  ArrayList<Uri> image_list;
    TextView exp_date,filename,currentDate;
    EditText exp_amount,exp_remarks,exp_search;
    Spinner spinnerDialog1;
    Date date1;
    ShareUtils shareUtils;
    TextView exp_head,total_expense;
    Button submit,getdata,close_dialog_image;
    /**
     * Request codes for the three add-mode picker slots. onActivityResult matches them to fill
     * showimg, showimg1 and showimg2.
     */
    private static final int PICK_IMAGE_REQUEST = 9544;
    private static final int PICK_IMAGE_REQUEST1 = 9554;
    private static final int PICK_IMAGE_REQUEST2 = 9564;
    /**
     * Request codes for replacing one of the three images shown in edit mode. onActivityResult
     * matches them to fill files, files1 and files2. They write the same part_image slots as the
     * add-mode codes.
     */
    private static final int PICK_IMAGE_REQUEST_files = 8544;
    private static final int PICK_IMAGE_REQUEST_files1 = 8554;
    private static final int PICK_IMAGE_REQUEST_files2 = 8564;
    /**
     * Rows from the last successful list load, either the full list or a date range; it is passed
     * to a fresh adapter each time.
     */
    private  ArrayList<Data_Model> arrayList;
    ImageView back,showimg,showimg1,showimg2,files,files1,files2,image_view;
    LinearLayout select_img,select_img1,select_img2,datesheet,fileslayout;
    RelativeLayout showimglayout,edit_img;
    /**
     * Paths of the chosen images for the three upload slots; null means nothing has been picked
     * for that slot. expensedial() clears them, so each dialog starts with no picked image.
     */
    String part_image, part_image1,part_image2;
    private static final int CAMERA_REQUEST = 18882;
    private static final int MY_CAMERA_PERMISSION_CODE = 1001;
    private Uri uri;
    /**
     * One loading dialog, created in init() and shown and dismissed by every network call here, so
     * overlapping calls share it.
     */
    private ProgressDialog progressDialog;
    TextView fromdate,todate;
    Date date2;
    Dialog dialog_image;
    /**
     * Holds the most recent add or update request. Each submit overwrites it.
     */
    Call<Data_Array> call;


    /**
     * Order matters: init() must bind views and create shareUtils and progressDialog before
     * start() attaches listeners and getExpense() shows the dialog. expHead() runs last, and its
     * result arrives on its own schedule.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        init();
        start();
        getExpense();
        expHead();
    }

    /**
     * Binds the activity-level views and creates the shared helpers. Dialog views such as exp_head
     * are bound later, in expensedial().
     */
    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        recyclerView = findViewById(R.id.recyclerView);
        back=findViewById(R.id.back);
        progressDialog = new Global_Method().Loading_Show(ExpenseActivity.this);
        fab = findViewById(R.id.fab);
        datesheet=findViewById(R.id.datesheet);
        currentDate=findViewById(R.id.currentDate);
        total_expense=findViewById(R.id.total_expense);
        exp_search=findViewById(R.id.exp_search);
        image_list=new ArrayList<>();
    }

    /**
     * Attaches listeners for back, the add button, live search and the date-range sheet. It makes
     * no network call itself.
     */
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
                expensedial();
            }
        });

        // Filters on every keystroke, not on submit, so the list narrows as the user types.
        exp_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
           // The adapter exists only after a list load succeeds. Typing before that does nothing,
           // and the text is not reapplied when the adapter is later rebuilt.
           if(expenseAdapter!=null){
               expenseAdapter.getFilter().filter(charSequence);
           }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Builds a new bottom sheet on each tap. fromdate, todate and getdata are reassigned to
        // that sheet's views, so the listeners below always act on the sheet now showing.
        datesheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ExpenseActivity.this,R.style.Bottomsheetdialtheme);
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_sortfield);
                // this is optional stop dialog from closing if pressed outside of dialog
                bottomSheetDialog.setCanceledOnTouchOutside(false);
                fromdate = bottomSheetDialog.findViewById(R.id.fromdate);
                todate = bottomSheetDialog.findViewById(R.id.todate);
                getdata=bottomSheetDialog.findViewById(R.id.getdata);
                bottomSheetDialog.show();
                 /*========== From Date ===========*/
                fromdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Global_Method.pickDate writes the chosen date into fromdate as text.
                        // getdata later parses that text with the dd-MM-yyyy pattern.
                        Global_Method.pickDate(ExpenseActivity.this,fromdate);
                    }
                });
                /*========== To Date ===========*/
                todate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The To picker is also given the current From text.
                        Global_Method.pickDate3(ExpenseActivity.this, todate,fromdate.getText().toString());
                    }
                });
                getdata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Parsing happens before the empty checks. Empty text throws
                        // ParseException, which is caught and printed, and date1 or date2 keeps
                        // its value from any earlier parse. The empty checks below then stop the
                        // flow before the stale dates are compared.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            date1 = sdf1.parse(fromdate.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            date2 = sdf2.parse(todate.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The checks run in order: From empty, To empty, then To earlier than
                        // From. Date.before is strict, so equal dates pass; a From and To on the
                        // same day fetch that single day. A To one day earlier than From shows the
                        // "should be after" toast.
                        if (fromdate.getText().toString().equals("")) {
                            Toast.makeText(ExpenseActivity.this, "Please Select- From Date", Toast.LENGTH_SHORT).show();
                        } else if (todate.getText().toString().equals("")) {
                            Toast.makeText(ExpenseActivity.this, "PLease Select- To Date", Toast.LENGTH_SHORT).show();
                        } else if (date2.before(date1)) {
                            Toast.makeText(ExpenseActivity.this, "To Date should be after the From Date", Toast.LENGTH_SHORT).show();

                        } else {
                            // The loader stays up until onResponse or onFailure dismisses it.
                            progressDialog.show();
                            // The raw dd-MM-yyyy strings are sent as the from and to values, not
                            // the parsed dates. The ""+ prefixes turn a null preference value into
                            // the text "null" instead of passing null.
                            Call<Data_Array> call2 = Retrofit_Call.getApi().get_expensesbydate(""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),""+ACCESS_TOKEN,"get_data_for_update",""+shareUtils.getStringData("MY_PRIF_LOGIN_ID"),""+fromdate.getText().toString(),""+todate.getText().toString(), ""+Global_Class.Super_Company);
                            Log.d("TAG", "addExpense: " + "https://server.example/hr_app/Mobile_app_API/expenses.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&token=***&type=get_data_for_update&empid="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&from="+fromdate.getText().toString()+"&to="+todate.getText().toString()+"&super_company="+Global_Class.Super_Company);
                            call2.enqueue(new Callback<Data_Array>() {
                                @Override
                                public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                                   // A response with no parsed body, such as an HTTP error status,
                                   // is sent to onFailure with the status code in the message.
                                   // That way the loader is dismissed and a toast appears in one
                                   // place.
                                   if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                                   Data_Array data_array=response.body();
                                   // Success is the exact string "TRUE". Any other value,
                                   // including "true", falls to the generic error toast, and the
                                   // current list and total stay as they were.
                                   if(data_array.getSuccess().equals("TRUE")){
                                       arrayList=data_array.getData();
                                       // A new adapter replaces the old one rather than updating
                                       // it. Any search text already typed is not reapplied, so
                                       // the list shows every row in the range.
                                       expenseAdapter= new ExpenseAdapter(ExpenseActivity.this,arrayList,getApplicationContext(),progressDialog);
                                       recyclerView.setAdapter(expenseAdapter);
                                       recyclerView.setAnimation(AnimationUtils.loadAnimation(ExpenseActivity.this, R.anim.slide_up));
                                       expenseAdapter.setOnItem(ExpenseActivity.this);
                                       recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                       // The total comes from the server's total_amt with a rupee
                                       // sign in front; it is not summed on the device.
                                       total_expense.setText("₹ "+data_array.getTotal_amt());
                                   }
                                   else {
                                       Toast.makeText(ExpenseActivity.this,"Something went Wrong",Toast.LENGTH_SHORT).show();
                                   }
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onFailure(Call<Data_Array> call, Throwable t) {
                                    Toast.makeText(ExpenseActivity.this,"Something went Wrong-"+t,Toast.LENGTH_SHORT).show();
                                    Log.d("TAG", "onFailure: "+t);
                                    progressDialog.dismiss();
                                }
                            });
                            // The range label is set and the sheet closed as soon as the request
                            // is queued, before the server answers. If the request fails, the
                            // label shows the new range while the list still holds the earlier
                            // rows.
                            currentDate.setVisibility(View.VISIBLE);
                            currentDate.setText(fromdate.getText().toString()+"  To  "+todate.getText().toString());
                            bottomSheetDialog.dismiss();
                        }
                    }
                });


            }
        });
    }


    /**
     * Fetches the expense heads and builds the picker dialog opened from the expense form. Until
     * this succeeds, spinnerDialog is null and tapping the head field does nothing.
     */
    private void expHead() {
            Call<Data_Array> dataArrayCall = Retrofit_Call.getApi().expenses_head(""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),""+ACCESS_TOKEN,"get_expenses_head",  ""+Global_Class.Super_Company);
            Log.d("TAG", "expHead: " +BASE_URL + "Mobile_app_API/expenses.php?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&token=***" + "&type=get_expenses_head");
            dataArrayCall.enqueue(new Callback<Data_Array>() {
                @Override
                public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                    // An empty body is passed to onFailure, which is empty here, so a failed head
                    // load shows no message.
                    if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                    Data_Array data_array = response.body();
                    if (data_array.getSuccess().equals("TRUE")) {
                        // Stored in a static field so setOnItemClick can later map a head name
                        // back to its ledger id without another request.
                        Global_Class.exp_head = data_array.getData();
                        ArrayList<String> headNames = new ArrayList<>();
                        ArrayList<String> ledgerIds = new ArrayList<>();
                        // Index 0 is a placeholder entry, and the submit check rejects it by its
                        // text. ledgerIds gets an empty id at the same index so both lists stay the
                        // same length.
                        headNames.add("Select Expense Head");
                        ledgerIds.add("");
                        for (Data_Model dataModel : Global_Class.exp_head) {
                            ledgerIds.add(dataModel.getLedgerId());
                            headNames.add(dataModel.getLedger_group());
                        }
                        // The picker shows headNames, so it contains the placeholder entry plus
                        // one name per head, in server order.
                        spinnerDialog = new SpinnerDialog(ExpenseActivity.this,headNames,"Select Name ",R.style.DialogAnimations_SmileWindow,"Close");
                        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                // Matches by the shown name, not by the position argument. With no
                                // break, the last head with that name wins. Picking the
                                // placeholder matches nothing, so ledger_id keeps its old value
                                // while the field shows the placeholder text, which submit then
                                // rejects.
                                for(Data_Model dataModel:Global_Class.exp_head){
                                    if(item.equals(dataModel.getLedger_group())) {
                                        ledger_id=dataModel.getLedgerId();
                                    }
                                }
                                exp_head.setText(item);
                            }
                        });
                    }else {
                        // Reached when the server answers but success is not "TRUE"; spinnerDialog
                        // then stays as it was, null on first load.
                        Toast.makeText(ExpenseActivity.this,"Please check your internet",Toast.LENGTH_SHORT).show();
                    }
                }

                // Network failures are ignored here: no toast, and the head picker stays
                // unavailable.
                @Override
                public void onFailure(Call<Data_Array> call, Throwable t) {

                }
            });
    }

    /**
     * Loads every expense for the signed-in employee. It is called only from onCreate; later
     * reloads happen by relaunching the activity.
     */
    private void getExpense() {
        progressDialog.show();
        // The same request type as the date-range call, without from and to, so the server returns
        // the whole list.
        Call<Data_Array> call1 = Retrofit_Call.getApi().get_expenses(""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),""+ACCESS_TOKEN,"get_data_for_update",""+shareUtils.getStringData("MY_PRIF_LOGIN_ID"), ""+Global_Class.Super_Company);
        Log.d("TAG", "addExpense: " + "https://server.example/hrmanagement/Mobile_app_API/expenses.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&token=***&type=get_data_for_update&empid="+shareUtils.getStringData("MY_PRIF_LOGIN_ID"));
        call1.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
               if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
               Data_Array data_array=response.body();
               if(data_array.getSuccess().equals("TRUE")){
                   arrayList=data_array.getData();
                   // The same rebuild as the date-range handler: new adapter, slide-up animation,
                   // row listener, layout manager, and total from the server.
                   expenseAdapter= new ExpenseAdapter(ExpenseActivity.this,arrayList,getApplicationContext(),progressDialog);
                   recyclerView.setAdapter(expenseAdapter);
                   recyclerView.setAnimation(AnimationUtils.loadAnimation(ExpenseActivity.this, R.anim.slide_up));
                   expenseAdapter.setOnItem(ExpenseActivity.this);
                   recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                   total_expense.setText("₹ "+data_array.getTotal_amt());
               }
               else {
                   Toast.makeText(ExpenseActivity.this,"Something went Wrong",Toast.LENGTH_SHORT).show();
               }
                // Runs after both the success and the "not TRUE" branch; the null-body branch
                // reaches it through onFailure instead.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(ExpenseActivity.this,"Something went Wrong-"+t,Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onFailure: "+t);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends a new expense as a multipart request with three file parts named file, file1 and
     * file2, each with a matching file-name field. It reads the form views bound by the latest
     * expensedial() call and the three part_image paths.
     */
    private void addExpense() {
        progressDialog.show();
        MultipartBody.Part fileRequestBody;
        RequestBody fileName;
        // part_image holds a file-system path taken from the media store's DATA column, not a
        // content URI. File reads it from disk when the request body is written.
        if (part_image !=null) {
            File file = new File(part_image );
            RequestBody fileRequest = RequestBody.create(MediaType.parse("*/*"), file);
            fileRequestBody = MultipartBody.Part.createFormData("file", file.getName(), fileRequest);
            fileName = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        } else {
            // An empty slot still sends a form field with the same name and an empty value, plus
            // an empty file name. The server therefore always gets all six fields, whether or not
            // each slot has an image.
            fileRequestBody = MultipartBody.Part.createFormData("file", "");
            fileName = RequestBody.create(MediaType.parse("text/plain"), "");
        }
        MultipartBody.Part fileRequestBody1;
        RequestBody fileName1;
        if (part_image1 !=null) {
            File file1 = new File(part_image1 );
            RequestBody fileRequest1 = RequestBody.create(MediaType.parse("*/*"), file1);
            fileRequestBody1 = MultipartBody.Part.createFormData("file1", file1.getName(), fileRequest1);
            fileName1 = RequestBody.create(MediaType.parse("text/plain"), file1.getName());
        } else {
            fileRequestBody1 = MultipartBody.Part.createFormData("file1", "");
            fileName1 = RequestBody.create(MediaType.parse("text/plain"), "");
        }
        MultipartBody.Part fileRequestBody2;
        RequestBody fileName2;
        if (part_image2 !=null) {
            File file2 = new File(part_image2 );
            RequestBody fileRequest2 = RequestBody.create(MediaType.parse("*/*"), file2);
            fileRequestBody2 = MultipartBody.Part.createFormData("file2", file2.getName(), fileRequest2);
            fileName2 = RequestBody.create(MediaType.parse("text/plain"), file2.getName());
        } else {
            fileRequestBody2 = MultipartBody.Part.createFormData("file2", "");
            fileName2 = RequestBody.create(MediaType.parse("text/plain"), "");
        }

        // Remarks may be empty because submit does not check them. The amount goes as typed text,
        // and exp_date as the text written by pickDate2.
        call = Retrofit_Call.getApi().add_expenseswithImageNew(""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),""+ACCESS_TOKEN,"store_expenses",""+exp_remarks.getText().toString(),""+shareUtils.getStringData("MY_PRIF_LOGIN_ID"),""+ledger_id,""+exp_date.getText().toString(),""+exp_amount.getText().toString(), ""+Global_Class.Super_Company,fileRequestBody,fileName,fileRequestBody1,fileName1,fileRequestBody2,fileName2);
        Log.d("TAG", "addExpense:"+BASE_URL+"Mobile_app_API/expenses.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&token=***&type=store_expenses&remarks="+exp_remarks.getText().toString()+"&employee="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&group_detail="+ledger_id+"&expense_date="+exp_date.getText().toString()+"&amount="+exp_amount.getText().toString()+"&super_company="+Global_Class.Super_Company+"&file="+fileRequestBody+fileName+"&file1="+fileRequestBody1+fileName1+"&file2="+fileRequestBody2+fileName2);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array=response.body();
                // On success the activity starts a fresh copy of itself and finishes, which
                // reloads the list through onCreate rather than patching the adapter.
                if(data_array.getSuccess().equals("TRUE")){
                    Toast.makeText(ExpenseActivity.this,"Submitted Successfully",Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(ExpenseActivity.this,ExpenseActivity.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast.makeText(ExpenseActivity.this,"Something went Wrong",Toast.LENGTH_SHORT).show();
                }
                // Dismisses the loader on both branches. On success the activity is already
                // finishing.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(ExpenseActivity.this,"Something went Wrong-"+t,Toast.LENGTH_SHORT).show();
                Log.d("TAG", "onFailure: "+t);
                progressDialog.dismiss();
            }
        });
    }




    /**
     * Opens the same form used for adding, filled from the tapped row, and turns submit into an
     * update. mFilteredList is the adapter's filtered list, so pos indexes what the user sees
     * after searching, not arrayList.
     */
    @Override
    public void setOnItemClick(int pos, TextView status, ArrayList<Data_Model> mFilteredList) {
        // Must run first: expensedial() inflates the dialog, assigns exp_head, submit, files and
        // the other fields, and clears the three image slots. Every line below writes to those new
        // views.
        expensedial();
        // Only the label changes here; the add listener from expensedial() is replaced further
        // down.
        submit.setText("Update");
        exp_head.setText(mFilteredList.get(pos).getGroup_details_name());
        exp_date.setText(mFilteredList.get(pos).getExpense_date());
        exp_amount.setText(mFilteredList.get(pos).getAmount());
        exp_remarks.setText(mFilteredList.get(pos).getRemarks());
        // Edit mode shows the three stored images (files, files1, files2) in place of the add-mode
        // pickers.
        fileslayout.setVisibility(View.VISIBLE);
        showimglayout.setVisibility(View.GONE);
        // Each image URL is SALES_IMG_URL, then the company id, "/", and the stored file name. If
        // the name is empty or the load fails, the no_img drawable is shown instead.
        Picasso.get().load(SALES_IMG_URL+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+mFilteredList.get(pos).getFile()).error(R.drawable.no_img).into(files);
        Picasso.get().load(SALES_IMG_URL+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+mFilteredList.get(pos).getFile1()).error(R.drawable.no_img).into(files1);
        Picasso.get().load(SALES_IMG_URL+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+mFilteredList.get(pos).getFile2()).error(R.drawable.no_img).into(files2);

        // Gets the ledger id by matching the row's group_details_name against each head's
        // ledger_group. It needs Global_Class.exp_head to be loaded already. With no match,
        // ledger_id keeps whatever value it had before.
        for(Data_Model dataModel:Global_Class.exp_head){
            if(exp_head.getText().toString().equals(dataModel.getLedger_group())) {
                ledger_id=dataModel.getLedgerId();
            }
        }
        // showimg() must run before edit_img is touched, because edit_img is assigned only inside
        // showimg() when the preview dialog is built.
        files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showimg(files);
                edit_img.setVisibility(View.VISIBLE);
            }
        });
        files1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showimg(files1);
                edit_img.setVisibility(View.VISIBLE);
            }
        });
        files2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showimg(files2);
                edit_img.setVisibility(View.VISIBLE);
            }
        });
        // Replaces the add listener set by expensedial(). In edit mode, submit sends an update for
        // this row and never calls addExpense or runs the add form's field checks.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.show();
                MultipartBody.Part fileRequestBody;
                RequestBody fileName;
                if (part_image !=null) {
                    File file = new File(part_image );
                    RequestBody fileRequest = RequestBody.create(MediaType.parse("*/*"), file);
                    fileRequestBody = MultipartBody.Part.createFormData("file", file.getName(), fileRequest);
                    fileName = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                } else {
                    fileRequestBody = MultipartBody.Part.createFormData("file", "");
                    fileName = RequestBody.create(MediaType.parse("text/plain"), "");
                }
                MultipartBody.Part fileRequestBody1;
                RequestBody fileName1;
                if (part_image1 !=null) {
                    File file1 = new File(part_image1 );
                    RequestBody fileRequest1 = RequestBody.create(MediaType.parse("*/*"), file1);
                    fileRequestBody1 = MultipartBody.Part.createFormData("file1", file1.getName(), fileRequest1);
                    fileName1 = RequestBody.create(MediaType.parse("text/plain"), file1.getName());
                } else {
                    fileRequestBody1 = MultipartBody.Part.createFormData("file1", "");
                    fileName1 = RequestBody.create(MediaType.parse("text/plain"), "");
                }
                MultipartBody.Part fileRequestBody2;
                RequestBody fileName2;
                if (part_image2 !=null) {
                    File file2 = new File(part_image2 );
                    RequestBody fileRequest2 = RequestBody.create(MediaType.parse("*/*"), file2);
                    fileRequestBody2 = MultipartBody.Part.createFormData("file2", file2.getName(), fileRequest2);
                    fileName2 = RequestBody.create(MediaType.parse("text/plain"), file2.getName());
                } else {
                    fileRequestBody2 = MultipartBody.Part.createFormData("file2", "");
                    fileName2 = RequestBody.create(MediaType.parse("text/plain"), "");
                }

                // The same fields as addExpense, plus the row id from mFilteredList.get(pos). pos
                // and the list are captured when the row was tapped. Slots with no new image are
                // sent as empty parts.
                call = Retrofit_Call.getApi().update_expensewithImageNew(""+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),""+ACCESS_TOKEN,"update_expenses_data",""+mFilteredList.get(pos).getId(),""+exp_remarks.getText().toString(),""+shareUtils.getStringData("MY_PRIF_LOGIN_ID"),""+ledger_id,""+exp_date.getText().toString(),""+exp_amount.getText().toString(),""+Global_Class.Super_Company,fileRequestBody,fileName,fileRequestBody1,fileName1,fileRequestBody2,fileName2);
                Log.d("TAG", "updateExpense:"+BASE_URL+"Mobile_app_API/expenses.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&token=***&type=update_expenses_data&expenses_id="+mFilteredList.get(pos).getId()+"&remarks="+exp_remarks.getText().toString()+"&employee="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&group_detail="+ledger_id+"&expense_date="+exp_date.getText().toString()+"&amount="+exp_amount.getText().toString()+"&file="+fileRequestBody+fileName+"&file1="+fileRequestBody1+fileName1+"&file2="+fileRequestBody2+fileName2);
                call.enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array data_array=response.body();
                        // On success the activity relaunches, as after an add, and the loader is
                        // not dismissed because the activity is finishing.
                        if(data_array.getSuccess().equals("TRUE")) {
                            Toast.makeText(ExpenseActivity.this,"Updated Successfully",Toast.LENGTH_SHORT).show();
                            Intent i=new Intent(ExpenseActivity.this,ExpenseActivity.class);
                            startActivity(i);
                            finish();
                        }else{
                            Toast.makeText(ExpenseActivity.this,"Something went Wrong",Toast.LENGTH_SHORT).show();
                            // Only the failure branches dismiss the loader, so the form stays open
                            // for another try.
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Toast.makeText(ExpenseActivity.this,"Something went Wrong-"+t,Toast.LENGTH_SHORT).show();
                        Log.d("TAG", "onFailure: "+t);
                        progressDialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Builds a new expense dialog on each call and rebinds every form field to its views.
     * addExpense, onActivityResult and setOnItemClick therefore always act on the latest dialog.
     */
    private void expensedial() {
        // Clearing the slots stops images picked for an earlier expense from being uploaded with
        // this one.
        part_image = null;
        part_image1 = null;
        part_image2 = null;
        // A fresh AlertDialog each time; the previous one is not reused, and its reference is
        // overwritten.
        expneseDialog = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.layout_expnesedialog,null);
        expneseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        expneseDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        expneseDialog.setView(v);

        // These lookups must come before show() and the listeners below. Each one overwrites a
        // field that other methods read.
        exp_date = v.findViewById(R.id.exp_date);
        exp_amount = v.findViewById(R.id.exp_amount);
        exp_remarks = v.findViewById(R.id.exp_remarks);
        exp_head=v.findViewById(R.id.exp_head);
        submit = v.findViewById(R.id.submit);
        select_img = v.findViewById(R.id.select_img);
        select_img1 = v.findViewById(R.id.select_img1);
        select_img2 = v.findViewById(R.id.select_img2);
        recyclerview1 = v.findViewById(R.id.recyclerview1);
        filename = v.findViewById(R.id.filename);
        showimg=v.findViewById(R.id.showimg);
        showimg1=v.findViewById(R.id.showimg1);
        showimg2=v.findViewById(R.id.showimg2);
        files=v.findViewById(R.id.files);
        files1=v.findViewById(R.id.files1);
        files2=v.findViewById(R.id.files2);
        fileslayout=v.findViewById(R.id.fileslayout);
        showimglayout=v.findViewById(R.id.showimglayout);
        // Shown before the listeners are attached; they are still in place before the user can tap
        // anything.
        expneseDialog.show();

    /*===========*Expnese Head spinner Dialog*==========*/
        exp_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until expHead() succeeds, so the tap is ignored if the heads never loaded.
                if (spinnerDialog != null) spinnerDialog.showSpinerDialog();
            }
        });

     /*===========*Expnese Date*==========*/
        exp_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pickDate2 writes the chosen date into exp_date as text, and that text is sent to
                // the server as is.
                Global_Method.pickDate2(ExpenseActivity.this,exp_date);
            }
        });
        // Tapping a picked add-mode image opens it larger. For these views the edit button inside
        // the preview starts no picker, because their ids are not among the three files ids that
        // showimg() checks.
        showimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showimg(showimg);
            }
        });
        showimg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showimg(showimg1);
            }
        });
        showimg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showimg(showimg2);
            }
        });

        // Slot 0 goes through showFileChooser; slots 1 and 2 use the same picker logic inline,
        // differing only in request code.
        select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileChooser();

            }
        });
        select_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before KitKat it uses a generic get-content chooser limited to JPEG; from KitKat
                // on it picks from the external media-store images. Either way the result comes
                // back to onActivityResult under PICK_IMAGE_REQUEST1.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent();
                    intent.setType("image/jpeg");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_IMAGE_REQUEST1);
                }
            }
        });
        select_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent();
                    intent.setType("image/jpeg");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST2);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_IMAGE_REQUEST2);
                }
            }
        });
        // The add-mode submit. setOnItemClick replaces this listener when editing.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: a head is chosen (not empty and not the placeholder text from
                // expHead), then a date, then an amount. The first failing check shows its toast
                // and stops; remarks and images are optional.
                if (exp_head.getText().equals("") || exp_head.getText().equals("Select Expense Head")) {
                    Toast.makeText(ExpenseActivity.this, "Please select Expense Head", Toast.LENGTH_SHORT).show();
                } else if (exp_date.getText().equals("")) {
                    Toast.makeText(ExpenseActivity.this, "Please Select Date", Toast.LENGTH_SHORT).show();
                } else if (exp_amount.getText().toString().equals("")) {
                    Toast.makeText(ExpenseActivity.this, "Please enter Expense Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // When the request succeeds, addExpense relaunches the activity, so this
                    // dialog is never dismissed by hand.
                    addExpense();
                }
            }
        });


    }

    /**
     * Handles six request codes: the files codes fill the edit-mode previews, and the plain codes
     * fill the add-mode previews. Both groups write the same part_image, part_image1 and
     * part_image2 fields. A result other than RESULT_OK, or a code not listed, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null if getBitmap throws IOException. The preview is then made visible with no
        // image, while the path is still stored and will be uploaded.
        Bitmap bitmap = null;
        // Each branch below follows the same steps: take the content URI, look up its file path in
        // the media store's DATA column, store that path in the slot, then decode the image for
        // the preview.
        if(requestCode == PICK_IMAGE_REQUEST_files && resultCode == RESULT_OK) {
            //data.getData return the content URI for the selected Image
            uri = data.getData();
            // The DATA column gives a file-system path, which addExpense and the update call need,
            // because they build the upload from a File.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // When the query returns null, the slot path and the preview both stay as they were.
            if(cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Reads the first row only. The URI points at one picked image, so the cursor is
                // expected to hold a single row.
                part_image= cursor.getString(columnIndex);
                try {
                    // Decodes the full image from the content URI, separate from the stored path;
                    // the path is used only for upload.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                files.setVisibility(View.VISIBLE);
                files.setImageBitmap(bitmap);
            }
        } else if(requestCode == PICK_IMAGE_REQUEST_files1 && resultCode == RESULT_OK) {
            //data.getData return the content URI for the selected Image
            uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                part_image1= cursor.getString(columnIndex);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                files1.setVisibility(View.VISIBLE);
                files1.setImageBitmap(bitmap);
            }
        } else if(requestCode == PICK_IMAGE_REQUEST_files2 && resultCode == RESULT_OK) {
            //data.getData return the content URI for the selected Image
            uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                part_image2= cursor.getString(columnIndex);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                files2.setVisibility(View.VISIBLE);
                files2.setImageBitmap(bitmap);
            }
        } else if(requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            //data.getData return the content URI for the selected Image
            uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The add-mode slot 0 result also logs the resolved path, which helps when the
                // DATA column gives no usable file.
                part_image= cursor.getString(columnIndex);
                Log.d("TAG", "part_image: "+part_image);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The preview only becomes visible once an image has been picked; its click
                // listener in expensedial() opens the enlarged view.
                showimg.setVisibility(View.VISIBLE);
                showimg.setImageBitmap(bitmap);
            }
        } else if(requestCode == PICK_IMAGE_REQUEST1 && resultCode == RESULT_OK) {
            //data.getData return the content URI for the selected Image
            uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                part_image1= cursor.getString(columnIndex);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                showimg1.setVisibility(View.VISIBLE);
                showimg1.setImageBitmap(bitmap);
            }
        }else if(requestCode == PICK_IMAGE_REQUEST2 && resultCode == RESULT_OK) {
            //data.getData return the content URI for the selected Image
            uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                part_image2= cursor.getString(columnIndex);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                showimg2.setVisibility(View.VISIBLE);
                showimg2.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * The picker for add-mode slot 0, using the same version split as slots 1 and 2. The result
     * comes back to onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void showFileChooser() {
        /*Each call to startActivityForResult() requires a request code, an arbitrary integer value you define unique within an activity. You can use this constant when the callback method receives the result Intent. */
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            Intent intent = new Intent();
            intent.setType("image/jpeg");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_IMAGE_REQUEST);

        }
    }

    /**
     * Attaches the same adapter filter as the exp_search text watcher to a given SearchView.
     * Changes filter live, and a submit is left to the view's default handling.
     */
    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try{
                    if(expenseAdapter!=null){
                        expenseAdapter.getFilter().filter(s);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Returning true marks the change as handled, even when no adapter exists yet.
                return true;
            }
        });
    }

    /**
     * Opens a dialog showing the drawable of the given view. It also assigns the image_view,
     * edit_img and close_dialog_image fields, which the edit-mode click handlers in setOnItemClick
     * rely on right after this returns.
     */
    private void showimg(ImageView showimg) {
        dialog_image = new Dialog(this);
        dialog_image.setContentView(R.layout.dialog_img_layout);
        image_view = dialog_image.findViewById(R.id.image_view);
        edit_img = dialog_image.findViewById(R.id.edit_img);
        close_dialog_image = dialog_image.findViewById(R.id.close_dialog_image);
        // Shares the drawable already in the tapped view, so no image is loaded again; a view that
        // failed to load shows the no_img drawable.
        image_view.setImageDrawable(showimg.getDrawable());
        dialog_image.show();

        close_dialog_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_image.dismiss();
            }
        });
        // Starts a replacement picker only when the previewed view is one of the three edit-mode
        // files views, matched by view id. The three ids differ, so at most one of the checks
        // below starts a picker.
        edit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each matching branch uses the same version split as the add pickers with a files
                // request code, then closes the preview. The picked image later replaces that
                // slot's preview and upload path in onActivityResult.
                if(R.id.files == showimg.getId()){
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent();
                        intent.setType("image/jpeg");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST_files);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PICK_IMAGE_REQUEST_files);
                    }
                    dialog_image.dismiss();

                }if(R.id.files1 == showimg.getId()){
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                        Intent intent = new Intent();
                        intent.setType("image/jpeg");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST_files1);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PICK_IMAGE_REQUEST_files1);
                    }
                    dialog_image.dismiss();

                }
                // The last edit-mode slot. Its result fills files2 and part_image2, the same field
                // add-mode slot 2 uses.
                if(R.id.files2 == showimg.getId()){
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                        Intent intent = new Intent();
                        intent.setType("image/jpeg");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST_files2);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PICK_IMAGE_REQUEST_files2);
                    }
                    dialog_image.dismiss();

                }
            }
        });

    }



}
