/*
 * Shows the signed-in member's leave records in a list and lets them apply for leave through a
 * dialog. On creation it builds the views and both dialogs once, then fetches leave records and
 * leave types from the server. The records replace Global_Class.leave_list and are shown, while
 * leave names, ids and balances are appended to three parallel lists that the dialog's spinner
 * indexes into. Applying checks the form, counts the days in the chosen range against the balance
 * of the selected type, and posts the leave with an optional photo picked through
 * ImagePickerActivity; a "TRUE" reply opens Leave_Activity and finishes the host activity.
 */
package com.dornenix.ralas.fragments;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.ImagePickerActivity;
import com.dornenix.ralas.activitiys.Leave_Activity;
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

public class MyLeaveFragment extends Fragment {

    ShareUtils shareUtils;
    FloatingActionButton add_leave;
    LinearLayout no_data_layout,l_Remain;
    RecyclerView rview;
    Leave_Activity_Adapter leave_activity_adapter;
    ProgressDialog progressDialog;
    /**
     * Holds "1" while the half-day box is checked and "0" otherwise; it is sent as is with the
     * application.
     */
    String half_daytype="0";
    Dialog apply_dialog,dialog_image;
    DatePickerDialog picker;
    TextView from_date, to_date,click_photo;

    /**
     * Three parallel lists filled in the same order from the leave-type reply, so one spinner
     * position picks the name, id and balance of one type.
     */
    ArrayList<String> list_leave_type_id=new ArrayList<>();
    ArrayList<String> list_leave_type =new ArrayList<>();
    ArrayList<String> list_Balance_leave =new ArrayList<>();

    CircleImageView capture_img;
    /**
     * Points to the compressed photo once one is picked; while it is null, Apply_Leave sends empty
     * file parts instead.
     */
    File file;
    String get_file_name = "", to_data = "", from_data = "",userChosenTask;
    /**
     * Remaining balance of the type last chosen in the spinner, parsed from its string in
     * list_Balance_leave.
     */
    Double Balance_leave;
    /**
     * Inclusive day count of the range last checked by the apply button.
     */
    long final_days;
    /**
     * Matched in onActivityResult to recognise the image picker's result.
     */
    public static final int REQUEST_IMAGE = 100;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    ImageView image_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_leave, container, false);
        // init must run before getdata, because getdata shows progressDialog and reads shareUtils,
        // and both are created in init.
        init(view);
        getdata();
        return view;
    }
    /**
     * Creates the helpers and both dialogs once per view; the apply dialog's date, photo and
     * balance views are kept in fields so Show_Dialog and onActivityResult work on the same
     * widgets.
     */
    private void init(View view) {
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getActivity());
        apply_dialog = new Dialog(getContext());
        no_data_layout = view.findViewById(R.id.no_data_layout);
        rview = view.findViewById(R.id.rview);
        add_leave = view.findViewById(R.id.add_leave);
        // The content view must be set before the findViewById calls on the dialog, since they
        // search that content.
        apply_dialog.setContentView(R.layout.dialog_add_leave);
        // A transparent window background lets the layout's own background show around its edges.
        apply_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        from_date = apply_dialog.findViewById(R.id.from_date);
        to_date = apply_dialog.findViewById(R.id.to_date);
        click_photo = apply_dialog.findViewById(R.id.click_photo);
        capture_img = apply_dialog.findViewById(R.id.capture_img02);
        l_Remain=apply_dialog.findViewById(R.id.l_Remain);

        dialog_image = new Dialog(getContext());
        dialog_image.setContentView(R.layout.dialog_img_layout);
        image_view = dialog_image.findViewById(R.id.image_view);

        add_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_Dialog();
            }
        });
    }

    /**
     * Switches between the empty-state layout and the list based on Global_Class.leave_list, and
     * builds a new adapter over that list each time it runs with data.
     */
    private void start() {
        if (Global_Class.leave_list.isEmpty()) {
            no_data_layout.setVisibility(View.VISIBLE);
            rview.setVisibility(View.GONE);
        } else {
            no_data_layout.setVisibility(View.GONE);
            rview.setVisibility(View.VISIBLE);
            leave_activity_adapter = new Leave_Activity_Adapter(Global_Class.leave_list, getContext());
            leave_activity_adapter.notifyDataSetChanged();
            rview.setAdapter(leave_activity_adapter);
            rview.setHasFixedSize(true);
            // A one-column grid lays the items out as a plain vertical list.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
            rview.setLayoutManager(manager);
        }

    }

    /**
     * Clears the shared list, shows the loading dialog and requests this member's leave records
     * and leave types; company id and member id come from ShareUtils under the login keys, the
     * rest from Global_Class.
     */
    private void getdata() {
        Global_Class.leave_list.clear();
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().LEAVE_Api("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), "" + Global_Class.TAG_LEAVE, "" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"), "" + Global_Class.ACCESS_TOKEN,Global_Class.Super_Company);
        // Logs the request in URL form; the access token is not part of the logged string.
        Log.d("DDDDDD", Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/index.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&tag="+Global_Class.TAG_LEAVE+"&member_id="+ shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&super_company="+Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A reply with no body is passed to onFailure, so the loading dialog still closes
                // and the user sees the connection message; for example a 500 with no body becomes
                // "HTTP 500".
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Data_Array array = response.body();
                // The list from the reply replaces the shared list object, so start reads the new
                // records.
                Global_Class.leave_list = array.getData();
                start();

                // Leave types are added only when the reply's flag is exactly "TRUE"; each type
                // adds one entry to each of the three lists at the same index.
                if (array.getSuccess_leave_type().equals("TRUE"))
                {
                    for (Data_Model data_apply : array.getData_leave_type())
                    {
                        list_leave_type.add(data_apply.getLeave_name());
                        list_leave_type_id.add(data_apply.getLeave_id());
                        list_Balance_leave.add(data_apply.getBalance_leave());
                    }
                }


                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: "+t);
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Rebinds the spinner and every listener each time the add button is pressed, then shows the
     * same dialog instance, so text entered earlier stays in its views between openings.
     */
    private void Show_Dialog() {

        TextView RemainText=apply_dialog.findViewById(R.id.RemainText);
        CheckBox half_day = apply_dialog.findViewById(R.id.half_day);
        EditText reason_msg = apply_dialog.findViewById(R.id.reason_msg);
        Spinner spin_type = apply_dialog.findViewById(R.id.spin_type);
        Button btn_apply = apply_dialog.findViewById(R.id.btn_apply);
        TextView dialog_cancel = apply_dialog.findViewById(R.id.dialog_cancel);

        // The adapter reads list_leave_type, so the spinner offers only the names loaded by
        // getdata.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list_leave_type);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_type.setAdapter(adapter);

        spin_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes all three lists; for example, if the second type has id "4"
                // and balance "3.5", choosing it sets Balance_leave to 3.5 and shows "3.5".
                String selectedItem = list_leave_type.get(i);
                String selected_id = list_leave_type_id.get(i);
                Balance_leave=Double.valueOf(list_Balance_leave.get(i));
                Log.d("QWWQ", String.valueOf(Balance_leave));
                // An empty type name hides both the balance row and the apply button.
                if (selectedItem.equals("")) {
                    l_Remain.setVisibility(View.GONE);
                    btn_apply.setVisibility(View.GONE);
                } else {
                    l_Remain.setVisibility(View.VISIBLE);
                    btn_apply.setVisibility(View.VISIBLE);
                    RemainText.setText(String.valueOf(Balance_leave));
                }
                // For the type named "LWP" the balance row is hidden, while the apply button keeps
                // the visibility set just above.
                if (spin_type.getSelectedItem().toString().equals("LWP")) {
                    l_Remain.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_dialog.dismiss();
            }
        });



        click_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission this click only requests it; the Camera/Gallery
                // chooser opens only when the permission is already held.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
                } else {
                    inputType();
                }
            }
        });
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text in both date views is later parsed with the pattern dd-MM-yyyy, so it must
                // be in that form.
                Global_Method.pickDate2(getContext(), from_date);
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Method.pickDate2(getContext(), to_date);
            }
        });

        // The flag is only stored here; it is read when the apply button is pressed.
        half_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    half_daytype = "1";
                } else {
                    half_daytype = "0";
                }
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in order and stop at the first problem: from date, to date, reason,
                // then a leave type that is null or blank.
                if (from_date.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
                } else if (to_date.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
                } else if (reason_msg.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Enter Some reason", Toast.LENGTH_SHORT).show();
                }
                else if (spin_type.getSelectedItem() == null) {
                    Toast.makeText(getContext(), "Please select leave Type", Toast.LENGTH_SHORT).show();
                }
                else if (spin_type.getSelectedItem().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please select leave Type", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("dd-MM-yyyy");
                        LocalDate sdate = LocalDate.parse(from_date.getText().toString(), fmt);
                        LocalDate edate = LocalDate.parse(to_date.getText().toString(), fmt);
                        // The count includes both ends: a range from the 5th to the 7th of a month
                        // gives 2 + 1 = 3 days, and the same day twice gives 1.
                        final_days = ChronoUnit.DAYS.between(sdate, edate) + 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("PIIP", String.valueOf(final_days));
                    // Only whole days are compared here; the half-day flag does not change the
                    // count. A balance of 2.5 allows a 2-day range but not a 3-day one. An end date
                    // before the start date gives no days and is refused.
                    if (final_days < 1) {
                        Toast.makeText(getContext(), "To Date should be after the From Date", Toast.LENGTH_SHORT).show();
                    } else if (final_days<=Balance_leave) {
                        Log.d("PIIP", "SEE");
                        // Arguments go as reason, to date, from date, half-day flag and spinner
                        // position, which Apply_Leave maps to the leave id.
                        Apply_Leave(reason_msg.getText().toString(),
                                to_date.getText().toString(), from_date.getText().toString(),
                                half_daytype,spin_type.getSelectedItemPosition());

                    } else {
                        Log.d("PIIP", "DON'T SEE");
                        Toast.makeText(getContext(), "You don't have sufficient leave balance.!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        apply_dialog.show();
    }

    /**
     * Offers Camera or Gallery; the result of Utility.checkPermission gates the launch, and the
     * chosen label is kept in userChosenTask.
     */
    private void inputType() {
        final CharSequence[] items = {"Camera", "Gallery"};
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                boolean result = Utility.checkPermission(getContext());

                if (items[item].equals("Camera")) {
                    userChosenTask = "Camera";
                    if (result) {
                        cameraInput();
                    }
                } else if (items[item].equals("Gallery")) {
                    userChosenTask = "Gallery";
                    if (result) {
                        galleryIntent();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Starts ImagePickerActivity with option 0 and a locked 1:1 crop, capping the bitmap at 1000
     * by 1000; the image comes back in onActivityResult under REQUEST_IMAGE.
     */
    private void cameraInput() {
        Intent intent = new Intent(getContext(), ImagePickerActivity.class);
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

    /**
     * Same request as the camera path but with option 1 and no size cap.
     */
    private void galleryIntent() {
        Intent intent = new Intent(getContext(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the picker request is handled; a cancelled pick leaves file
        // and the previews as they were.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picker returns the image location as a Uri in the "path" extra.
            Uri uri = data.getParcelableExtra("path");
            file = new File(uri.getPath());
            get_file_name = file.getName();
            // The image is resized and compressed to a new path, and file is pointed there so
            // Apply_Leave uploads the smaller copy, while both previews still show the picked Uri.
            String getfile_path = Global_Method.resizeAndCompressImageBeforeSend(getContext(), uri.getPath(), get_file_name);

            file=new File(getfile_path);
            Log.d("WEEW", String.valueOf(uri));
            capture_img.setVisibility(View.VISIBLE);
            capture_img.setImageURI(Uri.parse(uri.toString()));
            image_view.setImageURI(Uri.parse(uri.toString()));
            // Tapping the thumbnail opens the larger preview dialog, which was given the same
            // image above.
            capture_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_image.show();
                }
            });

        }
    }
    /**
     * Maps the spinner position to a leave type id, builds the file part and a text part carrying
     * its name, and posts the application with the login values from ShareUtils.
     */
    private void Apply_Leave(String reason_msg, String to_date, String from_date, String half_day_Type, int leave_type_position) {

        String leave_type_id=list_leave_type_id.get(leave_type_position);
        progressDialog.show();
        MultipartBody.Part fileMultipartBody;
        RequestBody fileBaseBody;

        if (file != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            fileMultipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            fileBaseBody = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        } else {
            // Without a photo both parts are still sent with empty values, so the call always
            // carries the same set of parts.
            fileMultipartBody = MultipartBody.Part.createFormData("file", "");
            fileBaseBody = RequestBody.create(MediaType.parse("text/plain"), "");
        }
        Call<Data_Array> call = Retrofit_Call.getApi().LEAVE_ADD("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), "" + Global_Class.TAG_LEAVE_ADD,
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"), "" + Global_Class.ACCESS_TOKEN,
                "" + reason_msg, "" + to_date, "" + from_date, "" + half_day_Type, ""+leave_type_id,
                fileMultipartBody, fileBaseBody,Global_Class.Super_Company );
        // Logs the request in URL form; the uploaded file does not appear in it.
        Log.d("YPPY", Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/index.php?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&tag="+Global_Class.TAG_LEAVE_ADD+"&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")+"&reason="+reason_msg+"&todate="+to_date+"&fromdate="+from_date+"&half_day="+half_day_Type+"&leave_type="+leave_type_id+"&super_company="+Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {

                // For an unsuccessful HTTP status no message is shown and only the loading dialog
                // is dismissed.
                if (response.isSuccessful()) {

                    Data_Array array = response.body();
                    if (array.getSuccess().equals("TRUE")) {

                        // On "TRUE" the host activity is replaced by a new Leave_Activity; the
                        // server's message is shown as a toast whether or not the flag is "TRUE".
                        Intent intent = new Intent(getActivity(), Leave_Activity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    Log.d("YPPY", array.getMsg());
                    Toast.makeText(getContext(), ""+array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
