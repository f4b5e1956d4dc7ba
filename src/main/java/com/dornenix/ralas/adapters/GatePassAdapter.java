/*
 * Shows gate-pass entries with their gate-out time and, once recorded, their gate-in time, and
 * lets the user mark a pending entry as gated in. mArrayList holds every entry and mFilteredList
 * is the one displayed; the filter swaps the displayed list and redraws. Confirming a gate-in
 * calls action, which sends the request and on success replaces the current activity with a new
 * GatePassActivity. The caller supplies the progress dialog, which is shown for the request and
 * dismissed on every outcome.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.GatePassActivity;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GatePassAdapter extends RecyclerView.Adapter<GatePassAdapter.ViewHolder> implements Filterable {
    /**
     * Static, so one listener is shared by every instance of this adapter.
     */
    private static SetOnViewClickListener setOnViewClickListener;
    String d;
    ProgressDialog progressDialog;
    /**
     * Replaced by the RecyclerView's context in onCreateViewHolder. Dialogs, toasts and the
     * Activity cast in action all use whichever context was set last.
     */
    Context context;
    Activity activity;
    ShareUtils shareUtils;
    private ArrayList<Data_Model> mArrayList;
    /**
     * Starts as the same list object as mArrayList and becomes a separate list only after a
     * non-empty filter.
     */
    private ArrayList<Data_Model> mFilteredList;

    public GatePassAdapter(Activity activity, ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        this.progressDialog = progressDialog;
        this.activity = activity;
        shareUtils = new ShareUtils(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gatepass_list_item, viewGroup, false);
        context = viewGroup.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions index the filtered list, not the full one.
        final Data_Model data = mFilteredList.get(position);

        holder.employee_name.setText(data.getUser_name());
        holder.time_tv.setText(data.getGateout_tm());
        holder.datetime_tv.setText(data.getGateout_dt());
        holder.remarks.setText(data.getRemarks());

        holder.tview_gatein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirmation Alert");
                builder.setMessage("Are you sure you want to Gate In  ?");
                builder.setIcon(R.drawable.app_icon);

                // The confirming action sits on the negative button, labelled YES; the positive
                // button, labelled NO, only closes the dialog.
                builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Any exception thrown while starting the request is shown as a toast, and
                        // the dialog still closes.
                        try {
                            action(data.getGate_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();

                    }
                });

                builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        // Status 0 means no gate-in yet, so the gate-in button shows and the in-time block is
        // hidden; status 1 shows the recorded gate-in time and date. Any other value leaves the
        // visibility the recycled view last had.
        switch (data.getGateout_status()) {
            case "0":
                holder.no_intime.setVisibility(View.VISIBLE);
                holder.tview_gatein.setVisibility(View.VISIBLE);
                holder.data_layout.setVisibility(View.GONE);
                break;
            case "1":
                holder.no_intime.setVisibility(View.GONE);
                holder.tview_gatein.setVisibility(View.GONE);
                holder.data_layout.setVisibility(View.VISIBLE);
                holder.time_tv_in.setText(data.getGatein_tm());
                holder.datetime_tv_in.setText(data.getGatein_dt());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Stores the listener in the static field, replacing any earlier one for every instance.
     */
    public void setOnItem(SetOnViewClickListener item) {
        setOnViewClickListener = item;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // Runs on a worker thread, so the shown list is only replaced in publishResults.
                ArrayList<Data_Model> shownList;

                // An empty query shows the full list again.
                if (charString.isEmpty()) {
                    shownList = mArrayList;
                } else {

                    ArrayList<Data_Model> filteredList = new ArrayList<>();

                    for (Data_Model model : mArrayList) {

                        // Matches when the query occurs in the group name, amount or remarks after
                        // that field is lower- or upper-cased. The query itself is not
                        // case-folded, so "car" matches "Car wash" through the lowercase form,
                        // while "Car" matches neither form.
                        if (model.getGroup_details_name().toLowerCase().contains(charString) || model.getGroup_details_name().toUpperCase().contains(charString) || model.getAmount().toLowerCase().contains(charString) || model.getAmount().toUpperCase().contains(charString) || model.getRemarks().toLowerCase().contains(charString) || model.getRemarks().toUpperCase().contains(charString)) {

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
                // Replaces the displayed list and redraws every row, since the change carries no
                // per-item positions.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Sends the gate-in request for one gate id; the progress dialog is shown before the call and
     * dismissed in every callback branch.
     */
    private void action(String gate_id) {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().gatein("" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), "" + Global_Class.ACCESS_TOKEN, "get_in_pass", "" + gate_id, Global_Class.Super_Company);
        // The logged URL masks the token.
        Log.d("TAG", "getGatePassList: " + Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/gate_pass_api.php?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&token=***" + "&tag=get_in_pass&gate_id=" + gate_id + "&super_company=" + Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A reply without a body goes through onFailure with its HTTP status, so the toast
                // and the dismissal still happen.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Data_Array data_array = response.body();
                // Only the exact string TRUE counts as success. The screen is then replaced by a
                // new GatePassActivity, which needs the context to be an Activity, or the cast
                // throws ClassCastException.
                if (data_array.getSuccess().equals("TRUE")) {
                    Intent intent = new Intent(context, GatePassActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    Toast.makeText(context, "" + data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(context, "" + t, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Receives a position, a text view and the list; this adapter only stores the listener through
     * setOnItem.
     */
    public interface SetOnViewClickListener {
        void setOnItemClick(int position, TextView txtEdit, ArrayList<Data_Model> mArrayList);
    }

    /**
     * Looks up each row view once per holder, so binding only sets text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView employee_name, time_tv, datetime_tv, remarks, status, time_tv_in, datetime_tv_in, tview_gatein;
        LinearLayout no_intime, data_layout;

        public ViewHolder(View view) {
            super(view);
            employee_name = view.findViewById(R.id.employee_name);
            time_tv = view.findViewById(R.id.time_tv);
            datetime_tv = view.findViewById(R.id.datetime_tv);
            remarks = view.findViewById(R.id.remarks);
            status = view.findViewById(R.id.status);
            no_intime = view.findViewById(R.id.no_intime);
            time_tv_in = view.findViewById(R.id.time_tv_in);
            datetime_tv_in = view.findViewById(R.id.datetime_tv_in);
            tview_gatein = view.findViewById(R.id.tview_gatein);
            data_layout = view.findViewById(R.id.data_layout);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
