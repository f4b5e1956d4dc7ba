/*
 * Builds the employee home dashboard. onCreate runs Init to find views and build the dialogs, then
 * Start to attach click handlers and fetch start data, then getLongLat to store a network location
 * fix in nwLocation and in the Global_Class coordinate fields. The start-data response fills
 * Global_Class.start_data_list and sets the counters, the attendance buttons and the accountant
 * section. The attendance dialog needs a non-empty reason and a non-null nwLocation before it
 * submits through Global_Method, and it sends along any photo file set in onActivityResult. The
 * connectivity receiver is registered in onCreate and unregistered in onDestroy, so those two
 * calls must stay paired.
 */
package com.dornenix.ralas.activitiys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.fragments.BottomSheetDialogFrag;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;
import com.dornenix.ralas.notification.DbHandler;
import com.dornenix.ralas.notification.newcode.NotificationActivity;
import com.dornenix.ralas.services.ConnectivityChangeReceiver;
import com.dornenix.ralas.services.GPSTracker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {

    /**
     * Request code for the ImagePickerActivity launch; onActivityResult accepts a photo only when
     * the code matches this value.
     */
    public static final int REQUEST_IMAGE = 100;
    private static final String TAG = "TAG_HomeActivity";
    CircleImageView capture_img;
    TextView curMonth, emp_name, emp_mobile, currentDate, click_photo;
    TextView tview_present, tview_task, tview_leave, noti_count;
    LinearLayout btn_attend, btn_leave, btn_task;
    FrameLayout btnNotification;
    /**
     * llout is a second logout trigger, and accLayout, salesLayout and reportLayout are shown or
     * hidden by the role checks in Start and getdata.
     */
    LinearLayout llout, pending_approval, chalan_pending, show_profile,
            account_pending, account_approved, btn_sales,
            btn_insurance, btn_finance,
            accLayout, salesLayout, reportLayout;
    TextView tview_auto_attendance;

    Button btn_apply, btn_atend, btn_atend_employee, btn_outside;
    EditText dialog_task;
    ShareUtils shareUtils;
    ImageView image_view, profile_image;
    Dialog dialog, dialog_image;
    /**
     * Photo sent with the attendance submission; it stays null until a photo is picked, then
     * points to the resized copy.
     */
    File file;
    String get_file_name = "";
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogbuilder;
    ProgressDialog progressDialog;
    ImageView logout;
    /**
     * Last fix read by getLongLat; the apply handler refuses to submit while this is null.
     */
    Location nwLocation;
    /**
     * Created together with the activity so the same instance can be unregistered in onDestroy.
     */
    ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        alertDialogbuilder = new AlertDialog.Builder(HomeActivity.this);
        // The order matters: Init creates shareUtils, progressDialog and every view that Start and
        // getLongLat use, so it must run first.
        Init();
        Start();
        getLongLat();
        // Each connectivity change refreshes the login, company and Wi-Fi globals.
        registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy to match the registerReceiver in onCreate;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(connectivityChangeReceiver);
        super.onDestroy();
    }

    /**
     * Finds the dashboard views, builds the photo preview dialog and the attendance reason dialog,
     * checks coarse location permission and wires the photo button.
     */
    public void Init() {
        shareUtils = new ShareUtils(getApplicationContext());


        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

            }
        });


        btnNotification = findViewById(R.id.btnNotification);
        noti_count = findViewById(R.id.noti_count);

        show_profile = findViewById(R.id.show_profile);

        emp_name = findViewById(R.id.emp_name);
        curMonth = findViewById(R.id.curMonth);
        emp_mobile = findViewById(R.id.emp_mobile);
        tview_present = findViewById(R.id.tview_present);
        tview_task = findViewById(R.id.tview_task);
        tview_leave = findViewById(R.id.tview_leave);
        // The single progress dialog shared by getdata, which shows and dismisses it, and
        // getLongLat, which dismisses it.
        progressDialog = new Global_Method().Loading_Show(HomeActivity.this);
        logout = findViewById(R.id.logout);
        profile_image = findViewById(R.id.profile_image);
        llout = findViewById(R.id.llout);
        btn_attend = findViewById(R.id.btn_attend);
        btn_outside = findViewById(R.id.btn_outside);
        btn_leave = findViewById(R.id.btn_leave);
        btn_task = findViewById(R.id.btn_task);
        btn_atend = findViewById(R.id.btn_atend);
        btn_atend_employee = findViewById(R.id.btn_atend_employee);
        pending_approval = findViewById(R.id.pending_approval);
        chalan_pending = findViewById(R.id.chalan_pending);
        tview_auto_attendance = findViewById(R.id.tview_auto_attendance);
        salesLayout = findViewById(R.id.salesLayout);
        reportLayout = findViewById(R.id.reportLayout);
        accLayout = findViewById(R.id.accLayout);
        account_pending = findViewById(R.id.account_pending);
        account_approved = findViewById(R.id.account_approved);
        btn_sales = findViewById(R.id.btn_sales);
        btn_finance = findViewById(R.id.btn_finance);
        btn_insurance = findViewById(R.id.btn_insurance);
        // Full-size preview dialog; image_view gets the picked photo and opens when the small
        // capture_img thumbnail is tapped.
        dialog_image = new Dialog(HomeActivity.this);
        dialog_image.setContentView(R.layout.dialog_img_layout);
        image_view = dialog_image.findViewById(R.id.image_view);

        // Without coarse location the permission is requested with code 1012; with it, a
        // network-provider fix is read, and a null fix opens the location settings prompt.
        if (ContextCompat.checkSelfPermission(HomeActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1012);

        } else {
            GPSTracker gps = new GPSTracker(HomeActivity.this);
            Location ls = gps.getLocation(LocationManager.NETWORK_PROVIDER);
            if (ls != null) {
                Log.d("TTTTTTTTTTTTT", "" + ls);
                double latitude = ls.getLatitude();
                double longitude = ls.getLongitude();
            } else {
                showSettingsAlert("NETWORK");
            }
        }
        dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.dialog_leave_apply);
        // Set after setContentView so the dialog spans the screen width and takes only the height
        // its content needs.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle("Please Enter Reason");
        btn_apply = dialog.findViewById(R.id.btn_apply);
        currentDate = dialog.findViewById(R.id.currentDate);
        dialog_task = dialog.findViewById(R.id.dialog_task);
        click_photo = dialog.findViewById(R.id.click_photo);
        capture_img = dialog.findViewById(R.id.capture_img);


        // Day/month/four-digit-year text with leading zeros, computed once when Init runs, so it
        // is not refreshed while the activity stays open.
        String date_current = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis()));
        currentDate.setText(date_current);

        // Camera and external-storage write permissions are requested together, and the picker
        // opens only when both are granted.
        click_photo.setOnClickListener(v -> {

            Dexter.withActivity(HomeActivity.this)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                // capture picture
                                Intent intent = new Intent(HomeActivity.this, ImagePickerActivity.class);
                                // The picker is read by key: option 0, a locked 1:1 crop, and a
                                // bitmap limited to 1000 by 1000 pixels.
                                intent.putExtra("image_picker_option", 0);

                                // setting aspect ratio
                                intent.putExtra("lock_aspect_ratio", true);
                                intent.putExtra("aspect_ratio_x", 1);
                                intent.putExtra("aspect_ratio_Y", 1);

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
                            // Continuing the token lets the system permission prompt appear again
                            // without a custom rationale screen.
                            token.continuePermissionRequest();
                        }
                    }).check();


        });

    }

    /**
     * Sets the month header and avatar, starts the start-data request, fills the name and mobile,
     * attaches every navigation and attendance listener, and reveals role-specific sections.
     */
    private void Start() {
        try {
            // Full month name and year in the default locale, shown after the "Month : " prefix.
            String month_chaltu = new SimpleDateFormat("MMMM yyyy").format(new Date());
            curMonth.setText("Month : " + month_chaltu);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        // The avatar URL is the base URL plus the stored photo name; placeholder and error both
        // use ic_man, so a missing photo shows the default icon.
        Glide.with(HomeActivity.this)
                .load(Global_Class.USER_IMG_URL + shareUtils.getStringData("user_photo"))
                .placeholder(R.drawable.ic_man)
                .error(R.drawable.ic_man)
                .into(profile_image);


        // getdata only enqueues the request, so loaddata runs at once against whatever
        // start_data_list already holds, and fresh counters arrive later in onResponse.
        try {
            getdata();
            loaddata();
        } catch (Exception e) {
            e.printStackTrace();
        }
        emp_name.setText(shareUtils.getStringData("MY_PRIF_user_name"));
        // The stored mobile number is shown with a fixed +91 prefix.
        emp_mobile.setText("+91 " + shareUtils.getStringData("MY_PRIF_mobile"));

        findViewById(R.id.btn_menu).setOnClickListener(view ->
                new BottomSheetDialogFrag().show(getSupportFragmentManager(), "menu"));
        // One listener serves both the logout icon and llout: it clears the MY_PRIF preferences
        // through Global_Method and opens Login_Activity in a cleared task, so Back cannot return
        // here.
        View.OnClickListener logOut = view -> {
            new Global_Method().LogOutClearData(getSharedPreferences(Global_Class.MY_PRIF, MODE_PRIVATE).edit(), HomeActivity.this);
            Intent intent = new Intent(HomeActivity.this, Login_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        };
        logout.setOnClickListener(logOut);
        llout.setOnClickListener(logOut);

        show_profile.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, Profile_Activity.class);
            startActivity(intent);
        });


        btn_atend_employee.setOnClickListener(view -> startActivity(new Intent(HomeActivity.this, Employee_Acttendance_Activity.class)));
        btn_leave.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, My_Leave_Activity.class);
            startActivity(intent);
        });

        btn_task.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, Task_Activity.class);
            startActivity(intent);
        });


        btn_attend.setOnClickListener(view -> {
            Intent intent = new Intent(HomeActivity.this, Attendance_Activity2.class);
            startActivity(intent);
        });


        // Each tap clears the reason, replaces the apply listener and shows the dialog, so only
        // one submit handler is active at a time.
        btn_atend.setOnClickListener(view -> {


            try {
                dialog_task.setText("");
                btn_apply.setOnClickListener(v -> {

                    // Validation runs in order: first the reason, then the location. A missing fix
                    // triggers getLongLat and asks the user to tap again, because that read is
                    // immediate and may still give null.
                    if (dialog_task.getText().toString().trim().equals("")) {
                        dialog_task.requestFocus();
                        Toast.makeText(HomeActivity.this, "Please Enter Reason", Toast.LENGTH_SHORT).show();
                    } else if (nwLocation == null) {
                        getLongLat();
                        Toast.makeText(HomeActivity.this, "getting location... try again", Toast.LENGTH_SHORT).show();
                    } else {


                        // The button label set by loaddata acts as the in/out state. "Submit Out
                        // Attendance" sends "0" with the reason in the later text slot; any other
                        // label sends "1" with the reason in the earlier slot. Changing the label
                        // strings in loaddata requires changing this comparison.
                        if (btn_atend.getText().toString().equals("Submit Out Attendance")) {
                            // Coordinates come from the Global_Class fields written by getLongLat,
                            // not from nwLocation itself.
                            new Global_Method().Add_AttendanceNew(
                                    progressDialog,
                                    btn_atend, dialog,
                                    shareUtils,
                                    getApplicationContext(),
                                    "0",
                                    "",
                                    dialog_task.getText().toString(),
                                    "0",
                                    file,
                                    Global_Class.LAT_ADDRESS,
                                    Global_Class.LONG_ADDRESS, "");
                        } else {
                            new Global_Method().Add_AttendanceNew(
                                    progressDialog,
                                    btn_atend, dialog,
                                    shareUtils,
                                    getApplicationContext(),
                                    "1",
                                    dialog_task.getText().toString(),
                                    "",
                                    "0", file,
                                    Global_Class.LAT_ADDRESS,
                                    Global_Class.LONG_ADDRESS, "");

                        }
                    }


                });

                dialog.show();
            } catch (Exception e) {

                // Any exception while preparing or showing the dialog is only logged, and the
                // dialog may not appear.
                Log.d(TAG, "Eroor : " + e);
            }


        });

        btn_outside.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, OutsideActivity.class));
        });

        pending_approval.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, SalesApprovalPendingActivity.class));
        });
        chalan_pending.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, DeliveryChalanPendingActivity.class));
        });
        account_pending.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, AccountPendingActivity.class));
        });
        account_approved.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, ApprovedListActivity.class));
        });
        btn_sales.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, SalesListActivity.class));
        });
        btn_finance.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, FinanceActivity.class));
        });
        btn_insurance.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, InsuranceActivity.class));
        });


        // login_type "3" reveals the sales section and "4" the report section; for other values
        // both keep the visibility set in the layout.
        if (shareUtils.getStringData("login_type").equals("3")) {
            salesLayout.setVisibility(View.VISIBLE);
        }
        if (shareUtils.getStringData("login_type").equals("4")) {
            reportLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The provider name only fills the title and message; the positive button opens the system
     * location source settings whatever the provider.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(provider + " SETTINGS");
        builder.setMessage(provider + " is not enabled! Want to go to settings menu?");
        builder.setPositiveButton("Settings",
                (dialog, which) -> {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Shows the progress dialog and requests start data with company id, tag, member id, access
     * token, push token and super company; string concatenation turns a null preference value into
     * the text "null".
     */
    private void getdata() {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().Load_Start_Data("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "" + Global_Class.TAG_MAIN_DATA,
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "" + Global_Class.ACCESS_TOKEN,
                "" + shareUtils.getStringData("FIREBASE_TOKEN"),
                Global_Class.Super_Company);
        // The token values are masked in the log line, and only the ids and tag are written out.
        Log.d("RRRRRRR", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&tag=" + Global_Class.TAG_MAIN_DATA +
                "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") +
                "&token=***" +
                "&fb_token=***" +
                "&super_company=" + Global_Class.Super_Company);


        call.enqueue(new Callback<Data_Array>() {


            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A null body, from an error status or an empty response, is passed to onFailure,
                // which dismisses the progress dialog.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Data_Array data_array = response.body();
                // On "TRUE" the code reads element 0 as the current user's record, so the response
                // must contain at least one entry.
                if (data_array.getSuccess().equals("TRUE")) {
                    Global_Class.start_data_list = data_array.getData();
                    Global_Class.under_emp = data_array.getUnder_emp();
                    Log.d("RRRRRRR", new Gson().toJson(data_array.getData()));
                    tview_leave.setText(Global_Class.start_data_list.get(0).getLeave_count());
                    tview_present.setText(Global_Class.start_data_list.get(0).getAtnd_count());
                    shareUtils.saveString("MY_PRIF_role_id", Global_Class.start_data_list.get(0).getRole_id());
                    shareUtils.saveString("MY_PRIF_role_name", Global_Class.start_data_list.get(0).getRole_name());
                    shareUtils.saveString("MY_PRIF_AUTO_PUNCH", data_array.getAutopunch());
                    shareUtils.saveString("MACHINE_ID", Global_Class.start_data_list.get(0).getMachine_id());
                    // An auto-punch flag of "1" shows the auto attendance label, and any other
                    // value hides it.
                    if (shareUtils.getStringData("MY_PRIF_AUTO_PUNCH").equals("1")) {
                        tview_auto_attendance.setVisibility(View.VISIBLE);
                    } else {
                        tview_auto_attendance.setVisibility(View.GONE);
                    }
                    tview_task.setText(Global_Class.start_data_list.get(0).getTask_count());


                    btn_atend.setVisibility(View.VISIBLE);

                    // A machine id that is neither empty nor "0" swaps the manual attendance
                    // button for the outside button; for example, "0" keeps the manual button and
                    // a non-zero id shows the outside button.
                    if (!Global_Class.start_data_list.get(0).getMachine_id().equals("") && !Global_Class.start_data_list.get(0).getMachine_id().equals("0")) {
                        btn_atend.setVisibility(View.GONE);
                        btn_outside.setVisibility(View.VISIBLE);
                    } else {
                        btn_atend.setVisibility(View.VISIBLE);
                        btn_outside.setVisibility(View.GONE);
                    }

                    if (Global_Class.start_data_list.get(0).getAccountant().equals("1")) {
                        accLayout.setVisibility(View.VISIBLE);
                    } else {
                        accLayout.setVisibility(View.GONE);
                    }

                }

                // success2 is checked separately from success. "FALSE" clears the global lists and
                // stored preferences and restarts at SplashScreen in a cleared task.
                if (data_array.getSuccess2().equals("FALSE")) {

                    Global_Class.user_details_arraylist.clear();
                    Global_Class.attendance_list.clear();
                    Global_Class.leave_list.clear();
                    Global_Class.task_list.clear();
                    Global_Class.start_data_list.clear();
                    shareUtils.clear();
                    Intent intent = new Intent(HomeActivity.this, SplashScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    Toast.makeText(HomeActivity.this, "User Disabled", Toast.LENGTH_SHORT).show();

                }


                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Fills the counters from the cached list, and an empty list is swallowed so the texts stay
     * unchanged. It then picks the attendance label from LAST_ATTENDANCE_DAY: "TRUE" gives the out
     * label, and any other value gives the in label.
     */
    public void loaddata() {
        try {
            tview_leave.setText(Global_Class.start_data_list.get(0).getLeave_count());
            tview_present.setText(Global_Class.start_data_list.get(0).getAtnd_count());
            tview_task.setText(Global_Class.start_data_list.get(0).getTask_count());
        } catch (Exception e) {

        }
        if (shareUtils.getStringData("LAST_ATTENDANCE_DAY").equals("TRUE")) {
            btn_atend.setText("Submit Out Attendance");
        } else {
            btn_atend.setText("Submit In Attendance");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its result URI under the "path" extra; the thumbnail and preview show
        // that original image, while file is replaced by the resized copy.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getParcelableExtra("path");
                file = new File(uri.getPath());
                get_file_name = file.getName();
                Log.d("nnnnn", file + " " + get_file_name);
                // Returns the path of the compressed copy, so the attendance submission uploads
                // the smaller file instead of the picker's output.
                String image_link = Global_Method.resizeAndCompressImageBeforeSend(getApplicationContext(), uri.getPath(), get_file_name);
                file = new File(image_link);

                Log.d(TAG, "Image cache path: " + uri);

                capture_img.setVisibility(View.VISIBLE);
                capture_img.setImageURI(Uri.parse(uri.toString()));
                image_view.setImageURI(Uri.parse(uri.toString()));
                capture_img.setOnClickListener(v -> dialog_image.show());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "You cancelled the operation", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Compares the installed versionName with the server version, both trimmed and without regard
     * to case. Any mismatch, not only an older install, shows a dialog that cannot be cancelled.
     * For example, "1.2" against "1.3" shows the dialog, while "1.2 " against "1.2" does not.
     */
    public void Update(final Activity activity, final AlertDialog.Builder alertDialogbuilder) {
        Retrofit_Call.getApi().Update(activity.getPackageName(), Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                if (data_array.getSuccess().equals("TRUE")) {
                    String version = data_array.getVersion().trim();
                    String version2 = data_array.getVersion();
                    try {
                        if (activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName.trim().equalsIgnoreCase(version)) {
                        } else {
                            // Posted to the main looper so the dialog is built and shown on the UI
                            // thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    final String appPackageName = activity.getPackageName();
                                    alertDialogbuilder.setTitle("Update Available");
                                    alertDialogbuilder.setMessage("A new version of Apps is available. Please update to version " + version2);
                                    alertDialogbuilder.setIcon(R.drawable.logo);
                                    alertDialogbuilder.setCancelable(false);
                                    alertDialogbuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // Tries the market scheme first; if no app handles
                                                // it, ActivityNotFoundException falls back to the
                                                // web store URL.
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                activity.finish();
                                            } catch (ActivityNotFoundException anfe) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                finish();
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                    alertDialog = alertDialogbuilder.create();
                                    if (!alertDialog.isShowing()) {
                                        alertDialog.show();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {

            }
        });
    }

    /**
     * Built with the platform AlertDialog; the positive button cancels the dialog and then opens
     * the app details screen, where permissions can be granted by hand.
     */
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 does not match REQUEST_IMAGE, so onActivityResult ignores the return
        // from settings.
        startActivityForResult(intent, 101);
    }

    /**
     * Reloads the avatar on every resume so a changed photo shows, and reads the unread count from
     * DbHandler into the badge; any exception leaves the previous values in place.
     */
    @Override
    protected void onResume() {

        try {
            Glide.with(HomeActivity.this).load(Global_Class.USER_IMG_URL + shareUtils.getStringData("user_photo")).placeholder(R.drawable.ic_man).error(R.drawable.ic_man).into(profile_image);
            DbHandler dbHndler = new DbHandler(getApplicationContext());
            noti_count.setText(String.valueOf(dbHndler.GetNoti()));
            // A count of "0" hides the badge; any other count shows it again.
            if (noti_count.getText().toString().equals("0")) {
                noti_count.setVisibility(View.GONE);
            } else {
                noti_count.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
        super.onResume();

    }

    /**
     * Requires the GPS provider to be enabled, then reads a network-provider fix. nwLocation is
     * overwritten even with null, while the Global_Class coordinates change only on a non-null
     * fix, so they keep the last good values.
     */
    private void getLongLat() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Dismisses the shared progress dialog, which also closes the one getdata shows if
            // that request is still loading.
            progressDialog.dismiss();
            GPSTracker gps = new GPSTracker(HomeActivity.this);
            Location ls = gps.getLocation(LocationManager.NETWORK_PROVIDER);
            nwLocation = ls;
            if (ls != null) {
                Log.d("TTTTTTTTTTTTT", nwLocation.getLatitude() + ", " + nwLocation.getLongitude());
                Global_Class.LAT_ADDRESS = String.valueOf(nwLocation.getLatitude());
                Global_Class.LONG_ADDRESS = String.valueOf(nwLocation.getLongitude());
            }
        } else {
            showSettingsAlert("NETWORK");
        }


    }
}
