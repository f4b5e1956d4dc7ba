/*
 * Shows employees in a list that can be filtered by a text query, and lets the user post an
 * attendance step for one employee from that employee's row button. Each row shows name, code,
 * designation and mobile, with the employee's status as the button label. Tapping the button asks
 * for confirmation and then calls submitAttendance, which sends the employee id and current status
 * to the server. On success it moves the status from "Submit" to "IN" or from "IN" to "OUT" and
 * rebinds that row. The full list and the shown list hold the same model objects, so a status
 * change shows after later filtering too.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Acttendance_Activity_Adapter extends RecyclerView.Adapter<Employee_Acttendance_Activity_Adapter.ViewHolder> implements Filterable {

    /**
     * Full list from the caller, kept by reference. Every filter pass searches it, and an empty
     * query shows this same object again.
     */
    private final ArrayList<Data_Model> mArrayList;
    /**
     * List the rows come from. It starts as the same object as mArrayList and is replaced only in
     * publishResults, so onBindViewHolder and getItemCount always agree on one list.
     */
    private ArrayList<Data_Model> mFilteredList;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Overwritten on every bind, so it holds whichever holder was bound last.
     */
    ViewHolder holder;
    Activity activity;

    public Employee_Acttendance_Activity_Adapter(Activity activity, ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cust_view_employee_attendance, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Data_Model data = mFilteredList.get(position);
        holder.index_id = position;
        this.holder = holder;
        holder.tview_mobile.setText("Mobile : " + data.getMobile());
        holder.tview_desig.setText("Des : " + data.getDesg_name());
        holder.tview_emp_id.setText("Emp Id : " + data.getUser_code());
        holder.tview_name.setText("Name : " + data.getUser_name());
        // The status doubles as the button label and decides its colour, so it must not be null or
        // the equals calls below throw.
        holder.submit.setText(data.getStatus());
        if (data.getStatus().equals("IN")) {
            // Each of the three colours uses alpha 100 of 255, so the label is drawn partly
            // transparent.
            holder.submit.setTextColor(Color.argb(100, 27, 94, 32));
        } else if (data.getStatus().equals("OUT")) {
            holder.submit.setTextColor(Color.argb(100, 191, 54, 12));
        } else {
            holder.submit.setTextColor(Color.argb(100, 255, 111, 0));
        }

        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "OUT" is refused; "IN", "Submit" or any other status goes to the
                // confirmation dialog.
                if (!data.getStatus().equals("OUT")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage("Are you sure Your want to Submit");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position and data are the values captured at bind time, so the
                            // update targets the model shown in this row and the index it had in
                            // mFilteredList then.
                            submitAttendance(position, data, progressDialog, data.getUserid(), data.getStatus());
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(context, "This Employee is Outed", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Data_Model> shownList;
                if (charString.isEmpty()) {
                    // The full list itself is shown again, not a copy.
                    shownList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();
                    for (Data_Model model : mArrayList) {

                        // Name, designation and mobile are also compared in lower case, with the
                        // query lower-cased too. User code is compared only as is.
                        if (model.getUser_name().toLowerCase().contains(charString.toLowerCase()) || model.getUser_name().contains(charString) ||
                                model.getUser_code().contains(charString) || model.getDesg_name().contains(charString) || model.getDesg_name().toLowerCase().contains(charString.toLowerCase()) || model.getMobile().toLowerCase().contains(charString.toLowerCase()) || model.getMobile().contains(charString)) {
                            // The model object is added itself, not copied, so a later setStatus
                            // on it also changes the entry in mArrayList.
                            filteredList.add(model);
                        }
                    }

                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList of Data_Model
                // in values.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_name, tview_emp_id, tview_desig, tview_mobile;
        Button submit;
        CardView card_view;
        int index_id = 0;

        public ViewHolder(View view) {
            super(view);
            tview_name = view.findViewById(R.id.tview_name);
            tview_emp_id = view.findViewById(R.id.tview_emp_id);
            tview_desig = view.findViewById(R.id.tview_desig);
            tview_mobile = view.findViewById(R.id.tview_mobile);
            card_view = view.findViewById(R.id.card_view);
            submit = view.findViewById(R.id.submit);
        }
    }

    /**
     * Shows the shared progress dialog, posts the attendance entry and, on the callback, updates
     * the model and hides the dialog again. The caller must pass the employee's current status as
     * type, since that picks the next status.
     */
    private void submitAttendance(final int position, final Data_Model data, final ProgressDialog progressDialog, String id, final String type) {
        progressDialog.show();
        // Company id and login id are read from ShareUtils on each call, so the request always
        // carries the stored values current at tap time. The + "" turns each argument into a
        // String.
        Retrofit_Call.getApi().Add_LIST_FOR_Attendance(new ShareUtils(context).getStringData("MY_PRIF_LOGIN_COMPANY_id") + "", Global_Class.TAG_ADD_EMPLOYEE_ATTENDANCE + "", new ShareUtils(context).getStringData("MY_PRIF_LOGIN_ID") + "", Global_Class.ACCESS_TOKEN + "", id + "", type + "", Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                // The success flag must be exactly "TRUE"; any other value, including other cases,
                // counts as a failure.
                if (response.body().getSuccess().equals("TRUE")) {
                    // Example: a row labelled "IN" that succeeds becomes "OUT", after which its
                    // button only shows the refusal toast. A status other than "IN" or "Submit"
                    // stays as it was, but still gets the success toast.
                    if (type.equals("IN")) {
                        data.setStatus("OUT");
                    } else if (type.equals("Submit")) {
                        data.setStatus("IN");
                    }
                    // Rebinding only this row updates its label and colour. The index is the one
                    // from bind time in mFilteredList.
                    notifyItemChanged(position);
                    Toast.makeText(context, "Sucessfully ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Something went Wrong Please Try Again ", Toast.LENGTH_SHORT).show();
                }
                // Reached after both the success and the failure branch, so the dialog never stays
                // open after a body arrives.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // Any failure, network, parsing or an HTTP error status, shows this same message.
                Toast.makeText(context, "Please Connect Internet ", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
