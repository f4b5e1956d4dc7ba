/*
 * Lists the signed-in member's outside-duty records for a chosen year and month, and lets them
 * submit a new outside-duty entry with a reason and an optional photo. onCreate runs init to build
 * the views, dialogs, spinners and listeners, then calls getData for the current month. Both
 * spinner listeners write the shared fields year_id and month_id and call getData with the pair.
 * getData calls the duty-list API asynchronously and then shows either the RecyclerView or the
 * empty-state layout. The add button opens a dialog whose apply button sends the reason and the
 * field file, which onActivityResult sets after the image picker returns, to
 * Global_Method.Add_AttendanceNew2.
 */
package com.dornenix.ralas.activitiys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.OutsideDutyAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;
import com.dornenix.ralas.services.GPSTracker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views and selection state live in fields because the listeners and network callbacks set up in
 * init read and write them after init returns.
 */
public class OutsideActivity extends AppCompatActivity {

    private static final String TAG = "TAG_OutsideActivity";
    private FloatingActionButton btnAdd;
    private Dialog dialog;
    private EditText dialog_task;
    private TextView dutyApproval, currentDate, click_photo;
    private ProgressDialog progressDialog;
    private ArrayList<Data_Model> arrayList;
    private OutsideDutyAdapter outsideDutyAdapter;
    private RecyclerView rview;
    private Button btn_apply;
    private LinearLayout no_data_layout;
    CircleImageView capture_img;
    /**
     * Compressed photo set in onActivityResult. It stays null until a photo is picked and is
     * passed as it is to Add_AttendanceNew2. Opening the add dialog again does not clear it, so a
     * later submission reuses the last photo.
     */
    File file;
    private ShareUtils shareUtils;
    /**
     * Request code that routes the image picker's result into onActivityResult. The code is 101
     * for app settings and 1012 for the location permission request.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Name of the picked file, passed to the resize helper so the compressed copy keeps the same
     * name.
     */
    String get_file_name = "";

    // Image
    Dialog dialog_image;
    ImageView image_view;

    Spinner filter_year, filter_month;
    /**
     * Last value chosen on each spinner. Each listener changes only its own field but sends both,
     * so every request carries a year and a month.
     */
    private String month_id = "", year_id = "", cur_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outside);

        // init has to run first, because getData uses progressDialog, shareUtils, rview and
        // no_data_layout, and init creates all of them; otherwise those fields are null.
        init();
        // get current Year and month
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        String yearString = yearFormat.format(new Date());
        String currentMonth = monthFormat.format(new Date());

        Log.d("POOP", currentMonth + " / " + yearString);
        getData(yearString, currentMonth);
    }

    /**
     * Builds every view reference and dialog and fills both spinners. It also checks the location
     * permission and attaches the click listeners. Dialog content views are set before
     * findViewById is called on that dialog.
     */
    private void init() {
        arrayList = new ArrayList<>();
        shareUtils = new ShareUtils(getApplicationContext());
        // A single progress dialog, shared by the list request and handed to the submit call as
        // well.
        progressDialog = new Global_Method().Loading_Show(this);

        // Linear Layout No Data
        no_data_layout = findViewById(R.id.no_data_layout);

        // initialize
        dutyApproval = findViewById(R.id.dutyApproval);
        rview = findViewById(R.id.rview01);
        btnAdd = findViewById(R.id.btnAdd);
        filter_year = findViewById(R.id.filter_year);
        filter_month = findViewById(R.id.filter_month);

        // initialize Dialog Image
        dialog_image = new Dialog(this);
        // findViewById on a Dialog only finds views once its content view is set, so this line
        // must come before the lookup of image_view.
        dialog_image.setContentView(R.layout.dialog_img_layout);
        image_view = dialog_image.findViewById(R.id.image_view);

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_leave_apply);
        // Stretches the add dialog to full width. This is done after setContentView so that the
        // window layout applies to the inflated content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setTitle("Please Enter Reason");

        // These views belong to dialog_leave_apply, so they are looked up on the dialog and not on
        // the activity.
        btn_apply = dialog.findViewById(R.id.btn_apply);

        currentDate = dialog.findViewById(R.id.currentDate);
        dialog_task = dialog.findViewById(R.id.dialog_task);

        click_photo = dialog.findViewById(R.id.click_photo);
        capture_img = dialog.findViewById(R.id.capture_img);

        // get formatted date
        SimpleDateFormat getCurrentDate = new SimpleDateFormat("dd/MM/yyyy");
        String curDate = getCurrentDate.format(new Date(System.currentTimeMillis()));
        currentDate.setText(curDate);


        // Current Month and Year
        SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMMM");
        SimpleDateFormat monthNumberFormat = new SimpleDateFormat("MM");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

        Date now = new Date();

        // "MMMM" gives the full month name in the default locale, for example "March".
        // cur_month_id is the two-digit number, "03".
        String cur_month = monthNameFormat.format(now);
        String cur_month_id = monthNumberFormat.format(now);
        cur_year = yearFormat.format(now);

        Log.d("GGGGGGG", cur_month);
        Log.d("GGGGGGG", cur_month_id);
        Log.d("GGGGGGG", cur_year);


        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfDate1 = new SimpleDateFormat("MM");
        String cur_year_1 = sdfDate.format(new Date());
        String cur_month_1 = sdfDate1.format(new Date());


        // Position 0 holds the current month's name and positions 1 to 12 hold January to
        // December. Position 3 is "March" here and "03" in month_arr_id, so the current month
        // appears twice.
        ArrayList<String> month_arr = new ArrayList<>();
        month_arr.add(cur_month);
        month_arr.add("January");
        month_arr.add("February");
        month_arr.add("March");
        month_arr.add("April");
        month_arr.add("May");
        month_arr.add("June");
        month_arr.add("July");
        month_arr.add("August");
        month_arr.add("September");
        month_arr.add("October");
        month_arr.add("November");
        month_arr.add("December");

        // Parallel to month_arr, so a spinner position maps directly to the month number sent to
        // the API.
        ArrayList<String> month_arr_id = new ArrayList<>();
        month_arr_id.add(cur_month_1);
        month_arr_id.add("01");
        month_arr_id.add("02");
        month_arr_id.add("03");
        month_arr_id.add("04");
        month_arr_id.add("05");
        month_arr_id.add("06");
        month_arr_id.add("07");
        month_arr_id.add("08");
        month_arr_id.add("09");
        month_arr_id.add("10");
        month_arr_id.add("11");
        month_arr_id.add("12");

        ArrayAdapter<String> monthadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, month_arr);
        monthadapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        filter_month.setAdapter(monthadapter);


        // Position 0 holds the current year, followed by "2019" and the years the loop adds. For
        // 2024 the list is "2024", "2019", "2020", "2021", "2022", "2023", "2024".
        ArrayList<String> year_arr = new ArrayList<>();
        year_arr.add(cur_year_1);
        year_arr.add("2019");
        SimpleDateFormat yearNowFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthNowFormat = new SimpleDateFormat("MM");
        // Parsed as an int so the loop below can compare and count years.
        int cur_year_now = Integer.parseInt(yearNowFormat.format(new Date()));

        // For a current year of 2024 the loop appends 2020, 2021, 2022, 2023 and 2024, each one
        // past the previous; it adds nothing when the current year is 2019 or earlier.
        for (int year = 2019; year < cur_year_now; ) {
            int nextYear = year + 1;
            Log.d("WPPW", String.valueOf(nextYear));
            year_arr.add(String.valueOf(nextYear));
            year = nextYear;
        }


        ArrayAdapter<String> yearadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, year_arr);
        yearadapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        filter_year.setAdapter(yearadapter);
        // Both fields start at the spinners' first entries, so whichever spinner reports its
        // initial selection first sends the current year and month.
        year_id = cur_year_1;
        month_id = cur_month_1;

        // Reloads the list whenever a year is picked, keeping the month already stored in
        // month_id.
        filter_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // The adapter shows year_arr itself, so position i indexes it directly.
                year_id = year_arr.get(i);
                Log.d("MMII", String.valueOf(year_id));
                // A spinner also reports its initial selection of position 0 once laid out, so
                // this runs at startup too.
                getData(year_id, month_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        filter_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position pos indexes month_arr_id, the number list parallel to the names shown;
                // position 0 gives the current month's number.
                month_id = month_arr_id.get(pos);
                Log.d("MMII", String.valueOf(month_id));
                // year_id is whatever the year spinner last stored, the current year until then.
                getData(year_id, month_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // check for Location
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1012);
        } else {
            GPSTracker gpsTracker = new GPSTracker(this);
            // A null location from the network provider leads to the prompt that offers to open
            // the location settings.
            Location location = gpsTracker.getLocation("network");
            if (location != null) {
                String locationJson = new Gson().toJson(location);
                Log.d("TTTTTTTTTTTTT", locationJson);
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
            } else {
                showSettingsAlert("NETWORK");
            }
        }

        // Asks for camera and storage access together through Dexter, and opens the picker only
        // when both are granted.
        click_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dexter.withActivity(OutsideActivity.this).withPermissions(
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Extras for ImagePickerActivity: option 0, a locked 1:1 crop, and a
                            // bitmap no larger than 1000 by 1000 pixels. The result returns with
                            // REQUEST_IMAGE.
                            Intent intent = new Intent(OutsideActivity.this, ImagePickerActivity.class);
                            intent.putExtra("image_picker_option", 0);
                            // setting aspect ratio
                            intent.putExtra("lock_aspect_ratio", true);
                            intent.putExtra("aspect_ratio_x", 1);
                            intent.putExtra("aspect_ratio_Y", 1);

                            // setting maximum bitmap width and height
                            intent.putExtra("set_bitmap_max_width_height", true);
                            intent.putExtra("max_width", 1000);
                            intent.putExtra("max_height", 1000);

                            startActivityForResult(intent, REQUEST_IMAGE);
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system permission prompt without showing a
                        // custom explanation.
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the previous one.
                finish();
            }
        });

        findViewById(R.id.dutyApproval).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the approval list screen; this screen stays on the back stack.
                startActivity(new Intent(OutsideActivity.this, OutsideApprovalActivity.class));
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the old reason and attaches a fresh apply listener each time.
                // setOnClickListener keeps only one listener, so listeners do not pile up across
                // openings.
                try {

                    dialog_task.setText("");
                    btn_apply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The text is trimmed before the check, so a reason made only of
                            // spaces is rejected with a toast and the field gets focus.
                            if (dialog_task.getText().toString().trim().equals("")) {
                                dialog_task.requestFocus();
                                Toast.makeText(OutsideActivity.this, "Please Enter Reason", Toast.LENGTH_SHORT).show();
                            } else {
                                // Passes the progress and add dialogs, the reason, the fixed
                                // string arguments as shown, and the possibly-null file.
                                // Global_Method handles the request and the dialogs from here.
                                new Global_Method().Add_AttendanceNew2(progressDialog, dialog, shareUtils, getApplicationContext(), "0", "", dialog_task.getText().toString(), "1", "0", file);
                            }
                        }
                    });
                    dialog.show();
                } catch (
                        Exception e) {
                    // Any exception raised while preparing or showing the dialog is only logged,
                    // so the tap then has no visible effect.
                    Log.d(TAG, "Eroor : " + e);
                }
            }
        });
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Shown when a camera or storage permission was permanently denied. At that point only the
        // system settings can grant it again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        // Closes this dialog before leaving for the settings screen.
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's own details page in system settings, identified by a package URI built
        // from getPackageName. The result code 101 matches nothing in onActivityResult, so
        // returning changes nothing here.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Builds the title and message from the provider name; "NETWORK" gives the title "NETWORK
     * SETTINGS".
     */
    public void showSettingsAlert(String provider) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(provider + " SETTINGS");

        // Setting Dialog Message
        alertDialog.setMessage(provider + " is not enabled! Want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings without waiting for a result. The location
                // check in init does not run again when the user comes back.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Fetches one month of outside-duty records for the logged-in member and replaces what the
     * list shows. The progress dialog is shown here and dismissed in both callbacks.
     */
    private void getData(String year_id, String cur_month_id) {
        progressDialog.show();
        // Every argument is joined to an empty string, so a null preference or global value is
        // sent as the text "null" instead of a null parameter.
        Call<Data_Array> outside_duty = Retrofit_Call.getApi().getDutyList(
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + Global_Class.ACCESS_TOKEN,
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "" + year_id,
                "" + cur_month_id,
                "" + Global_Class.Super_Company
        );
        // Logs the equivalent request URL with the token masked.
        Log.d("WPPPW", Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/outside_duty_list.php?companyid=" +
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID")
                + "&token=***" + "&year=" + year_id + "&month=" + cur_month_id + "&super_company=" + Global_Class.Super_Company);
        outside_duty.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // Only a successful HTTP response updates the screen. Any other status leaves the
                // previous list in place and just dismisses the progress dialog.
                if (response.isSuccessful()){
                    Data_Array array=response.body();
                    Log.d("WPPPW",new Gson().toJson(array));
                    // An empty data list shows the no-data layout and hides the list.
                    if (array.getData().isEmpty()){
                        no_data_layout.setVisibility(View.VISIBLE);
                        rview.setVisibility(View.GONE);
                    }else {
                        no_data_layout.setVisibility(View.GONE);
                        rview.setVisibility(View.VISIBLE);
                        Log.d("WPPPW",array.getMsg());
                        Log.d("WPPPW",new Gson().toJson(array.getData()));
                        rview.setVisibility(View.VISIBLE);
                        // Each response gets a new adapter holding the returned records, and a
                        // layout manager is set so the RecyclerView can lay the rows out.
                        final OutsideDutyAdapter adapter = new OutsideDutyAdapter(array.getData(), getApplicationContext());
                        rview.setAdapter(adapter);
                        rview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    }

                }
                // Reached for successful and unsuccessful responses alike, so the progress dialog
                // never stays open after a response.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("WPPPW", "onFailure: " + t);
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the same request and updates the views in the same way as getData. Only the logged
     * text differs.
     */
    private void getData_Two(String year_id, String cur_month_id) {
        progressDialog.show();
        Call<Data_Array> outside_duty = Retrofit_Call.getApi().getDutyList(
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + Global_Class.ACCESS_TOKEN,
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "" + year_id,
                "" + cur_month_id,
                "" + Global_Class.Super_Company
        );
        Log.d("WPPPW", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "&token=***" + "&year=" + year_id + "&month=" + cur_month_id + "&super_company=" + Global_Class.Super_Company);
        outside_duty.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.isSuccessful()){
                    Data_Array array=response.body();
                    Log.d("WPPPW",new Gson().toJson(array));
                    if (array.getData().isEmpty()){
                        no_data_layout.setVisibility(View.VISIBLE);
                        rview.setVisibility(View.GONE);
                    }else {
                        no_data_layout.setVisibility(View.GONE);
                        rview.setVisibility(View.VISIBLE);
                        Log.d("WPPPW",array.getMsg());
                        Log.d("WPPPW",new Gson().toJson(array.getData()));
                        rview.setVisibility(View.VISIBLE);
                        final OutsideDutyAdapter adapter = new OutsideDutyAdapter(array.getData(), getApplicationContext());
                        rview.setAdapter(adapter);
                        rview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    }

                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("WPPPW", "onFailure: " + t);
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the image picker result. Other request codes, such as 101 from the settings
        // screen, fall through.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the chosen image as a Uri in the "path" extra, and its path
                // becomes a File.
                Uri uri = data.getParcelableExtra("path");
                file = new File(uri.getPath());

                get_file_name = file.getName();

                Log.d("nnnnn", file + " " + get_file_name);
                // The resize helper returns the path of a compressed copy. file is replaced with
                // that copy, which is what gets uploaded; the previews still show the original
                // Uri.
                String final_imag_path = Global_Method.resizeAndCompressImageBeforeSend(getApplicationContext(), uri.getPath(), get_file_name);
                file = new File(final_imag_path);
                Log.d(TAG, "Image cache path: " + uri);
                capture_img.setVisibility(View.VISIBLE);
                capture_img.setImageURI(Uri.parse(uri.toString()));
                image_view.setImageURI(Uri.parse(uri.toString()));
                // Tapping the thumbnail opens the full-size preview dialog, which already holds
                // the same image.
                capture_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_image.show();
                    }
                });

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled pick leaves file and the thumbnail unchanged.
                Toast.makeText(this, "You cancelled the operation", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog if a request is still running, so its window does not
        // outlive the destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
