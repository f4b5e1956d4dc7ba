/*
 * Shows a list of requests, each with a name, address, reason, applied date and status, lets the
 * user approve or reject each one, and offers a search filter over the list. Rows are bound from
 * mFilteredList, which getFilter swaps between the full list and a freshly built list of matches.
 * Approve and reject both go through action. It shows the shared progress dialog and sends the new
 * status code with ids read from ShareUtils. On a "TRUE" reply it writes that code into the row's
 * model and redraws the row, so the status text and buttons change.
 */
package com.dornenix.ralas.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

public class OutsideApprovalAdapter extends RecyclerView.Adapter<OutsideApprovalAdapter.ViewHolder> implements Filterable {
    /**
     * Full, unfiltered list; the filter always searches this one, and an empty query shows it
     * again.
     */
    private final ArrayList<Data_Model> mArrayList;
    /**
     * List the rows are bound from and counted by; it starts as the very same instance as
     * mArrayList and is replaced on each filter publish.
     */
    private ArrayList<Data_Model> mFilteredList;
    private final Context context;
    /**
     * Supplied by the caller and shared by every row: action shows it and both network callbacks
     * dismiss it.
     */
    private final ProgressDialog progressDialog;
    private final ShareUtils shareUtils;


    public OutsideApprovalAdapter(ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = arrayList;
        this.progressDialog = progressDialog;
        shareUtils = new ShareUtils(context);

    }

    @NonNull
    @Override
    public OutsideApprovalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outside_approval_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final OutsideApprovalAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // position indexes the filtered list, so this is the row currently on screen, not an index
        // into mArrayList.
        final Data_Model data = mFilteredList.get(position);

        holder.tview_apply_date.setText("Applied on : " + data.getApplied_on());
        holder.location.setText(data.getAddress());
        // Status codes: "0" (pending) shows both buttons and "1" (approved) hides approve. Any
        // other value, including the "2" that reject sends, is shown as Rejected with cancel
        // hidden. Every branch sets both buttons' visibility because a recycled holder keeps
        // whatever the last bound row set.
        if (data.getStatus().equals("0")) {
            holder.tview_status.setText("Pending");
            holder.tview_status.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.btnApprove.setVisibility(View.VISIBLE);
            holder.btnCancel.setVisibility(View.VISIBLE);
        } else if (data.getStatus().equals("1")) {
            holder.tview_status.setText("Approved");
            holder.tview_status.setTextColor(context.getResources().getColor(R.color.order_text_green));
            holder.btnApprove.setVisibility(View.GONE);
            holder.btnCancel.setVisibility(View.VISIBLE);
        } else {
            holder.btnApprove.setVisibility(View.VISIBLE);
            holder.btnCancel.setVisibility(View.GONE);
            holder.tview_status.setText("Rejected");
            holder.tview_status.setTextColor(context.getResources().getColor(R.color.red));
        }

        holder.tview_resign.setText(data.getReason());
        holder.name.setText(data.getName());
        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Approve sends status "1"; the bind-time position goes along so the reply can
                    // redraw this row.
                    action(data, "1", position);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Reject sends status "2", which the else branch above renders as Rejected.
                    action(data, "2", position);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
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

                    // An empty query restores the full list itself, not a copy.
                    shownList = mArrayList;
                } else {

                    ArrayList<Data_Model> filteredList = new ArrayList<>();

                    for (Data_Model model : mArrayList) {

                        // A name matches if its lower-cased form contains the lower-cased query,
                        // and the applied date is compared as typed. So "ram", "Ram" and "RAM"
                        // all match the name "Ram".
                        if (model.getName().toLowerCase().contains(charString.toLowerCase()) || model.getName().toUpperCase().contains(charString) || model.getApplied_on().contains(charString)) {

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
                // Runs on the main thread after performFiltering; the unchecked cast holds because
                // both branches store an ArrayList<Data_Model>.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;

                // A full refresh is used since the number and order of rows may have changed.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the row's views once per inflated layout; the approve and cancel controls are plain
     * TextViews that get click listeners in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tview_apply_date, tview_status, tview_resign, name, location, btnApprove, btnCancel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            tview_apply_date = itemView.findViewById(R.id.tview_apply_date);
            tview_status = itemView.findViewById(R.id.tview_status);
            tview_resign = itemView.findViewById(R.id.tview_resign);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            btnApprove = itemView.findViewById(R.id.btnApprove);
            btnCancel = itemView.findViewById(R.id.btnCancel);
        }

    }

    /**
     * Posts the status change with the access token, the company id and login id from shared
     * preferences, the new status, the row's id, the literal "action" and
     * Global_Class.Super_Company. The call is enqueued, so the result arrives later in one of the
     * two callbacks below.
     */
    private void action(final Data_Model data_model, final String status, final int pos) {
        progressDialog.show();
        Retrofit_Call.getApi().dutyAction(Global_Class.ACCESS_TOKEN,
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                        status, data_model.getId(), "action",
                        Global_Class.Super_Company)
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        // An HTTP error response shows no message; only the dialog is dismissed.
                        if (response.isSuccessful()) {

                            Data_Array res = response.body();

                            // The model changes only when success is exactly "TRUE"; any other
                            // value leaves the row as it was but still shows the server's message.
                            if (res.getSuccess().equals("TRUE")) {
                                try {
                                    // Changes the model object itself, which both lists share, so
                                    // the new status survives later filtering.
                                    data_model.setStatus(status);

                                    // Rebinds the row at pos, which re-runs the status branch in
                                    // onBindViewHolder; approving a pending row, for example,
                                    // turns its text to Approved and hides the approve button.
                                    notifyItemChanged(pos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            Toast.makeText(context, res.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        // Network or parsing failures are only logged; dismissing here keeps the
                        // dialog from staying up.
                        Log.d("FFFFFF", "Error : " + t);
                        progressDialog.dismiss();
                    }
                });
    }
}
