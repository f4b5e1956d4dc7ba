/*
 * Shows leave requests fetched from a remote API in a list, with a search box and a leave-type
 * filter menu that both narrow the list through the adapter's filter, plus a bottom sheet for
 * choosing a date range that fetches the list again. onCreateView finds the views (init), attaches
 * the listeners (start), then starts two asynchronous requests: the request list with no range,
 * and the leave types that feed the filter dialog. The adapter and the filter dialog stay null
 * until their responses arrive, so every listener checks them before use. One progress dialog is
 * shared by all list fetches and is also handed to the adapter.
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.LeaveApprovalAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveApprovalFragment extends Fragment {

    /**
     * Replaced by a new instance on each successful non-empty list response, so any filter applied
     * to the old one is lost.
     */
    private LeaveApprovalAdapter leaveApprovalAdapter;

    private RecyclerView rview;
    EditText leave_search;
    private LinearLayout no_data_layout,datesheet;
    private ProgressDialog progressDialog;
    private TextView currentDate;
    Button getdata;
    /**
     * Parsed from the bottom sheet texts with the day-month-year pattern and compared to reject a
     * range whose end comes before its start.
     */
    Date date1, date2;

    private ShareUtils shareUtils;


    /**
     * Reassigned each time the date sheet opens, so they always point at the views of the latest
     * sheet.
     */
    private TextView fromdate, todate;

    /**
     * Built only after the leave types load with a success flag; until then the filter menu item
     * does nothing.
     */
    SpinnerDialog spinnerDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_leave_approval, container, false);

        init(view);
        start(view);
        // The first load sends empty from and to values; a range is only sent once the bottom
        // sheet's button accepts one.
        getData("", "");
        getleavename();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // the filter dialog only exists once the leave types have been loaded
        if (item.getItemId() == R.id.action_filter && spinnerDialog != null) {
            spinnerDialog.showSpinerDialog();
        }
        // Returning true marks every menu selection as handled, including items other than the
        // filter.
        return true;
    }


    private void init(View view) {
        shareUtils = new ShareUtils(this.getContext());
        // Created once here and reused for every list fetch, so show and dismiss calls from
        // different requests act on the same dialog.
        progressDialog = new Global_Method().Loading_Show(getActivity());
        leave_search = view.findViewById(R.id.leave_search);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        datesheet = view.findViewById(R.id.datesheet);
        currentDate = view.findViewById(R.id.currentDate);
        rview = view.findViewById(R.id.rview);

    }

    private void start(final View v) {

        leave_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering acts on whichever adapter exists now; text typed before the first list
                // arrives filters nothing.
                if (leaveApprovalAdapter != null) {
                    leaveApprovalAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });


        datesheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet is built on each tap; touching outside does not close it, and it
                // is dismissed only after a valid range is accepted below.
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.Bottomsheetdialtheme);
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_sortfield);
                bottomSheetDialog.setCanceledOnTouchOutside(false);
                fromdate = bottomSheetDialog.findViewById(R.id.fromdate);
                todate = bottomSheetDialog.findViewById(R.id.todate);
                getdata = bottomSheetDialog.findViewById(R.id.getdata);
                bottomSheetDialog.show();

                fromdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Global_Method.pickDate(
                                getContext(), fromdate
                        );
                    }
                });

                todate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Besides the view to fill, the To picker also gets the current From text.
                        Global_Method.pickDate3(
                                getContext(), todate,
                                fromdate.getText().toString()
                        );
                    }
                });
                getdata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Both texts are parsed before any checks; a text that fails to parse
                            // is only logged, and the field keeps its earlier value.
                            date1 = new SimpleDateFormat("dd-MM-yyyy").parse(fromdate.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            date2 = new SimpleDateFormat("dd-MM-yyyy").parse(todate.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Checks run in order: empty From, empty To, then a reversed range. For
                        // example, From on the 10th and To on the 3rd of the same month makes
                        // date2.before(date1) true and shows the error, while equal dates pass,
                        // because before is false for the same instant.
                        if (fromdate.getText().toString().equals("")) {
                            Toast.makeText(getContext(),"Please Select- From Date",Toast.LENGTH_SHORT).show();
                        } else if (todate.getText().toString().equals("")) {
                            Toast.makeText(getContext(),"PLease Select- To Date",Toast.LENGTH_SHORT).show();
                        } else if (date2.before(date1)) {
                            Toast.makeText(getContext(),"To Date should be after the From Date",Toast.LENGTH_SHORT).show();
                        } else
                        {
                            progressDialog.show();
                            getData(fromdate.getText().toString(),todate.getText().toString());
                            currentDate.setVisibility(View.VISIBLE);
                            // The label shows the chosen range as the From text, the word To, and
                            // the To text, and stays visible for later fetches.
                            currentDate.setText(fromdate.getText().toString()+"  To  "+todate.getText().toString());
                            bottomSheetDialog.dismiss();
                        }
                    }
                });
            }
        });



    }

    private void getData(String from, String to) {
        progressDialog.show();
        // The request sends the access token, the stored company and member ids, the tag "list",
        // the range and the super company value.
        Call<Data_Array> call = Retrofit_Call.getApi().leaveRequest("" + Global_Class.ACCESS_TOKEN, "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), shareUtils.getStringData("MY_PRIF_LOGIN_ID"), "list", from, to, Global_Class.Super_Company);
        Log.d("TAG", "getData: " + Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/get_leave_list.php?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") + "&tag=list&from=" + from + "&to=" + to + "&super_company=" + Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // When the response is unsuccessful, the list and empty views are left as they
                // were and only the progress dialog is dismissed.
                if (response.isSuccessful()) {
                    Data_Array dataArray = response.body();
                    // An empty data list hides the list and shows the empty-state layout instead
                    // of keeping the old rows.
                    if (dataArray.getData().isEmpty()) {
                        no_data_layout.setVisibility(View.VISIBLE);
                        rview.setVisibility(View.GONE);
                    } else {
                        no_data_layout.setVisibility(View.GONE);
                        rview.setVisibility(View.VISIBLE);
                        leaveApprovalAdapter = new LeaveApprovalAdapter(dataArray.getData(), getContext(), progressDialog);
                        rview.setAdapter(leaveApprovalAdapter);
                        // A new layout manager is set with each new adapter, replacing the earlier
                        // one.
                        rview.setLayoutManager(new LinearLayoutManager(getContext()));
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // When the fragment is no longer attached, it returns before touching the dialog
                // or showing a toast.
                if (getContext() == null) return;
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getleavename() {
        // Uses the same stored ids as the list request, but with the tag "leave_type" to get the
        // selectable leave types.
        Call<Data_Array> call = Retrofit_Call.getApi().get_leave_list(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),"leave_type", Global_Class.ACCESS_TOKEN,shareUtils.getStringData("MY_PRIF_LOGIN_ID"),Global_Class.Super_Company);
        Log.d("TAG", "getleavename: " + Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/get_leave_list.php?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&tag=leave_type&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID"));
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body is passed to onFailure with the HTTP code, and onFailure does
                // nothing, so no filter dialog is built.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // Only the exact, case-sensitive success value "TRUE" builds the dialog; any other
                // value leaves spinnerDialog null.
                if (data_array.getSuccess().equals("TRUE")) {
                    // The leave types are stored in a shared static field, and the names are read
                    // from it in the server's order.
                    Global_Class.leave_name = data_array.getData();
                    ArrayList<String> name = new ArrayList<>();
                    for (Data_Model dataModel : Global_Class.leave_name) {
                        name.add(dataModel.getLeave_name());
                    }
                    spinnerDialog = new SpinnerDialog(getActivity(), name, "Filter\n ", R.style.DialogAnimations_SmileWindow, "Close");
                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                        @Override
                        public void onClick(String s, int i) {
                            if (leaveApprovalAdapter != null) {
                                // The chosen leave name goes through the same adapter filter as
                                // the search box, so it replaces whatever search text was applied.
                                leaveApprovalAdapter.getFilter().filter(s);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {

            }
        });
    }


}
