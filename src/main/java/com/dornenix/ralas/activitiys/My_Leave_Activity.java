/*
 * Lists the signed-in member's leave records and lets them apply for new leave. A single request
 * at start fills the shared Global_Class.leave_list with records and fills three parallel lists
 * with leave type names, ids and balances; every one of them is indexed by spinner position. The
 * add button opens a reused dialog where the member picks a type, dates, half day, a reason and an
 * optional photo. Apply counts the days, checks them against the selected balance and sends a
 * multipart request. The photo comes back from ImagePickerActivity through onActivityResult and is
 * kept in file for that request.
 */
package com.dornenix.ralas.activitiys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.Leave_Activity_Adapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;
import com.dornenix.ralas.global_values.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Leave_Activity extends AppCompatActivity {
    LinearLayout no_data_layout, l_Remain;
    RecyclerView rview;
    FloatingActionButton add_leave;
    TextView from_date, to_date,click_photo;
    Leave_Activity_Adapter leave_activity_adapter;
    Dialog apply_dialog,dialog_image;
    DatePickerDialog picker;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    CircleImageView capture_img;
    ImageView image_view;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Sent as the half_day value: "1" while the half-day box is ticked, "0" otherwise.
     */
    String half_daytype = "0";
    /**
     * These three lists run in parallel, with one entry per leave type at the same index. getdata
     * fills them, and the spinner listener and Apply_Leave read them by spinner position.
     */
    ArrayList<String> list_leave_type_id=new ArrayList<>();
    ArrayList<String> list_leave_type=new ArrayList<>();
    ArrayList<String> list_Balance_leave=new ArrayList<>();
    /**
     * Set from list_Balance_leave each time a spinner item is selected, and read by the apply
     * check.
     */
    Double Balance_leave;
    /**
     * Inclusive day count from the last apply attempt. It starts at 0.
     */
    long final_days;

    /**
     * Stays null until an image is returned. Apply_Leave attaches it only when it is non-null.
     */
    File file;
    String userChosenTask,get_file_name="";
    public static final int REQUEST_IMAGE = 100;

    String to_data = "", from_data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_layout);
        init();
        getdata();
    }

    /**
     * The apply dialog is inflated once here. Its views keep their text and image across openings
     * because Show_Dialog reuses the same dialog.
     */
    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().Loading_Show(My_Leave_Activity.this);
        apply_dialog = new Dialog(this);

        no_data_layout = findViewById(R.id.no_data_layout);
        rview = findViewById(R.id.rview);
        add_leave = findViewById(R.id.add_leave);


        // The layout must be set before the findViewById calls on the dialog below, or they return
        // null.
        apply_dialog.setContentView(R.layout.dialog_add_leave);
        apply_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        from_date = apply_dialog.findViewById(R.id.from_date);
        to_date = apply_dialog.findViewById(R.id.to_date);
        click_photo = apply_dialog.findViewById(R.id.click_photo);

        capture_img = apply_dialog.findViewById(R.id.capture_img02);
        l_Remain = apply_dialog.findViewById(R.id.l_Remain);

        // Separate dialog that shows the chosen photo full size when the small preview is tapped.
        dialog_image = new Dialog(this);
        dialog_image.setContentView(R.layout.dialog_img_layout);
        image_view = dialog_image.findViewById(R.id.image_view);


        add_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_Dialog();

            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Switches between the empty-state layout and the list, depending on whether the shared leave
     * list has any rows.
     */
    private void start() {
        if (Global_Class.leave_list.isEmpty()) {
            no_data_layout.setVisibility(View.VISIBLE);
            rview.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            rview.setVisibility(View.VISIBLE);

            leave_activity_adapter = new Leave_Activity_Adapter(Global_Class.leave_list, getApplicationContext());

            leave_activity_adapter.notifyDataSetChanged();

            rview.setAdapter(leave_activity_adapter);
            rview.setHasFixedSize(true);
            // A span count of 1 lays the rows out as a single column.
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
            rview.setLayoutManager(manager);

        }
    }


    /**
     * One request returns both the member's leave records and the leave types with balances. The
     * progress dialog stays up until either callback dismisses it.
     */
    private void getdata() {
        Global_Class.leave_list.clear();
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().LEAVE_Api("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                                "" + Global_Class.TAG_LEAVE, "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                                "" + Global_Class.ACCESS_TOKEN,
                                Global_Class.Super_Company);
        // Logs the request URL with the token masked.
        Log.d("DDDDDD", Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/index.php?companyid=" + "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                        "&tag=" + Global_Class.TAG_LEAVE + "&member_id=" + "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "&"
                        + "token=***" +"&super_company="+Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body is passed to onFailure, so the progress dialog still closes and
                // the connection toast shows.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();

                // Replaces the shared list reference with the server's list; start() then renders
                // it.
                Global_Class.leave_list = data_array.getData();


                start();

                // Leave types are appended only when success_leave_type is "TRUE". For example,
                // three returned types give entries at indexes 0 to 2 in each of the three lists.
                if (data_array.getSuccess_leave_type().equals("TRUE"))
                {
                    for (Data_Model data:data_array.getData_leave_type())
                    {
                        list_leave_type.add(data.getLeave_name());
                        list_leave_type_id.add(data.getLeave_id());
                        list_Balance_leave.add(data.getBalance_leave());
                    }
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Looks up the dialog's widgets and attaches their listeners each time it opens, then shows
     * the dialog. The spinner options come from whatever getdata has loaded so far.
     */
    private void Show_Dialog()
    {
        TextView RemainText= apply_dialog.findViewById(R.id.RemainText);
        CheckBox half_day = apply_dialog.findViewById(R.id.half_day);
        EditText reason_msg = apply_dialog.findViewById(R.id.reason_msg);

        Spinner spin_type = apply_dialog.findViewById(R.id.spin_type);
        Button btn_apply = apply_dialog.findViewById(R.id.btn_apply);
        TextView dialog_cancel = apply_dialog.findViewById(R.id.dialog_cancel);

        // The adapter is backed by list_leave_type, so a spinner position is also a valid index
        // into the id and balance lists.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list_leave_type);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_type.setAdapter(aa);

        spin_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String TYPE = list_leave_type.get(i);
                String TYPE_ID = list_leave_type_id.get(i);
                // The balance string is parsed as a Double, so "2.5" becomes 2.5 and appears in
                // RemainText as "2.5".
                Balance_leave = Double.valueOf(list_Balance_leave.get(i));
                Log.d("QWWQ", String.valueOf(Balance_leave));
                // A type with an empty name hides both the balance row and the apply button, so it
                // cannot be submitted.
                if (TYPE.equals(""))
                {
                    l_Remain.setVisibility(View.GONE);
                    btn_apply.setVisibility(View.GONE);
                }else {
                    l_Remain.setVisibility(View.VISIBLE);
                    btn_apply.setVisibility(View.VISIBLE);
                    RemainText.setText(String.valueOf(Balance_leave));
                }


                // For "LWP" only the balance row is hidden. The apply button stays visible, and
                // the balance check at apply still uses this type's balance.
                if(spin_type.getSelectedItem().toString().equals("LWP"))
                {
                    l_Remain.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_dialog.dismiss();
            }
        });

        click_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the camera permission is missing, this tap only requests it; the source
                // chooser opens only once the permission is already granted.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]
                                    {android.Manifest.permission.CAMERA},
                            MY_CAMERA_PERMISSION_CODE);

                }
                else {
                    inputType();
                }
            }
        });

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date is written into the TextView. The apply step parses it as
                // dd-MM-yyyy, so that text must match the pattern.
                Global_Method.pickDate2(My_Leave_Activity.this, from_date);
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Method.pickDate2(My_Leave_Activity.this, to_date);
            }
        });

        half_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    half_daytype = "1";
                } else {
                    half_daytype = "0";
                }
            }
        });

        // The checks run in order: from-date, to-date, reason, then leave type. Only the first
        // failing check shows its toast.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from_date.getText().toString().trim().equals("")) {
                    Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
                } else if (to_date.getText().toString().trim().equals("")) {
                    Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
                } else if (reason_msg.getText().toString().trim().equals("")) {
                    Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Enter Some reason", Toast.LENGTH_SHORT).show();
                } else if (spin_type.getSelectedItem() == null) {
                    Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Please select leave Type", Toast.LENGTH_SHORT).show();
                }
                else if (spin_type.getSelectedItem().toString().trim().equals(""))
                {
                    Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Please select leave Type", Toast.LENGTH_SHORT).show();
                }else {
                    // The count is inclusive. From the 1st to the 3rd of a month, DAYS.between
                    // gives 2, and adding 1 gives 3 days.
                    try {
                        // to calculate the days difference between two dates
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
                        //to convert the date which is in the String format to the Date format
                        LocalDate dateBefore = LocalDate.parse(from_date.getText().toString(), formatter);
                        LocalDate dateAfter = LocalDate.parse(to_date.getText().toString(), formatter);
                        //to calculate the no of days between two dates
                        long no_of_days = (ChronoUnit.DAYS.between(dateBefore, dateAfter))+1;
                        final_days=no_of_days;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("PIIP", String.valueOf(final_days));
                    // The whole-day count is compared with the selected type's balance, so a
                    // balance of 2.5 allows a 2-day request but not a 3-day one. Ticking half day
                    // does not change the count used here. A to-date before the from-date gives no days.
                    if (final_days < 1) {
                        Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
                    } else if (final_days<=Balance_leave)
                    {
                        Log.d("PIIP", "SEE");
                        // Apply_Leave takes the to-date before the from-date, matching the
                        // argument order here. The spinner position is passed so the leave type id
                        // can be looked up.
                        Apply_Leave(reason_msg.getText().toString(),to_date.getText().toString(),from_date.getText().toString(),half_daytype,spin_type.getSelectedItemPosition());

                    }else {
                        Log.d("PIIP", "DON'T SEE");
                        Toast.makeText(My_Leave_Activity.this, "You don't have sufficient leave balance.!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        apply_dialog.show();

    }

    /**
     * Posts a leave request through the sentLeave endpoint. On a successful HTTP reply it finishes
     * the activity when success is "TRUE" and always toasts the server message.
     */
    private void sentLeave(String reason, String leave_on) {
        Call<Data_Array> call = Retrofit_Call.getApi().sentLeave("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + Global_Class.TAG_LEAVE_ADD, "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "" + Global_Class.ACCESS_TOKEN, "" + reason, "" + reason, "" + Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.isSuccessful()) {
                    Data_Array data = response.body();
                    if (data.getSuccess().equals("TRUE")) {
                        finish();
                    }
                    Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "" + data.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Offers Camera or Gallery and records the choice in userChosenTask. The picker starts only
     * when Utility.checkPermission returns true.
     */
    private void inputType() {
        final CharSequence[] items = {"Camera", "Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(My_Leave_Activity.this);
                if (items[item].equals("Camera")) {
                    userChosenTask = "Camera";
                    if (result)
                        cameraInput();
                } else if (items[item].equals("Gallery")) {
                    userChosenTask = "Gallery";
                    if (result)
                        galleryIntent();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens ImagePickerActivity in camera mode, with the crop locked to 1:1 and the bitmap limited
     * to 1000 by 1000.
     */
    private void cameraInput() {
        Intent intent = new Intent(My_Leave_Activity.this, ImagePickerActivity.class);
        // 0 = camera
        intent.putExtra("image_picker_option", 0);

        //setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        //setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Gallery mode also locks the crop to 1:1 but sets no maximum bitmap size.
     */
    private void galleryIntent() {
        Intent intent = new Intent(My_Leave_Activity.this, ImagePickerActivity.class);
        // 1 = gallery
        intent.putExtra("image_picker_option", 1);

        //setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker's successful result is handled here; other results are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {

            // The picker returns the image URI in the "path" extra. The first File built from it
            // supplies only the name for the resized copy.
            Uri uri = data.getParcelableExtra("path");
            file = new File(uri.getPath());
            get_file_name = file.getName();

            String get_path = uri.getPath();
            String image_path = Global_Method.resizeAndCompressImageBeforeSend(getApplicationContext(), get_path, get_file_name);
            // file now points at the resized, compressed copy, and that copy is what Apply_Leave
            // uploads. The previews below still show the URI the picker returned.
            file = new File(image_path);
            Log.d("WEEW", String.valueOf(uri));
            capture_img.setVisibility(View.VISIBLE);
            capture_img.setImageURI(Uri.parse(uri.toString()));
            image_view.setImageURI(Uri.parse(uri.toString()));

            // Tapping the small circular preview opens the full-size image dialog.
            capture_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_image.show();
                }
            });

        }

    }


    /**
     * Builds a multipart leave request. The leave type id is taken from list_leave_type_id at the
     * spinner position, so that list must already hold an entry at that index.
     */
    private void Apply_Leave(String reason, String todate, String from_date, String half_day, int leave_type_position)
    {

        String leave_type_id = list_leave_type_id.get(leave_type_position);

        progressDialog.show();
        MultipartBody.Part body=null;
        RequestBody fileName=null;

        // With a photo, the file goes out as the "file" part under its own name, with name text to
        // match. Without one, an empty "file" field and an empty name are sent instead.
        if (file!=null)
        {
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);

            // MultipartBody.Part is used to send also the actual file name
            body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            fileName = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        }else
        {
            body = MultipartBody.Part.createFormData("file", "");

            fileName = RequestBody.create(MediaType.parse("text/plain"), "");
        }


        // The to-date is passed before the from-date, matching the order of Apply_Leave's own
        // parameters.
        Call<Data_Array> call = Retrofit_Call.getApi().LEAVE_ADD("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + Global_Class.TAG_LEAVE_ADD, shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "" + Global_Class.ACCESS_TOKEN, "" + reason, "" + todate, "" + from_date, "" + half_day, "" + leave_type_id, body,fileName,Global_Class.Super_Company);
        Log.d("YPPY",                Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/index.php?companyid=" + "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                        "&tag=" + Global_Class.TAG_LEAVE_ADD + "&member_id=" + "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "&"
                        + "token=***" +
                        "&reason="+reason+ "&todate="+todate+ "&fromdate="+from_date+ "&half_day="+half_day+ "&leave_type="+leave_type_id + "&super_company="+Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // Only HTTP-successful replies are read. "TRUE" closes the screen, and the server
                // message is toasted in either case; the progress dialog is dismissed on every
                // path.
                if (response.isSuccessful()) {
                    Data_Array data = response.body();
                    if (data.getSuccess().equals("TRUE")) {
                        finish();
                    }
                    Log.d("YPPY", data.getMsg());

                    Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "" + data.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(My_Leave_Activity.this.getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

        });
    }


    /**
     * Dismisses the progress dialog before the window goes away, in case a request is still in
     * flight when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
