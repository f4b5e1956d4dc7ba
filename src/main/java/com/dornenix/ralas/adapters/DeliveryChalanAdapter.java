/*
 * Lists delivery chalans that await approval and lets the user approve one after a confirmation
 * dialog. Tapping approve opens an AlertDialog, and its Confirm button calls approve. approve
 * shows the progress dialog and sends the sale id, stored company id, access token and
 * super-company value through Retrofit. On a "TRUE" success it removes the model from both lists
 * and redraws. A Filter narrows the shown list by attendance date and swaps the new list in on
 * publishResults; binding and counting read only the shown list.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

public class DeliveryChalanAdapter extends RecyclerView.Adapter<DeliveryChalanAdapter.ViewHolder> implements Filterable {
    /**
     * Full set searched by the filter; an approval removes the approved model from it.
     */
    private final ArrayList<Data_Model> mArrayList;
    /**
     * Shown rows. This is the same object as mArrayList until a non-empty query replaces it.
     */
    private ArrayList<Data_Model> mFilteredList;
    Context context;
    ShareUtils shareUtils;
    /**
     * Shown while an approval request runs and dismissed on response or failure.
     */
    private final ProgressDialog progressDialog;
    /**
     * Used to build the confirmation dialog.
     */
    private final Activity activity;

    public DeliveryChalanAdapter(ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog, Activity activity) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = arrayList;

        shareUtils = new ShareUtils(context);
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @NonNull
    @Override
    public DeliveryChalanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chalan_approval_list, parent, false);
        return new DeliveryChalanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeliveryChalanAdapter.ViewHolder holder, int position) {
        final Data_Model data_model = mFilteredList.get(position);

        // The listener is set on each bind so that it captures this row's model for approval.
        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Chalan Approve");
                builder.setMessage("Are you sure you want to approve? Once approved it can't be editable.");
                builder.setIcon(R.drawable.app_icon);
                // The negative button carries Confirm and starts approve; the positive button
                // carries NO and only cancels the dialog.
                builder.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exceptions thrown while starting the request are printed to the log and
                        // not shown to the user.
                        try {
                            approve(data_model);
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
            }
        });


        holder.sales_no.setText(data_model.getSales_no());
        holder.customer_name.setText(data_model.getCustomer_name());
        holder.mobile_no.setText(data_model.getMobile());
        holder.sales_person.setText(data_model.getUser_name());
        holder.bill_date.setText(data_model.getCreate_date());
        holder.road_price.setText("\u20b9 " + data_model.getTotal());
        holder.paid_bal.setText("\u20b9 " + data_model.getPaid_amt());
        holder.pending_balance.setText("\u20b9 " + data_model.getAmount());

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
                // Runs on a worker thread, so the shown list is only replaced in publishResults.
                ArrayList<Data_Model> shownList;

                if (charString.isEmpty()) {

                    // An empty query restores the full list object.
                    shownList = mArrayList;
                } else {

                    ArrayList<Data_Model> filteredList = new ArrayList<>();

                    for (Data_Model model : mArrayList) {

                        // Keeps a model when its lower-cased attendance date contains the query as
                        // typed. The query itself is not lower-cased.
                        if (model.getAttendance_date().toLowerCase().contains(charString) || model.getAttendance_date().toLowerCase().contains(charString)) {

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
                // The cast holds because performFiltering only stores an ArrayList<Data_Model> in
                // values.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * btnApprove is a TextView that acts as the approve button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sales_no, customer_name, mobile_no, sales_person, bill_date, road_price, paid_bal, pending_balance,
                btnApprove;

        public ViewHolder(View view) {
            super(view);

            sales_no = view.findViewById(R.id.sales_no);
            customer_name = view.findViewById(R.id.customer_name);
            mobile_no = view.findViewById(R.id.mobile_no);
            sales_person = view.findViewById(R.id.sales_person);
            bill_date = view.findViewById(R.id.bill_date);
            road_price = view.findViewById(R.id.road_price);
            paid_bal = view.findViewById(R.id.paid_bal);
            pending_balance = view.findViewById(R.id.pending_balance);
            btnApprove = view.findViewById(R.id.btnApprove);
        }
    }

    private void approve(final Data_Model data_array) {
        // Shown before the request is enqueued and dismissed by whichever callback runs.
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().approveChalan(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                Global_Class.ACCESS_TOKEN, "approve", data_array.getSales_id(), Global_Class.Super_Company);
        // On Android, Retrofit delivers these callbacks on the main thread, so the list and view
        // updates here run on the UI thread.
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // An empty body, for example from an error status such as 500, is sent to
                // onFailure as "HTTP 500", so the progress dialog is still dismissed.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array responseModel = response.body();
                // Only the exact string "TRUE" counts as success. Any other value leaves both
                // lists unchanged but still shows the server message.
                if (responseModel.getSuccess().equals("TRUE")) {
                    try {
                        // Removal matches by equals. A filtered list is a separate list that loses
                        // the entry too; while it is mArrayList itself, the second remove finds
                        // nothing.
                        mArrayList.remove(data_array);
                        mFilteredList.remove(data_array);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The server message is shown as a toast for both success and refusal.
                Toast.makeText(context, responseModel.getMsg(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("FFFFFF", "Error : " + t);
                progressDialog.dismiss();
            }
        });
    }
}
