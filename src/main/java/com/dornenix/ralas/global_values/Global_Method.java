/*
 * Shared helpers for the attendance screens: date pickers that write a zero-padded dd-MM-yyyy text
 * into a view, a progress dialog factory, and three attendance submitters. Each submitter fills
 * the static network fields of Global_Class, shows the given progress dialog, queues a Retrofit
 * call, and records the in/out state in shared preferences when the server answers "TRUE". Because
 * those network fields are static and shared, each submission overwrites what the previous one
 * stored. The remaining methods shrink a photo into the cache directory, check for an active
 * network, turn a failure into a user message, and clear stored session data on logout.
 */
package com.dornenix.ralas.global_values;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.HomeActivity;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.services.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeoutException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Global_Method {


    Location nwLocation;

    public Global_Method() {
    }

    /**
     * Decodes Base64 text as UTF-8. If decoding throws, the exception is printed and the input
     * comes back unchanged, so callers cannot tell a failed decode from a plain string.
     */
    public static String Base64Decode(String text) {
        try {
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            text = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }


    /**
     * Opens a date picker on today's date that blocks past days and writes the chosen day into the
     * given view.
     */
    public static void pickDate2(Context mcontext, final TextView btn_select_date) {
        Calendar newCalendar = Calendar.getInstance();
        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mcontext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month from the picker is zero-based, hence the +1. The two checks below pad
                // one-digit parts: day 5, month index 2 gives "5-3-yyyy"; the '-' at index 1 makes
                // it "05-3-yyyy"; then the '-' at index 4 makes it "05-03-yyyy".
                String dateString = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

                if (dateString.charAt(1) == '-') {
                    dateString = "0" + dateString;
                }
                // This check must run after the day padding, because it relies on the day already
                // being two characters wide.
                if (dateString.charAt(4) == '-') {
                    dateString = dateString.substring(0, 3) + "0" + dateString.substring(3);
                }

                btn_select_date.setText(dateString);
            }
        }, mYear, mMonth, mDay);
        // One second is taken off the current time so that today itself stays selectable; only
        // earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Same picker and padding as pickDate2, but with no minimum date, so any day can be chosen.
     */
    public static void pickDate(Context mcontext, final TextView btn_select_date) {
        Calendar newCalendar = Calendar.getInstance();
        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mcontext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateString = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                if (dateString.charAt(1) == '-') {
                    dateString = "0" + dateString;
                }
                if (dateString.charAt(4) == '-') {
                    dateString = dateString.substring(0, 3) + "0" + dateString.substring(3);
                }

                btn_select_date.setText(dateString);
            }

        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * Like pickDate, but its lower bound comes from mindate. The picker still opens on today's
     * date, whatever mindate holds.
     */
    public static void pickDate3(final Context mcontext, final TextView btn_select_date, String mindate) {
        Calendar newCalendar = Calendar.getInstance();


        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mcontext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dateString = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                if (dateString.charAt(1) == '-') {
                    dateString = "0" + dateString;
                }
                if (dateString.charAt(4) == '-') {
                    dateString = dateString.substring(0, 3) + "0" + dateString.substring(3);
                }

                btn_select_date.setText(dateString);
            }

        }, mYear, mMonth, mDay);
        // mindate is a dd-MM-yyyy text; days before it cannot be picked. An empty or unreadable
        // text sets no minimum.
        try {
            datePickerDialog.getDatePicker().setMinDate(new SimpleDateFormat("dd-MM-yyyy").parse(mindate).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        datePickerDialog.show();
    }


    /**
     * Builds a non-cancelable progress dialog without showing it. The attendance methods below
     * call show() themselves and dismiss it in both callbacks.
     */
    public ProgressDialog Loading_Show(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setIcon(R.drawable.app_icon);

        return progressDialog;
    }

    /**
     * Sends an in or out attendance using the device's network location and Wi-Fi details. The ids
     * come from the Global_Class fields. attend_req "1" means in, and any other value means out.
     * The button text is flipped so that the next press sends the other kind.
     */
    public void Add_Attendance(final ProgressDialog progressDialog, final Button btnatted, final Dialog dialog, final SharedPreferences sharedPreferences, final Context context, final String attend_req, String remark_in, String remark_out, String type) {

        try {
            sharedPreferences.getString(Global_Class.MY_PRIF_role_id, "");
            // The three network fields are blanked first, so a Wi-Fi lookup that throws sends
            // empty strings rather than values left over from an earlier call.
            Global_Class.MAC_ADDRESS = "";
            Global_Class.ROUTER_ADDRESS = "";
            Global_Class.IP_ADDRESS = "";

            GPSTracker gps = new GPSTracker(context);
            Location location = gps.getLocation("network");
            // With no location fix, LAT_ADDRESS and LONG_ADDRESS keep whatever the shared fields
            // already held.
            if (location != null) {

                Global_Class.LAT_ADDRESS = String.valueOf(location.getLatitude());
                Global_Class.LONG_ADDRESS = String.valueOf(location.getLongitude());
            }

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo data = wifiManager.getConnectionInfo();
            Global_Class.MAC_ADDRESS = data.getMacAddress();
            Global_Class.ROUTER_ADDRESS = data.getBSSID();
            // getIpAddress returns an int, so this stores its decimal text, not a dotted address.
            Global_Class.IP_ADDRESS = String.valueOf(data.getIpAddress());
            Log.d("GGGGGGGGGGGG", "data : " + data);
        } catch (Exception e) {
            Log.d("GGGGGGGGGGGGGGG", "Error 2 " + e);
        }
        // The dialog is shown only after the Wi-Fi and location lookups, and before the request is
        // queued, so the callbacks can always dismiss it.
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().Add_Attendance(
                Global_Class.LOGIN_COMPANY_id,
                Global_Class.TAG_ATTEND_ADD,
                Global_Class.USER_LOGIN_ID,
                Global_Class.ACCESS_TOKEN,
                Global_Class.IP_ADDRESS,
                Global_Class.MAC_ADDRESS,
                Global_Class.LAT_ADDRESS,
                Global_Class.LONG_ADDRESS,
                Global_Class.ROUTER_ADDRESS,
                remark_in,
                remark_out,
                attend_req,
                type,
                Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A response without a body, such as an HTTP error, is sent to onFailure along
                // with its status code, so the dialogs still close.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("GGGGGGGGGGGGGGG", new Gson().toJson(response.body()));
                Data_Array result = response.body();
                SharedPreferences sp = context.getSharedPreferences(Global_Class.MY_PRIF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // Nothing is stored and no message is shown unless success is exactly "TRUE". Any
                // other value only closes the dialogs.
                if (result.getSuccess().equals("TRUE")) {

                    // The count is set to "1" on every successful in or out. LAST_ATTENDANCE_DAY
                    // is "TRUE" after an in and "FALSE" after an out.
                    editor.putString(Global_Class.LAST_ATTENDANCE_DAY_COUNT, "1");
                    if (attend_req.equals("1")) {
                        btnatted.setText("Submit Out Attendance");
                        Toast.makeText(context, "In Successfully", Toast.LENGTH_SHORT).show();
                        editor.putString(Global_Class.LAST_ATTENDANCE_DAY, "TRUE");
                    } else {
                        btnatted.setText("Submit In Attendance");
                        editor.putString(Global_Class.LAST_ATTENDANCE_DAY, "FALSE");
                        Toast.makeText(context, "Out Successfully", Toast.LENGTH_SHORT).show();
                    }

                    // commit() writes to disk synchronously, so the stored state is in place
                    // before the dialogs are closed.
                    editor.commit();
                    editor.apply();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
                Log.d("GGGGGGGGGGGGGGG", "Error " + t);
            }
        });
    }

    /**
     * Variant that uploads an optional file as a multipart part. It takes latitude, longitude and
     * an address from the caller instead of asking GPSTracker, and reads the company and member
     * ids from ShareUtils. On success it opens HomeActivity.
     */
    public void Add_AttendanceNew(final ProgressDialog progressDialog, final Button btnatted, final Dialog dialog, final ShareUtils sharedPreferences, final Context context, final String attend_req, String remark_in, String remark_out, String type, File mFile, String lati, String longi, String address) {

        try {
            Global_Class.MAC_ADDRESS = "";
            Global_Class.ROUTER_ADDRESS = "";
            Global_Class.IP_ADDRESS = "";

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo data = wifiManager.getConnectionInfo();
            Global_Class.MAC_ADDRESS = data.getMacAddress();
            Global_Class.ROUTER_ADDRESS = data.getBSSID();
            Global_Class.IP_ADDRESS = String.valueOf(data.getIpAddress());
            Log.d("GGGGGGGGGGGG", "data : " + data);
            Log.d("GGGGGGGGGGGG", Global_Class.ROUTER_ADDRESS);
        } catch (Exception e) {
            Log.d("GGGGGGGGGGGGGGG", "Error 2 " + e);
        }
        progressDialog.show();

        RequestBody requestFile;
        MultipartBody.Part body;
        RequestBody name;

        // When there is no file, an empty "file" form field and an empty name are sent, so the
        // request keeps the same parts either way.
        if (mFile != null) {
            requestFile =
                    RequestBody.create(MediaType.parse("*/*"), mFile);

            body =
                    MultipartBody.Part.createFormData("file", mFile.getName(), requestFile);
            name =
                    RequestBody.create(MediaType.parse("text/plain"), mFile.getName());
        } else {
            body =
                    MultipartBody.Part.createFormData("file", "");
            name =
                    RequestBody.create(MediaType.parse("text/plain"), "");
        }


        // The "" + prefixes turn a null argument into the text "null" rather than a null
        // parameter. remark_in is passed without one.
        Call<Data_Array> call = Retrofit_Call.getApi().Add_Attendance_image("" + sharedPreferences.getStringData("MY_PRIF_LOGIN_COMPANY_id"), "" + Global_Class.TAG_ATTEND_ADD, "" + sharedPreferences.getStringData("MY_PRIF_LOGIN_ID"), "" + Global_Class.ACCESS_TOKEN, "" + Global_Class.IP_ADDRESS, "" + Global_Class.MAC_ADDRESS, "" + lati, "" + longi, "" + address, "" + Global_Class.ROUTER_ADDRESS, remark_in, "" + remark_out, "" + attend_req, "" + type, "" + Global_Class.Super_Company, body, name);


        Log.d("RRRRRRRRR", Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/index.php?companyid=" + sharedPreferences.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&tag=" + Global_Class.TAG_ATTEND_ADD
                + "&member_id=" + sharedPreferences.getStringData("MY_PRIF_LOGIN_ID")
                + "&token=***"
                + "&ip_add=" + Global_Class.IP_ADDRESS
                + "&mac_add" + Global_Class.MAC_ADDRESS
                + "&lat=" + lati
                + "&longi=" + longi
                + "&address=" + address
                + "&router_id=" + Global_Class.ROUTER_ADDRESS
                + "&remark_in=" + remark_in
                + "&remark_out=" + remark_out
                + "&attend_req=" + attend_req
                + "&auto=" + type
                + "&super_company=" + Global_Class.Super_Company
                + "&file=" + body + name);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("RRRRRRRRR", new Gson().toJson(response.body()));
                Data_Array result = response.body();


                // When success is not "TRUE", the server's own message is shown as a long toast.
                if (result.getSuccess().equals("TRUE")) {

                    sharedPreferences.saveString("LAST_ATTENDANCE_DAY_COUNT", "1");

                    if (attend_req.equals("1")) {
                        Toast.makeText(context, "In Successfully", Toast.LENGTH_SHORT).show();
                        sharedPreferences.saveString("LAST_ATTENDANCE_DAY", "TRUE");
                        Intent intent = new Intent(context, HomeActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, such as an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        sharedPreferences.saveString("LAST_ATTENDANCE_DAY", "FALSE");
                        Toast.makeText(context, "Out Successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    // The dialogs are still dismissed after this, so a rejected submission also
                    // closes the form.
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG).show();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
                Log.d("GGGGGGGGGGGGGGG", "Error " + t);
            }
        });

    }

    /**
     * Second upload variant. Like Add_Attendance, it reads coordinates from GPSTracker's network
     * location, but it takes its ids from ShareUtils and sends a fixed "1" after type. It shows
     * toasts only and opens no activity.
     */
    public void Add_AttendanceNew2(final ProgressDialog progressDialog, final Dialog dialog, final ShareUtils sharedPreferences, final Context context, final String attend_req, String remark_in, String remark_out, String from, String type, File mFile) {

        try {
            Global_Class.MAC_ADDRESS = "";
            Global_Class.ROUTER_ADDRESS = "";
            Global_Class.IP_ADDRESS = "";

            GPSTracker gps = new GPSTracker(context);
            // As in Add_Attendance, without a fix the coordinates sent are whatever LAT_ADDRESS
            // and LONG_ADDRESS already held.
            Location location = gps.getLocation("network");
            if (location != null) {

                Global_Class.LAT_ADDRESS = String.valueOf(location.getLatitude());
                Global_Class.LONG_ADDRESS = String.valueOf(location.getLongitude());
            }

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo data = wifiManager.getConnectionInfo();
            Global_Class.MAC_ADDRESS = data.getMacAddress();
            Global_Class.ROUTER_ADDRESS = data.getBSSID();
            Global_Class.IP_ADDRESS = String.valueOf(data.getIpAddress());
            Log.d("GGGGGGGGGGGG", "data : " + data);
            Log.d("GGGGGGGGGGGG", Global_Class.ROUTER_ADDRESS);
        } catch (Exception e) {
            Log.d("GGGGGGGGGGGGGGG", "Error 2 " + e);
        }
        progressDialog.show();

        RequestBody requestFile;
        MultipartBody.Part body;
        RequestBody name;

        // The file handling matches Add_AttendanceNew: a null file becomes an empty "file" field
        // with an empty name.
        if (mFile != null) {
            requestFile =
                    RequestBody.create(MediaType.parse("*/*"), mFile);

            body =
                    MultipartBody.Part.createFormData("file", mFile.getName(), requestFile);
            name =
                    RequestBody.create(MediaType.parse("text/plain"), mFile.getName());
        } else {
            body =
                    MultipartBody.Part.createFormData("file", "");
            name =
                    RequestBody.create(MediaType.parse("text/plain"), "");
        }


        Call<Data_Array> call = Retrofit_Call.getApi().Add_Attendance_image2(sharedPreferences.getStringData("MY_PRIF_LOGIN_COMPANY_id"), Global_Class.TAG_ATTEND_ADD, sharedPreferences.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.ACCESS_TOKEN, Global_Class.IP_ADDRESS, Global_Class.MAC_ADDRESS, Global_Class.LAT_ADDRESS, Global_Class.LONG_ADDRESS, Global_Class.ROUTER_ADDRESS, remark_in, remark_out, attend_req, type, "1", body, name, Global_Class.Super_Company);


        Log.d("RRRRRRRRR", "?companyid=" + sharedPreferences.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&tag=" + Global_Class.TAG_ATTEND_ADD
                + "&token=***"
                + "&ip_add=" + Global_Class.IP_ADDRESS
                + "&mac_add" + Global_Class.MAC_ADDRESS
                + "&lat=" + Global_Class.LAT_ADDRESS
                + "&longi=" + Global_Class.LONG_ADDRESS
                + "&router_id=" + Global_Class.ROUTER_ADDRESS
                + "&remark_in=" + remark_in
                + "&remark_out=" + remark_out
                + "&attend_req=" + attend_req
                + "&super_company=" + Global_Class.Super_Company
                + "&auto=" + type + " " + body + " " + name);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("RRRRRRRRR", new Gson().toJson(response.body()));
                Data_Array result = response.body();

                // On success the count is saved. Only an in ("1") writes LAST_ATTENDANCE_DAY as
                // "TRUE"; an out leaves that key as it was.
                if (result.getSuccess().equals("TRUE")) {

                    sharedPreferences.saveString("LAST_ATTENDANCE_DAY_COUNT", "1");

                    if (attend_req.equals("1")) {
                        Toast.makeText(context, "In Successfully", Toast.LENGTH_SHORT).show();
                        sharedPreferences.saveString("LAST_ATTENDANCE_DAY", "TRUE");
                    } else {

                        Toast.makeText(context, "Out Successfully", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG).show();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog.dismiss();
                Log.d("GGGGGGGGGGGGGGG", "Error " + t);
            }
        });

    }

    /**
     * Returns the local date as yyyy-MM-dd. The pattern ends with a space, so the text does too,
     * and callers comparing or trimming it must allow for that.
     */
    public String getCurrentDate() {
        Calendar calander = Calendar.getInstance();
        String pattern = "yyyy-MM-dd ";
        return new SimpleDateFormat(pattern).format(calander.getTime());
    }

    /**
     * Empties the in-memory lists in Global_Class and every key in the preferences behind the
     * given editor. Only that one preferences file is cleared.
     */
    public void LogOutClearData(SharedPreferences.Editor editor, Context mContext) {
        Global_Class.user_details_arraylist.clear();
        Global_Class.attendance_list.clear();
        Global_Class.leave_list.clear();
        Global_Class.task_list.clear();
        Global_Class.start_data_list.clear();
        editor.clear();
        editor.commit();
        editor.apply();
    }

    /**
     * Downsamples the image at filePath toward 250x250, re-encodes it as JPEG until it is under
     * 62500 bytes, writes it to the cache directory, and returns the path. The path is
     * getCacheDir() joined to fileName with no separator, so fileName must begin with one for the
     * file to land inside the cache directory.
     */
    public static String resizeAndCompressImageBeforeSend(Context context, String filePath, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, which calculateInSampleSize needs before the
        // real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int reqH = 250;
        int reqW = 250;
        options.inSampleSize = calculateInSampleSize(options, reqW, reqH);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoding with inSampleSize loads an already reduced bitmap, so the full-size image is
        // never held in memory.
        Bitmap img = BitmapFactory.decodeFile(filePath, options);
        int quality = 75;
        // lower the JPEG quality step by step until the encoded size is under the limit
        while (true) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Log.d("compressBitmap", "Quality: " + quality);
            img.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] byteArray = stream.toByteArray();
            int bmpSize = byteArray.length;
            // quality drops by 5 after every attempt, including the one that passes. The file
            // saved below is therefore encoded 5 below the last quality tested. For example, if 70
            // gives fewer than 62500 bytes, the loop breaks with quality at 65.
            quality -= 5;
            Log.d("compressBitmap", "Size: " + bmpSize / 1024 + " kb");
            int FILE_SIZE = 62500;
            if (bmpSize < FILE_SIZE) {
                break;
            }
        }
        try {
            Log.d("compressBitmap", "cacheDir: " + context.getCacheDir());
            // If writing fails, the error is logged and the same path is still returned, even
            // though no file may exist there.
            FileOutputStream fOut = new FileOutputStream(context.getCacheDir() + fileName);
            img.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Log.e("compressBitmap", "Error on saving file");
        }
        return context.getCacheDir() + fileName;
    }

    /**
     * Returns the largest power of two that still leaves both halved sides above the requested
     * size. Example: 1000x800 with 250x250 gives halves of 500x400. A factor of 1 passes (500>250,
     * 400>250), so it becomes 2. Then 250>250 fails, so 2 is returned and the image decodes at
     * about 500x400.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        Log.d("MemoryInformation", "image height: " + height + "---image width: " + width);
        int inSampleSize = 1;
        // Images already within both limits keep a factor of 1 and are decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (((halfHeight / inSampleSize) > reqHeight) && ((halfWidth / inSampleSize) > reqWidth)) {
                inSampleSize *= 2;
            }
        }
        Log.d("MemoryInformation", "inSampleSize: " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Returns true whenever the system reports an active network. It does not check whether that
     * network can actually reach the internet.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Picks a message to display. The no-network check runs before the timeout check, so an
     * offline timeout is reported as no internet. Any other throwable returns the generic message
     * without showing a toast.
     */
    public String fetchErrorMessage(Throwable throwable, Context mContext) {
        String errorMsg = mContext.getResources().getString(R.string.error_msg_unknown);

        if (!isNetworkConnected(mContext)) {
            errorMsg = mContext.getResources().getString(R.string.error_msg_no_internet);
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        } else if (throwable instanceof TimeoutException) {
            errorMsg = mContext.getResources().getString(R.string.error_msg_timeout);
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }

        return errorMsg;
    }
}
